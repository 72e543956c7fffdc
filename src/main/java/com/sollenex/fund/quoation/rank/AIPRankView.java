/*
 * Shows a sortable rank list with paged load-more inside a refresh layout. bindPageState must run
 * before any sort selection, load-more or result delivery, because each of them reads pageState.
 * Choosing a sort order records the time, clears the list after 300 ms and asks the listener for
 * new data. showRankList applies each page no sooner than 350 ms after that selection. Page 1
 * replaces the rows, and a page number above the stored pageNo is appended.
 */
package com.sollenex.fund.quoation.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.RankItem;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.rank.widget.FundRankFilterDropView;

import java.util.Collections;
import java.util.List;

public class AIPRankView extends FrameLayout implements RankListView, FundRankFilterDropView.OnItemSelectedListener {

    RankActionListener listener;
    private String rankType;
    protected ImageView arrowIcon;
    protected TextView sortLabel;
    protected TextView rightLabel;
    protected View clickArea;
    protected CommonRefreshLayout refreshLayout;
    protected FundRankFilterDropView filterDropView;
    private RecyclerView recyclerView;
    private AIPRankAdapter adapter;
    private FundRankPage.FundTypeMap pageState;
    /**
     * Set in onItemSelected and 0 before any selection, so the first showRankList computes a large
     * elapsed time and uses no extra delay.
     */
    private long requestTime;

    public AIPRankView(Context context) {
        super(context);
        initView();
    }

    public AIPRankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Override
    public final void showFilterItem(String title, int index, boolean visible) {

    }

    /**
     * Records the type and toggles the unit-NAV column: "aip" hides the right label and the unit
     * NAV, and any other type shows both.
     */
    @Override
    public final void showErrorMessage(String type) {
        rankType = type;
        if ("aip".equals(type)) {
            rightLabel.setVisibility(View.GONE);
            adapter.setShowUnitNav(false);
        } else {
            rightLabel.setVisibility(View.VISIBLE);
            adapter.setShowUnitNav(true);
        }
    }

    /**
     * false marks that there is no more data to load; true only ends the current load-more.
     */
    @Override
    public final void setRefreshing(boolean enable) {
        if (!enable) {
            refreshLayout.showNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    private void initView() {
        // Attaches aip_refresh_rv to this view; the views that bindViews looks up come from that
        // layout.
        ViewInflater.inflate(R.layout.aip_refresh_rv, this, true);
        bindViews(this);

        refreshLayout.finishRefresh();

        recyclerView = refreshLayout.addRecyclerView();
        adapter = new AIPRankAdapter();
        adapter.listener = new AIPRankAdapter.OnItemClickListener() {
            @Override public void onUrlClick(String url) {
                if (listener != null) {
                    listener.onItemClick(url);
                }
            }
        };
        recyclerView.setAdapter(adapter);

        // Load-more asks the listener to refresh the bound page key. Without a listener the
        // spinner stops at once so it does not spin forever.
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                if (listener != null) {
                    listener.onRefresh(pageState.key);
                } else {
                    AIPRankView.this.refreshLayout.finishLoadMore();
                }
            }
        };
        // The tap toggles the drop-down, turning the arrow to 180 degrees when open and back to 0
        // when closed.
        clickArea.setOnClickListener(new OnClickListener() {
            @Override public void onClick(View view) {
                if (filterDropView.expanded) {
                    filterDropView.collapse();
                    arrowIcon.animate().rotation(0f).start();
                } else {
                    filterDropView.show();
                    arrowIcon.animate().rotation(180f).start();
                }
            }
        });
        filterDropView.hide();
        // This view receives the drop-down's selections through onItemSelected.
        filterDropView.listener = this;
    }

    @Override
    public final void showEmptyState() {
        filterDropView.collapse();
        arrowIcon.animate().rotation(0f).start();
    }

    public final void bindPageState(FundRankPage.FundTypeMap pageState) {
        this.pageState = pageState;
        filterDropView.setFilters(pageState.orders);
        filterDropView.highlightItem(pageState.selectedOrderIndex);
        // selectedOrderIndex must be a valid index into orders, or the lookup throws.
        sortLabel.setText(pageState.orders[pageState.selectedOrderIndex].name);
    }

    @Override
    public final void showRankList(final OptionalPage<RankItem> pageList) {
        // Elapsed time since the last sort selection. For example, 100 ms gives a wait of 250 ms
        // and 400 ms gives none. The result is therefore applied at least 350 ms after the
        // selection, after the 300 ms clear posted by onItemSelected.
        long delay = System.currentTimeMillis() - requestTime;
        postDelayed(new Runnable() {
            @Override public void run() {
                refreshLayout.finishLoadMore();
                // Page 1 always replaces the rows. A later page is appended only if its number is
                // above the stored pageNo, so a repeated or older page adds nothing. pageNo is
                // updated in every case.
                if (pageList.currentPage == 1) {
                    adapter.setItems(pageList.items.get());
                } else if (pageList.currentPage > pageState.pageNo) {
                    AIPRankAdapter adapter = AIPRankView.this.adapter;
                    List<RankItem> items = pageList.items.get();
                    if (items != null && items.size() > 0) {
                        com.sollenex.android.foundation.c.Logger2.log("add Funds");
                        adapter.items.addAll(items);
                        adapter.notifyDataSetChanged();
                    }
                }
                pageState.pageNo = pageList.currentPage;
            }
        }, delay > 350 ? 0 : 350 - delay);
    }

    @Override
    public final void onItemSelected(int index) {
        requestTime = System.currentTimeMillis();
        arrowIcon.animate().rotation(0f).start();
        // Reselecting the current order only resets the arrow and requestTime; no clear or request
        // follows.
        if (pageState.selectedOrderIndex == index) {
            return;
        }
        postDelayed(new Runnable() {
            @Override public void run() {
                // Resetting pageNo to 0 lets a later page 1 and any following pages count as new.
                pageState.pageNo = 0;
                adapter.setItems(Collections.EMPTY_LIST);
            }
        }, 300);
        pageState.selectedOrderIndex = index;
        sortLabel.setText(pageState.orders[index].name);
        if (listener != null) {
            // The listener receives the page key to reload with the new order.
            listener.onSortChanged(pageState.key);
        }
    }

    private void bindViews(View view) {
        arrowIcon = (ImageView) view.findViewById(R.id.icon_arrow);
        sortLabel = (TextView) view.findViewById(R.id.right_tv_0);
        rightLabel = (TextView) view.findViewById(R.id.right_tv_1);
        clickArea = view.findViewById(R.id.v_click);
        refreshLayout = (CommonRefreshLayout) view.findViewById(R.id.can_refresh_layout);
        filterDropView = (FundRankFilterDropView) view.findViewById(R.id.vg_drop);
    }

    /**
     * Implemented by the owner. onRefresh and onSortChanged receive the page key, and onItemClick
     * receives a row's URL.
     */
    public interface RankActionListener {
        void onRefresh(String key);

        void onSortChanged(String key);

        public void onItemClick(String url);
    }
}
