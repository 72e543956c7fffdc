/*
 * Builds a fund ranking screen: a horizontal header row of sortable period tabs sits above a
 * vertically scrolling RecyclerView, and each row's yield area scrolls sideways in step with the
 * header. Horizontal drags that start in the right-hand part of the screen are intercepted, turned
 * into a shared offset by scrollItemsTo, and continued as a fling through a Scroller that
 * computeScroll drains frame by frame. Tapping a tab or picking an entry in the filter drop
 * changes the sort; the owner, reached through TabListener, fetches data and hands pages back
 * through showRankList. setPage must run before sorting, paging or list display, because those
 * paths read page without a null check.
 */
package com.sollenex.fund.quoation.rank;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.RankItem;
import com.sollenex.fund.commonlib.ui.widget.CommonRefreshLayout;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.rank.widget.FundRankFilterDropView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 排行榜
 */

public class FundRankView extends FrameLayout implements RankListView, FundRankFilterDropView.OnItemSelectedListener {
    /**
     * Header row holding the tab views; its scrollX is the horizontal offset that every visible
     * row copies and that new list data is laid out with.
     */
    protected LinearLayout typeContainer;
    protected CommonRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FundRankAdapter adapter;

    /**
     * Time of the last filter-drop selection, read by showRankList to hold results back; it stays
     * 0 until onItemSelected first runs, so early results are applied with no delay.
     */
    private long lastRequestTime;

    protected FundRankFilterDropView filterDrop;
    /**
     * Holds the last string passed to showErrorMessage.
     */
    private String filterType;

    /**
     * Set by each setPage call from this view's page. It bounds both the fling range and the
     * clamp in scrollItemsTo.
     */
    public int visibleColumns = 11;// 可见列个数
    /**
     * Taken as the pixel width of one column: a column index times this value gives the scroll
     * offset that brings that column to the left edge.
     */
    int tabWidth = ResourceHelper.getDimensionPixelSize(R.dimen.common_90dp);
    /**
     * Current page model set by setPage; key, orders, selectedOrderIndex and pageNo are read and
     * written by the sort, paging and list methods.
     */
    private FundRankPage.FundTypeMap page;
    /**
     * Set only by scrollItemsTo when it clamps an offset, and set back to 0 only by
     * onInterceptTouchEvent when a drag moves away from that edge.
     */
    private int scrollDirection = 0;// -1 已到左边界 1 已到右边界

    /**
     * Both constructors finish in initView, so every child view and listener is ready once
     * construction returns.
     */
    public FundRankView(Context context) {
        super(context);
        initView();
    }

    public FundRankView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Stores the given string and hides the adapter's yield column only when the string equals
     * "aip"; any other value, null included, shows it.
     */
    @Override
    public void showErrorMessage(String errorMessage) {
        filterType = errorMessage;
        if ("aip".equals(errorMessage)) {
            adapter.setYieldVisible(false);
        } else {
            adapter.setYieldVisible(true);
        }
    }

    /**
     * bindViews has to come first because every later step uses refreshLayout, typeContainer or
     * filterDrop; addTabs then fills the header before initScroller reads the touch constants.
     */
    private void initView() {
        ViewInflater.inflate(R.layout.refresh_rv, this, true);
        bindViews(this);
        refreshLayout.finishRefresh();
        recyclerView = refreshLayout.addRecyclerView();
        adapter = new FundRankAdapter();
        // Row link taps are forwarded to the owner; if no TabListener is set, they are dropped.
        adapter.listener = new FundRankAdapter.UrlClickListener() {
            @Override
            public void onUrlClick(String url) {
                if (listener != null) {
                    listener.onItemClick(url);
                }
            }
        };
        recyclerView.setAdapter(adapter);
        // With no listener nothing will ever answer the request, so load-more is finished at once
        // rather than left spinning.
        refreshLayout.loadMoreListener = new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout layout) {
                if (listener != null) {
                    listener.onRefresh(page.key);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        };
        // Keeps newly bound rows in line with the header and reports when the list reaches its
        // end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Rows that come into view during a vertical scroll may carry an old offset, so
                // each scroll-state change reapplies the header's current scrollX to all attached
                // rows.
                scrollItemsTo(typeContainer.getScrollX());
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    // Extent plus offset reaching the range means the last pixel is on screen;
                    // this runs on every scroll callback at the bottom, so the event can be
                    // tracked more than once per visit.
                    if (recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange()) {
                        Logger2.log("\u6ed1\u52a8\u5230\u5e95");
                        EventTracker.getInstance().track(new DJEvent(10300, 10));
                    }
                }
            }
        });
        // The filter drop starts hidden, and this view receives its selections through
        // onItemSelected.
        filterDrop.hide();
        filterDrop.listener = this;
        addTabs();
        initScroller();
    }

    View tdTab;
    View weekTab;
    View monthTab;
    View threeMonthTab;
    View sixMonthTab;
    View ytdTab;
    View oneYearTab;
    View twoYearTab;
    View threeYearTab;
    View fiveYearTab;
    View sinceBaseTab;
    View navTab;
    /**
     * Same array as page.orders, set by setPage; showFilterItem maps an order key to its index in
     * it.
     */
    FundRankPage.FundTypeMap.OrderTypeMap[] tabs;
    /**
     * Tab views in header order; setPage walks this list to show only tabs that the page offers.
     */
    List<View> tabViews = new ArrayList<>();
    /**
     * Sort direction text sent to onLoadRequested, "asc" for tab state 2 and "desc" otherwise.
     */
    String sortOrder = "desc";// asc  / desc

    /**
     * Adds eleven tabs to the header, matching the default visibleColumns of 11; each tab's tag
     * has the form "key_state", with state 0 meaning unsorted, 1 down and 2 up.
     */
    private void addTabs() {
        tdTab =  createTabView("\u65e5\u6da8\u5e45");
        tdTab.setTag("td_0");
        tdTab.setOnClickListener(tabClickListener);
        typeContainer.addView(tdTab);
        tabViews.add(tdTab);
        weekTab =  createTabView("\u8fd1\u4e00\u5468");
        weekTab.setTag("1w_0");
        weekTab.setOnClickListener(tabClickListener);
        typeContainer.addView(weekTab);
        tabViews.add(weekTab);
        monthTab =  createTabView("\u8fd1\u4e00\u6708");
        // Only this tab starts in state 1, matching the down arrow createTabView gives it, so it
        // opens as the sorted column.
        monthTab.setTag("1m_1");
        monthTab.setOnClickListener(tabClickListener);
        typeContainer.addView(monthTab);
        tabViews.add(monthTab);
        threeMonthTab =  createTabView("\u8fd1\u4e09\u6708");
        threeMonthTab.setTag("3m_0");
        threeMonthTab.setOnClickListener(tabClickListener);
        typeContainer.addView(threeMonthTab);
        tabViews.add(threeMonthTab);
        sixMonthTab =  createTabView("\u8fd1\u516d\u6708");
        sixMonthTab.setTag("6m_0");
        sixMonthTab.setOnClickListener(tabClickListener);
        typeContainer.addView(sixMonthTab);
        tabViews.add(sixMonthTab);
        ytdTab =  createTabView("\u4eca\u5e74\u4ee5\u6765");
        ytdTab.setTag("ty_0");
        ytdTab.setOnClickListener(tabClickListener);
        typeContainer.addView(ytdTab);
        tabViews.add(ytdTab);
        oneYearTab =  createTabView("\u8fd1\u4e00\u5e74");
        oneYearTab.setTag("1y_0");
        oneYearTab.setOnClickListener(tabClickListener);
        typeContainer.addView(oneYearTab);
        tabViews.add(oneYearTab);
        twoYearTab =  createTabView("\u8fd1\u4e24\u5e74");
        twoYearTab.setTag("2y_0");
        twoYearTab.setOnClickListener(tabClickListener);
        typeContainer.addView(twoYearTab);
        tabViews.add(twoYearTab);
        threeYearTab =  createTabView("\u8fd1\u4e09\u5e74");
        threeYearTab.setTag("3y_0");
        threeYearTab.setOnClickListener(tabClickListener);
        typeContainer.addView(threeYearTab);
        tabViews.add(threeYearTab);
        fiveYearTab =  createTabView("\u8fd1\u4e94\u5e74");
        fiveYearTab.setTag("5y_0");
        fiveYearTab.setOnClickListener(tabClickListener);
        typeContainer.addView(fiveYearTab);
        tabViews.add(fiveYearTab);
        sinceBaseTab =  createTabView("\u6210\u7acb\u4ee5\u6765");
        sinceBaseTab.setTag("base_0");
        sinceBaseTab.setOnClickListener(tabClickListener);
        typeContainer.addView(sinceBaseTab);
        tabViews.add(sinceBaseTab);
    }

    /**
     * Selects the tab for orderType with the given state, asks the owner to load that order, then
     * redraws every tab's arrow and tag so that just the chosen one shows a sort state. The int
     * parameter shadows the sortOrder field, so the field is written through this.
     */
    @Override
    public void showFilterItem(String orderType, int sortOrder, boolean keepPosition) {
        int index = 0;
        // The loop does not break, so if keys repeat the last match wins; an unknown key leaves
        // index at 0, the first order.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].key.equals(orderType)) {
                index = i;
            }
        }
        // Tab clicks pass false, so a tap does not move the header; other callers can pass true to
        // bring the chosen column to the left edge, for example index 3 gives 3 * tabWidth.
        if (keepPosition) {
            scrollItemsTo(index * tabWidth);
        }
        page.selectedOrderIndex = index;
        recyclerView.scrollToPosition(0);
        if (sortOrder == 2) {
            this.sortOrder = "asc";
        } else {
            this.sortOrder = "desc";
        }
        // listener is used here without a null check, so a TabListener must be set before this
        // runs.
        listener.onLoadRequested(page.key, page.orders[index].key, this.sortOrder);

        ((ImageView)tdTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        // Every tab is reset to state 0 first; monthTab too, so its initial state 1 does not
        // survive the first sort change.
        tdTab.setTag("td_0");
        ((ImageView)weekTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        weekTab.setTag("1w_0");
        ((ImageView)monthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        monthTab.setTag("1m_0");
        ((ImageView)threeMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        threeMonthTab.setTag("3m_0");
        ((ImageView)sixMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        sixMonthTab.setTag("6m_0");
        ((ImageView)ytdTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        ytdTab.setTag("ty_0");
        ((ImageView)oneYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        oneYearTab.setTag("1y_0");
        ((ImageView)twoYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        twoYearTab.setTag("2y_0");
        ((ImageView)threeYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        threeYearTab.setTag("3y_0");
        ((ImageView)fiveYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        fiveYearTab.setTag("5y_0");
        ((ImageView)sinceBaseTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
        sinceBaseTab.setTag("base_0");

        // Only the tab whose key matches orderType gets the new state in its tag, which the next
        // click advances, and the matching arrow; a state outside 0 to 2 updates the tag but
        // leaves the default arrow.
        switch (orderType) {
            case "td":{
                listener.onTabTagChanged("td");
                // Writing the state into the tag is what lets tabClickListener move to the next
                // direction on the next tap.
                tdTab.setTag("td_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)tdTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)tdTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)tdTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "1w":{
                listener.onTabTagChanged("1w");
                weekTab.setTag("1w_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)weekTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)weekTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)weekTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "1m":{
                listener.onTabTagChanged("1m");
                monthTab.setTag("1m_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)monthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)monthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)monthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "3m":{
                listener.onTabTagChanged("3m");
                threeMonthTab.setTag("3m_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)threeMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)threeMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)threeMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "6m":{
                listener.onTabTagChanged("6m");
                sixMonthTab.setTag("6m_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)sixMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)sixMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)sixMonthTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "ty":{
                listener.onTabTagChanged("ty");
                ytdTab.setTag("ty_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)ytdTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)ytdTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)ytdTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "1y":{
                listener.onTabTagChanged("1y");
                oneYearTab.setTag("1y_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)oneYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)oneYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)oneYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "2y":{
                listener.onTabTagChanged("2y");
                twoYearTab.setTag("2y_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)twoYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)twoYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)twoYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "3y":{
                listener.onTabTagChanged("3y");
                threeYearTab.setTag("3y_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)threeYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)threeYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)threeYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "5y":{
                listener.onTabTagChanged("5y");
                fiveYearTab.setTag("5y_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)fiveYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)fiveYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)fiveYearTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            // navTab is skipped while it is null, and unlike the other cases this one does not
            // call onTabTagChanged.
            case "mNav":{
                if (navTab == null) {
                    break;
                }
                navTab.setTag("mNav_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)navTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)navTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)navTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }

            case "base":{
                listener.onTabTagChanged("base");
                sinceBaseTab.setTag("base_" + sortOrder);
                if(sortOrder == 0){
                    ((ImageView)sinceBaseTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                }else if(sortOrder == 1){
                    ((ImageView)sinceBaseTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                }else if(sortOrder == 2){
                    ((ImageView)sinceBaseTab.findViewById(R.id.image)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                }
                break;
            }
            default: break;
        }

    }

    /**
     * false marks the list as fully loaded so load-more stops; true only ends the current
     * load-more, so more pages can still be requested.
     */
    @Override
    public void setRefreshing(boolean refreshing) {
        Logger2.log("\u80fd\u5426\u52a0\u8f7d\u66f4\u591a\uff1a" + String.valueOf(refreshing));
        if (!refreshing) {
            refreshLayout.showNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    /**
     * Inflated against typeContainer for its layout params but not attached; addTabs adds it. Only
     * the label also used for monthTab starts with a down arrow.
     */
    private View createTabView(String text){

        View v = ViewInflater.inflate(R.layout.weekly_sale_title_type_item, typeContainer, false);
        TextView textView = v.findViewById(R.id.title);
        textView.setText(text);

        if(text.equalsIgnoreCase("\u8fd1\u4e00\u6708")){
            ImageView imageView = v.findViewById(R.id.image);
            imageView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
        }
        return v;
    }

    Scroller scroller;

    /**
     * Reads the device's touch slop and fling velocity limits, which the touch handlers compare
     * drags and flings against; the decelerating interpolator makes a fling slow to a stop.
     */
    private void initScroller() {
        scroller = new Scroller(getContext(), new DecelerateInterpolator());
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        touchSlop = configuration.getScaledTouchSlop();
        Logger2.log("mTouchSlop : " + configuration.getScaledTouchSlop());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    /**
     * An empty state only collapses the filter drop; the list contents are left as they are.
     */
    @Override
    public void showEmptyState() {
        filterDrop.collapse();
    }

    /**
     * Makes page's orders the column set: the filter drop lists and highlights them, the header
     * scrolls to the selected column, and tabs with keys not in the page are hidden.
     */
    public void setPage(FundRankPage.FundTypeMap page) {
        this.page = page;
        tabs = page.orders;
        // One column per order, which bounds both the fling range in onTouchEvent and the clamp in
        // scrollItemsTo.
        visibleColumns = tabs.length;
        filterDrop.setFilters(page.orders);
        filterDrop.highlightItem(page.selectedOrderIndex);
        // With selectedOrderIndex 2, the header and rows scroll to 2 * tabWidth, before tabs are
        // hidden below.
        scrollItemsTo(page.selectedOrderIndex * tabWidth);
        for (View tabView : tabViews) {
            // The part of the tag before "_" is the order key, so visibility does not depend on
            // the current sort state.
            String key = ((String)tabView.getTag()).split("_")[0];
            tabView.setVisibility(GONE);
            for (FundRankPage.FundTypeMap.OrderTypeMap tab : tabs) {
                if (tab.key.equals(key)) {
                    tabView.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * Holds the items of the latest page passed to showRankList.
     */
    List<com.sollenex.fund.commonlib.model.RankItem> items;
    /**
     * Applies a fetched page no sooner than 350 ms after the last filter selection, so results
     * land after the 300 ms clear posted by onItemSelected. For example, with a selection 100 ms
     * ago the delay is 250 ms; at 500 ms it is 0.
     */
    @Override
    public void showRankList(final OptionalPage<com.sollenex.fund.commonlib.model.RankItem> rankPage) {
        long elapsed = System.currentTimeMillis() - lastRequestTime;
        items = rankPage.items.orNull();
        adapter.filters = page.orders;
        // Load-more is finished in every case; page 1 replaces the list, and only a page number
        // above the stored pageNo is appended, so a repeated or older page adds nothing.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.finishLoadMore();
                if (rankPage.currentPage == 1) {
                    adapter.setItems(rankPage.items.orNull(), typeContainer.getScrollX());
                } else if (rankPage.currentPage > page.pageNo) {
                    // Rows bound for the appended items take the current header offset from
                    // adapter.scrollX, so they line up with the rows already shown.
                    List list = rankPage.items.orNull();
                    adapter.scrollX = typeContainer.getScrollX();
                    if (list != null && list.size() > 0) {
                        Logger2.log("add Funds");
                        adapter.dataList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                }
                // Recorded even when the page was not appended, so pageNo follows the last page
                // delivered.
                page.pageNo = rankPage.currentPage;
            }
        }, elapsed > 350 ? 0 : 350 - elapsed);
    }

    /**
     * Starts a new sort from the filter drop: results are held back from this moment, the list is
     * cleared after 300 ms and paging restarts from 0.
     */
    @Override
    public void onItemSelected(final int position) {
        lastRequestTime = System.currentTimeMillis();
        // Picking the selected entry again changes nothing and sends no request, though
        // lastRequestTime has already been updated.
        if (page.selectedOrderIndex == position) {
            return;
        }
        // The list is emptied and pageNo reset to 0, so the first page of the new sort counts as
        // new and previous rows are not left in place.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                page.pageNo = 0;
                adapter.setItems(Collections.EMPTY_LIST, typeContainer.getScrollX());
            }
        }, 300);
        // The index is saved before onSortChanged so the owner can read the new order from the
        // page.
        page.selectedOrderIndex = position;
        if (listener != null) {
            listener.onSortChanged(page.key);
        }
    }

    /**
     * Touch state shared by onInterceptTouchEvent and onTouchEvent; downX and downY are the
     * ACTION_DOWN point in this view's coordinates.
     */
    int downX;
    int downY;
    int touchSlop;
    int minFlingVelocity;
    int maxFlingVelocity;
    VelocityTracker velocityTracker;
    /**
     * Set only in onInterceptTouchEvent, so onTouchEvent compares against the vertical motion seen
     * before the intercept.
     */
    int deltaY = 0;
    int deltaX = 0;
    /**
     * Header offset at ACTION_DOWN, the base a drag's new offset is worked out from.
     */
    int startScrollX = 0;
    /**
     * A drag must start more than this far above the bottom of the view to count as a horizontal
     * swipe.
     */
    int minSwipeDistance = ResourceHelper.getDimensionPixelSize(R.dimen.common_50dp);
    /**
     * Takes over a gesture only when it starts within 170 dp of the right screen edge and runs
     * mostly sideways; touches further left are left to the parent and the list.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The parent is kept from intercepting by default, then released just below if the
                // touch started outside the right-hand area.
                getParent().requestDisallowInterceptTouchEvent(true);
                downX = (int) event.getX();
                downY = (int) event.getY();
                // A new touch stops any running fling, so the user's finger wins over the
                // animation.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                // With a 1080 px screen and 170 dp at 3x density (510 px), touches that start left
                // of x = 570 are left to the parent.
                if (downX < ViewUtils.getScreenWidthSafe(getContext()) - ViewUtils.dpToPx(getContext(), 170.0F)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                startScrollX = typeContainer.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                // Offsets from the down point; they are saved in deltaX and deltaY for
                // onTouchEvent.
                int moveX = (int) event.getX() - downX;
                int moveY = (int) event.getY() - downY;
                deltaX = moveX;
                deltaY = moveY;
                if (downX < ViewUtils.getScreenWidthSafe(getContext()) - ViewUtils.dpToPx(getContext(), 170.0F)) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // At the right boundary a further drag to the left cannot scroll, so the
                    // parent may take it; dragging back to the right clears the boundary flag and
                    // claims the gesture again. The left boundary is mirrored.
                    if (scrollDirection > 0) {
                        if (moveX < 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (scrollDirection != 0){
                            scrollDirection = 0;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    } else if (scrollDirection < 0) {
                        if (moveX > 0) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        } else if (scrollDirection != 0){
                            scrollDirection = 0;
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                    // Horizontal movement must exceed three times the vertical one and the touch
                    // slop: a move of 40 px across and 10 px down passes, 40 across and 15 down
                    // does not.
                    if (Math.abs(moveX) > Math.abs(moveY) * 3
                        && Math.abs(moveX) > touchSlop
                        && getHeight() - downY > minSwipeDistance) {
                        // 横滑
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                break;
        }
        // Any gesture not claimed above goes to FrameLayout's default handling.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * Turns a claimed horizontal drag into header and row offsets, and a fast release into a
     * fling. It always returns true, so this view consumes every event it is given.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // obtain is static, so this call does not depend on the field's value; the tracker is
        // recycled and nulled on each up or cancel.
        if (velocityTracker == null) {
            velocityTracker = velocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                int moveX = (int) event.getX();
                // The new offset is downX + startScrollX + touchSlop minus the current x: with
                // downX 800, startScrollX 270, slop 24 and x 600, deltaX is -494, so the offset
                // becomes 494.
                deltaX = moveX - (downX + startScrollX) - touchSlop;// 实际滑动的距离
                // Same sideways test as the intercept; the offset is negated because dragging left
                // scrolls the columns right.
                if (Math.abs(deltaX) > Math.abs(deltaY) * 3
                        && Math.abs(deltaX) > touchSlop
                        && getHeight() - downY > minSwipeDistance) {
                    // 横滑
                    scrollItemsTo(-deltaX);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing downX means the next gesture's start comes only from its own
                // ACTION_DOWN.
                downX = 0;
                VelocityTracker tracker = velocityTracker;
                // 1000 提示速率的单位 这里为 1000ms
                tracker.computeCurrentVelocity(1000, maxFlingVelocity);
                // 提示速率 这里为 每1000ms移动多少像素
                int velocityX = (int) tracker.getXVelocity();
                // Velocity is in pixels per second, capped at maxFlingVelocity; above the minimum,
                // a fling starts from the current offset, negated for the same reason as the drag,
                // with x bounded by 0 and visibleColumns * tabWidth, while scrollItemsTo still
                // applies its tighter clamp.
                if (Math.abs(velocityX) > minFlingVelocity) {
                    // 快速剧烈滑动，触发自动滑动
                    scroller.fling(typeContainer.getScrollX(), typeContainer.getScrollY(), -velocityX, 0, 0, visibleColumns * tabWidth, 0, 0);
                    invalidate();
                }
                // The tracker is recycled and dropped so the next gesture starts with a new one.
                if (velocityTracker != null) {
                    // 回收资源
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;
            default:break;
        }
        // true keeps later events of the gesture coming here.
        return true;
    }

    /**
     * Single place where the horizontal offset is applied: it clamps x to 0 through
     * (visibleColumns - 2) * tabWidth, moves the header, and moves the yield area of every
     * attached row.
     */
    void scrollItemsTo(int x) {
        Logger2.log("scroll:" + String.valueOf(x));
        // A negative offset is pinned to 0 and records the left boundary for the intercept logic.
        if (x < 0) {
            x = 0;
            scrollDirection = -1;
        }
        // With 11 columns and tabWidth 270 px the limit is 9 * 270 = 2430, so x = 3000 becomes
        // 2430 and records the right boundary.
        if (Math.abs(x) > (visibleColumns - 2) * tabWidth) {
            x = (visibleColumns - 2) * tabWidth;
            scrollDirection = 1;
        }
        typeContainer.scrollTo(x, 0);
        // Every attached child is cast to FundViewHolder, so the adapter must bind only that
        // holder type.
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            FundRankAdapter.FundViewHolder holder = (FundRankAdapter.FundViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            // Recording the offset on the adapter lets rows bound later open at the same position
            // as the header.
            adapter.scrollX = x;
            holder.yieldContainer.scrollTo(x, 0);
        }
    }

    /**
     * Runs each frame while a fling is active, applying the Scroller's current x through the same
     * clamp as drags and asking for another frame until the animation ends or a touch aborts it.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            /**
             * 返回true 表示动画还没有执行完，返回false 表示动画执行完了
             */
            scrollItemsTo(scroller.getCurrX());
            postInvalidate();
        }
    }

    /**
     * Owner callbacks; showFilterItem uses it without a null check, while other paths check for
     * null first.
     */
    TabListener listener;

    /**
     * Moves the tapped tab to its next sort state, 0 to 1, 1 to 2, 2 back to 1, so after the first
     * tap it toggles between descending and ascending.
     */
    OnClickListener tabClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            if(!StringUtils.isEmpty(tag)){
                String[] split = tag.split("_");
                String orderType = split[0];
                // For tag "1m_1", i becomes 2 (ascending); for "1m_2", 3 wraps to 1 (descending).
                int i = Integer.valueOf(split[1]) + 1;
                if(i > 2){
                    i = 1;
                }
                // false keeps the header where the user left it instead of jumping to the tapped
                // column.
                showFilterItem(orderType, i, false);
                EventTracker.getInstance().track(new DJEvent(10150,2));
            }

        }
    };

    /**
     * Looks up the three children of the inflated layout that the rest of the class uses directly.
     */
    private void bindViews(View view) {
        typeContainer = view.findViewById(R.id.type_container);
        refreshLayout = view.findViewById(R.id.can_refresh_layout);
        filterDrop = view.findViewById(R.id.vg_drop);
    }

    /**
     * Callbacks into the owning screen: tab-state changes and load requests come from
     * showFilterItem, sort changes from onItemSelected, link taps from the adapter, and load-more
     * from the refresh layout.
     */
    public interface TabListener{
        void onTabTagChanged(String tag);
        void onSortChanged(String orderType);
        void onItemClick(String url);
        void onRefresh(String orderType);
        void onLoadRequested(String orderType,String orderBy,String order);
    }
}
