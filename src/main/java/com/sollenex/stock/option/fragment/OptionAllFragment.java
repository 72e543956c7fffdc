/*
 * Shows one underlying's option chain as a vertical list of strike rows that also scroll sideways
 * in step with a header. While the page is resumed and visible, the chain is reloaded every five
 * seconds. newInstance packs the quote, type and orientation into arguments that onViewCreated
 * unpacks before building the header, list and adapter. loadOptionChain fetches the chain, turns
 * each strike key into an OptionSeries and hands the list to the adapter; on the first load it
 * scrolls near the strike that brackets the current price. Tapping a row's left or right cell
 * opens its first or second contract in a chart or detail screen, depending on orientation.
 */
package com.sollenex.stock.option.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.rensara.framework.base.GsonHolder;
import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.PluginRegistry;
import com.rensara.framework.route.RouteDispatcher;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.common.utils.JsonUtils;
import com.sollenex.android.common.utils.ThreadUtils;
import com.sollenex.android.commonui.a.ThemeResources;
import com.sollenex.android.commonui.d.DimenUtils;
import com.sollenex.android.commonui.widget.NewPortfolioListView;
import com.sollenex.android.commonui.widget.ptr.PullToRefreshBase;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.host.HostExtension;
import com.sollenex.stock.OptionDataApi;
import com.sollenex.stock.option.adapter.OptionChainAdapter;
import com.sollenex.stock.option.model.OptionSeries;
import com.sollenex.stock.option.widget.HorizontalOptionListView;
import com.sollenex.stock.option.widget.HorizontalOptionTouchListener;
import com.sollenex.temp.AppBaseFragment;
import com.sollenex.temp.R;
import com.sollenex.temp.stock.StockQuote;
import com.sollenex.temp.stock.StockQuote;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action0;

/**
 * 期权行情列表
 *
 */
public class OptionAllFragment extends AppBaseFragment {

    /**
     * Header row whose touch listener is built around optionListView; it is also set as the list's
     * scrollContainer.
     */
    private LinearLayout headContainer;
    private RelativeLayout optionLayout;
    /**
     * These query parameters are reused by the five-second refresh, and loadOptionChain overwrites
     * them on every call.
     */
    private String optionType;
    private String underlyingSymbol;
    private String expirationDate;

    public StockQuote stockQuote;
    /**
     * Chooses the click route: true opens the big chart, false the detail screen.
     */
    Boolean landscape;
    NewPortfolioListView listView;
    private View headView, emptyView;
    View networkErrorView, emptyDataView;

    HorizontalOptionListView optionListView;
    OptionChainAdapter optionAdapter;
    /**
     * Rows from the latest parsed response, in the key order of its items object; the click
     * handlers index into it by adapter position.
     */
    List<OptionSeries> optionList;
    int scrollState;
    /**
     * Set after the first scroll to the current price, so later refreshes keep the user's scroll
     * position.
     */
    boolean scrolledToCurrent;
    /**
     * Gates the periodic refresh. It stays false until a loadOptionChain callback reaches a path
     * that sets it (an empty object, a parsed non-empty chain, or an error), so the timer does
     * nothing before then.
     */
    boolean dataLoaded = false;

    /**
     * These argument keys must match the ones read in onViewCreated.
     */
    public static OptionAllFragment newInstance(StockQuote stockQuote, String optionType, boolean landscape) {
        OptionAllFragment fragment = new OptionAllFragment();
        Bundle arg = new Bundle();
        arg.putParcelable("extra_stock", stockQuote);
        arg.putString("type", optionType);
        arg.putBoolean("orientation", landscape);
        fragment.setArguments(arg);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_option_all_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);

        // underlyingSymbol stays null when the quote is missing until loadOptionChain assigns its
        // own argument.
        Bundle arg = getArguments();
        if (arg != null) {
            stockQuote = (StockQuote) arg.getParcelable("extra_stock");
            if (stockQuote != null) {
                underlyingSymbol = stockQuote.symbol;
            }

            optionType = arg.getString("type");
            landscape = arg.getBoolean("orientation");
        }

        optionLayout = (RelativeLayout) findViewByIdSafe(R.id.option_all_layout);
        listView = (NewPortfolioListView) findViewByIdSafe(R.id.option_all_list_view);
        listView.loadMoreEnabled = false;

        emptyView = findViewByIdSafe(R.id.empty_view_for_option_list);
        networkErrorView = emptyView.findViewById(R.id.network_error_ll);
        emptyDataView = emptyView.findViewById(R.id.empty_data_ll);

        // List settings go on the inner ListView from getRefreshableView, not on the
        // pull-to-refresh wrapper.
        ListView headListView = listView.getRefreshableView();
        headListView.setClipToPadding(false);
        headListView.setSelector(ThemeResources.getThemeDrawable(R.attr.attr_listview_selector, getActivity().getTheme()));
        headListView.setDivider(null);

        // 下拉刷新监听
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
        });

        // Builds the content stack added to listView: the header, a 1px themed line and the
        // horizontal option list, with a 50dp bottom margin.
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(0, 0, 0, (int) DimenUtils.dp2px(getContext(), 50));
        layout.setLayoutParams(params);

        headView = LayoutInflater.from(getContext()).inflate(R.layout.option_all_head, null);
        headView.setVisibility(View.VISIBLE);
        headContainer = headView.findViewById(R.id.head);

        View line = new View(getContext());
        line.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        line.setBackgroundDrawable(ThemeResources.getThemeDrawable(R.attr.attr_bg, getActivity().getTheme()));

        layout.addView(headView);
        layout.addView(line);

        optionListView = new HorizontalOptionListView(getContext());
        optionListView.setDivider(null);
        optionListView.setVerticalScrollBarEnabled(false);
        optionListView.scrollContainer = headContainer;

        if (optionListView.getParent() != null) {
            ((ViewGroup) optionListView.getParent()).removeView(optionListView);
        }

        layout.addView(optionListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (optionListView.scrollContainer != null) {
            optionListView.scrollContainer
                    .setOnTouchListener(new HorizontalOptionTouchListener(optionListView));
        }
        listView.addView(layout);

        // Created only when the field is null, so the adapter is reused if the view is rebuilt for
        // the same fragment instance.
        if (optionAdapter == null) {
            optionAdapter = new OptionChainAdapter(getContext());
        }

        optionListView.setAdapter(optionAdapter);
        // Row geometry is a 60dp fixed column plus 1600dp of horizontally scrollable content.
        optionListView.headerWidth = (int) DimenUtils.dp2px(getContext(), 60);
        optionListView.contentWidth = (int) DimenUtils.dp2px(getContext(), 1600);
        // Each value passed to onScrolled is copied into adapter.scrollX, so the adapter can apply
        // the current offset to the rows it binds.
        optionListView.scrollListener = new HorizontalOptionListView.OnScrollListener() {
            @Override
            public void onScrolled(int top) {
                optionAdapter.scrollX = top;
            }
        };

        optionListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                OptionAllFragment.this.scrollState = scrollState;
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        optionAdapter.rowClickListener = new OptionChainAdapter.RowClickListener() {
            @Override
            public void onLeftRootClick(int position) {
                // The left cell maps to the row's first contract, so the guard needs at least one
                // item. Landscape opens the big chart with a one-element list at index 0; portrait
                // opens the detail screen with type and notice set on the StockQuote itself.
                if (optionList != null && optionList.size() > 0 && optionList.get(position).items != null && optionList.get(position).items.size() > 0) {
                    if (landscape) {
                        ArrayList<StockQuote> stockQuoteList = new ArrayList<>();
                        StockQuote stockQuote = new StockQuote();
                        stockQuote.notice = optionList.get(position).items.get(0).underlyingSymbol;
                        stockQuote.symbol = optionList.get(position).items.get(0).symbol;
                        stockQuote.type = 7;
                        stockQuoteList.add(stockQuote);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("extra.stock_list", stockQuoteList);
                        bundle.putInt("extra.stock_index", 0);
                        RouteDispatcher.instance.route(getActivity(), "/stock_big_chart", bundle);
                    } else {
                        StockQuote stock = new StockQuote(optionList.get(position).items.get(0).symbol);
                        String notice = optionList.get(position).items.get(0).underlyingSymbol;
                        stock.type = 7;
                        stock.notice = notice;

                        Bundle arg = new Bundle();
                        arg.putParcelable("extra_stock", stock);
                        RouteDispatcher.instance.route(getActivity(), "/stock_detail", arg);
                    }

                    AnalyticsEvent event = new AnalyticsEvent(2804, 5);
                    EventTracker.getInstance().track(event);
                }
            }

            @Override
            public void onRightRootClick(int position) {
                // The right cell maps to the second contract, so at least two items are required.
                if (optionList != null && optionList.size() > 0 && optionList.get(position).items != null && optionList.get(position).items.size() > 1) {
                    if (landscape) {
                        ArrayList<StockQuote> stockQuoteList = new ArrayList<>();
                        StockQuote stockQuote = new StockQuote();
                        stockQuote.notice = optionList.get(position).items.get(1).underlyingSymbol;
                        stockQuote.symbol = optionList.get(position).items.get(1).symbol;
                        stockQuote.type = 7;
                        stockQuoteList.add(stockQuote);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("extra.stock_list", stockQuoteList);
                        bundle.putInt("extra.stock_index", 0);
                        RouteDispatcher.instance.route(getActivity(), "/stock_big_chart", bundle);
                    } else {
                        // Unlike the left handler, this portrait path sends the underlying symbol
                        // and type as separate bundle extras rather than on the StockQuote.
                        StockQuote stock = new StockQuote(optionList.get(position).items.get(1).symbol);
                        String notice = optionList.get(position).items.get(1).underlyingSymbol;

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_stock", stock);
                        bundle.putString("extra_stock_underline_symbol", notice);
                        bundle.putInt("extra_stock_type", 7);
                        RouteDispatcher.instance.route(getActivity(), "/stock_detail", bundle);
                    }

                    AnalyticsEvent event = new AnalyticsEvent(2804, 5);
                    EventTracker.getInstance().track(event);
                }
            }
        };
    }

    /**
     * Swaps the list for the empty-data view, and does nothing unless all three views were found
     * in onViewCreated.
     */
    public final void showEmptyView() {
        if (emptyDataView != null && networkErrorView != null && listView != null) {
            emptyDataView.setVisibility(View.VISIBLE);
            networkErrorView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // userVisible starts false, so resuming a fragment that was never marked visible stops the
        // timer rather than starting it.
        if (userVisible) {
            startAutoRefresh();
        } else {
            stopAutoRefresh();
        }
    }

    private boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The hint may arrive before or after resume. It acts now only if already resumed;
        // otherwise onResume applies the stored flag.
        userVisible = isVisibleToUser;
        if (isResumed()) {
            if (isVisibleToUser) {
                startAutoRefresh();
            } else {
                stopAutoRefresh();
            }
        }
    }

    private Subscription refreshSubscription = null;

    public final void startAutoRefresh() {
        // Cancelling first keeps at most one periodic task alive when start is called repeatedly.
        stopAutoRefresh();
        HostExtension app = (HostExtension) PluginRegistry.get("App");
        // No refresh is scheduled when the "App" plugin is not registered.
        if (app == null) {
            return;
        }

        // 每 5 秒刷新一次期权链
        refreshSubscription = ThreadUtils.executorWorker.schedulePeriodically(new Action0() {
            @Override
            public final void call() {
                // The task starts with no delay and repeats every 5 seconds, reloading with the
                // parameters last passed to loadOptionChain once dataLoaded is true.
                if (dataLoaded) {
                    loadOptionChain(underlyingSymbol, expirationDate, optionType);
                }
            }
        }, 0, 5, TimeUnit.SECONDS);
    }

    public final void stopAutoRefresh() {
        // The field keeps the unsubscribed Subscription until startAutoRefresh replaces it.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing always stops the timer, whatever the visibility hint.
        stopAutoRefresh();
    }


    public final void loadOptionChain(String symbol, String expirationDate, final String type) {
        // The parameters are stored before fetching so the timer repeats this exact request.
        this.underlyingSymbol = symbol;
        this.expirationDate = expirationDate;
        this.optionType = type;

        OptionDataApi.fetchOptionChain(symbol, expirationDate, type, new Callback() {
            @Override
            public final void onSuccess(Object result) {
                // The callback result must be a JsonObject; a missing "data" member gives null
                // here and shows the empty view without setting dataLoaded.
                JsonObject data = ((JsonObject) result).getAsJsonObject("data");

                if (data == null) {
                    showEmptyView();
                    return;
                } else if (data.toString().equals("{}") || data.toString().equals("null")) {
                    dataLoaded = true;
                    return;
                }

                String underlyingSymbol = JsonUtils.getJsonString(data, "underlying_symbol");
                String putCallIndicator = JsonUtils.getJsonString(data, "put_call_ind");
                String expirationDate = JsonUtils.getJsonString(data, "expiration_date");

                optionList = new ArrayList<>();
                // Each entry of "items" is one strike: the key is the price as text and the value
                // is the contract array. For example, "12.5": [c0, c1] becomes a series with
                // strikePrice 12.5 and two items. The symbol, indicator and date shared by all
                // rows come from the top level of data.
                for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("items").entrySet()) {

                    OptionSeries series = new OptionSeries();
                    series.underlyingSymbol = underlyingSymbol;
                    series.putCallIndicator = putCallIndicator;
                    series.expirationDate = expirationDate;

                    String key = entry.getKey();
                    JsonElement value = entry.getValue();

                    // key 是价格, value 是期权合约列表
                    TypeToken<List<OptionSeries.OptionItemHolder.OptionContract>> contracts =
                            new TypeToken<List<OptionSeries.OptionItemHolder.OptionContract>>(){};

                    List<OptionSeries.OptionItemHolder.OptionContract> optionContractList =
                            GsonHolder.get().fromJson(value.toString(), contracts.getType());

                    // Double.valueOf throws NumberFormatException for a key that is not numeric.
                    series.strikePrice = Double.valueOf(key);
                    series.items = optionContractList;
                    optionList.add(series);
                }

                // optionList has already been replaced by the empty list here, but the adapter
                // keeps the rows it last received.
                if (optionList.size() == 0) {
                    showEmptyView();
                    return;
                }

                // Restores the list if an earlier empty or error result hid it.
                if (listView != null) {
                    if (listView.getVisibility() == View.GONE) {
                        if (emptyDataView != null && networkErrorView != null && listView != null) {
                            emptyDataView.setVisibility(View.GONE);
                            networkErrorView.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (optionAdapter != null) {
                    optionAdapter.optionList = optionList;
                    optionAdapter.quote = stockQuote;
                    optionAdapter.notifyDataSetChanged();
                    // 滚动到当前价格
                    if (optionList.size() > 0 && stockQuote != null && stockQuote.currentPrice != 0) {
                        double stockCurrentPrice = stockQuote.currentPrice;
                        for (int i =0; i < optionList.size(); i++) {
                            int secondIndex = i + 1;
                            if (secondIndex < optionList.size()) {
                                double firstStrikePrice = optionList.get(i).strikePrice;
                                double secondStrikePrice = optionList.get(secondIndex).strikePrice;
                                // Example: strikes 9, 10 and 11 with price 10.2 match at i = 1,
                                // since 10 < 10.2 <= 11. A price below the first strike or above
                                // the last never matches, and no scroll happens.
                                if (firstStrikePrice < stockCurrentPrice && secondStrikePrice >= stockCurrentPrice) {
                                    if (!scrolledToCurrent) {
                                        int fvp = optionListView.getFirstVisiblePosition();
                                        int lvp = optionListView.getLastVisiblePosition();
                                        int itemHeight = (int) DimenUtils.dp2px(getContext(), 100);
                                        int listViewHeight = optionListView.getHeight();
                                        // The on-screen row count comes from the visible range
                                        // once the list is laid out, otherwise from its height
                                        // divided by a nominal 100dp row. Example: i = 20 with 8
                                        // visible rows gives position 16, while i = 1 gives -3,
                                        // clamped to 0, so the matched row sits roughly
                                        // mid-screen.
                                        int screenItemCount = lvp > 0 ? (lvp - fvp) : (listViewHeight / itemHeight);
                                        int position = i - screenItemCount / 2;

                                        LogManager.error("listview height：" +
                                                listViewHeight + "itemHeight:" +
                                                itemHeight + "screenItemCount:" +
                                                screenItemCount + "position:" + position);
                                        if (position > 0) {
                                           optionListView.setSelection(position);
                                        } else {
                                            optionListView.setSelection(0);
                                        }
                                        scrolledToCurrent = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // From here on the timer reloads the chain on each tick.
                dataLoaded = true;
            }

            @Override
            public final void onError(FoundationException error) {
                // Failures also set dataLoaded, so the timer keeps retrying every 5 seconds while
                // the network-error view is shown.
                dataLoaded = true;
                if (emptyDataView != null && networkErrorView != null && listView != null) {
                    emptyDataView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
            }
        });
    }

    public final void updateStockQuote(StockQuote quote) {
        // Nothing happens while the quote or the adapter is null, and the fragment's own
        // stockQuote field is not changed here.
        if (quote != null && optionAdapter != null) {
            optionAdapter.setQuote(quote);
        }
    }
}
