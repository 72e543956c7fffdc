/*
 * Shows the put option contracts of one stock as rows of a sideways-scrolling table and keeps them
 * fresh. loadOptions asks OptionDataApi for the chain, turns the "data" JSON into one OptionSeries
 * per contract, and may filter the rows by the quote's current price. It then hands the rows to
 * the adapter and scrolls near the current price. onResume, setUserVisibleHint and onPause run a
 * five-second periodic task that replays the last loadOptions call, but only after a response has
 * set dataLoaded. Tapping a row opens a big chart in landscape or a detail page otherwise.
 */
package com.sollenex.stock.option.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rensara.framework.base.GsonHolder;
import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.RouteDispatcher;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.JsonUtils;
import com.sollenex.android.common.utils.ThreadUtils;
import com.sollenex.android.commonui.a.ThemeResources;
import com.sollenex.android.commonui.d.DimenUtils;
import com.sollenex.android.commonui.widget.HorizontalPortfolioListView;
import com.sollenex.android.commonui.widget.NewPortfolioListView;
import com.sollenex.android.commonui.widget.ptr.PullToRefreshBase;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.stock.OptionDataApi;
import com.sollenex.stock.option.adapter.OptionPutListAdapter;
import com.sollenex.stock.option.filter.OptionFilterUtils;
import com.sollenex.stock.option.model.OptionSeries;
import com.sollenex.temp.AppBaseFragment;
import com.sollenex.temp.R;
import com.sollenex.temp.stock.StockQuote;
import com.sollenex.temp.stock.StockQuote;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action0;

public class OptionPutFragment extends AppBaseFragment {

    /**
     * These hold the parameters of the last loadOptions call, and the refresh timer replays them
     * unchanged.
     */
    private String symbol;
    private String expirationDate;
    private String optionType;
    private boolean fullRefresh;
    private boolean silentRefresh;
    /**
     * Latest value from setUserVisibleHint, which onResume reads to decide whether to poll.
     */
    private boolean userVisible;

    private View headView;
    private View emptyView;
    /**
     * Both views live inside emptyView, and at most one of them is shown; the list is hidden while
     * either one is.
     */
    View networkErrorView;
    View emptyDataView;

    NewPortfolioListView optionListView;
    private LinearLayout optionLayout;
    /**
     * Stays false until a response reaches the end of onSuccess or onError, and the timer does
     * nothing while it is false.
     */
    boolean dataLoaded = false;

    OptionPutListAdapter adapter;
    int scrollState;

    private Subscription timerSubscription = null;
    public StockQuote stockQuote;
    /**
     * Holds the rows the adapter shows, in the same order, so a click position or a scroll index
     * maps straight to an entry here. It is null until the first successful parse.
     */
    List<OptionSeries> optionItems;

    HorizontalPortfolioListView horizontalListView;
    private LinearLayout headLayout;
    /**
     * Comes from the "orientation" argument and decides which page a row tap opens.
     */
    boolean landscape;
    /**
     * Set once the list has jumped to the current price; while it is true, later refreshes do not
     * jump again.
     */
    boolean autoScrolled;

    /**
     * The keys written here are the ones onViewCreated reads back, so renaming a key means
     * changing both sides.
     */
    public static OptionPutFragment newInstance(StockQuote stock, String optionType, boolean orientation) {
        OptionPutFragment fragment = new OptionPutFragment();
        Bundle args = new Bundle();
        args.putParcelable("extra_stock", stock);
        args.putString("type", optionType);
        args.putBoolean("orientation", orientation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_option_call_and_put_list, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments, symbol, optionType and landscape keep their defaults and stockQuote
        // stays null.
        if (getArguments() != null) {
            stockQuote = getArguments().getParcelable("extra_stock");
            if (stockQuote != null) {
                symbol = stockQuote.symbol;
            }
            optionType = getArguments().getString("type");
            landscape = getArguments().getBoolean("orientation");
        }
        optionLayout = (LinearLayout) findViewByIdSafe(R.id.option_call_and_put_layout);
        optionListView = (NewPortfolioListView) findViewByIdSafe(R.id.option_call_and_put_list_view);
        // Pull-to-refresh is switched off and the listener set below is empty, so new data only
        // comes from loadOptions and the timer.
        optionListView.pullRefreshEnabled = false;
        emptyView = findViewByIdSafe(R.id.empty_view_for_option_list);
        networkErrorView = emptyView.findViewById(R.id.network_error_ll);
        emptyDataView = emptyView.findViewById(R.id.empty_data_ll);
        ListView temp_list = optionListView.getRefreshableView();
        temp_list.setClipToPadding(false);
        temp_list.setSelector(ThemeResources.getThemeDrawable(R.attr.attr_listview_selector, getActivity().getTheme()));
        temp_list.setDivider(null);
        optionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {});
        // Builds the content in code: a header row, a one-pixel divider, then the scrolling list,
        // with a 50dp bottom margin under the whole block.
        LinearLayout generatedLayout = new LinearLayout(getContext());
        generatedLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams generatedLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        int margin = (int) DimenUtils.dp2px(getContext(), 50);
        generatedLayoutParams.setMargins(0, 0, 0, margin);
        generatedLayout.setLayoutParams(generatedLayoutParams);
        headView = LayoutInflater.from(getContext()).inflate(R.layout.option_call_and_put_head, null);
        headView.setVisibility(View.VISIBLE);
        headLayout = (LinearLayout) headView.findViewById(R.id.head);
        View mdivier = new View(getContext());
        LinearLayout.LayoutParams mParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,1);
        mdivier.setLayoutParams(mParams);
        mdivier.setBackgroundDrawable(ThemeResources.getThemeDrawable(R.attr.attr_bg, getActivity().getTheme()));
        generatedLayout.addView(headView);
        generatedLayout.addView(mdivier);
        horizontalListView = new HorizontalPortfolioListView(getContext());
        horizontalListView.setDivider(null);
        horizontalListView.setVerticalScrollBarEnabled(false);
        horizontalListView.contentLayout = headLayout;
        // horizontalListView再addView之前移除自己
        if (horizontalListView.getParent() != null) {
            ((ViewGroup) horizontalListView.getParent()).removeView(horizontalListView);
        }
        generatedLayout.addView(horizontalListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        horizontalListView.setupTouchListener();
        optionListView.addView(generatedLayout);
        // An adapter that already exists is kept when the view is rebuilt, so its rows stay until
        // the next load.
        if (adapter == null) {
            adapter = new OptionPutListAdapter(getContext());
        }
        horizontalListView.setAdapter(adapter);
        // Both widths are converted from dp to pixels for the current screen.
        horizontalListView.stickyWidth = (int) DimenUtils.dp2px(getContext(), 60);
        horizontalListView.contentWidth = (int) DimenUtils.dp2px(getContext(), 1500);
        // Stores the horizontal offset in the adapter each time the table scrolls sideways.
        horizontalListView.scrollListener = new HorizontalPortfolioListView.OnScrollListener() {
            @Override
            public final void onScrolled(int offset) {
                adapter.scrollPosition = offset;
            }
        };
        horizontalListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public final void onScrollStateChanged(AbsListView view, int scrollState) {
                OptionPutFragment.this.scrollState = scrollState;
                switch (OptionPutFragment.this.scrollState) {
                }
            }

            @Override
            public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap does nothing until rows are loaded, or when the tapped row has no
                // contract. Only the row's first contract is used, and each row built by
                // loadOptions holds exactly one.
                if (optionItems != null && optionItems.size() > 0
                        && optionItems.get(position).items != null && optionItems.get(position).items.size() > 0) {
                    if (landscape) {
                        // Landscape opens the big chart with a one-element list and an index of 0
                        // pointing at that element.
                        ArrayList<StockQuote> stockQuoteList = new ArrayList<>();
                        StockQuote callQuote = new StockQuote();
                        callQuote.notice = optionItems.get(position).items.get(0).underlyingSymbol;
                        callQuote.symbol = optionItems.get(position).items.get(0).symbol;
                        callQuote.type = 7;
                        stockQuoteList.add(callQuote);

                        Bundle callBundle = new Bundle();
                        callBundle.putParcelableArrayList("extra.stock_list", stockQuoteList);
                        callBundle.putInt("extra.stock_index", 0);
                        RouteDispatcher.INSTANCE.route(getActivity(), "/stock_big_chart", callBundle);
                    } else {
                        // Portrait opens the detail page with the contract symbol and its
                        // underlying symbol.
                        StockQuote stock = new StockQuote(optionItems.get(position).items.get(0).symbol);
                        String optionName = optionItems.get(position).items.get(0).underlyingSymbol;
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_stock", stock);
                        bundle.putString("extra_stock_underline_symbol", optionName);
                        bundle.putInt("extra_stock_type", 7);
                        RouteDispatcher.INSTANCE.route(getActivity(), "/stock_detail", bundle);
                    }
                    // The same analytics event is sent after either route.
                    Integer loadPage = 2804;
                    Integer refreshType = 5;
                    AnalyticsEvent event = new AnalyticsEvent(loadPage, refreshType);
                    EventTracker.getInstance().track(event);
                }
            }
        });

    }

    /**
     * 显示“空状态”
     */
    public final void showEmptyState() {
        // The null checks make this a no-op before onViewCreated has found the views.
        if (emptyDataView != null && networkErrorView != null && optionListView != null) {
            emptyDataView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            optionListView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // userVisible comes from setUserVisibleHint, so only the fragment the user can see polls.
        // A hint that arrives after onResume starts or stops the timer itself.
        if (userVisible) {
            startRefreshTimer();
        } else {
            stopRefreshTimer();
        }
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        userVisible = visible;
        // Before the fragment is resumed, the hint is only stored, and onResume acts on it later.
        if (isResumed()) {
            if (visible) {
                startRefreshTimer();
            } else {
                stopRefreshTimer();
            }
        }
    }

    public final void startRefreshTimer() {
        // Cancels the running task first, so at most one periodic task started here is active. The
        // new task fires at once and then every five seconds.
        stopRefreshTimer();
        timerSubscription = ThreadUtils.executorWorker.schedulePeriodically(new Action0() {
            @Override
            public final void call() {
                // Before the first response the tick does nothing. After it, the tick repeats the
                // saved query with autoRefresh set to true, which keeps the scroll position.
                if (dataLoaded) {
                    loadOptions(symbol, expirationDate, optionType, fullRefresh, silentRefresh, true);
                }
            }
        }, 0, 5, TimeUnit.SECONDS);
    }

    public final void stopRefreshTimer() {
        // The field still points to the old subscription after unsubscribing, until
        // startRefreshTimer replaces it.
        if (timerSubscription != null) {
            timerSubscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Polling stops whenever the fragment leaves the foreground, and onResume restarts it only
        // if the user can see the fragment.
        stopRefreshTimer();
    }

    public final void loadOptions(final String symbol, String expirationDate, String optionType,
                     final boolean fullRefresh, final boolean silentRefresh, final boolean autoRefresh) {
        // The parameters are saved before the request, so the timer repeats this query even if the
        // request fails.
        this.symbol = symbol;
        this.expirationDate = expirationDate;
        this.optionType = optionType;
        this.fullRefresh = fullRefresh;
        this.silentRefresh = silentRefresh;
        OptionDataApi.fetchOptionChain(symbol, expirationDate, optionType, new Callback() {
            @Override
            public final void onSuccess(Object result) {
                // The result must be a JsonObject. A missing "data" member shows the empty state
                // and returns before dataLoaded is set, so dataLoaded keeps its previous value.
                JsonObject jsonObject = ((JsonObject) result).getAsJsonObject("data");
                if (jsonObject == null) {
                    showEmptyState();
                    return;
                }
                // An empty "data" object skips parsing and leaves the UI as it was, but dataLoaded
                // still becomes true.
                if (!jsonObject.toString().equals("{}") && !jsonObject.toString().equals("null")) {
                    String optionUnderlineSymbol = JsonUtils.getJsonString(jsonObject, "underlying_symbol");
                    String optionPutCallInt = JsonUtils.getJsonString(jsonObject, "put_call_ind");
                    String optionExpirationDate = JsonUtils.getJsonString(jsonObject, "expiration_date");
                    optionItems = new ArrayList<>();
                    JsonObject op_items = jsonObject.getAsJsonObject("items");
                    // Each key of "items" is a strike price, and its value is a list of contracts.
                    // Each contract becomes its own row, so {"100": [a, b], "105": [c]} gives
                    // three rows: 100 with a, 100 with b and 105 with c, in the JSON key order. A
                    // key that is not a number makes Double.valueOf throw.
                    for (Map.Entry<String, JsonElement> item : op_items.entrySet()) {
                        String key = item.getKey();
                        JsonElement value = item.getValue();
                        Type optionItemType = new TypeToken<List<OptionSeries.OptionItemHolder.OptionContract>>(){}.getType();
                        List<OptionSeries.OptionItemHolder.OptionContract> itemsList = GsonHolder.get()
                                .fromJson(value.toString(), optionItemType);
                        for (int i = 0; i < itemsList.size(); i++) {
                            OptionSeries optionSeries = new OptionSeries();
                            optionSeries.underlyingSymbol = optionUnderlineSymbol;
                            optionSeries.putCallIndicator = optionPutCallInt;
                            optionSeries.expirationDate = optionExpirationDate;
                            optionSeries.strikePrice = Double.valueOf(key);
                            List<OptionSeries.OptionItemHolder.OptionContract> temp_items = new ArrayList<>();
                            temp_items.add(itemsList.get(i));
                            optionSeries.items = temp_items;
                            optionItems.add(optionSeries);
                        }
                    }
                    // This return also comes before dataLoaded is set.
                    if (optionItems.size() == 0) {
                        showEmptyState();
                        return;
                    }
                    //如果错误页面正在显示，切换到listView
                    if (optionListView != null && optionListView.getVisibility() == View.GONE) {
                        if (emptyDataView != null && networkErrorView != null && optionListView != null) {
                            emptyDataView.setVisibility(View.GONE);
                            networkErrorView.setVisibility(View.GONE);
                            optionListView.setVisibility(View.VISIBLE);
                        }
                    }
                    if (fullRefresh) {
                        // Needs the stockQuote from the arguments. The filtered list replaces
                        // optionItems, so click positions and the price scroll use the same rows
                        // the adapter shows. An empty result shows the empty state instead.
                        List<OptionSeries> filterOptionItems = OptionFilterUtils.filterOptions(optionItems, stockQuote.currentPrice);
                        if (filterOptionItems.size() == 0) {
                            showEmptyState();
                            return;
                        }
                        adapter.setData(filterOptionItems, stockQuote);
                        optionItems = filterOptionItems;
                    } else {
                        adapter.setData(optionItems, stockQuote);
                    }
                    adapter.notifyDataSetChanged();
                    // Only a refresh the user asked for goes back to the top; timer refreshes pass
                    // autoRefresh = true and keep the scroll position. The scroll to the current
                    // price comes after it, so the top does not undo it.
                    if (fullRefresh && !autoRefresh) {
                        horizontalListView.setSelection(0);
                    }
                    // Runs after every successful load, but only jumps while autoScrolled is
                    // false.
                    scrollToCurrentPrice(OptionPutFragment.this);
                }
                dataLoaded = true;
            }

            @Override
            public final void onError(FoundationException error) {
                // Marking the data as loaded here lets the timer keep retrying every five seconds
                // while the error view is shown.
                OptionPutFragment.this.dataLoaded = true;
                if (emptyDataView != null && networkErrorView != null && optionListView != null) {
                    emptyDataView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                    optionListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the adapter gets the new quote; the stockQuote field used for filtering and scrolling
     * is left unchanged.
     */
    public final void updateStockQuote(StockQuote quote) {
        if (quote != null && this.adapter != null) {
            this.adapter.setQuote(quote);
        }
    }

    /**
     * Finds the first pair of adjacent rows whose strikes straddle the current price, with the
     * lower strike below it and the next at or above it. It then scrolls so the lower row sits
     * near the middle of the screen. If the price is not inside any such pair, nothing scrolls.
     */
    static void scrollToCurrentPrice(OptionPutFragment optionPutFragment) {
        // Nothing happens with no rows, no quote or a zero price, and optionItems must be non-null
        // when this runs.
        if (optionPutFragment.optionItems.size() > 0 && optionPutFragment.stockQuote != null && optionPutFragment.stockQuote.currentPrice != 0) {
            double mQuoteCurrent = optionPutFragment.stockQuote.currentPrice;
            int i = 0;
            while (i < optionPutFragment.optionItems.size()) {
                int next = i + 1;
                if (next < optionPutFragment.optionItems.size()) {
                    double currentStrikePrice = optionPutFragment.optionItems.get(i).strikePrice;
                    double nextStrikePrice = optionPutFragment.optionItems.get(next).strikePrice;
                    if (currentStrikePrice < mQuoteCurrent && nextStrikePrice >= mQuoteCurrent && !optionPutFragment.autoScrolled) {
                        int firstPos = optionPutFragment.horizontalListView.getFirstVisiblePosition();
                        int lastPos = optionPutFragment.horizontalListView.getLastVisiblePosition();
                        int itemHeight = (int) DimenUtils.dp2px(optionPutFragment.getContext(), 50);
                        int listViewHeight = optionPutFragment.horizontalListView.getHeight();
                        int screenItemCount;
                        // Uses the count of visible rows once the list is laid out. Otherwise it
                        // estimates the count from the list height and a 50dp row, so a list 1000
                        // px tall with 100 px rows gives 10.
                        if (lastPos > 0) {
                            screenItemCount = lastPos - firstPos;
                        } else {
                            screenItemCount = listViewHeight / itemHeight;
                        }
                        // Backs up half a screen: with the match at row 20 and 10 rows visible,
                        // startPos is 15, so row 20 lands mid-screen. For a match at row 3,
                        // startPos is -2, so the list stays where it is, but autoScrolled is still
                        // set.
                        int startPos = i - (screenItemCount / 2);
                        LogManager.error("listview height：" + listViewHeight + "itemHeight:" + itemHeight + "screenItemCount:" + screenItemCount + "position:" + startPos);
                        if (startPos > 0) {
                            optionPutFragment.horizontalListView.setSelection(startPos);
                        }
                        optionPutFragment.autoScrolled = true;
                        return;
                    }
                }
                i = next;
            }
        }
    }
}
