/*
 * Builds the full search screen: an input with clear and cancel buttons, above a container that
 * shows the popular list, the result list or an empty-state view. Each text change goes to the
 * query handler, which calls back onSearchResult. That callback picks the visible panel from the
 * current input and merges the page into the result adapter. History, popular and result taps log
 * analytics events and route to the product page through the window controller, and do nothing
 * while queryHandler is null. Like taps call the store API and redraw the row on success.
 */
package com.sollenex.fund.search;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.model.RequestResult;

public class SearchView extends FrameLayout implements SearchQueryHandler.SearchResultCallback {

    /** 打开来源 */
    String entrance = "";
    /**
     * Used to go back on cancel and to route to product pages.
     */
    WindowController windowController;

    View rootView;
    TextView cancelButton;
    EditText searchInput;
    View clearButton, statusBar;
    FrameLayout exchangeContainer;

    private ListView resultList;
    private ScrollView hotScroll;
    private ViewGroup emptyView;

    /**
     * Receives every text change and retry; history, popular and result taps are ignored while it
     * is null.
     */
    SearchQueryHandler queryHandler;
    SearchResultAdapter resultAdapter;
    HotViewNew hotView;

    //查询结果
    PagedGroup<SearchItemRsp> searchResults;

    public SearchView(Context context, WindowController windowController) {
        super(context);
        this.windowController = windowController;

        // Inflating with this view as the root attaches the layout to the view itself, so rootView
        // is this view and the lookups below search the inflated children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.dj_search_view, this);
        cancelButton = (TextView) rootView.findViewById(R.id.cancel);
        searchInput = (EditText) rootView.findViewById(R.id.search_edittext);
        clearButton = rootView.findViewById(R.id.search_clear);
        exchangeContainer = (FrameLayout) rootView.findViewById(R.id.exchange_container);
        exchangeContainer.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
        statusBar = rootView.findViewById(R.id.status_bar);
        // Sized to the system status bar height so the content starts below it, and colored by
        // ResourceHelper.evaluateColor from white and black at 0.16.
        statusBar.getLayoutParams().height = FundUiUtils.getStatusBarHeightOrDefault();
        statusBar.setBackgroundColor(ResourceHelper.evaluateColor(0.16f, ResourceHelper.getColor(R.color.white), ResourceHelper.getColor(R.color.black)));

        clearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text goes through the text watcher, so it also sends an empty query
                // and hides this button.
                searchInput.setText("");
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (queryHandler != null) {
                    // Every edit is forwarded, including deleting down to empty; a null editable
                    // is sent as an empty string.
                    queryHandler.onQueryChanged(s == null ? "" : s.toString());
                }
                if (TextUtils.isEmpty(s)) {
                    // INVISIBLE keeps the button's space in the layout, so the input width does
                    // not jump when text appears.
                    clearButton.setVisibility(View.INVISIBLE);
                }else{
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchView.this.windowController.goBackDefault();
            }
        });


        resultAdapter = new SearchResultAdapter();

        // History and popular taps both log event 11700/3 with the item's code and type, and open
        // the product page with the same title key; only popular taps also log a page-view event.
        hotView = new HotViewNew(getContext(), new HotViewNew.HotItemListener() {
            @Override
            public void onHistoryClick(SearchItemRsp item) {
                if (queryHandler != null) {
                	AnalyticsEvent event = new DJEvent(11700, 3);
					event.addProperty("symbol", item.scode);
					event.addProperty("type", item.stype);
					EventTracker.getInstance().track(event);
                    openFundDetail(item, "dj_android_ssrs_new");
                }
            }

            @Override
            public void onGridClick(SearchItemRsp item) {
                if (queryHandler != null) {
                	AnalyticsEvent event = new DJEvent(11700, 3);
					event.addProperty("symbol", item.scode);
					event.addProperty("type", item.stype);
					EventTracker.getInstance().track(event);
                	AnalyticsEvent pageEvent = new DJEvent("fund_detail_page_view");
                	pageEvent.addProperty("entrance", "search_page_recommend");
                	pageEvent.addProperty("code", item.scode);
                	EventTracker.getInstance().track(pageEvent);
                    openFundDetail(item, "dj_android_ssrs_new");
                }
            }
        });

        resultList = new ListView(getContext());
        // The result list, hot scroll and empty view are stacked full-size in one FrameLayout.
        // Only their visibility decides which one shows.
        exchangeContainer.addView(resultList, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        hotScroll = new ScrollView(getContext());
        hotScroll.addView(hotView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        exchangeContainer.addView(hotScroll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        resultList.setDivider(null);
		resultList.setDividerHeight(0);
        
        // Starts invisible; onSearchResult shows it only when there is input but no result.
        emptyView = WindowController.createDefaultView("还没有搜索内容", R.drawable.image_empty_nomessage);
        emptyView.setPadding(0, 0, 0, (int)FundUiUtils.getFontSizeScale(180));
        emptyView.setVisibility(View.INVISIBLE);
        exchangeContainer.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        resultList.setAdapter(resultAdapter);
        resultAdapter.itemListener = new SearchResultAdapter.ResultItemListener() {
            @Override
            public void onItemClick(SearchItemRsp searchItemRsp) {
                if (queryHandler != null) {
                	AnalyticsEvent event = new DJEvent("search_page_fund_click");
                    event.addProperty("entrance", entrance);
                    event.addProperty("key_word", searchInput.getText().toString());
                    event.addProperty("code", searchItemRsp.scode);
                    EventTracker.getInstance().track(event);
                	AnalyticsEvent pageEvent = new DJEvent("fund_detail_page_view");
                	pageEvent.addProperty("entrance", "search_page_result");
                	pageEvent.addProperty("code", searchItemRsp.scode);
                	EventTracker.getInstance().track(pageEvent);
                	// Only result taps add the item to search history; history and popular taps do
                	// not.
                	UserPrefs.getInstance().addSearchHistory(searchItemRsp);
                    openFundDetail(searchItemRsp, "dj_android_ssyh_new");
                }
            }

            @Override
            public void onLikeClick(final SearchItemRsp rsp, boolean cancel) {
                if (!cancel) {
    				EventTracker.getInstance().track(new DJEvent(10700, 11));
                }
                AnalyticsHelper.getInstance();
                AnalyticsHelper.prepare();
                // The strings are read up front into final locals so the anonymous subscribers
                // below can capture them.
                final String likeSuccessToast = ResourceHelper.getString(R.string.dj_like_succ_toast);
                AnalyticsHelper.getInstance();
                AnalyticsHelper.prepare();
                final String cancelLikeSuccessToast = ResourceHelper.getString(R.string.dj_cancel_like_succ_toast);
                
                resultAdapter.notifyDataSetChanged();
                if (!cancel) {
                    ApiSubscriber subscriber = new ApiSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            // Only a successful result changes storeStatus and redraws the row;
                            // any other result changes nothing here.
                            if (((RequestResult) o).isSuccess()) {
                                rsp.storeStatus = 0;
                                resultAdapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), likeSuccessToast, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };

                    FundCore.getInstance().getStoreApi().addStore(rsp.scode, AccountManager.getInstance().getAccessToken(), subscriber);
                } else {
                    ApiSubscriber subscriber = new ApiSubscriber() {
                        @Override
                        public void onNext(Object o) {
                            if (((RequestResult) o).isSuccess()) {
                                rsp.storeStatus = 1;
                                resultAdapter.notifyDataSetChanged();
                                Toast.makeText(getContext(), cancelLikeSuccessToast, Toast.LENGTH_SHORT).show();
                            }
                        }
                    };
                    FundCore.getInstance().getStoreApi().cancelStoreResult(rsp.scode, AccountManager.getInstance().getAccessToken(), subscriber);
                }
            }
        };

        // The screen opens on the popular list, which also triggers that list's first refresh.
        showHotList(true);
    }

    /** Focuses the input and opens the keyboard once the view can take focus. */
    public final void showKeyboard() {
        post(new SearchFocusRunnable(this));
    }

    /** Sends the current input through the handler again. */
    public final void queryResult() {
        if (queryHandler != null) {
            // Goes through onQueryRetry, so the controller sends the request again only if the
            // text still matches its stored keyword.
            queryHandler.onQueryRetry(searchInput.getText().toString());
        }
    }

    /**
     * Shows the popular scroll and hides the list, or the reverse; the caller handles the empty
     * view. The popular list is refreshed each time it is shown.
     */
    private void showHotList(boolean b) {
        if (b) {
            hotScroll.setVisibility(View.VISIBLE);
            hotView.refresh();
            resultList.setVisibility(View.GONE);
            
        } else {
            hotScroll.setVisibility(View.GONE);
            resultList.setVisibility(View.VISIBLE);
        }
    }

    public final void openFundDetail(SearchItemRsp searchItemRsp, String title) {
        FundRouter.routeProduct(windowController, searchItemRsp.scode, title);
    }

    @Override
    public final void onSearchResult(PagedGroup<SearchItemRsp> result, String query) {
        // Visibility follows the current input, not the query argument. Empty input shows the
        // popular list even if a late result arrives, and non-empty input shows either the empty
        // view or the result list.
        if (TextUtils.isEmpty(searchInput.getText())) {
            emptyView.setVisibility(View.INVISIBLE);
            showHotList(true);
        } else if (result == null || result.size() == 0) {
        	emptyView.setVisibility(View.VISIBLE);
            showHotList(false);
        } else{
        	emptyView.setVisibility(View.INVISIBLE);
            showHotList(false);
        }

        this.searchResults = result;

        // Once any callback arrives, the yield block becomes visible for every row.
        resultAdapter.showYield = true;
        resultAdapter.keyword = query;
        if (result == null) {
            resultAdapter.items.clear();
        } else {
            // 新的一页追加到已有结果后
            if (result.getCurrentPage() > resultAdapter.items.getCurrentPage()) {
                resultAdapter.items.addAll(result);
                resultAdapter.items.setCurrentPage(result.getCurrentPage());
            }

            if (result.getCurrentPage() == 1) {
                resultAdapter.items.clear();
                resultAdapter.items.addAll(result);
                resultAdapter.items.setCurrentPage(result.getCurrentPage());
            }
        }
        // Redraws even when no items changed, for example for a page equal to the adapter's that
        // is not 1, so the new keyword highlighting and yield visibility still take effect.
        resultAdapter.notifyDataSetChanged();

    }
}
