// Stand-in for the libs.library pull-to-refresh (OnRefreshListener): one callback for pull-down
// refresh and pull-up load-more.
package libs.library;

public interface OnRefreshListener {
    void onRefreshOrLoadMore();
}
