// Stand-in for the libs.library pull-to-refresh (PullToRefreshRecyclerView): a RecyclerView inside the
// SmartRefreshLayout stand-in, pulling down and/or up by mode.
package libs.library;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class PullToRefreshRecyclerView extends FrameLayout {
    protected final SmartRefreshLayout refreshLayout;
    protected final RecyclerView recyclerView;
    protected OnRefreshListener listener;
    protected boolean headerRefreshing;

    /** mode: 1 pull from start, 2 pull from end, 3 both. */
    public PullToRefreshRecyclerView(Context context, int mode) {
        super(context);
        refreshLayout = new SmartRefreshLayout(context);
        recyclerView = new com.sollenex.fund.commonlib.ui.widget.RecyclerViewWithEmpty(context); // SNSListView casts it to this
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if ((mode & 1) != 0) {
            refreshLayout.setRefreshHeader(new ClassicsHeader(context));
        }
        if ((mode & 2) != 0) {
            refreshLayout.setRefreshFooter(new ClassicsFooter(context));
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout layout) {
                headerRefreshing = true;
                if (listener != null) {
                    listener.onRefreshOrLoadMore();
                }
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                headerRefreshing = false;
                if (listener != null) {
                    listener.onRefreshOrLoadMore();
                }
            }
        });
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public RecyclerView getRefreshableView() {
        return recyclerView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public boolean isHeaderRefreshing() {
        return headerRefreshing;
    }

    public void onRefreshComplete() {
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadMore();
    }
}
