/*
 * Puts pull-to-refresh and load-more around a content area by wrapping a SmartRefreshLayout,
 * inflated from layout_list_smartrefresh, inside this FrameLayout. Callers add a list to
 * contentContainer with addRecyclerView or addListView, and assign refreshListener and
 * loadMoreListener; the inner layout's callbacks forward to them. The finish, no-more-data and
 * auto-refresh methods pass straight through to the inner layout. setPlaceholderView swaps by
 * visibility between that layout and a full-size placeholder child.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;

public class CommonRefreshLayout extends FrameLayout {

    private SmartRefreshLayout smartRefreshLayout;

    /**
     * Assigned by the caller. The inner refresh callback calls it without a null check, so it must
     * be set before the user can pull to refresh.
     */
    public OnRefreshListener refreshListener;
    /**
     * The inner load-more callback also calls this without a null check, so it must be set
     * whenever load-more is enabled.
     */
    public OnLoadMoreListener loadMoreListener;

    public ExpandableListView expandableListView;

    private RecyclerView recyclerView;
    private ListView listView;

    /**
     * Found by R.id.fl_content in the inflated layout. Lists added here sit inside the refresh
     * layout and so get its pull gestures.
     */
    public FrameLayout contentContainer;

    private View placeholderView;

    public CommonRefreshLayout(Context context) {
        super(context);
        init();
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CommonRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with a null parent drops the layout root's own layout params. addView without
        // params then gives it FrameLayout's default match-parent size.
        smartRefreshLayout = (SmartRefreshLayout) ViewInflater.inflate(R.layout.layout_list_smartrefresh, null);
        addView(smartRefreshLayout);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public final void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshListener.onRefresh(refreshLayout);
            }
        });

        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadMoreListener.onLoadMore(refreshLayout);
            }
        });

        contentContainer = smartRefreshLayout.findViewById(R.id.fl_content);

        ClassicsHeader mClassicsHeader = new ClassicsHeader(getContext());
        mClassicsHeader.setFinishDurationZero();

        // One drawable, tinted with common_main_color, becomes the header's progress drawable and
        // also its arrow drawable.
        ProgressDrawable drawable = new ProgressDrawable();
        drawable.setColor(getContext().getResources().getColor(R.color.common_main_color));
        mClassicsHeader.setDrawableMarginRight();
        mClassicsHeader.hideTitle();
        mClassicsHeader.setProgressDrawable(drawable);
        mClassicsHeader.setArrowDrawable(drawable);

        smartRefreshLayout.setRefreshHeader(mClassicsHeader);

    }

    /**
     * 显示占位控件，传入 null 时恢复列表显示
     */
    public final void setPlaceholderView(View view) {

        // A null argument only hides the old placeholder; it stays attached until a later non-null
        // call removes and replaces it.
        if (view == null) {
            smartRefreshLayout.setVisibility(VISIBLE);
            if (placeholderView != null) {
                placeholderView.setVisibility(GONE);
            }
        } else {
            if (placeholderView != null) {
                removeView(placeholderView);
            }

            placeholderView = view;
            // If the view already has another parent, addView throws. The exception is only
            // logged, and the visibility swap below still runs.
            try {
                addView(placeholderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } catch (Exception e) {
                Logger2.logThrowable(e);
            }

            smartRefreshLayout.setVisibility(GONE);
            placeholderView.setVisibility(VISIBLE);
        }
    }

    public final void setLoadMoreEnabled(boolean enabled) {
        smartRefreshLayout.setEnableLoadMore(enabled);
    }

    public final void finishRefresh() {
        smartRefreshLayout.finishRefresh();
    }

    public final void finishLoadMore() {
        smartRefreshLayout.finishLoadMore();
    }

    public final void showNoMoreData() {
        smartRefreshLayout.finishLoadMoreWithNoMoreData();
    }

    public final void autoRefresh() {
        // The argument is SmartRefreshLayout's delay in milliseconds before the automatic refresh
        // starts and onRefresh reaches refreshListener.
        smartRefreshLayout.autoRefresh(800);
    }

    public final RecyclerView addRecyclerView() {
        // Each call builds and adds a new list, and the field keeps only the latest. Turning
        // clipToPadding off lets rows scroll through the padding area.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        contentContainer.addView(recyclerView);
        return recyclerView;
    }

    public final ListView addListView() {
        listView = new ListView(getContext());
        contentContainer.addView(listView);
        return listView;
    }

}
