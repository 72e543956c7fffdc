/*
 * Shows a list of option contracts for one underlying stock, fetched by the type argument as the
 * put/call indicator, with rows that also scroll sideways, and refreshes it while the page is
 * shown. newInstance packs the quote, type and orientation into arguments, and onViewCreated reads
 * them back and builds the list views. loadData fetches the chain, turns it into seriesList and
 * hands it to the adapter. The parameters of each load are saved in fields so a five-second poll
 * can repeat the last load. The poll runs only while the fragment is resumed and visible, and item
 * clicks open a chart or detail page.
 */
package com.sollenex.stock.option.fragment;

import android.graphics.drawable.Drawable;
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
import com.sollenex.stock.option.adapter.OptionCallListAdapter;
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

public class OptionCallFragment extends AppBaseFragment {
    /**
     * Each field from here to filterEnabled is written by loadData and read back by the polling
     * task, so a poll repeats whatever load came last.
     */
    private boolean extraFlag;
    private LinearLayout optionLayout;
    NewPortfolioListView portfolioListView;
    HorizontalPortfolioListView horizontalListView;
    OptionCallListAdapter adapter;

    View networkErrorView;
    View emptyDataView;
    private LinearLayout headContainer;
    private View headView;
    private boolean userVisible;
    private View emptyView;
    /**
     * The last scroll state reported by the horizontal list; nothing shown here reads it.
     */
    int scrollState;
    public StockQuote stock;
    private String expirationDate;
    private String putCallIndicator;
    /**
     * The rows behind the adapter, one contract per entry. The click handler indexes it by list
     * position, so it must stay in step with what the adapter shows.
     */
    List<OptionSeries> seriesList;
    boolean landscape;
    private String underlyingSymbol;
    private boolean filterEnabled;
    /**
     * Set after the first centring scroll and never cleared, so later loads and polls keep the
     * user's position.
     */
    boolean scrolledToStrike;
    /**
     * Gate for polling: the timer does nothing until a load callback sets this. That happens on
     * error, on an empty "{}" or "null" payload, or after a full successful load.
     */
    boolean dataLoaded = false;
    private Subscription refreshSubscription = null;

    /**
     * The bundle keys written here must match the ones onViewCreated reads. The type string
     * becomes the put/call indicator of the first poll, and the flag chooses the click target.
     */
    public static OptionCallFragment newInstance(StockQuote stock, String type, boolean flag) {
        Bundle args = new Bundle();
        args.putParcelable("extra_stock", stock);
        args.putString("type", type);
        args.putBoolean("orientation", flag);

        OptionCallFragment fragment = new OptionCallFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_option_call_and_put_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            stock = bundle.getParcelable("extra_stock");

            // The quote may be absent from the bundle. The symbol is copied only when it is
            // present, and otherwise stays null until loadData sets it.
            if (stock != null) {
                underlyingSymbol = stock.symbol;
            }
            putCallIndicator = getArguments().getString("type");
            landscape = getArguments().getBoolean("orientation");
        }

        optionLayout = (LinearLayout) findViewByIdSafe(R.id.option_call_and_put_layout);
        portfolioListView = (NewPortfolioListView) findViewByIdSafe(R.id.option_call_and_put_list_view);
        // Pull-to-refresh is turned off here; refreshing comes from the polling timer instead.
        portfolioListView.pullRefreshEnabled = false;

        emptyView = findViewByIdSafe(R.id.empty_view_for_option_list);
        networkErrorView = emptyView.findViewById(R.id.network_error_ll);
        emptyDataView = emptyView.findViewById(R.id.empty_data_ll);

        ListView listView = portfolioListView.getRefreshableView();
        listView.setClipToPadding(false);
        listView.setSelector(ThemeResources.getThemeDrawable(R.attr.attr_listview_selector, getActivity().getTheme()));
        listView.setDivider(null);

        portfolioListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener() {
        });

        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A 50dp bottom margin on the container that holds the header, divider and horizontal
        // list.
        layoutParams.setMargins(0, 0, 0, (int) DimenUtils.dp2px(getContext(), 50));
        layout.setLayoutParams(layoutParams);

        headView = LayoutInflater.from(getContext()).inflate(R.layout.option_call_and_put_head, null);
        headView.setVisibility(View.VISIBLE);
        headContainer = (LinearLayout) headView.findViewById(R.id.head);

        View divider = new View(getContext());
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        Drawable drawable = ThemeResources.getThemeDrawable(R.attr.attr_bg, getActivity().getTheme());
        divider.setBackgroundDrawable(drawable);

        layout.addView(headView);
        layout.addView(divider);

        horizontalListView = new HorizontalPortfolioListView(getContext());
        horizontalListView.setDivider(null);
        horizontalListView.setVerticalScrollBarEnabled(false);
        // The horizontal list is given the header row, so the list and the column header share one
        // layout.
        horizontalListView.contentLayout = headContainer;

        // A freshly made view has no parent, so this detach does nothing on this path. It only
        // matters if the view was attached before.
        if (horizontalListView.getParent() != null) {
            ((ViewGroup) horizontalListView.getParent()).removeView(horizontalListView);
        }

        layout.addView(horizontalListView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        horizontalListView.setupTouchListener();
        portfolioListView.addView(layout);

        // The adapter is made only once. When the view is rebuilt, the old adapter and its data go
        // to the new list.
        if (adapter == null) {
            adapter = new OptionCallListAdapter(getContext());
        }

        horizontalListView.setAdapter(adapter);
        // The first 60dp of each row stays fixed. The row content is 50dp times 30, which is
        // 1500dp wide, and it scrolls sideways behind that fixed part.
        horizontalListView.stickyWidth = (int) DimenUtils.dp2px(getContext(), 60);
        horizontalListView.contentWidth = (int) DimenUtils.dp2px(getContext(), 50 * 30);

        horizontalListView.scrollListener = new HorizontalPortfolioListView.OnScrollListener() {
            public final void onScrolled(int scrollX) {
                // The sideways offset is stored on the adapter, so the rows it binds can be drawn
                // at the same offset.
                adapter.scrollPosition = scrollX;
            }
        };

        horizontalListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                OptionCallFragment.this.scrollState = scrollState;
            }

            public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored until a load has filled seriesList and the clicked row has at
                // least one contract. Only the first contract of a row is used.
                if (seriesList != null
                        && seriesList.size() > 0
                        && seriesList.get(position).items != null
                        && seriesList.get(position).items.size() > 0
                        ) {
                    if (OptionCallFragment.this.landscape) {
                        // Landscape opens the big chart with a one-item list and index 0. Type 7
                        // is passed as the quote type, the same value that the portrait branch
                        // sends as extra_stock_type.
                        ArrayList<StockQuote> stocks = new ArrayList();
                        StockQuote stockQuote = new StockQuote();
                        stockQuote.notice = seriesList.get(position).items.get(0).underlyingSymbol;
                        stockQuote.symbol = seriesList.get(position).items.get(0).symbol;
                        stockQuote.type = 7;
                        stocks.add(stockQuote);

                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("extra.stock_list", stocks);
                        bundle.putInt("extra.stock_index", 0);
                        RouteDispatcher.instance.route(getActivity(), "/stock_big_chart", bundle);
                    } else {
                        // Portrait opens the detail page for the contract's symbol, with its
                        // underlying symbol passed as a separate extra.
                        StockQuote stock = new StockQuote(seriesList.get(position).items.get(0).symbol);
                        String underlyingSymbol = seriesList.get(position).items.get(0).underlyingSymbol;

                        Bundle bundle = new Bundle();
                        bundle.putParcelable("extra_stock", stock);
                        bundle.putString("extra_stock_underline_symbol", underlyingSymbol);
                        bundle.putInt("extra_stock_type", 7);
                        RouteDispatcher.instance.route(getActivity(), "/stock_detail", bundle);
                    }

                    AnalyticsEvent clickEvent = new AnalyticsEvent(2804, 5);
                    EventTracker.getInstance().track(clickEvent);
                }
            }
        });
    }

    public final void showEmptyState() {
        // Returns quietly if it is called before onViewCreated has found the views. This can
        // happen when a load callback arrives early.
        if (emptyDataView == null || networkErrorView == null || portfolioListView == null) {
            return;
        }

        emptyDataView.setVisibility(View.VISIBLE);
        networkErrorView.setVisibility(View.GONE);
        portfolioListView.setVisibility(View.GONE);
    }

    public void onResume() {
        super.onResume();
        // Polling starts only if the hint already said visible. A hint that arrives while resumed
        // starts or stops the timer in setUserVisibleHint.
        if (userVisible) {
            startPolling();
            return;
        }

        stopPolling();
    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isResumed()) {
            if (isVisibleToUser) {
                startPolling();
            } else {
                stopPolling();
            }
        }
    }

    public final void startPolling() {
        // Any earlier subscription is cancelled first so that only one timer runs. The task starts
        // with no delay and repeats every 5 seconds on the executor worker.
        stopPolling();
        refreshSubscription = ThreadUtils.executorWorker.schedulePeriodically(new Action0() {
            public final void call() {
                // Until a first load has set dataLoaded, each tick is skipped. The first load has
                // to come from a direct loadData call.
                if (dataLoaded) {
                    loadData(underlyingSymbol, expirationDate, putCallIndicator, filterEnabled, extraFlag, true);
                }
            }
        }, 0, 5, TimeUnit.SECONDS);
    }

    public final void stopPolling() {
        // Unsubscribing stops the timer but keeps the reference. startPolling always replaces it
        // anyway.
        if (refreshSubscription != null) {
            refreshSubscription.unsubscribe();
        }
    }

    public void onPause() {
        super.onPause();
        // Pausing always stops the timer. onResume starts it again if the page is still visible.
        stopPolling();
    }

    public final void loadData(String underlyingSymbol, String expirationDate, String putCallIndicator, boolean filterEnabled, boolean extraFlag, boolean isPolling) {
        // The arguments are saved before the request is sent, so the polling task repeats this
        // exact query.
        this.underlyingSymbol = underlyingSymbol;
        this.expirationDate = expirationDate;
        this.putCallIndicator = putCallIndicator;
        this.filterEnabled = filterEnabled;
        this.extraFlag = extraFlag;

        OptionDataApi.fetchOptionChain(underlyingSymbol, expirationDate, putCallIndicator, new Callback() {
            @Override
            public void onSuccess(Object response) {
                JsonObject data = ((JsonObject) response).getAsJsonObject("data");
                // If the response has no "data" object, the empty state is shown without setting
                // dataLoaded. The poll then stays idle until another load sets it.
                if (data == null) {
                    showEmptyState();
                    return;
                }

                // An empty object or a literal null keeps the old rows on screen and only marks
                // the load as done.
                if (data.toString().equals("{}") || data.toString().equals("null")) {
                    dataLoaded = true;
                    return;
                }

                String symbol = JsonUtils.getJsonString(data, "underlying_symbol");
                String putCall = JsonUtils.getJsonString(data, "put_call_ind");
                String expiration = JsonUtils.getJsonString(data, "expiration_date");

                seriesList = new ArrayList();
                // Each key of "items" is a strike price and maps to an array of contracts. Every
                // contract becomes its own series. For example, {"150.0":[a,b]} yields two rows
                // with strike 150.0, each holding one contract. Double.valueOf throws if a key is
                // not numeric.
                for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("items").entrySet()) {
                    String key = entry.getKey();
                    JsonElement element = entry.getValue();
                    Type listType = new com.google.gson.reflect.TypeToken<List<OptionSeries.OptionItemHolder.OptionContract>>() {}.getType();
                    List<OptionSeries.OptionItemHolder.OptionContract> value = (List<OptionSeries.OptionItemHolder.OptionContract>) GsonHolder.get().fromJson(element.toString(), listType);

                    for (int i = 0; i < value.size(); i++) {
                        OptionSeries optionSeries = new OptionSeries();
                        optionSeries.underlyingSymbol = symbol;
                        optionSeries.putCallIndicator = putCall;
                        optionSeries.expirationDate = expiration;
                        optionSeries.strikePrice = Double.valueOf(key);

                        List list = new ArrayList();
                        list.add(value.get(i));
                        optionSeries.items = list;

                        seriesList.add(optionSeries);
                    }
                }

                // An items object with no contracts counts as no data.
                if (seriesList.size() == 0) {
                    showEmptyState();
                    return;
                }

                // A list hidden by an earlier empty or error state is shown again once real rows
                // arrive.
                if (portfolioListView != null && portfolioListView.getVisibility() == View.GONE) {
                    if (emptyDataView != null && networkErrorView != null && portfolioListView != null) {
                        emptyDataView.setVisibility(View.GONE);
                        networkErrorView.setVisibility(View.GONE);
                        portfolioListView.setVisibility(View.VISIBLE);
                    }
                }

                if (filterEnabled) {
                    // Filtering uses the quote from the arguments. The filtered list replaces
                    // seriesList so that click positions match the adapter's rows. If the filter
                    // leaves nothing, the empty state is shown instead.
                    List<OptionSeries> options = OptionFilterUtils.filterOptions(seriesList, stock.currentPrice);
                    if (options.size() == 0) {
                        showEmptyState();
                        return;
                    }

                    adapter.setData(options, stock);
                    seriesList = options;
                } else {
                    adapter.setData(seriesList, stock);
                }

                adapter.notifyDataSetChanged();

                // A filtered load the user started opens at the top, before the strike scroll
                // below, so the scroll is not undone. Polls keep the current position.
                if (filterEnabled && !isPolling) {
                    horizontalListView.setSelection(0);
                }

                // Scroll once so the strike closest to the current price sits in the middle of the list
                if (seriesList.size() > 0 && stock != null && stock.currentPrice != 0.0) {
                    double currentPrice = stock.currentPrice;
                    // Looks for the first neighbouring pair whose strikes bracket the price (lower
                    // < price <= upper). The search assumes rows are in rising strike order. For
                    // example, with strikes 140, 145, 150 and a price of 147, it picks index 1.
                    for (int index = 0; index < seriesList.size(); index++) {
                        int nextIndex = index + 1;
                        if (nextIndex < seriesList.size()) {
                            double strikePrice = seriesList.get(index).strikePrice;
                            double nextStrikePrice = seriesList.get(nextIndex).strikePrice;
                            if (strikePrice < currentPrice && nextStrikePrice >= currentPrice && !scrolledToStrike) {
                                int firstVisiblePosition = horizontalListView.getFirstVisiblePosition();
                                int lastVisiblePosition = horizontalListView.getLastVisiblePosition();
                                int dimensionPixelOffset = (int) DimenUtils.dp2px(getContext(), 50);
                                int height = horizontalListView.getHeight();
                                int itemCount;
                                // Uses the number of visible rows if the list has laid out.
                                // Otherwise it estimates from the height with 50dp per row: an
                                // 800px list at 100px per row gives 8.
                                if (lastVisiblePosition > 0) {
                                    itemCount = lastVisiblePosition - firstVisiblePosition;
                                } else {
                                    itemCount = height / dimensionPixelOffset;
                                }
                                // Moves the first visible row up by half a screen so the found
                                // strike lands mid-list. With index 20 and 10 rows visible, the
                                // selection is 15. A result of zero or less leaves the list at the
                                // top.
                                int position = index - (itemCount / 2);
                                LogManager logManager = LogManager.instance;
                                LogManager.error("listview height：" + height + "itemHeight:" + dimensionPixelOffset + "screenItemCount:" + itemCount + "position:" + position);
                                if (position > 0) {
                                    horizontalListView.setSelection(position);
                                }
                                // Set even when no scroll was needed, so the centring is attempted
                                // only once.
                                scrolledToStrike = true;
                                break;
                            }
                        }
                    }
                }

                // Marks a full successful load so the polling task may start refreshing.
                dataLoaded = true;
            }

            @Override
            public void onError(FoundationException e) {
                // An error still arms polling, so the next tick retries the same query while the
                // network-error view is shown.
                dataLoaded = true;
                if (emptyDataView != null && networkErrorView != null && portfolioListView != null) {
                    emptyDataView.setVisibility(View.GONE);
                    networkErrorView.setVisibility(View.VISIBLE);
                    portfolioListView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Only the adapter gets the new quote. The fragment's own stock field, which filtering and the
     * strike scroll read, keeps the quote from the arguments.
     */
    public final void updateQuote(StockQuote stock) {
        if (stock != null && adapter != null) {
            adapter.setQuote(stock);
        }
    }
}
