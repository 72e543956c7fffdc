/*
 * Shows an option chain for one underlying stock as a T-shaped list, with one row per strike
 * price, the call contract on the left and the put on the right. newInstance packs the quote,
 * option type and click mode into arguments. onViewCreated reads them back, wires the adapter to
 * the two header scroll views and installs the row click handler, which opens either the big chart
 * page or the detail page. loadOptionChain fetches the chain, turns the "items" map into rows in
 * optionRows, switches between the empty, error and content views, and scrolls once toward the
 * current price. While the fragment is both resumed and visible to the user, a 5-second poll
 * repeats the last query, but only after a first response has set dataReceived.
 */
package com.sollenex.stock.option.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.sollenex.android.commonui.d.DimenUtils;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.stock.OptionDataApi;
import com.sollenex.stock.option.adapter.OptionChainAdapter;
import com.sollenex.stock.option.model.OptionSeries;
import com.sollenex.stock.option.widget.SyncHorizontalScrollViewLeft;
import com.sollenex.stock.option.widget.SyncHorizontalScrollViewRight;
import com.sollenex.temp.AppBaseFragment;
import com.sollenex.temp.R;
import com.sollenex.temp.stock.StockQuote;
import com.sollenex.temp.stock.StockQuote;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import rx.Subscription;
import rx.functions.Action0;

public class OptionTFragment extends AppBaseFragment {
    /**
     * Underlying quote from the arguments; its symbol seeds underlyingSymbol, it is handed to the
     * adapter on each successful load, and its currentPrice drives the one-time scroll.
     */
    public StockQuote stockQuote;
    /**
     * Set after the first response, whether it succeeds or fails; the poll tick reloads only when
     * this is true, so loadOptionChain has to be called once directly before polling does any
     * work.
     */
    boolean dataReceived = false;
    ListView listView;
    /**
     * Three exclusive display states: every switch in this class makes one of them visible and
     * hides the other two.
     */
    View emptyDataLayout, networkErrorLayout, contentLayout;
    OptionChainAdapter adapter;
    /**
     * 期权行情
     */
    List<OptionSeries> optionRows;
    /**
     * 为 true 时点击进入大图页，否则进入详情页
     */
    boolean useBigChart;
    /**
     * The last query parameters. loadOptionChain overwrites them and the poll tick reuses them;
     * expirationDate stays null until the first load.
     */
    private String optionType;
    private String underlyingSymbol;
    private String expirationDate;
    /**
     * Mirrors setUserVisibleHint so that onResume knows whether to start polling.
     */
    private boolean isUserVisible;
    private View emptyView;
    /**
     * 定时轮询
     */
    private Subscription pollSubscription = null;
    /**
     * Once set, later refreshes leave the user's scroll position alone; nothing in this class
     * clears it.
     */
    boolean hasScrolledToPrice;

    /**
     * The bundle keys here must match those read in onViewCreated; useBigChart is stored under
     * "orientation".
     */
    public static OptionTFragment newInstance(StockQuote stockQuote, String optionType, boolean useBigChart) {
        Bundle args = new Bundle();
        OptionTFragment fragment = new OptionTFragment();
        args.putParcelable("extra_stock", stockQuote);
        args.putString("type", optionType);
        args.putBoolean("orientation", useBigChart);
        fragment.setArguments(args);
        return fragment;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_option_t_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments the fields keep their defaults: useBigChart false, optionType and
        // underlyingSymbol null.
        if (getArguments() != null) {
            stockQuote = getArguments().getParcelable("extra_stock");
            if (stockQuote != null)
                underlyingSymbol = stockQuote.symbol;
            optionType = getArguments().getString("type");
            useBigChart = getArguments().getBoolean("orientation");
        }
        // The network-error and empty-data layouts are looked up inside emptyView, so both belong
        // to that one container.
        emptyView = findViewByIdSafe(R.id.empty_view_for_option_list);
        networkErrorLayout = emptyView.findViewById(R.id.network_error_ll);
        emptyDataLayout = emptyView.findViewById(R.id.empty_data_ll);
        contentLayout = findViewByIdSafe(R.id.option_t_layout);
        listView = (ListView) findViewByIdSafe(R.id.option_list_view);
        SyncHorizontalScrollViewLeft leftScrollView =
                (SyncHorizontalScrollViewLeft) findViewByIdSafe(R.id.title_scroll_left);
        SyncHorizontalScrollViewRight rightScrollView =
                (SyncHorizontalScrollViewRight) findViewByIdSafe(R.id.title_scroll_right);
        // Each header scroll view is stored on the adapter and added to its left or right list,
        // and each points back to the adapter through syncGroup.
        adapter = new OptionChainAdapter(getContext());
        adapter.headerScrollView = leftScrollView;
        adapter.contentScrollView = rightScrollView;
        adapter.leftScrollViews.add(leftScrollView);
        adapter.rightScrollViews.add(rightScrollView);
        leftScrollView.syncGroup = adapter;
        rightScrollView.syncGroup = adapter;
        listView.setAdapter(adapter);
        adapter.rowClickListener = new OptionChainAdapter.RowClickListener() {
            // Item 0 of a row is the call slot filled by loadOptionChain, so a left click opens
            // the call contract; a row whose call has no symbol ignores the click.
            @Override
            public void onLeftRootClick(int position) {
                if (optionRows != null && optionRows.size() > 0 && optionRows.get(position).items != null && optionRows.get(position).items.size() > 0) {
                    if (TextUtils.isEmpty(optionRows.get(position).items.get(0).symbol)) {
                        return;
                    }
                    if (useBigChart) {
                        // The big chart page takes a list of quotes plus a start index. Here it
                        // gets a single quote at index 0, of type 7, with the underlying symbol
                        // carried in notice.
                        ArrayList<StockQuote> stocks = new ArrayList<StockQuote>();
                        StockQuote stock = new StockQuote();
                        stock.notice = optionRows.get(position).items.get(0).underlyingSymbol;
                        stock.symbol = optionRows.get(position).items.get(0).symbol;
                        stock.type = 7;
                        stocks.add(stock);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("extra.stock_list", stocks);
                        bundle.putInt("extra.stock_index", 0);
                        RouteDispatcher.INSTANCE.route(getActivity(), "/stock_big_chart", bundle);
                    } else {
                        // The detail page receives the contract as a StockQuote built from its
                        // symbol, with the underlying symbol and the type 7 as separate extras.
                        StockQuote nowStock = new StockQuote(optionRows.get(position).items.get(0).symbol);
                        String upSym = optionRows.get(position).items.get(0).underlyingSymbol;
                        Bundle bn = new Bundle();
                        bn.putParcelable("extra_stock", nowStock);
                        bn.putString("extra_stock_underline_symbol", upSym);
                        bn.putInt("extra_stock_type", 7);
                        RouteDispatcher.INSTANCE.route(getActivity(), "/stock_detail", bn);
                    }

                    // The same analytics event is tracked after either route.
                    AnalyticsEvent builder = new AnalyticsEvent(2804, 5);
                    EventTracker.getInstance().track(builder);
                }
            }

            @Override
            public void onRightRootClick(int position) {
                // Mirrors the left handler with item 1, the put slot. A row holding only one item,
                // which happens when the contract after the call is not a "P", ignores right
                // clicks.
                if (optionRows != null && optionRows.size() > 0 && optionRows.get(position).items != null && optionRows.get(position).items.size() > 1) {
                    if (TextUtils.isEmpty(optionRows.get(position).items.get(1).symbol)) {
                        return;
                    }
                    if (useBigChart) {
                        ArrayList<StockQuote> stocks = new ArrayList<StockQuote>();
                        StockQuote stock = new StockQuote();
                        stock.notice = optionRows.get(position).items.get(1).underlyingSymbol;
                        stock.symbol = optionRows.get(position).items.get(1).symbol;
                        stock.type = 7;
                        stocks.add(stock);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("extra.stock_list", stocks);
                        bundle.putInt("extra.stock_index", 0);
                        RouteDispatcher.INSTANCE.route(getActivity(), "/stock_big_chart", bundle);
                    } else {
                        StockQuote nowStock = new StockQuote(optionRows.get(position).items.get(1).symbol);
                        String upSym = optionRows.get(position).items.get(1).underlyingSymbol;
                        Bundle bn = new Bundle();
                        bn.putParcelable("extra_stock", nowStock);
                        bn.putString("extra_stock_underline_symbol", upSym);
                        bn.putInt("extra_stock_type", 7);
                        RouteDispatcher.INSTANCE.route(getActivity(), "/stock_detail", bn);
                    }

                    AnalyticsEvent builder = new AnalyticsEvent(2804, 5);
                    EventTracker.getInstance().track(builder);
                }

            }
        };
    }

    /**
     * Does nothing unless all three state views have been found.
     */
    public final void showEmptyState() {
        if (emptyDataLayout != null && networkErrorLayout != null && contentLayout != null) {
            emptyDataLayout.setVisibility(View.VISIBLE);
            networkErrorLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint, this keeps polling running only while the fragment is
        // both resumed and visible.
        if (isUserVisible) {
            startPolling();
        } else stopPolling();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isUserVisible = isVisibleToUser;
        if (isResumed()) {
            if (isVisibleToUser) {
                startPolling();
            } else {
                stopPolling();
            }
        }
    }

    @Override
    public void onPause() {
        // OptionChainAdapter.enabled is static, so clearing it here affects every adapter instance
        // and not only this one.
        super.onPause();
        stopPolling();
        OptionChainAdapter.enabled = false;
    }

    public final void startPolling() {
        // Cancelling first keeps at most one schedule per fragment. The first tick fires with no
        // delay and later ticks follow every 5 seconds on ThreadUtils.executorWorker.
        stopPolling();
        pollSubscription = ThreadUtils.executorWorker.schedulePeriodically(new Action0() {
            @Override
            public void call() {
                if (dataReceived) {
                    loadOptionChain(underlyingSymbol, expirationDate, optionType);
                }
            }
        }, 0, 5, TimeUnit.SECONDS);
    }

    public final void stopPolling() {
        if (pollSubscription != null) pollSubscription.unsubscribe();
    }

    /**
     * 请求期权链数据并刷新列表
     */
    public final void loadOptionChain(String underlyingSymbol, String expirationDate, String optionType) {
        // Storing the parameters lets each poll tick repeat exactly this query.
        this.underlyingSymbol = underlyingSymbol;
        this.expirationDate = expirationDate;
        this.optionType = optionType;
        OptionDataApi.fetchOptionChain(underlyingSymbol, expirationDate, optionType, new Callback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                JsonObject jsonObject = result.getAsJsonObject("data");
                // A missing "data" object shows the empty state and returns before dataReceived is
                // set.
                if (jsonObject == null) {
                    showEmptyState();
                    return;
                }
                // A "{}" or "null" data object skips parsing and leaves the views unchanged, but
                // still falls through to mark data as received.
                if (!jsonObject.toString().equals("{}") && !jsonObject.toString().equals("null")) {
                    String underline_symbol = JsonUtils.getJsonString(jsonObject, "underlying_symbol");
                    String put_call_ind = JsonUtils.getJsonString(jsonObject, "put_call_ind");
                    String expiration_date = JsonUtils.getJsonString(jsonObject, "expiration_date");
                    // Each response builds a fresh list, and the click handlers read this field,
                    // so they always index the newest rows.
                    optionRows = new ArrayList<OptionSeries>();
                    // "items" maps a strike-price string to a JSON array of contracts, read as
                    // alternating call and put entries.
                    Set<Map.Entry<String, JsonElement>> set = jsonObject.getAsJsonObject("items").entrySet();
                    for (Iterator<Map.Entry<String, JsonElement>> it = set.iterator(); it.hasNext(); ) {
                        Map.Entry<String, JsonElement> entry = it.next();
                        String key = entry.getKey();
                        JsonElement value = entry.getValue();
                        Type type = new TypeToken<List<OptionSeries.OptionItemHolder.OptionContract>>() {
                        }.getType();
                        List<OptionSeries.OptionItemHolder.OptionContract> contracts = GsonHolder.get().fromJson(value.toString(), type);
                        try {
                            // Contracts are taken in pairs, i as the call slot and i+1 as the put
                            // slot. The call slot is always filled, with a new empty contract when
                            // the entry is null or not named "C". A missing i+1 adds a
                            // placeholder, but a present put that is null or not named "P" adds
                            // nothing. Example: [C] gives the row [C, placeholder], while [P, C]
                            // gives [placeholder] only, a one-item row.
                            for (int i = 0; i < contracts.size(); i = i + 2) {
                                List<OptionSeries.OptionItemHolder.OptionContract> optionList = new ArrayList<>();
                                OptionSeries.OptionItemHolder.OptionContract call = contracts.get(i);
                                if (call != null) {
                                    if (call.name != null && call.name.equals("C")) {
                                        optionList.add(call);
                                    } else {
                                        OptionSeries.OptionItemHolder.OptionContract contract = new OptionSeries.OptionItemHolder.OptionContract();
                                        optionList.add(contract);
                                    }
                                } else {
                                    OptionSeries.OptionItemHolder.OptionContract contract = new OptionSeries.OptionItemHolder.OptionContract();
                                    optionList.add(contract);
                                }
                                if (i + 1 < contracts.size()) {
                                    OptionSeries.OptionItemHolder.OptionContract put = contracts.get(i + 1);
                                    if (put != null) {
                                        if (put.name != null && put.name.equals("P")) {
                                            optionList.add(put);
                                        }
                                    }
                                } else {
                                    OptionSeries.OptionItemHolder.OptionContract contract = new OptionSeries.OptionItemHolder.OptionContract();
                                    optionList.add(contract);
                                }
                                OptionSeries optionSeries = new OptionSeries();
                                optionSeries.underlyingSymbol = underline_symbol;
                                optionSeries.putCallIndicator = put_call_ind;
                                optionSeries.expirationDate = expiration_date;
                                // Every pair under one key shares that key as its strike, so [C,
                                // P, C, P] under "150" yields two rows at 150.0. If the key is not
                                // numeric, the catch sits outside the pair loop: rows already
                                // added for that key stay, its remaining contracts are skipped,
                                // and parsing moves on to the next key.
                                optionSeries.strikePrice = Double.valueOf(key);
                                optionSeries.items = optionList;
                                optionRows.add(optionSeries);
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    // This return also skips setting dataReceived, so an empty first result leaves
                    // polling idle.
                    if (optionRows.size() == 0) {
                        showEmptyState();
                        return;
                    } else {
                        // Visibility is switched only when the content is hidden, so steady
                        // refreshes leave the views alone.
                        if (contentLayout != null && contentLayout.getVisibility() == View.GONE) {
                            if (emptyDataLayout != null && networkErrorLayout != null && contentLayout != null) {
                                emptyDataLayout.setVisibility(View.GONE);
                                networkErrorLayout.setVisibility(View.GONE);
                                contentLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        if (adapter != null) {
                            // The rows reach the adapter only when at least one exists; otherwise
                            // the adapter keeps its previous list.
                            adapter.optionList = optionRows;
                            adapter.quote = stockQuote;
                            adapter.notifyDataSetChanged();
                            // Looks for the first adjacent pair of strikes with first < price <=
                            // next. Rows follow the key order of "items", so the search expects
                            // strikes in ascending order. It runs only until it succeeds once.
                            if (optionRows.size() > 0 && stockQuote != null && stockQuote.currentPrice != 0) {
                                double price = stockQuote.currentPrice;
                                for (int i =0 ;i < optionRows.size(); i++) {
                                    if(i + 1 < optionRows.size()) {
                                        double firstPrice = optionRows.get(i).strikePrice;
                                        double nextPrice = optionRows.get(i+1).strikePrice;
                                        if(firstPrice < price && nextPrice >= price && !hasScrolledToPrice) {
                                            //列表可见item个数
                                            int firstIndex=listView.getFirstVisiblePosition();
                                            int lastIndex=listView.getLastVisiblePosition() ;
                                            //一个行的高度，因为是固定的。
                                            int childHeight=(int)DimenUtils.dp2px(getContext(), (50));
                                            //listview的高度
                                            int listViewHeight=listView.getHeight();
                                            //显示的行数
                                            int screenItemCount = lastIndex > 0? (lastIndex - firstIndex) : listViewHeight/ childHeight;
                                            // Centers row i. Example: i = 20 with rows 0..9
                                            // visible gives a count of 9 and position 20 - 4 = 16,
                                            // so setSelection(16) puts row 20 near mid-screen. A
                                            // position of 0 or below leaves the list unscrolled
                                            // but still sets the flag.
                                            int position = i -screenItemCount/2;
                                            LogManager.error("listview height："+listViewHeight +
                                                    "itemHeight:"+childHeight +  "screenItemCount:"+
                                                    screenItemCount + "position:" +position);
                                            if(position > 0) listView.setSelection(position);
                                            hasScrolledToPrice = true;
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
                // Reached only after parsing, or after an empty "{}"/"null" data object; from then
                // on the poll tick may reload.
                dataReceived = true;
            }

            @Override
            public void onError(FoundationException error) {
                // Marking the data as received on error keeps the poll retrying every 5 seconds
                // while the network-error layout is shown.
                dataReceived = true;
                if (emptyDataLayout != null && networkErrorLayout != null && contentLayout != null) {
                    emptyDataLayout.setVisibility(View.GONE);
                    networkErrorLayout.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            }
        });
    }


    public final void updateQuote(StockQuote stockQuote) {
        // Only the adapter gets the new quote. The stockQuote field is unchanged, so the next
        // successful load sets adapter.quote back to the argument quote.
        if (stockQuote != null && adapter != null) {
            adapter.setQuote(stockQuote);
        }
    }

}
