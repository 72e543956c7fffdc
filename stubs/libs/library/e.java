// Stand-in for the libs.library pull-to-refresh (obfuscated OnLastItemVisibleListener).
package libs.library;

public interface e {
    /** onLastItemVisible */
    void a();
}
