// Stand-in for the libs.library pull-to-refresh (PullToRefreshListView): a ListView that
// reports when its last item becomes visible.
package libs.library;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends FrameLayout {
    protected final ListView listView;
    protected final int mode;
    protected OnLastItemVisibleListener lastItemVisibleListener;

    /** mode: 1 pull from start, 2 pull from end, 3 both. */
    public PullToRefreshListView(Context context, int mode) {
        super(context);
        this.mode = mode;
        listView = new ListView(context);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            private boolean lastVisible;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_IDLE && lastVisible && lastItemVisibleListener != null) {
                    lastItemVisibleListener.onLastItemVisible();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                lastVisible = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1;
            }
        });
    }

    public void setOnLastItemVisibleListener(OnLastItemVisibleListener listener) {
        lastItemVisibleListener = listener;
    }

    public ListView getRefreshableView() {
        return listView;
    }

    /** This list starts no refresh of its own, so nothing is running to stop. */
    public void onRefreshComplete() {
    }
}
