/*
 * Builds the watchlist tab of the main window: a list of the user's chosen funds with two sortable
 * columns, a strip of up to three market index quotes, a search entry and links to the manage and
 * picture-mode pages. Each onShow calls loadSelfSelectFunds, which fetches the watchlist and
 * caches the raw JSON per user. On a server or HTTP error it rebuilds from that cache instead.
 * Every path parses the items, fills the two date captions, hands the list to ItemAdapter and
 * reapplies sortState. The sort headers, the long-press menu and each reload share sortState and
 * selfSelectItems, so a chosen sort survives reloads and pinning is refused while a sort is
 * active.
 */
package com.sollenex.fund.commonlib.mainpages.selfselect;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.mainwindow.MainTabPage;
import com.sollenex.fund.commonlib.mainwindow.MainWindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.PortfolioRsp;
import com.sollenex.fund.commonlib.model.SelfSelectFundItem;
import com.sollenex.fund.commonlib.model.StockMarketItemRsp;
import com.sollenex.fund.commonlib.moduleService.search.ISearchService;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.DJTipsView;
import com.sollenex.fund.commonlib.ui.widget.RecyclerViewWithEmpty;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;

import java.util.Date;
import java.util.List;

/**
 * A tab page under MainWindowController. The constructor builds rootView, which getView returns,
 * and wires every listener before onShow first loads data.
 */
public final class SelfSelectPage extends MainTabPage {

    /**
     * 0：不排序，1：降序排序，2：升序排序, 4:计算净值降序,5:计算净值升序
     */
    final int SORT_NONE = 0;
    /**
     * SORT_UP + 1, that is 3, is where the left-column listeners wrap. The value 3 is never left
     * in sortState; the right-column listeners only use it as a step before incrementing to 4.
     */
    final int SORT_DOWN = 1;
    final int SORT_UP = 2;
    /**
     * Shared by all four sort listeners, the pin action and every reload. After any listener runs
     * it holds 0, 1, 2, 4 or 5. Because it is a byte, each increment is cast back from int.
     */
    byte sortState = 0;
    /**
     * page root view
     */
    View rootView;

    /**
     * 管理按钮
     */
    TextView manageButton;

    /**
     * 顶部容器
     */
    View headerContainer;

    /**
     * 基金列表
     */
    RecyclerViewWithEmpty recyclerView;
    /**
     * Reassigned by updateEmptyView to one of two children of rootView, chosen by login state.
     */
    View emptyView;
    ImageView arrowIcon, computeNavArrowIcon;
    LinearLayout marketContainer;
    FrameLayout moreContainer;
    LinearLayout marketItem0, marketItem1;
    FrameLayout marketItem2;
    ViewGroup[] marketItems;
    TextView navText0, navText1, navText2;
    /**
     * navTexts, marketNameTexts and perTexts are indexed alike. Entry i of the index-quote
     * response fills slot i of each array, so the layout has room for exactly three quotes.
     */
    TextView[] navTexts;
    TextView marketNameText0, marketNameText1, marketNameText2;
    TextView[] marketNameTexts;
    TextView perText0, perText1, perText2;
    TextView[] perTexts;
    TextView computeNavExplain, navExplain;
    ImageView picMode;

    /**
     * Created in the constructor before any listener can fire. The sort headers call it directly,
     * so they rely on it being set.
     */
    ItemAdapter adapter;

    /**
     * The latest parsed watchlist. It is reassigned on each load and after pinning, when it
     * becomes the adapter's own list object. It is also passed to the manage and picture-mode
     * pages.
     */
    PagedGroup<SelfSelectFundItem> selfSelectItems;
    /**
     * 搜索框输入区
     */
    View searchView;

    public SelfSelectPage(MainWindowController windowController) {
        super(windowController, null);
        // Inflated with no parent, so the root view's own layout_ attributes are not applied here.
        rootView = LayoutInflater.from(host.activity).inflate(R.layout.self_select_fund_page, null, false);
        // The placeholder view is sized to the status bar height so the page header starts below
        // it.
        View statusBar = rootView.findViewById(R.id.status_bar);
        ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
        layoutParams.height = FundUiUtils.getStatusBarHeightOrDefault();
        statusBar.setLayoutParams(layoutParams);
        manageButton = rootView.findViewById(R.id.tv_manage);
        // Tracks event 10300/5, then opens page 144 with the current list under key_data. Before
        // the first load finishes, selfSelectItems is still null and null is put into the bundle.
        manageButton.setOnClickListener(v -> {
            AnalyticsEvent event = new DJEvent(10300, 5);
            EventTracker.getInstance().track(event);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("key_data", selfSelectItems);
            UrlRouter.getInstance().openPageId(host.windowController, 144, bundle);
        });
        headerContainer = rootView.findViewById(R.id.header_container);
        recyclerView = rootView.findViewById(R.id.can_content_view);
        arrowIcon = rootView.findViewById(R.id.icon_arrow);
        computeNavArrowIcon = rootView.findViewById(R.id.compute_nav_icon_arrow);
        marketContainer = rootView.findViewById(R.id.ll_market_container);
        moreContainer = rootView.findViewById(R.id.fl_more);
        marketItem0 = rootView.findViewById(R.id.ll_market_item_0);
        marketItem1 = rootView.findViewById(R.id.ll_market_item_1);
        marketItem2 = rootView.findViewById(R.id.fl_market_item_2);
        marketItems = new ViewGroup[]{marketItem0, marketItem1, marketItem2};
        navText0 = rootView.findViewById(R.id.tv_nav_0);
        navText1 = rootView.findViewById(R.id.tv_nav_1);
        navText2 = rootView.findViewById(R.id.tv_nav_2);
        navTexts = new TextView[]{navText0, navText1, navText2};
        marketNameText0 = rootView.findViewById(R.id.tv_market_name_0);
        marketNameText1 = rootView.findViewById(R.id.tv_market_name_1);
        marketNameText2 = rootView.findViewById(R.id.tv_market_name_2);
        marketNameTexts = new TextView[]{marketNameText0, marketNameText1, marketNameText2};
        perText0 = rootView.findViewById(R.id.tv_per_0);
        perText1 = rootView.findViewById(R.id.tv_per_1);
        perText2 = rootView.findViewById(R.id.tv_per_2);
        perTexts = new TextView[]{perText0, perText1, perText2};
        computeNavExplain = rootView.findViewById(R.id.tv_compute_nav_explain);
        navExplain = rootView.findViewById(R.id.tv_nav_explain);
        picMode = rootView.findViewById(R.id.pic_mode);
        // Picture mode tracks 10300/4 and opens page 129 with the same list, put as a single
        // Parcelable rather than as a list.
        picMode.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10300, 4));
            Bundle bundle = new Bundle();
            bundle.putParcelable("key_data", selfSelectItems);
            UrlRouter.getInstance().openPageId(host.windowController, 129, bundle);
        });
        // marketClickListener is a field initializer, and Java runs those before this constructor
        // body, so it is already non-null here. It tells the four views apart by their ids.
        marketItem0.setOnClickListener(marketClickListener);
        marketItem1.setOnClickListener(marketClickListener);
        marketItem2.setOnClickListener(marketClickListener);
        moreContainer.setOnClickListener(marketClickListener);
        // The left sort label cycles 0 → 1 → 2 → 0. From 4 or 5 the first check resets sortState
        // to 0 and the increment gives 1, so moving over from the other column starts at
        // descending.
        rootView.findViewById(R.id.right_tv_0).setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10300, 1));
            if (this.sortState >= SORT_UP + 1) {
                this.sortState = SORT_NONE;
            }
            this.sortState = (byte) (sortState + 1);
            if (this.sortState >= SORT_UP + 1) {
                this.sortState = SORT_NONE;
            }
            // Each state sets both arrows, so only the active column shows a direction. Returning
            // to SORT_NONE reloads from the server instead of calling sortItems, and that reload
            // is how the unsorted order comes back.
            switch (this.sortState){
                case SORT_NONE:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    loadSelfSelectFunds();
                    return;
                case SORT_DOWN:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    this.adapter.sortItems(this.sortState);
                    return;
                case SORT_UP:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    this.adapter.sortItems(this.sortState);
                    return;
                case 4:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                    this.adapter.sortItems(this.sortState);
                    return;
                case 5:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                    this.adapter.sortItems(this.sortState);
                    return;
            }
        });
        // The arrow uses the same cycle as the label beside it, so tapping either one behaves the
        // same.
        arrowIcon.setOnClickListener(v -> {
            EventTracker.getInstance().track(new DJEvent(10300, 1));
            if (this.sortState >= SORT_UP + 1) {
                this.sortState = SORT_NONE;
            }
            this.sortState = (byte) (sortState + 1);
            if (this.sortState >= SORT_UP + 1) {
                this.sortState = SORT_NONE;
            }
            switch (this.sortState){
                case SORT_NONE:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    loadSelfSelectFunds();
                    return;
                case SORT_DOWN:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    this.adapter.sortItems(this.sortState);
                    return;
                case SORT_UP:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    this.adapter.sortItems(this.sortState);
                    return;
                case 4:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                    this.adapter.sortItems(this.sortState);
                    return;
                case 5:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                    this.adapter.sortItems(this.sortState);
                    return;
            }
        });
        // The computed-NAV arrow cycles 0 → 4 → 5 → 0. Any state from 0 to 3 is first raised to 3
        // so the increment lands on 4, and 6 wraps to SORT_NONE. From 1 or 2 it also goes to 4,
        // which resets the left arrow.
        computeNavArrowIcon.setOnClickListener(v -> {
            if (this.sortState < 4 && this.sortState >= SORT_NONE) {
                this.sortState = 3;
            }
            this.sortState = (byte) (sortState + 1);
            if (this.sortState > 5) {
                this.sortState = SORT_NONE;
            }
            switch (this.sortState){
                case SORT_NONE:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    loadSelfSelectFunds();
                    return;
                case SORT_DOWN:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    this.adapter.sortItems(this.sortState);
                    return;
                case SORT_UP:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    this.adapter.sortItems(this.sortState);
                    return;
                case 4:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                    this.adapter.sortItems(this.sortState);
                    return;
                case 5:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                    this.adapter.sortItems(this.sortState);
                    return;
            }
        });
        // The computed-NAV label uses the same cycle as its arrow.
        rootView.findViewById(R.id.right_tv_1).setOnClickListener(v -> {
            if (this.sortState < 4 && this.sortState >= SORT_NONE) {
                this.sortState = 3;
            }
            this.sortState = (byte) (sortState + 1);
            if (this.sortState > 5) {
                this.sortState = SORT_NONE;
            }
            switch (this.sortState){
                case SORT_NONE:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    loadSelfSelectFunds();
                    return;
                case SORT_DOWN:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    this.adapter.sortItems(this.sortState);
                    return;
                case SORT_UP:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    this.adapter.sortItems(this.sortState);
                    return;
                case 4:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_down));
                    this.adapter.sortItems(this.sortState);
                    return;
                case 5:
                    arrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_default));
                    computeNavArrowIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.selfselection_tab_arrow_up));
                    this.adapter.sortItems(this.sortState);
                    return;
            }
        });
        searchView = rootView.findViewById(R.id.search);
        // Opens search with self_selected_page as the source. When no search service is
        // registered, the tap does nothing.
        searchView.setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            ISearchService searchService = ServiceRegistry.getInstance().getSearchService();
            if (searchService != null) {
                searchService.openSearchPage(host.windowController, "self_selected_page");
            }
        });
        adapter = new ItemAdapter();
        adapter.listener = new ItemAdapter.ItemListener() {
            @Override
            public void onItemClick(String code, String marketType) {
                // Market type f tracks the tap and routes straight to the product page, using the
                // code with its flag characters stripped. Type dj first resolves a plan code
                // asynchronously. Any other type is ignored.
                if ("f".equalsIgnoreCase(marketType)) {
                    AnalyticsEvent event = new DJEvent(10300, 801);
                    event.addProperty("symbol", ProductBatch.stripFlagChars(code));
                    EventTracker.getInstance().track(event);
                    AnalyticsEvent pageEvent = new DJEvent("fund_detail_page_view");
                    pageEvent.addProperty("entrance", "self_selected_page");
                    EventTracker.getInstance().track(pageEvent);
                    FundRouter.routeProduct(host.windowController, ProductBatch.stripFlagChars(code), "dj_android_zx");
                } else if ("dj".equalsIgnoreCase(marketType)) {
                    // Tracking and routing happen only inside the callback, after a non-empty code
                    // comes back. An empty result shows a toast saying the strategy product is not
                    // yet listed.
                    ProductBatch.findPlanCodeAsync(code, newCode -> {
                        if (!TextUtils.isEmpty(newCode)) {
                            final AnalyticsEvent event = new DJEvent(10300, 801);
                            event.addProperty("symbol", newCode);
                            EventTracker.getInstance().track(event);
                            AnalyticsEvent pageEvent = new DJEvent("fund_detail_page_view");
                            pageEvent.addProperty("entrance", "self_selected_page");
                            EventTracker.getInstance().track(pageEvent);
                            FundRouter.routeProduct(host.windowController, newCode, "dj_android_zx");
                        } else {
                            Toast.makeText(host.activity, "策略产品暂未上架", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }

            @Override
            public void onItemLongClick(SelfSelectFundItem selectItem) {
                // Tracks 10300/6 with the item's code before the menu is built.
                AnalyticsEvent event = new DJEvent(10300, 6);
                event.addProperty("symbol", selectItem.code);
                EventTracker.getInstance().track(event);
                int menuRes = R.array.self_select_operations;
                if (selectItem == null) {
                    return;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(host.activity);
                // The menu's positions drive this handler: 0 pins to the top, 1 unfollows, 2 opens
                // the manage page.
                builder.setItems(menuRes, (dialog, which) -> {
                    if (which == 0) {
                        // Pinning rewrites the stored order, so it runs only when sortState is 0.
                        // In any sorted state it shows a toast that pinning is not supported while
                        // sorted.
                        if (sortState != 0) {
                            Toast.makeText(host.activity, "在排序状态下不支持置顶", Toast.LENGTH_SHORT).show();
                        } else {
                            if (adapter != null) {
                                // Removing and then adding at index 0 moves the item to the top.
                                // For [A, B, C], pinning C gives [C, A, B].
                                adapter.items.remove(selectItem);
                                adapter.items.add(0, selectItem); // insert into 1st
                                adapter.notifyDataSetChanged();
                                selfSelectItems = adapter.items;
                                // Joins every code in the new order with commas and no trailing
                                // comma, for example C,A,B. This full order is what
                                // modifyStoreOrder receives.
                                final StringBuffer codes = new StringBuffer();
                                for (int i = 0; i < selfSelectItems.size(); i++){
                                    codes.append(selfSelectItems.get(i).code);
                                    if (i < selfSelectItems.size() - 1){
                                        codes.append(",");
                                    }
                                }
                                ApiSubscriber subscriber = new ApiSubscriber() {
                                    @Override
                                    public void onNext(Object o) {
                                        JsonObject response = (JsonObject) o;
                                        try {
                                            // If the response has no success field, Gson's get
                                            // returns null and getAsBoolean throws, and the catch
                                            // only logs it. The list is cached and reloaded only
                                            // when success is true.
                                            if (response.get("success").getAsBoolean()) {
                                                PortfolioRsp rsp = new PortfolioRsp();
                                                rsp.items = selfSelectItems;
                                                // The cache key is selectfund plus the user id.
                                                // loadSelfSelectFunds writes the same key and its
                                                // error paths read it.
                                                CacheManager.getInstance(host.activity.getApplicationContext())
                                                        .put("selectfund" + AccountManager.getInstance().getUserId(), rsp);
                                                // The reload replaces the locally moved list with
                                                // the server's version.
                                                loadSelfSelectFunds();
                                            }
                                        } catch (Exception e){
                                            e.printStackTrace();
                                            Logger2.error(e.toString());
                                        }
                                    }
                                };
                                addSubscription(subscriber);
                                FundCore.getInstance().getStoreApi().modifyStoreOrder(
                                        codes.toString(), String.valueOf(AccountManager.getInstance().getUserId()), subscriber);
                            }
                        }
                    } else if (which == 1) {
                        ApiSubscriber subscriber = new ApiSubscriber() {
                            @Override
                            public void onNext(Object o) {
                                JsonObject response = (JsonObject) o;
                                try {
                                    if (response.get("success").getAsBoolean()) {
                                        PortfolioRsp rsp = new PortfolioRsp();
                                        // The item leaves the local list only after the server
                                        // confirms. On failure the list is left as it was and a
                                        // failure toast shows.
                                        selfSelectItems.remove(selectItem);
                                        rsp.items = selfSelectItems;
                                        CacheManager.getInstance(host.activity.getApplicationContext())
                                                .put("selectfund" + AccountManager.getInstance().getUserId(), rsp);
                                        adapter.setItems(selfSelectItems);
                                        adapter.notifyDataSetChanged();
                                        // updateEmptyView lets the empty view take over when the
                                        // last item was removed. sortItems then reapplies the
                                        // current sort to the shorter list.
                                        updateEmptyView();
                                        adapter.sortItems(sortState);
                                        Toast.makeText(host.activity, ResourceHelper.getString(R.string.cancel_follow_succ), Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(host.activity, ResourceHelper.getString(R.string.cancel_follow_fail), Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e){
                                    e.printStackTrace();
                                    Logger2.error(e.toString());
                                    Toast.makeText(host.activity, ResourceHelper.getString(R.string.cancel_follow_fail), Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        addSubscription(subscriber);
                        FundCore.getInstance().getStoreApi().cancelStore(selectItem.code, String.valueOf(AccountManager.getInstance().getUserId()), subscriber);
                    } else if (which == 2) {
                        // Uses the same page and bundle as the manage button.
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("key_data", selfSelectItems);
                        UrlRouter.getInstance().openPageId(host.windowController, 144, bundle);
                    }
                    // Runs after every choice, including a refused pin.
                    dialog.dismiss();
                });
                // When the name is empty the dialog has no title, only the menu.
                if (!FundStringUtil.isEmpty(selectItem.name)) {
                    builder.setTitle(selectItem.name);
                }
                AlertDialog dialog = builder.create();
                dialog.show();
            }
        };
        recyclerView.setAdapter(adapter);
        // The header is shown when the list has data and hidden when it is empty.
        recyclerView.emptyStateListener = empty -> {
            if (empty) {
                headerContainer.setVisibility(View.GONE);
            } else {
                headerContainer.setVisibility(View.VISIBLE);
            }
        };
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The scroll listener fires analytics event 10300/10 whenever the visible extent
                // plus offset reaches the total range. That is every scroll callback at the
                // bottom, not once.
                // The bottom check only applies to a LinearLayoutManager, which the constructor
                // sets at the end.
                if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                    // Extent plus offset is how far the viewport reaches down the content. With
                    // extent 800, offset 1200 and range 2000, 2000 ≥ 2000, so the event fires.
                    int exposure = recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset();
                    int scrollRange = recyclerView.computeVerticalScrollRange();
                    if (exposure >= scrollRange) {
                        EventTracker.getInstance().track(new DJEvent(10300, 10));
                    }
                }
            }
        });
        // A vertical, non-reversed manager. It is set after the scroll listener is added; the
        // listener checks the manager's type on each callback, not when it is registered.
        recyclerView.setLayoutManager(new LinearLayoutManager(host.activity, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Picks the empty view for the current login state and hands it to the list. It is called
     * after each data change, so a login or logout between loads is picked up.
     */
    void updateEmptyView() {
        if (AccountManager.getInstance().isLoggedIn()) {
            emptyView = rootView.findViewById(R.id.self_select_empty_has_login);
        } else {
            emptyView = rootView.findViewById(R.id.self_select_empty_no_login);
            // The login button's listener is set again on every call, replacing the old one. A
            // successful login only writes a log line; the list changes on the next load.
            emptyView.findViewById(R.id.login_xueqiu).setOnClickListener(v -> {
                AccountManager.requireLoginFor(host.windowController, new AccountManager.ChooseCallback() {
                    @Override
                    public void onLoginSuccess() {
                        Logger2.info(" has login ");
                    }

                    @Override
                    public void onLoginFailed() {
                    }
                });
            });
        }
        recyclerView.setEmptyView(emptyView);
    }

    /**
     * Fetches the watchlist. The live response and both cache fallbacks run the same rendering
     * steps, so a change to one path has to be repeated in the other two to keep them alike.
     */
    void loadSelfSelectFunds() {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                JsonObject response = (JsonObject) o;
                // The raw response is cached before parsing, so the error paths can rebuild the
                // same list from it later.
                CacheManager.getInstance(host.activity.getApplicationContext()).put("selectfund" + AccountManager.getInstance().getUserId(), response);
                // Parses the items array of the response into a PagedGroup of SelfSelectFundItem.
                selfSelectItems = new PagedGroupParser("items", new TypeToken<List<SelfSelectFundItem>>(){}.getType()).parseGroup(response);

                // With no funds, the whole market strip is hidden.
                if (selfSelectItems.size() == 0){
                    marketContainer.setVisibility(View.GONE);
                } else {
                    marketContainer.setVisibility(View.VISIBLE);
                }

                // getNavDate must run before the adapter gets the items, because it zeroes
                // estNavDate on every item that matches the newest date.
                long navDate = getNavDate(selfSelectItems);
                String navDateText = SelfSelectPage.formatLatestNavDate(navDate);
                if (FundStringUtil.isEmpty(navDateText)) {
                    computeNavExplain.setVisibility(View.GONE);
                } else {
                    computeNavExplain.setVisibility(View.VISIBLE);
                    computeNavExplain.setText(navDateText);
                }

                // The group overload does the same for navDate: it clears the field on the items
                // that match the caption's date.
                navDateText = SelfSelectPage.formatLatestNavDate(selfSelectItems);
                if (FundStringUtil.isEmpty(navDateText)) {
                    navExplain.setVisibility(View.GONE);
                } else {
                    navExplain.setVisibility(View.VISIBLE);
                    navExplain.setText(navDateText);
                }

                adapter.setItems(selfSelectItems);
                updateEmptyView();
                // Passes the current sortState, so a sort the user chose survives the reload.
                adapter.sortItems(sortState);
                // tipsShown belongs to this page object, so the manage tip is built at most once
                // per page, however many loads succeed.
                if (!tipsShown) {
                    DJTipsView.Builder builder = new DJTipsView.Builder(host.activity);
                    // The tip is placed 20dp in from the left and one status-bar height plus 48dp
                    // down, inside fl_container.
                    int offsetX = (int) ViewUtils.dpToPx(host.activity, 20);
                    builder.offsetX = offsetX;
                    builder.offsetY = (int) (ViewUtils.getStatusBarHeight(host.activity) + ViewUtils.dpToPx(host.activity, 48));
                    builder.parent = rootView.findViewById(R.id.fl_container);
                    builder.direction = DJTipsView.Direction.LEFT;
                    builder.textPosition = DJTipsView.TextPosition.TEXT_ON_LEFT;
                    builder.text = "点击可管理自选基金";
                    builder.tipsKey = "key_feature_manage_portfolio";
                    DJTipsView tipsView = builder.build();
                    tipsView.show();
                    tipsShown = true;
                }
            }

            @Override
            public void onRspError(int rspCode, String message) {
                super.onRspError(rspCode, message);
                // On a server-reported error, rebuilds from this user's cached JSON. If reading
                // the cache fails, the error is only logged and the list keeps what it was
                // showing.
                CacheManager.getInstance(host.activity.getApplicationContext()).getAsync("selectfund" + AccountManager.getInstance().getUserId(),
                        JsonObject.class, new Callback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject response) {
                                selfSelectItems = new PagedGroupParser("items", new TypeToken<List<SelfSelectFundItem>>(){}.getType()).parseGroup(response);

                                if (selfSelectItems.size() == 0){
                                    marketContainer.setVisibility(View.GONE);
                                } else {
                                    marketContainer.setVisibility(View.VISIBLE);
                                }

                                long navDate = getNavDate(selfSelectItems);
                                String navDateText = SelfSelectPage.formatLatestNavDate(navDate);
                                if (FundStringUtil.isEmpty(navDateText)) {
                                    computeNavExplain.setVisibility(View.GONE);
                                } else {
                                    computeNavExplain.setVisibility(View.VISIBLE);
                                    computeNavExplain.setText(navDateText);
                                }

                                navDateText = SelfSelectPage.formatLatestNavDate(selfSelectItems);
                                if (FundStringUtil.isEmpty(navDateText)) {
                                    navExplain.setVisibility(View.GONE);
                                } else {
                                    navExplain.setVisibility(View.VISIBLE);
                                    navExplain.setText(navDateText);
                                }

                                adapter.setItems(selfSelectItems);
                                updateEmptyView();
                                adapter.sortItems(sortState);
                                if (!tipsShown) {
                                    DJTipsView.Builder builder = new DJTipsView.Builder(host.activity);
                                    int offsetX = (int) ViewUtils.dpToPx(host.activity, 20);
                                    builder.offsetX = offsetX;
                                    builder.offsetY = (int) (ViewUtils.getStatusBarHeight(host.activity) + ViewUtils.dpToPx(host.activity, 48));
                                    builder.parent = rootView.findViewById(R.id.fl_container);
                                    builder.direction = DJTipsView.Direction.LEFT;
                                    builder.textPosition = DJTipsView.TextPosition.TEXT_ON_LEFT;
                                    builder.text = "点击可管理自选基金";
                                    builder.tipsKey = "key_feature_manage_portfolio";
                                    DJTipsView tipsView = builder.build();
                                    tipsView.show();
                                    tipsShown = true;
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                Logger2.error(e.toString());
                            }
                        });
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                // An HTTP failure takes the same cache fallback as a server-reported error.
                CacheManager.getInstance(host.activity.getApplicationContext()).getAsync("selectfund" + AccountManager.getInstance().getUserId(),
                        JsonObject.class, new Callback<JsonObject>() {
                            @Override
                            public void onSuccess(JsonObject response) {
                                selfSelectItems = new PagedGroupParser("items", new TypeToken<List<SelfSelectFundItem>>(){}.getType()).parseGroup(response);

                                if (selfSelectItems.size() == 0){
                                    marketContainer.setVisibility(View.GONE);
                                } else {
                                    marketContainer.setVisibility(View.VISIBLE);
                                }

                                long navDate = getNavDate(selfSelectItems);
                                String navDateText = SelfSelectPage.formatLatestNavDate(navDate);
                                if (FundStringUtil.isEmpty(navDateText)) {
                                    computeNavExplain.setVisibility(View.GONE);
                                } else {
                                    computeNavExplain.setVisibility(View.VISIBLE);
                                    computeNavExplain.setText(navDateText);
                                }

                                navDateText = SelfSelectPage.formatLatestNavDate(selfSelectItems);
                                if (FundStringUtil.isEmpty(navDateText)) {
                                    navExplain.setVisibility(View.GONE);
                                } else {
                                    navExplain.setVisibility(View.VISIBLE);
                                    navExplain.setText(navDateText);
                                }

                                adapter.setItems(selfSelectItems);
                                updateEmptyView();
                                adapter.sortItems(sortState);
                                if (!tipsShown) {
                                    DJTipsView.Builder builder = new DJTipsView.Builder(host.activity);
                                    int offsetX = (int) ViewUtils.dpToPx(host.activity, 20);
                                    builder.offsetX = offsetX;
                                    builder.offsetY = (int) (ViewUtils.getStatusBarHeight(host.activity) + ViewUtils.dpToPx(host.activity, 48));
                                    builder.parent = rootView.findViewById(R.id.fl_container);
                                    builder.direction = DJTipsView.Direction.LEFT;
                                    builder.textPosition = DJTipsView.TextPosition.TEXT_ON_LEFT;
                                    builder.text = "点击可管理自选基金";
                                    builder.tipsKey = "key_feature_manage_portfolio";
                                    DJTipsView tipsView = builder.build();
                                    tipsView.show();
                                    tipsShown = true;
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                Logger2.error(e.toString());
                            }
                        });
            }
        };
        // The subscriber is registered with the page before the request is sent.
        addSubscription(subscriber);
        FundCore.getInstance().getStoreApi().getWatchlist(subscriber);
    }

    /**
     * Handles the three index tiles and the more button. The tag must be null or a String, or the
     * cast throws ClassCastException.
     */
    View.OnClickListener marketClickListener = v -> {
        String url = (String) v.getTag();
        int id = v.getId();
        // Every tile tap tracks 10300/2. A tile with no URL logs and opens page 116, the same page
        // the more button opens. Otherwise its URL is routed with no source tag.
        if (id == R.id.ll_market_item_0 || id == R.id.ll_market_item_1 || id == R.id.fl_market_item_2) {
            AnalyticsEvent event = new DJEvent(10300, 2);
            EventTracker.getInstance().track(event);
            if (FundStringUtil.isEmpty(url)) {
                Logger2.info("大盘url为空");
                UrlRouter.getInstance().openPageInt(host.windowController, 116);
                return;
            }
            FundRouter.openFundWithoutSource(host.windowController, url);
        } else if (id == R.id.fl_more) {
            // The more button tracks 10300/3 before opening page 116.
            AnalyticsEvent event = new DJEvent(10300, 3);
            EventTracker.getInstance().track(event);
            UrlRouter.getInstance().openPageInt(host.windowController, 116);
        }
    };

    @Override
    public void onFirstLoad() {
        // Adds nothing to the base class; loading starts in onShow instead.
        super.onFirstLoad();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public int getPageId() {
        return 10006;
    }

    /**
     * Set to true by whichever load path shows the tip first.
     */
    boolean tipsShown = false;

    @Override
    public void onShow() {
        // Each time the tab is shown, the watchlist and the index quotes are requested again,
        // separately, and either may finish first.
        super.onShow();
        loadSelfSelectFunds();
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                // The response lists the quotes in tile order. A fourth entry would index past the
                // three-slot arrays.
                List<StockMarketItemRsp> stockMarketItemRsps = (List<StockMarketItemRsp>) o;
                for (int i = 0; i < stockMarketItemRsps.size(); i++) {
                    StockMarketItemRsp rsp = stockMarketItemRsps.get(i);
                    // An empty name leaves the tile's previous label in place.
                    if (!FundStringUtil.isEmpty(rsp.name)) {
                        marketNameTexts[i].setText(rsp.name); // 设置大盘名称
                    }
                    // The change value decides the colour of both texts in the tile.
                    double per = Double.valueOf(rsp.percentage);
                    perTexts[i].setTextColor(ColorUtil.colorForChange(per));
                    // Two decimals and a percent sign, with a plus only for positive values. For
                    // example, 1.234 gives +1.23%, -0.5 gives -0.50% and 0 gives 0.00%.
                    // String.format uses the default locale's decimal separator.
                    String perString = String.format("%.2f%%", per);
                    if (per > 0) {
                        perTexts[i].setText("+" + perString); // 设置涨幅
                    } else {
                        perTexts[i].setText(perString); // 设置涨幅
                    }

                    double nav = rsp.current;
                    // The index value is coloured by the percentage change, not by its own sign.
                    navTexts[i].setTextColor(ColorUtil.colorForChange(per));
                    // For example, 3021.456 gives 3021.46.
                    String navString = String.format("%.2f", nav);
                    navTexts[i].setText(navString); // 设置净值
                }
            }
        };
        addSubscription(subscriber);
        FundCore.getInstance().getStoreApi().getIndexQuote(subscriber);
    }

    /**
     * 得到最新估值时间
     *
     * @param group 分组
     * @return 最新估值时间
     */
    private long getNavDate(PagedGroup<SelfSelectFundItem> group) {
        // Finds the largest estNavDate, then sets every item holding that value to 0. The caller
        // gets the date for the header, and the items keep only dates that differ from it. For
        // example, 100, 200, 200 returns 200 and leaves 100, 0, 0. An empty group, or one with all
        // zeros, returns 0.
        long navDate = 0;
        for (SelfSelectFundItem item : group) {
            if (item.estNavDate > navDate) {
                navDate = item.estNavDate;
            }
        }
        // This second pass changes the shared items. Calling it twice on the same group would
        // return the next-largest date.
        for (SelfSelectFundItem fund : group) {
            if (fund != null && fund.estNavDate == navDate) {
                fund.estNavDate = 0;
            }
        }
        return navDate;
    }

    /**
     * 取到最新的净值日期
     *
     * @return 净值日期描述
     */
    private static String formatLatestNavDate(PagedGroup<SelfSelectFundItem> group) {
        // Same two passes as getNavDate, but on navDate. For example, 300, 300, 250 returns 300
        // and leaves 0, 0, 250.
        long navDate = 0;
        for (SelfSelectFundItem item : group) {
            if (item.navDate > navDate) {
                navDate = item.navDate;
            }
        }
        for (SelfSelectFundItem fund : group) {
            if (fund != null && fund.navDate == navDate) {
                fund.navDate = 0;
            }
        }
        // The result is empty when no item had a date, and callers then hide the caption.
        return SelfSelectPage.formatLatestNavDate(navDate);
    }

    /**
     * 输入净值日期，返回描述
     *
     * @param navDate 净值日期
     * @return 描述，如果传入的日期为0，返回空字符串
     */
    static String formatLatestNavDate(long navDate) {
        // 0 stands for no date, so the empty string tells callers to hide the caption.
        if (0 == navDate) {
            return "";
        }
        // Treats the value as epoch milliseconds, as Date does, and formats it with
        // DateUtils.patternMonthDay.
        return DateUtils.formatDate(new Date(navDate), DateUtils.patternMonthDay);
    }
}
