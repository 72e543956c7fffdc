// Stand-in for androidx.databinding (androidx.databinding.DataBindingComponent): the binding adapters'
// component; the app declares no binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
