/*
 * Shows the user's holdings as one RecyclerView list and lets the user re-sort each holding
 * section. The presenter created in onCreate loads data on every resume and answers through the
 * HoldingView callbacks; each callback stores its piece of data and rebuilds the whole list
 * through applySort. applySort lays out a tip, a header, an optional icon row and per-type
 * sections in a fixed order. Each section is filtered from the same summary items and sorted by a
 * per-section code that is kept in UserPrefs. URL events, received only between onResume and
 * onPause, open a positioned sort menu, route to other pages or hand a tapped position to the
 * presenter.
 */
package com.sollenex.fund.account.holding;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundutils.PinyinComparator;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.mainpages.mine.MineArchComponent;
import com.sollenex.fund.commonlib.mainpages.mine.MineHeaderComponent;
import com.sollenex.fund.commonlib.mainpages.mine.MineHeaderIconComponent;
import com.sollenex.fund.commonlib.mainpages.mine.MineHeaderTipComponent;
import com.sollenex.fund.commonlib.mainpages.mine.MineItemComponent;
import com.sollenex.fund.commonlib.mainpages.mine.MineItemTitleCpmponent;
import com.sollenex.fund.commonlib.mainpages.mine.MinePageAdapter;
import com.sollenex.fund.commonlib.mainpages.mine.MineStickyItemHeaderCpmponent;
import com.sollenex.fund.commonlib.model.AIPTopRsp;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.HoldUnconfirmRsp;
import com.sollenex.fund.commonlib.model.InnerMsg;
import com.sollenex.fund.commonlib.model.MineWrap;
import com.sollenex.fund.commonlib.model.Summary;
import com.sollenex.fund.commonlib.moduleService.search.ISearchService;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.StickyHeaderRecyclerViewContainer;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.djbasiclib.utils.UrlUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.internal.util.SubscriptionList;
import rx.Subscription;

/**
 * Serves as the HoldingView for HoldingPresenter. Everything on screen comes from applySort, so
 * new data must be kept in a field and read there to appear.
 */
public class DJMineFragment extends Fragment implements HoldingContract.HoldingView {

    MinePageAdapter adapter;
    LinearLayoutManager layoutManager;
    StickyHeaderRecyclerViewContainer stickyContainer;
    RecyclerView recyclerView;

    View loginContainer;
    View unloginContainer;
    Button loginButton;
    Button openAccountButton;

    /**
     * Written by addSectionHeader: each section title maps to the index its header got in the list
     * being built.
     */
    private HashMap<String, Integer> titleIndexMap = new HashMap<>();

    HoldingContract.Presenter presenter;

    /**
     * Sort codes follow the applySort table, 0 to 4. onCreate reads them from UserPrefs under the
     * same keys that sortKeyOf produces.
     */
    private int fundSortType;
    private int brokerSortType;
    private int groupSortType;
    private int cashSortType;
    private int peSortType;

    MineWrap mineWrap;
    /**
     * Stays NaN until showHoldGain delivers a value; each rebuild copies it into the header's
     * holdingGain.
     */
    double assetValue = Double.NaN;
    /**
     * addCashSection rebuilds this and addFundSection reads its size, so within one rebuild the
     * cash section must be built first.
     */
    private ArrayList<MineItemComponent.PositionItem> cashItems;

    AIPTopRsp aipTopRsp;
    InnerMsg innerMsg;
    HoldUnconfirmRsp holdUnconfirmRsp;

    private AppConfig fundService;

    /**
     * Collects the Rx subscriptions the presenter passes to showSubscription, so onDestroy can
     * release them together.
     */
    private final SubscriptionList subscriptions = new SubscriptionList();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view and answers through the show and setLoading
        // callbacks below.
        presenter = new HoldingPresenter(this);
        // Restores each section's last chosen sort so the first list already uses it. Keys are the
        // plain strings that sortKeyOf returns.
        fundSortType = UserPrefs.getInstance().getSortHolding("fund");
        brokerSortType = UserPrefs.getInstance().getSortHolding("broker");
        groupSortType = UserPrefs.getInstance().getSortHolding("group");
        cashSortType = UserPrefs.getInstance().getSortHolding("cash");
        // The registry lookup is cast straight to AppConfig, so it must return an instance of that
        // type.
        fundService = (AppConfig) PluginRegistry.get("Fund");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.layout_dj_mine_frag, container, false);
        // The sticky container wraps the list; updateStickyHeader is called on it after every
        // rebuild.
        stickyContainer = v.findViewById(com.sollenex.fund.account.R.id.login_container);
        MineStickyItemHeaderCpmponent mineItemTitleCpmponent = new MineStickyItemHeaderCpmponent();
        // One sticky header view is made here; the section headers added to the list later fill
        // its content.
        stickyContainer.setStickyHeader(mineItemTitleCpmponent.createStickyHeader());
        recyclerView = v.findViewById(R.id.rv_income);
        // The adapter starts empty and gets its rows only through submitItems.
        adapter = new MinePageAdapter();
        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);


        loginButton = v.findViewById(com.sollenex.fund.account.R.id.btn_login);
        openAccountButton = v.findViewById(com.sollenex.fund.account.R.id.btn_openaccount);
        loginContainer = v.findViewById(com.sollenex.fund.account.R.id.login_container);
        unloginContainer = v.findViewById(com.sollenex.fund.account.R.id.unlogin_container);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast means the host activity must be a DJHostActivity, because the account
                // service needs its window controller.
                ServiceRegistry.getInstance().getAccountService().showWindowWithResult(((com.sollenex.fund.commonlib.DJHostActivity) getActivity()).getWindowController(), null, null);
            }
        });


        openAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Also uses the host activity's window controller, so the same host-type
                // requirement holds.
                ServiceRegistry.getInstance().getAccountService().hideWindow(((com.sollenex.fund.commonlib.DJHostActivity) getActivity()).getWindowController(), null, null);
            }
        });
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Loads on every resume, not just once, so data changed on other screens shows up when the
        // user returns.
        presenter.loadHoldings();

        // EventBus rejects registering the same subscriber twice, so the check keeps repeated
        // resumes from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // With this call, URL events reach the fragment only while it is resumed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A second unregister here covers a destroy that was not preceded by onPause.
        EventBus.getDefault().unregister(this);
        // Releases every presenter subscription collected through showSubscription.
        if (subscriptions != null)
            subscriptions.unsubscribe();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final UrlEvent event) {
        // Blank URLs are dropped before any branch is tested.
        if (FundStringUtil.isEmpty(event.url))
            return;

        // The branches below match by substring, in this order, so a URL is handled by the first
        // branch whose text it contains.
        if (event.url.contains("show_soft_dialog")) {
            // Expected format is name:offset:section. The second field is a signed vertical offset
            // and the third is the section's display name, such as the broker or pe label.
            String[] params = event.url.split(":");
            int x = Integer.valueOf(params[1]);
            // With fewer than three fields no menu is shown. Only the absolute offset is used for
            // placement.
            if (params.length >= 3) {
                int y = Math.abs(x);
                final String sortType = params[2];
                View dialogView = ViewInflater.inflate(R.layout.dialog_soft_holding, null);
                // Turns the section's display name into its preference key, used below to read the
                // current sort for highlighting.
                final String keySort = sortKeyOf(sortType);

                final AlertDialog alertDialog = new AlertDialog.Builder(getContext(), R.style.NoBgDialogStyle).create();
                // On dismiss the list is rebuilt from the stored preference. A tap outside the
                // menu therefore re-renders the current order. After a menu choice, whether this
                // runs before or after the choice's own applySort, both read or write the same
                // stored code, so the final order is the chosen one.
                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        AppPrefs.getInstance().setSortArrowDown();
                        //刷新持仓
                        applySort(UserPrefs.getInstance().getSortHolding(keySort), sortType);
                    }
                });
                alertDialog.show();

                Window window = alertDialog.getWindow();
                // With LEFT|TOP gravity, windowParams.x and y are absolute offsets from the screen's
                // top-left corner.
                window.setGravity(Gravity.LEFT | Gravity.TOP);//window重力

                window.setContentView(dialogView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                WindowManager.LayoutParams windowParams = window.getAttributes();
                // Right-aligns the 160dp-wide menu: its left edge sits 160dp plus the common
                // margin in from the display's right edge.
                windowParams.x = FundUiUtils.getAppDisplayWidth(getContext()) - ResourceHelper.getDimensionPixelSize(R.dimen.common_160dp) - ResourceHelper.getDimensionPixelSize(R.dimen.common_margin);//x坐标
                windowParams.width = ResourceHelper.getDimensionPixelSize(R.dimen.common_160dp);
                Logger2.log("x = " + y);
                // Puts the menu below the touched row: title bar height, plus the offset, plus one
                // 40dp row.
                windowParams.y = ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height) + y + ResourceHelper.getDimensionPixelSize(R.dimen.common_40dp);//y坐标
                int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
                // Flips the menu above the row when its 270dp height would reach within 60dp of
                // the screen bottom. Example at density 3 with a 150px title bar on a 2000px
                // screen and offset 1200: y = 150+1200+120 = 1470. Since 1470+810 > 2000-180, y
                // becomes 1200-810+150+120 = 660.
                if (windowParams.y + ResourceHelper.getDimensionPixelSize(R.dimen.common_270dp) > screenHeight - ResourceHelper.dpToPx(60)) {//箭头向下
                    dialogView.findViewById(R.id.ll_sort_dlg_container).setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.common_menu_down));
                    int poffsety = 0;
                    // Hidden rows make the menu shorter than 270dp, so the flipped position moves
                    // down by the rows removed below. That is three 40dp rows for broker and one
                    // for pe.
                    if (sortType.equalsIgnoreCase(ResourceHelper.getString(R.string.broker))) {
                        poffsety = ResourceHelper.getDimensionPixelSize(R.dimen.common_40dp) * 3;
                    } else if (sortType.equalsIgnoreCase(ResourceHelper.getString(R.string.pe))) {
                        poffsety = ResourceHelper.getDimensionPixelSize(R.dimen.common_40dp) * 1;
                    }
                    windowParams.y = y - ResourceHelper.getDimensionPixelSize(R.dimen.common_270dp) + ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height) + ResourceHelper.getDimensionPixelSize(R.dimen.common_40dp) + poffsety;//y坐标
                }
                window.setAttributes(windowParams);

                // The dialog's full-width background view closes the menu when tapped outside the
                // menu body.
                dialogView.findViewById(R.id.ll_sort_dlg_bg).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                    }
                });

                // Every option tracks its analytics type, closes the menu and calls applySort with
                // its code: now 0, assets 1, daily gain 2, gain 3, name 4.
                TextView tvNow = dialogView.findViewById(R.id.now);
                tvNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AnalyticsEvent analyticsEvent = new DJEvent(10400, 6);
                        analyticsEvent.addProperty("type", "update_time");
                        EventTracker.getInstance().track(analyticsEvent);

                        alertDialog.dismiss();
                        applySort(0, sortType);
                    }
                });
                TextView tvAssets = dialogView.findViewById(R.id.total_assets);
                tvAssets.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        applySort(1, sortType);

                        AnalyticsEvent analyticsEvent = new DJEvent(10400, 6);
                        analyticsEvent.addProperty("type", "amount");
                        EventTracker.getInstance().track(analyticsEvent);
                    }
                });


                TextView tvDailyGain = dialogView.findViewById(R.id.daily_gain);
                tvDailyGain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        AnalyticsEvent analyticsEvent = new DJEvent(10400, 6);
                        analyticsEvent.addProperty("type", "daily_gain");
                        EventTracker.getInstance().track(analyticsEvent);
                        applySort(2, sortType);
                    }
                });

                TextView tvGain = dialogView.findViewById(R.id.hold_gain);
                // Cash fund sections sort code 3 by total gain instead of hold gain (see
                // sortItems), so the label changes to match.
                if (sortType.equalsIgnoreCase(ResourceHelper.getString(R.string.cash_fund))) {
                    tvGain.setText(ResourceHelper.getString(R.string.sort_total_gain));
                }
                tvGain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        AnalyticsEvent analyticsEvent = new DJEvent(10400, 6);
                        analyticsEvent.addProperty("type", "total_gain");
                        EventTracker.getInstance().track(analyticsEvent);
                        applySort(3, sortType);
                    }
                });
                // The broker menu keeps only the now and name options and their separators. The pe
                // menu drops daily gain, which matches the row offsets used when the menu flips.
                if (sortType.equalsIgnoreCase(ResourceHelper.getString(R.string.broker))) {
                    tvGain.setVisibility(View.GONE);
                    tvDailyGain.setVisibility(View.GONE);
                    tvAssets.setVisibility(View.GONE);
                    dialogView.findViewById(R.id.line_1).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.line_2).setVisibility(View.GONE);
                    dialogView.findViewById(R.id.line_3).setVisibility(View.GONE);
                } else if (sortType.equalsIgnoreCase(ResourceHelper.getString(R.string.pe))) {
                    tvDailyGain.setVisibility(View.GONE);
                    dialogView.findViewById(R.id.line_2).setVisibility(View.GONE);
                }

                TextView tvName = dialogView.findViewById(R.id.name);
                tvName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();

                        AnalyticsEvent analyticsEvent = new DJEvent(10400, 6);
                        analyticsEvent.addProperty("type", "name");
                        EventTracker.getInstance().track(analyticsEvent);
                        applySort(4, sortType);
                    }
                });

                // Highlights the option for the section's stored sort. A value outside 0 to 4
                // highlights nothing.
                int sort = UserPrefs.getInstance().getSortHolding(keySort);
                Logger2.log("排序", sortType + ":sort = " + sort);
                switch (sort) {
                    case 0:
                        tvNow.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                        break;
                    case 1:
                        tvAssets.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                        break;
                    case 2:
                        tvDailyGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                        break;
                    case 3:
                        tvGain.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                        break;
                    case 4:
                        tvName.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                        break;
                }
            }

        } else if (event.url.contains("https://fundapp.example/trade-list/on-way")) {
            // Opens the on-way trade list page. The key_data flag is set only when an account
            // service is available.
            Bundle bundle = new Bundle();
            EventTracker.getInstance().track(new DJEvent(10400, 7));
            if (ServiceRegistry.getInstance().getAccountService() != null) {
                bundle.putByte("key_data", (byte) 1);
            }
            UrlRouter.getInstance().openPage(this.getContext(), 18, bundle);
        } else if (event.url.contains("https://fundapp.example//autoinvesment/list-all")) {
            // Tracks the event and opens the auto-invest list page, with no arguments.
            EventTracker.getInstance().track(new DJEvent(10400, 5));
            UrlRouter.getInstance().openPage(this.getContext(), 96, null);
        } else if (event.url.contains("https://fundapp.example/analysis/assets")) {
            // The asset analysis URL is tracked, then passed on unchanged to the router.
            EventTracker.getInstance().track(new DJEvent(10400, 2));
            UrlRouter.getInstance().openUrl(getContext(), event.url);
        } else if (event.url.contains("https://fundapp.example/position")) {
            // build the clicked position from the url's query parameters
            String url = event.url;
            // Rebuilds the tapped position from the URL's query string. Numeric fields are parsed
            // only when present and non-empty, so the rest keep the item's defaults.
            MineItemComponent.PositionItem item = new MineItemComponent.PositionItem();
            Map<String, String> query = UrlUtils.parseQueryParams(url);
            if (!FundStringUtil.isEmpty(query.get("marketValue"))) {
                item.marketValue = Double.valueOf(query.get("marketValue"));
            }
            if (!FundStringUtil.isEmpty(query.get("holdGain"))) {
                item.holdGain = Double.valueOf(query.get("holdGain"));
            }
            if (!FundStringUtil.isEmpty(query.get("dailyGain"))) {
                item.dailyGain = Double.valueOf(query.get("dailyGain"));
            }
            if (!FundStringUtil.isEmpty(query.get("totalGain"))) {
                item.totalGain = Double.valueOf(query.get("totalGain"));
            }
            if (!FundStringUtil.isEmpty(query.get("volume"))) {
                item.volume = Double.valueOf(query.get("volume"));
            }
            if (!FundStringUtil.isEmpty(query.get("ts"))) {
                item.ts = Long.valueOf(query.get("ts"));
            }
            if (!FundStringUtil.isEmpty(query.get("source"))) {
                item.source = query.get("source");
            }
            // Code, name and type are copied as they come, without the emptiness check used for
            // the numeric fields.
            item.fdCode = query.get("fdCode");
            item.fdName = query.get("fdName");
            item.type = query.get("type");
            // The presenter decides where a tapped position leads.
            presenter.onItemClick(item);
        } else if (event.url.contains("https://fundapp.example/redpacket/packet-list?nav-bg-color=%23fd5100&nav-text-color=%23ffffff")) {
            //红包
            EventTracker.getInstance().track(new DJEvent(10400, 9));
            // The red packet list opens only when the URL contains its full text, including both
            // color parameters.
            UrlRouter.getInstance().openUrl(this.getContext(), event.url);

        } else if (event.url.contains("https://fundapp.example/trade-list/all")) {
            // The all-trades URL is handled by the presenter instead of the router.
            presenter.onCashClick();
        } else if (event.url.contains("https://fundapp.example/search")) {//全局搜索打点
            EventTracker.getInstance().track(new DJEvent(10400, 8));

            // Search opens only when a search service is registered; otherwise the tap is tracked
            // and nothing else happens.
            ISearchService searchService = ServiceRegistry.getInstance().getSearchService();
            if (searchService != null) {
                searchService.openSearchPage(getContext());
            }
        } else if (event.url.contains("https://fundapp.example/weeklysale")) {
            UrlRouter.getInstance().openPage(getContext(), 120, null);
        } else if (event.url.equalsIgnoreCase("https://fundapp.example/fenhong")) {
            // Unlike the branches above, this one needs the whole URL to match, ignoring case, not
            // just a substring.
            EventTracker.getInstance().track(new DJEvent(10400, 11));
            UrlRouter.getInstance().openPage(getContext(), 119, null);
        } else {
            // Any URL not matched above goes to the generic router.
            UrlRouter.getInstance().openUrl(this.getContext(), event.url);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored. For request codes 1000 and 1001, holdings reload only
        // when the result extra is true.
        if (data != null) {
            boolean result = data.getBooleanExtra("result", false);
            switch (requestCode) {
                case 1000:
                case 1001:
                    if (result) {
                        presenter.loadHoldings();
                    }
                    break;
            }
        }
    }


    /**
     * 持仓排序
     *
     * @param sortBy:排序方式
     * 0：按时间
     * 1：按金额
     * 2：按日涨
     * 3：持有收益
     * 4：按名称
     */
    final void applySort(int sortBy, String typeName) {

        // An empty or null type falls back to the fund label, which is how the show callbacks
        // below rebuild without naming a section.
        if (FundStringUtil.isEmpty(typeName))
            typeName = ResourceHelper.getString(R.string.fund);

        // Until showMine has supplied data nothing is built, and the chosen sort is not saved
        // either.
        if (mineWrap == null) {
            return;
        }
        String sortType = sortKeyOf(typeName);

        // The choice is saved before the list is built, so the menu highlight and the dismiss
        // listener read the new code.
        UserPrefs.getInstance().setSortHolding(sortBy, sortType);

        // The list mixes row models of several component types; the adapter tells them apart.
        List list = new ArrayList();

        // The tip row is first and appears only when the message has a non-empty summary.
        if (innerMsg != null && !FundStringUtil.isEmpty(innerMsg.summary)) {
            MineHeaderTipComponent.TipInfo tipInfo = MineHeaderTipComponent.TipInfo.fromMsg(innerMsg);
            list.add(tipInfo);
        }


        // Without a holding summary the header is built empty, but it is still added and still
        // gets the hold gain from showHoldGain.
        MineHeaderComponent.HeaderData headerData;
        if (mineWrap.holdingSummary != null) {
            headerData = MineHeaderComponent.HeaderData.fromWrap(mineWrap);
        } else {
            headerData = new MineHeaderComponent.HeaderData();
        }
        headerData.holdingGain = assetValue;

        AnalyticsHelper.getInstance();
        AnalyticsHelper.getUserId();

        list.add(headerData);

        // The icon row is added only for users with trading open. Its text names the count of
        // unconfirmed trades when that count is above zero and is empty otherwise.
        if (mineWrap.account != null && mineWrap.account.user != null &&  mineWrap.account.user.getOpenTrade()) {
            MineHeaderIconComponent.IconInfo iconInfo = new MineHeaderIconComponent.IconInfo();
            iconInfo.tradingCount = "";

            if (holdUnconfirmRsp != null && holdUnconfirmRsp.count > 0) {
                iconInfo.tradingCount = "有" + holdUnconfirmRsp.count + "笔交易正在确认中";
            }

            list.add(iconInfo);
        }

        // Users without trading opened get header amounts cleared to NaN, daily gain set to
        // positive infinity, and an account-opening card in place of any holding sections.
        if (mineWrap.account != null && mineWrap.account.user != null &&  !mineWrap.account.user.getOpenTrade()) {
            headerData.totalAssets=Double.NaN;
            headerData.dailyGain = Double.POSITIVE_INFINITY;
            headerData.holdingGain =Double.NaN;
            headerData.totalGain =Double.NaN;

            MineArchComponent.ArchInfo archInfo = new MineArchComponent.ArchInfo();
            String des = "<font size='14'>青松理财是远山出品的基金交易平台</font><br><small>证监会监督 | 浦发银行资金监管 | <a href='file:///android_asset/h5/safe/index.html'>安全保障</a></small>";
            archInfo.html = des;
            archInfo.buttonUrl = "open_trade";
            // The image is given as a res URI built from the drawable's resource id.
            archInfo.imageUrl = "res://com.sollenex.fund/" + R.drawable.defaultimage_card;
            archInfo.buttonText = "青松理财安全开户";
            list.add(archInfo);

        } else if (mineWrap.holdingSummary != null) {

            // The cash section comes first and ignores sort codes; it also refills cashItems,
            // which addFundSection reads later.
            addCashSection(list, mineWrap.holdingSummary.items);

            // Only the section named by typeName takes the new code; the others keep theirs.
            // Example: choosing name (4) in the broker menu sets brokerSortType to 4 while fund
            // keeps its code.
            if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.fund))) {
                fundSortType = sortBy;
            } else if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.broker))) {
                brokerSortType = sortBy;
            } else if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.group))) {
                groupSortType = sortBy;
            } else if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.cash_fund))) {
                cashSortType = sortBy;
            } else if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.pe))) {
                peSortType = sortBy;
            }

            // Sections after the cash section come in a fixed order: pe, cash fund, fund, group,
            // broker. A section with no items adds no rows.
            addPeSection(peSortType, list, mineWrap.holdingSummary.items);
            addCashFundSection(cashSortType, list, mineWrap.holdingSummary.items);
            addFundSection(fundSortType, list, mineWrap.holdingSummary.items);
            addGroupSection(groupSortType, list, mineWrap.holdingSummary.items);
            addBrokerSection(brokerSortType, list, mineWrap.holdingSummary.items);
        }

        // The whole list is replaced on every rebuild.
        submitItems(list);
        // Refreshes the sticky header so it matches the headers in the new list.
        stickyContainer.updateStickyHeader();

    }

    /**
     * Maps a section display name to its preference key, ignoring case. Any name that matches none
     * of them, including an unrelated string, maps to fund.
     */
    private static String sortKeyOf(String typeName) {
        String sortType;
        sortType = "fund";
        if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.fund))) {
            sortType = "fund";
        } else if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.cash_fund))) {
            sortType = "cash";
        } else if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.broker))) {
            sortType = "broker";
        } else if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.group))) {
            sortType = "group";
        } else if (typeName.equalsIgnoreCase(ResourceHelper.getString(R.string.pe))) {
            sortType = "pe";
        }
        return sortType;
    }

    /**
     * Adds a section header whose subtitle names the active sort. The cash section passes -1,
     * which matches no case, so its header's sortType keeps whatever HeaderItem defaults to.
     */
    private void addSectionHeader(int sortType, List list, String type) {
        MineStickyItemHeaderCpmponent.HeaderItem header = new MineStickyItemHeaderCpmponent.HeaderItem();
        header.title = type;
        switch (sortType) {
            case 0:
                header.sortType = ResourceHelper.getString(R.string.sort_holding_now);
                break;
            case 1:
                header.sortType = ResourceHelper.getString(R.string.sort_holding_total_assets);
                break;
            case 2:
                header.sortType = ResourceHelper.getString(R.string.sort_holding_daily_gain);
                break;
            case 3:
                // Code 3 is labelled total gain for cash fund sections and hold gain for the rest,
                // in step with sortItems.
                if (type.equalsIgnoreCase(ResourceHelper.getString(R.string.cash_fund))) {
                    header.sortType = ResourceHelper.getString(R.string.sort_total_gain);
                } else {
                    header.sortType = ResourceHelper.getString(R.string.sort_holding_gain);
                }
                break;
            case 4:
                header.sortType = ResourceHelper.getString(R.string.sort_holding_name);
                break;
        }

        list.add(header);
        // Records where this header sits in the list built so far.
        titleIndexMap.put(header.title, list.indexOf(header));
    }

    /**
     * If the RecyclerView is computing a layout, the update is retried every 100ms until it is
     * not, because RecyclerView rejects data changes during layout.
     */
    private void submitItems(final List list) {
        if (recyclerView.isComputingLayout()) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitItems(list);
                }
            }, 100);
        } else {
            adapter.setItems(list);
        }
    }

    /**
     * Builds the group section from items whose type passes isPlanType, under a hold-gain column
     * title.
     */
    private void addGroupSection(int sortType, List list, List<Summary.SummaryItem> items) {
        ArrayList<MineItemComponent.PositionItem> weeklyItems = new ArrayList<>();
        MineItemComponent.PositionItem position;
        for (Summary.SummaryItem item : items) {
            position = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isPlanType(position.type)) {
                weeklyItems.add(position);
            }
        }

        // Sorting happens before the emptiness check, so an empty list simply adds no rows.
        sortItems(weeklyItems, sortType);

        if (weeklyItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.group));
            MineItemTitleCpmponent.TitleItem titleItem = new MineItemTitleCpmponent.TitleItem();
            titleItem.gainExplain = "持有收益";
            list.add(titleItem);
            list.addAll(weeklyItems);
        }
    }

    /**
     * Builds the cash fund section from items whose type passes isMfType, under an
     * accumulated-gain column title.
     */
    private void addCashFundSection(int sortType, List list, List<Summary.SummaryItem> items) {
        ArrayList<MineItemComponent.PositionItem> cashFundItems = new ArrayList<>();
        MineItemComponent.PositionItem position;
        for (Summary.SummaryItem item : items) {
            position = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isMfType(position.type)) {
                cashFundItems.add(position);
                Logger2.log("排序", "货基持有收益:" + position.holdGain);
                Logger2.log("排序", "货基名称:" + position.fdName);
            }
        }

        sortItems(cashFundItems, sortType);

        if (cashFundItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.cash_fund));
            MineItemTitleCpmponent.TitleItem titleItem = new MineItemTitleCpmponent.TitleItem();
            titleItem.gainExplain = "累计收益";

            list.add(titleItem);

            // Only the last row in the section has its visible flag cleared.
            cashFundItems.get(cashFundItems.size() - 1).visible = false;
            list.addAll(cashFundItems);
        }
    }

    /**
     * Collects the items whose type passes isXjbType into cashItems, in summary order, under an
     * accumulated-gain column title.
     */
    private void addCashSection(List list, List<Summary.SummaryItem> items) {
        cashItems = new ArrayList<>();
        MineItemComponent.PositionItem position;
        for (Summary.SummaryItem item : items) {
            position = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isXjbType(position.type)) {
                cashItems.add(position);
            }
        }

        if (cashItems.size() > 0) {
            // -1 leaves the header without a sort label, since this section cannot be re-sorted.
            addSectionHeader(-1, list, ResourceHelper.getString(R.string.xianjinbao));

            MineItemTitleCpmponent.TitleItem gainTitle = new MineItemTitleCpmponent.TitleItem();
            gainTitle.gainExplain = "累计收益";
            list.add(gainTitle);

            cashItems.get(cashItems.size() - 1).visible = false;
            list.addAll(cashItems);
        }
    }
    /**
     * Builds the pe section from items whose type passes isPfType. Its columns are titled hold
     * gain and latest net value.
     */
    private void addPeSection(int sortType, List list, List<Summary.SummaryItem> items) {
        ArrayList<MineItemComponent.PositionItem> peItems = new ArrayList<>();
        for (Summary.SummaryItem item : items) {
            MineItemComponent.PositionItem positionItem = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isPfType(positionItem.type)) {
                peItems.add(positionItem);
            }
        }

        sortItems(peItems, sortType);

        if (peItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.pe));
            MineItemTitleCpmponent.TitleItem titleItem = new MineItemTitleCpmponent.TitleItem();
            titleItem.gainExplain = "持有收益";
            titleItem.titleExplain = "最新净值";
            list.add(titleItem);
            peItems.get(peItems.size() - 1).visible = false;
            list.addAll(peItems);
        }
    }

    /**
     * Broker rows are picked by a literal, case-insensitive type match, not by a ProductBatch
     * check.
     */
    private void addBrokerSection(int sortType, List list, List<Summary.SummaryItem> items) {
        ArrayList<MineItemComponent.PositionItem> brokerItems = new ArrayList<>();
        MineItemComponent.PositionItem position;
        for (Summary.SummaryItem item : items) {
            position = MineItemComponent.PositionItem.fromSummary(item);
            if ("broker".equalsIgnoreCase(position.type)) {
                brokerItems.add(position);
            }
        }

        sortItems(brokerItems, sortType);


        if (brokerItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.broker));
            MineItemTitleCpmponent.TitleItem titleItem = new MineItemTitleCpmponent.TitleItem();
            // Blank column titles, since broker rows show no gain or value columns here.
            titleItem.gainExplain = " ";
            titleItem.titleExplain = " ";
            list.add(titleItem);
            brokerItems.get(brokerItems.size() - 1).visible = false;
            list.addAll(brokerItems);
        }
    }

    /**
     * Adds fund rows, then possibly an empty-state card based on every summary item, not just
     * funds.
     */
    private void addFundSection(int sortType, List list, List<Summary.SummaryItem> items) {
        ArrayList<MineItemComponent.PositionItem> positionItems = new ArrayList<>();
        MineItemComponent.PositionItem position;
        for (Summary.SummaryItem item : items) {
            position = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isFundType(position.type)) {
                positionItems.add(position);
            }
        }

        sortItems(positionItems, sortType);

        if (positionItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.fund));
            MineItemTitleCpmponent.TitleItem titleItem = new MineItemTitleCpmponent.TitleItem();
            titleItem.gainExplain = "持有收益";
            list.add(titleItem);
            list.addAll(positionItems);
        }

        // The card appears when the cash section holds every summary item. Example: 3 items all
        // cash gives 3-3 = 0 and the card is added; an empty summary gives 0-0 = 0 as well. This
        // needs addCashSection to have run in the same rebuild.
        if (items.size() - cashItems.size() == 0 && mineWrap != null && mineWrap.holdingSummary != null && mineWrap.account!=null && mineWrap.account.user!=null) {
            MineArchComponent.ArchInfo archInfo = new MineArchComponent.ArchInfo();
            // applySort reaches here only when a non-null user has trading open, so the image and
            // text are always set when this branch runs.
            if (mineWrap.account.user.getOpenTrade()){
                archInfo.imageUrl = "res://com.sollenex.fund/" + R.drawable.default_image_refresher;
                archInfo.html = "你还没有买入呢<br><a href='https://fundapp.example/weeklysale'>看看大家都在买的基金</a>";
            }


            list.add(archInfo);
        }
    }

    /**
     * Sorts in place, largest first for codes 1 to 3. NaN amounts count as 0, so with market
     * values 5, NaN, 12, code 1 gives 12, 5, NaN. Equal values keep their order.
     */
    private void sortItems(ArrayList<MineItemComponent.PositionItem> items, final int sortType) {
        Collections.sort(items, new Comparator<MineItemComponent.PositionItem>() {
            @Override
            public int compare(MineItemComponent.PositionItem lhs, MineItemComponent.PositionItem rhs) {
                switch (sortType) {
                    case 0:
                        // Code 0 treats every pair as equal. Collections.sort is stable, so the
                        // summary's order is kept.
                        return 0;
                    case 1:
                        double lhsAssets = lhs.marketValue;
                        double rhsAssets = rhs.marketValue;
                        if (Double.isNaN(lhsAssets)) {
                            lhsAssets = 0;
                        }
                        if (Double.isNaN(rhsAssets)) {
                            rhsAssets = 0;
                        }
                        if (lhsAssets != rhsAssets) {
                            if (lhsAssets - rhsAssets > 0) {
                                return -1;
                            } else {
                                return 1;
                            }
                        }
                        break;

                    case 2:
                        double lhsDailyGain = lhs.dailyGain;
                        double rhsDailyGain = rhs.dailyGain;
                        if (Double.isNaN(lhsDailyGain)) {
                            lhsDailyGain = 0;
                        }
                        if (Double.isNaN(rhsDailyGain)) {
                            rhsDailyGain = 0;
                        }
                        if (lhsDailyGain != rhsDailyGain) {
                            if (lhsDailyGain - rhsDailyGain > 0) {
                                return -1;
                            } else {
                                return 1;
                            }
                        }
                        break;
                    case 3:
                        // For code 3 the field is chosen by lhs's type alone. In the cash fund
                        // section every item passed isMfType, so total gain is used there.
                        if (ProductBatch.isMfType(lhs.type)) {
                            double lhsTotalGain = lhs.totalGain;
                            double rhsTotalGain = rhs.totalGain;
                            if (Double.isNaN(lhs.totalGain)) {
                                lhsTotalGain = 0;
                            }
                            if (Double.isNaN(rhs.totalGain)) {
                                rhsTotalGain = 0;
                            }
                            if (lhsTotalGain != rhsTotalGain) {
                                if (lhsTotalGain - rhsTotalGain > 0) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            }
                        } else {
                            double lhsHoldGain = lhs.holdGain;
                            double rhsHoldGain = rhs.holdGain;
                            if (Double.isNaN(lhs.holdGain)) {
                                lhsHoldGain = 0;
                            }
                            if (Double.isNaN(rhs.holdGain)) {
                                rhsHoldGain = 0;
                            }
                            if (lhsHoldGain != rhsHoldGain) {
                                if (lhsHoldGain - rhsHoldGain > 0) {
                                    return -1;
                                } else {
                                    return 1;
                                }
                            }
                        }

                        break;
                    case 4:
                        // Code 4 orders by fund name through PinyinComparator, ascending.
                        return PinyinComparator.compare(lhs.fdName, rhs.fdName);
                }
                // Ties in codes 1 to 3, and any unknown code, fall through to equality.
                return 0;
            }
        });
    }


    /**
     * Each show callback stores its data and rebuilds with the fund section's current code and no
     * type name. The saved fund sort is rewritten with the same value, and the other sections keep
     * their codes.
     */
    @Override
    public final void showMine(MineWrap summary) {
        this.mineWrap = summary;

        applySort(fundSortType, null);
    }

    @Override
    public final void showAipTop(AIPTopRsp aipTopRsp) {
        this.aipTopRsp = aipTopRsp;
        applySort(fundSortType, null);
    }

    @Override
    public final void showUnconfirmed(HoldUnconfirmRsp rsp) {
        this.holdUnconfirmRsp = rsp;
        applySort(fundSortType, null);
    }

    @Override
    public final void showHoldGain(double gain) {
        this.assetValue = gain;
        applySort(fundSortType, null);
    }

    /**
     * Keeps the presenter's subscription so onDestroy can cancel it.
     */
    @Override
    public final void showSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    public final void setLoading(boolean isProgress) {
        // true shows loginContainer and hides unloginContainer; false makes loginContainer
        // invisible, keeping its space, and shows unloginContainer.
        if (isProgress) {
            loginContainer.setVisibility(View.VISIBLE);
            unloginContainer.setVisibility(View.GONE);
        } else {
            loginContainer.setVisibility(View.INVISIBLE);
            unloginContainer.setVisibility(View.VISIBLE);
        }
    }

}
