// Stand-in for the libs.library pull-to-refresh (OnLastItemVisibleListener).
package libs.library;

public interface OnLastItemVisibleListener {
    void onLastItemVisible();
}
