/*
 * Wraps a pull-to-refresh recycler list in a FrameLayout, sends its gestures to an outside
 * listener, and feeds item lists into a UnifyAdapter. init builds the refresh view, hooks up its
 * single callback, and installs a vertical LinearLayoutManager and the adapter. setData replaces
 * the items and addData appends them; both first stop the refresh indicator through finishLoad.
 * setHeaderView places a full-size view over the list and also registers it as the list's empty
 * view.
 */
package com.sollenex.fund.mainpages.sns;

import android.content.Context;
import android.view.ViewGroup;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ui.widget.RecyclerViewWithEmpty;
import com.sollenex.fund.sns.adapter.UnifyAdapter;

import java.util.List;

import libs.library.OnRefreshListener;
import libs.library.PullToRefreshRecyclerView;

public class SNSListView  extends FrameLayout {
    PullToRefreshRecyclerView refreshView;
    private RecyclerViewWithEmpty recyclerView;
    private UnifyAdapter adapter;
    View headerView;

    /**
     * Public and possibly null; when it is null, refresh and load-more gestures still reach the
     * callback but nobody is notified.
     */
    public SNSListListener listener;

    public SNSListView(Context context) {
        super(context);
        init();
    }

    public SNSListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        refreshView = new PullToRefreshRecyclerView(getContext(), 3);
        addView(refreshView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The cast assumes the refresh view's inner view is a RecyclerViewWithEmpty; any other
        // type throws ClassCastException here during construction.
        recyclerView = (RecyclerViewWithEmpty) refreshView.getRefreshableView();


        this.refreshView.setOnRefreshListener(new OnRefreshListener() {


            @Override
            public final void onRefreshOrLoadMore() {
                // One callback serves both gestures, so the header-refreshing flag tells a
                // pull-down refresh apart from a bottom load-more.
                if (refreshView.isHeaderRefreshing()) {
                    if (listener != null) {
                        Logger2.logMessage("onRefresh");
                        listener.onRefresh();
                    }
                } else {
                    if (listener != null) {
                        Logger2.logMessage("onLoadMore");
                        listener.onLoadMore();
                    }
                }
            }
        });


        adapter = new UnifyAdapter();

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);

    }



    public final void addData(List<Object> items) {
        // The indicator is stopped before the adapter changes so that a finished load always
        // clears the spinner, even when the list comes back empty.
        finishLoad();
        adapter.appendItems(items);
    }

    public final void setData(List<Object> items) {
        finishLoad();
        adapter.setItems(items);
    }
    public final void setHeaderView(final View header){
        // Removing the previous header first keeps repeated calls from stacking several full-size
        // views on top of the list.
        if(this.headerView != null){
            removeView(headerView);
        }
        this.headerView = header;
        // It is added after refreshView, so it draws above the list and fills the same area.
        addView(headerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The same view doubles as the list's empty view, so the list can hand visibility to it
        // when there are no items.
        recyclerView.setEmptyView(header);
    }
    public final void finishLoad() {
        Logger2.logMessage( "load Complete ");
        this.refreshView.onRefreshComplete();
    }

}
