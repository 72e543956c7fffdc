/*
 * Drives the holdings tab of the main window. It switches between a logged-in list and a
 * logged-out panel, and routes taps arriving as URL events to the matching screen. The presenter
 * reports each piece of data through a callback (wrap, auto-invest top, tip message, user check,
 * unconfirmed trades, market value); each callback stores its value and calls refreshList.
 * refreshList turns those stored values into one mixed item list for MinePageAdapter. Holdings are
 * grouped into sections, and each section's sort choice is kept in UserPrefs. Event-bus
 * registration is tied to onResume/onPause. createView must run before any callback, because
 * refreshList touches the views it assigns.
 */
package com.sollenex.fund.commonlib.mainpages.mine;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.db.lock.LockDaoHelper;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundutils.PinyinComparator;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.mainwindow.MainTabPage;
import com.sollenex.fund.commonlib.mainwindow.MainWindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.model.AIPTopRsp;
import com.sollenex.fund.commonlib.model.CheckUserInfo;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.HoldUnconfirmRsp;
import com.sollenex.fund.commonlib.model.InnerMsg;
import com.sollenex.fund.commonlib.model.MineWrap;
import com.sollenex.fund.commonlib.model.Summary;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.moduleService.search.ISearchService;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.StickyHeaderRecyclerViewContainer;
import com.sollenex.fund.djbasiclib.model.event.UrlEvent;
import com.sollenex.fund.djbasiclib.utils.UrlUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the callback target for the presenter created in the presenter field, which is built
 * with this page as its argument.
 */
public class MinePage extends MainTabPage implements MineContract.MinePageCallback {

    // views
    RecyclerView recyclerView;
    View unloginContainer;
    StickyHeaderRecyclerViewContainer stickyContainer;
    LinearLayoutManager layoutManager;
    MinePageAdapter adapter;
    View loginButton, openAccountButton;

    View messageEntry;
    TextView messageBadge;
    ImageView backButton;

    public MinePage(MainWindowController host) {
        super(host, null);
    }

    /**
     * Rebuilt on every refresh that has a holding summary; appendFundSection reads its size, so
     * appendCashTreasureSection must run first in refreshList.
     */
    private ArrayList<MineItemComponent.PositionItem> cashTreasureItems;
    /**
     * Maps a section title to that header's index in the last built list. addSectionHeader fills
     * it, and only onResume clears it. scrollToTop reads it to jump between section headers.
     */
    private HashMap<String, Integer> titlePosMap = new HashMap<>();
    private int headerCount = 0;
    /**
     * Stays NaN until onNavUpdated delivers a value; refreshList copies it into the header's
     * holdingGain.
     */
    double marketValue = Double.NaN;
    /**
     * clickCount, firstClickTime and secondClickTime are the double-tap state for the nav bar
     * listener in createView.
     */
    int clickCount = 0;
    long firstClickTime = 0;
    long secondClickTime = 0;
    /**
     * Index into the sorted header positions for the next scrollToTop jump. Any drag on the list
     * resets it to 0, so the cycle restarts at the first section.
     */
    int scrollIndex = 0;

    /**
     * Unlike the other section sort fields it is not read from UserPrefs, so it starts at the int
     * default 0 until a pe sort is chosen in this instance.
     */
    private int peSortType;

    @Override
    public int getPageId() {
        return 10001;
    }

    @Override
    public final View createView() {
        // Inflated without a parent; the host attaches rootView.
        rootView = LayoutInflater.from(host.activity).inflate(R.layout.page_mine_3, null, false);

        final View subView = rootView.findViewById(R.id.status_bar);
        // The cast requires the status bar spacer to sit in a LinearLayout. Its height is set to
        // the real status bar height so content starts below it.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) subView.getLayoutParams();
        layoutParams.height = FundUiUtils.getStatusBarHeightOrDefault();
        subView.setLayoutParams(layoutParams);

        navBar = rootView.findViewById(R.id.fl_nav_bar);
        backButton = rootView.findViewById(R.id.iv_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                host.activity.finish();
            }
        });

        //双击标题栏回到列表顶部
        navBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Only ACTION_DOWN counts as a tap. Two downs less than 800 ms apart scroll the
                // list to the top. For example, downs at 1000 and 1500 ms differ by 500, so the
                // list scrolls and the state resets. Downs at 1000 and 2000 ms differ by 1000, so
                // the second down becomes the new first tap with clickCount 1.
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    //1.点击次数自加1
                    clickCount++;
                    //2.区分首次点击与第2次点击
                    if (1 == clickCount) {
                        //首次点击，设置点击时间为首次点击时间
                        firstClickTime = SystemClock.elapsedRealtime();
                    } else if (2 == clickCount) {
                        //第2次点击，设置第2次点击时间
                        secondClickTime = SystemClock.elapsedRealtime();
                        //两次时间间隔小于阀值，则修改点击数为0
                        if (secondClickTime - firstClickTime < 800){
                            //双击事件处理
                            if (recyclerView != null) {
                                recyclerView.smoothScrollToPosition(0);
                            }
                            clickCount = 0;
                            firstClickTime = 0;
                        } else {
                            firstClickTime = secondClickTime;
                            clickCount = 1;
                        }
                        secondClickTime = 0;
                    }
                }
                // Returning true consumes every touch that reaches the bar itself.
                return true;
            }
        });

        stickyContainer = rootView.findViewById(R.id.login_container);
        MineStickyItemHeaderCpmponent mineStickyItemHeaderCpmponent = new MineStickyItemHeaderCpmponent();
        // The sticky header view comes from its own component and is refreshed after each list
        // rebuild via updateStickyHeader.
        stickyContainer.setStickyHeader(mineStickyItemHeaderCpmponent.createStickyHeader());

        unloginContainer = rootView.findViewById(R.id.unlogin_container);
        loginButton = rootView.findViewById(R.id.btn_login);
        openAccountButton = rootView.findViewById(R.id.btn_openaccount);
        recyclerView = rootView.findViewById(R.id.rv_income);
        messageEntry = rootView.findViewById(R.id.message);
        messageBadge = rootView.findViewById(R.id.message_new);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DJEvent event = new DJEvent("login_page_view");
                event.addProperty("entrance", "mine_page");
                event.addProperty("channel_id", "android_market");
                EventTracker.getInstance().track(event);
                // Both listener hooks return false; the login window decides what those flags
                // suppress.
                LoginManager.showLogin(host.windowController, new LoginManager.LoginWindowListener() {
                    @Override
                    public boolean canShowGift() {
                        return false;
                    }

                    @Override
                    public boolean canShowLogin() {
                        return false;
                    }
                });
            }
        });

        openAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracked event depends on login state, but the same openAccountIfNeeded flow
                // runs in both cases.
                if (!LoginManager.getInstance().isLoggedIn()) {
                    DJEvent event = new DJEvent("sign_up_page_view");
                    event.addProperty("entrance", "mine_page");
                    event.addProperty("channel_id", "android_market");
                    EventTracker.getInstance().track(event);
                }else{
                    DJEvent event = new DJEvent("open_account_page_view");
                    event.addProperty("entrance", "mine_page");
                    EventTracker.getInstance().track(event);
                }
                SubmitOrderManager.getInstance().openAccountIfNeeded(host.windowController, new TradeOrderHandler.OrderCallback() {
                    @Override
                    public void onConfirmed(Order order) {
                        // After a confirmed account opening, the window goes back only when the
                        // current home page has id 87.
                        if (host.windowController.getCurrentHomePage().getPageId() == 87) {
                            host.windowController.goBackDefault();
                        }
                    }

                    @Override
                    public void onCancelled() {

                    }
                },null);
            }
        });


        rootView.findViewById(R.id.tv_setting_unlogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter.getInstance().openPageInt(host.windowController, 3);
            }
        });

        layoutManager = new LinearLayoutManager(host.activity, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        adapter = new MinePageAdapter();



        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_MOVE:
                        // Any drag means the user has moved away from the last jump target, so the
                        // next scrollToTop starts from the first header again.
                        scrollIndex = 0;

                }
                // Returning false leaves the RecyclerView's own scrolling untouched.
                return false;
            }
        });

        recyclerView.setAdapter(adapter);

        messageEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().track(new DJEvent(10400, 10));
                Bundle bundle = new Bundle();
                bundle.putString("source", "dj_android_mm_message");
                UrlRouter.getInstance().openPageId(host.windowController, 25, bundle);
            }
        });

        AnalyticsHelper.getInstance();
        AnalyticsHelper.refresh();

        return rootView;
    }

    @Override
    public void onLoginStateChanged(boolean loggedIn) {

        // Logged out, the sticky container is set to INVISIBLE rather than GONE, so it keeps its
        // layout space under the logged-out panel. scrollToTop checks this panel's visibility to
        // bail out.
        if (loggedIn) {
            AnalyticsHelper.getInstance();
            AnalyticsHelper.refresh();
            messageEntry.setVisibility(View.VISIBLE);
            stickyContainer.setVisibility(View.VISIBLE);
            unloginContainer.setVisibility(View.GONE);
        } else {
            messageEntry.setVisibility(View.GONE);
            stickyContainer.setVisibility(View.INVISIBLE);
            unloginContainer.setVisibility(View.VISIBLE);
        }
    }

    MineWrap mineWrap;
    AIPTopRsp aipTopRsp;
    InnerMsg innerMsg;
    @Override
    public void onWrapLoaded(MineWrap wrap) {
        this.mineWrap = wrap;
        refreshList(fundSortType, null);
    }

    @Override
    public void onError() {
        showErrorPage();
    }

    @Override
    public void onAipTopLoaded(AIPTopRsp aipTop) {
        this.aipTopRsp = aipTop;
        refreshList(fundSortType, null);
    }

    @Override
    public void onMessageReceived(InnerMsg msg) {
        this.innerMsg = msg;
        refreshList(fundSortType, null);
    }

    /**
     * Created at field initialisation with this page, so it exists before createView and onResume
     * call into it.
     */
    MineContract.MinePageView presenter = new MinePresenter(this);
    CheckUserInfo userInfo;
    @Override
    public void onUserInfoChecked(CheckUserInfo info) {
        userInfo = info;
        refreshList(fundSortType, null);
    }

    HoldUnconfirmRsp holdUnconfirmRsp;
    @Override
    public void onUnconfirmLoaded(HoldUnconfirmRsp unconfirm) {
        this.holdUnconfirmRsp = unconfirm;
        refreshList(fundSortType, null);
    }

    @Override
    public void onCountUpdated(int count) {
        if (count <= 0) {
            messageBadge.setVisibility(View.GONE);
        } else if (count <= 99) {
            messageBadge.setVisibility(View.VISIBLE);
            messageBadge.setText(String.valueOf(count));
        } else {
            messageBadge.setVisibility(View.VISIBLE);
            messageBadge.setText("•••");
        }
    }

    @Override
    public void onNavUpdated(double marketValue) {
        this.marketValue = marketValue;
        refreshList(fundSortType, null);
    }


    @Override
    public WindowController getWindowController() {
        return host.windowController;
    }

    /**
     * Each section's sort choice is read from UserPrefs under its own key when the page is
     * constructed. Values 0 to 4 match the five sort dialog options and the cases in sortItems.
     */
    private int fundSortType = UserPrefs.getInstance().getSortHolding("fund");
    private int brokerSortType = UserPrefs.getInstance().getSortHolding("broker");
    private int groupSortType = UserPrefs.getInstance().getSortHolding("group");
    private int cashSortType = UserPrefs.getInstance().getSortHolding("cash");
    View rootView;

    @Override
    public void onResume() {
        super.onResume();

        // A result of 0 clears the lock-check flag and may show the gesture guide. A result of 1
        // switches the host to page 10003. Other results do nothing here.
        FingerprintLockChecker.getInstance().checkLock(new FingerprintLockChecker.LockCallback() {
            @Override
            public void onResult(int result) {
                // 0：校验通过；1：需要回到登录页
                if (result == 0) {
                    Logger2.log("lock_lg", "minePage succ");
                    FingerprintLockChecker.getInstance().needCheckLock = false;
                    boolean hasLogin = LoginManager.getInstance().isLoggedIn();
                    boolean hasGesture = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid) != null;


                    // The guide flag is stored per uid, so each account is checked separately.
                    boolean hasShow = UserPrefs.getInstance().prefs.getBoolean("key_has_show_gesture_dlg_" + LoginManager.getInstance().uid, false);

                    // The guide is offered only to a logged-in user who has no stored gesture lock
                    // for this uid and has not had the flag set.
                    if (hasLogin && !hasGesture && !hasShow) {
                        GestureGuideDialog dialog = new GestureGuideDialog(host.activity, LoginManager.getInstance().uid, host.windowController);
                        dialog.show();
                    }

                } else if (result == 1) {
                    host.selectPage(10003);
                }

            }
        });

        // onResume can run many times, so registration is guarded to avoid registering twice.
        // onPause unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Requests fresh data; the results come back through the callbacks above. The header index
        // map is cleared here so stale section positions are dropped.
        presenter.onRefresh();
        titlePosMap.clear();
    }



    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UrlEvent event) {
        if (FundStringUtil.isEmpty(event.url)) {
            return;
        }
        if (event.url.contains("show_soft_dialog")) {

            // 排序弹窗
            String[] strings = event.url.split(":");
            int x = Integer.valueOf(strings[1]);
            if (strings.length < 3) {
                return;
            }
            int y = Math.abs(x);
            final String name = strings[2];
            View emptyView = ViewInflater.inflate(R.layout.dialog_soft_holding, null);
            final String sortKey = toSortKey(name);

            final AlertDialog dialog = new AlertDialog.Builder(host.activity, R.style.NoBgDialogStyle).create();
            // Every option persists its choice through refreshList, and this listener then
            // rebuilds from the stored value for the same key. The final list therefore reflects
            // the chosen option whichever rebuild runs last. A tap on the background just rebuilds
            // with the unchanged stored sort.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppPrefs.getInstance().setSortArrowDown();
                    int curSortId = UserPrefs.getInstance().getSortHolding(sortKey);
                    refreshList(curSortId, name);
                }
            });
            // The dialog is shown first, and the content view and position attributes below are
            // applied to its live window.
            dialog.show();

            final Window window = dialog.getWindow();
            window.setGravity(Gravity.TOP | Gravity.LEFT);

            window.setContentView(emptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            WindowManager.LayoutParams params = window.getAttributes();

            // Gravity is TOP|LEFT, so x and y are offsets from the top-left corner. x places the
            // 160dp-wide popup one common margin in from the right edge. For example, a 1080 px
            // display, 480 px for 160dp and a 48 px margin give x = 552.
            params.x = FundUiUtils.getAppDisplayWidth(host.activity) - ResourceHelper.getDimensionPixelSize(R.dimen.common_160dp) - ResourceHelper.getDimensionPixelSize(R.dimen.common_margin);
            params.width = ResourceHelper.getDimensionPixelSize(R.dimen.common_160dp);
            Logger2.logMessage("x = " + y);
            // By default the popup opens below the anchor: the offset plus the title bar height
            // plus 40dp.
            params.y = y + ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height) + ResourceHelper.getDimensionPixelSize(R.dimen.common_40dp);

            // If a 270dp-tall popup would end past the screen height minus 60dp, it is flipped
            // above the anchor with the downward-pointing background. For example, with y = 1500,
            // 270dp = 810, title bar = 144, 40dp = 120 and height = 2340: 1764 + 810 > 2160, so y
            // becomes 1500 - 810 + 144 + 120 = 954.
            if (params.y + ResourceHelper.getDimensionPixelSize(R.dimen.common_270dp) > host.activity.getResources().getDisplayMetrics().heightPixels - ResourceHelper.dpToPx(60)) {

                emptyView.findViewById(R.id.ll_sort_dlg_container)
                        .setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.common_menu_down));
                // The extra offset is three 40dp units for broker and one for pe. This matches how
                // many options those titles hide further down, so the shorter flipped popup is
                // pushed down by the same count.
                int marge = 0;
                if (name.equalsIgnoreCase(ResourceHelper.getString(R.string.broker))) {
                    marge = ResourceHelper.getDimensionPixelSize(R.dimen.common_40dp) * 3;
                }else if (name.equalsIgnoreCase(ResourceHelper.getString(R.string.pe))) {
                    marge = ResourceHelper.getDimensionPixelSize(R.dimen.common_40dp);
                }
                params.y = y - ResourceHelper.getDimensionPixelSize(R.dimen.common_270dp) + ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height) + ResourceHelper.getDimensionPixelSize(R.dimen.common_40dp)+marge;
            }


            window.setAttributes(params);


            emptyView.findViewById(R.id.ll_sort_dlg_bg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            TextView now = emptyView.findViewById(R.id.now);
            now.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Option codes are 0 for update time, 1 for amount, 2 for daily gain, 3 for
                    // holding or total gain, and 4 for name. They are the same codes sortItems and
                    // addSectionHeader switch on.
                    DJEvent DJEvent = new DJEvent(10400, 6);
                    DJEvent.addProperty("type", "update_time");
                    EventTracker.getInstance().track(DJEvent);
                    dialog.dismiss();
                    refreshList(0, name);
                }
            });
            TextView assets = emptyView.findViewById(R.id.total_assets);
            assets.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    refreshList(1, name);
                    DJEvent DJEvent = new DJEvent(10400, 6);
                    DJEvent.addProperty("type", "amount");
                    EventTracker.getInstance().track(DJEvent);
                }
            });
            TextView gainDaily = emptyView.findViewById(R.id.daily_gain);
            gainDaily.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    DJEvent DJEvent = new DJEvent(10400, 6);
                    DJEvent.addProperty("type", "daily_gain");
                    EventTracker.getInstance().track(DJEvent);
                    refreshList(2, name);
                }
            });
            TextView gainTotal = emptyView.findViewById(R.id.hold_gain);
            // Cash-fund rows sort by total gain in sortItems case 3, so the label is switched to
            // match.
            if (name.equalsIgnoreCase(ResourceHelper.getString(R.string.cash_fund))) {
                gainTotal.setText(ResourceHelper.getString(R.string.sort_total_gain));
            }
            gainTotal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    DJEvent DJEvent = new DJEvent(10400, 6);
                    DJEvent.addProperty("type", "total_gain");
                    EventTracker.getInstance().track(DJEvent);
                    refreshList(3, name);
                }
            });
            // Broker keeps only the time and name options. Pe drops only daily gain. Each hidden
            // option's divider line is hidden too.
            if (name.equalsIgnoreCase(ResourceHelper.getString(R.string.broker))) {
                gainTotal.setVisibility(View.GONE);
                gainDaily.setVisibility(View.GONE);
                assets.setVisibility(View.GONE);
                emptyView.findViewById(R.id.line_1).setVisibility(View.GONE);
                emptyView.findViewById(R.id.line_2).setVisibility(View.GONE);
                emptyView.findViewById(R.id.line_3).setVisibility(View.GONE);

            } else if (name.equalsIgnoreCase(ResourceHelper.getString(R.string.pe))) {
                gainDaily.setVisibility(View.GONE);
                emptyView.findViewById(R.id.line_2).setVisibility(View.GONE);
            }

            TextView textView = emptyView.findViewById(R.id.name);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    DJEvent DJEvent = new DJEvent(10400, 6);
                    DJEvent.addProperty("type", "name");
                    EventTracker.getInstance().track(DJEvent);
                    refreshList(4, name);
                }
            });

            // The option matching the stored sort for this section is highlighted. A stored value
            // outside 0 to 4 highlights nothing.
            int sort = UserPrefs.getInstance().getSortHolding(sortKey);
            Logger2.log("排序", name + ":sort = " + sort);
            switch (sort) {
                case 0:
                    now.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));

                    break;
                case 1:
                    assets.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                    break;
                case 2:
                    gainDaily.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                    break;
                case 3:
                    gainTotal.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                    break;
                case 4:
                    textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));

                    break;
            }

        } else if (event.url.contains("https://fundhost.example/trade-list/on-way")) {
            Bundle args = new Bundle();
            EventTracker.getInstance().track(new DJEvent(10400, 7));
            // The key_data flag is added only when an account service is registered; the on-way
            // trade list page 18 opens either way.
            if (ServiceRegistry.getInstance().getAccountService() != null) {
                args.putByte("key_data", (byte) 1);
            }
            UrlRouter.getInstance().openPageId(host.windowController, 18, args);
        } else if (event.url.contains("https://fundhost.example//autoinvesment/list-all")) {
            EventTracker.getInstance().track(new DJEvent(10400, 5));
            UrlRouter.getInstance().openPageInt(host.windowController, 96);
        } else if (event.url.contains("https://fundhost.example/analysis/assets")) {
            EventTracker.getInstance().track(new DJEvent(10400, 2));
            UrlRouter.getInstance().openWebUrl(host.windowController,event.url);
        } else if (event.url.contains("https://fundhost.example/position")) {
            // 从链接参数还原持仓条目
            String url = event.url;
            MineItemComponent.PositionItem posItem = new MineItemComponent.PositionItem();
            Map<String, String> map = UrlUtils.parseQueryParams(url);
            if (!FundStringUtil.isEmpty(map.get("marketValue"))) {
                posItem.marketValue = Double.valueOf(map.get("marketValue"));
            }
            if (!FundStringUtil.isEmpty(map.get("holdGain"))) {
                posItem.holdGain = Double.valueOf(map.get("holdGain"));
            }
            if (!FundStringUtil.isEmpty(map.get("dailyGain"))) {
                posItem.dailyGain = Double.valueOf(map.get("dailyGain"));
            }
            if (!FundStringUtil.isEmpty(map.get("totalGain"))) {
                posItem.totalGain = Double.valueOf(map.get("totalGain"));
            }
            if (!FundStringUtil.isEmpty(map.get("volume"))) {
                posItem.volume = Double.valueOf(map.get("volume"));
            }
            if (!FundStringUtil.isEmpty(map.get("ts"))) {
                posItem.ts = Long.valueOf(map.get("ts"));
            }
            if (!FundStringUtil.isEmpty(map.get("source"))) {
                posItem.source = map.get("source");
            }
            posItem.fdCode = map.get("fdCode");
            posItem.fdName = map.get("fdName");
            posItem.type = map.get("type");
            presenter.onItemClick(host.windowController, posItem);
        } else if (event.url.contains("https://fundhost.example/redpacket/packet-list?nav-bg-color=%23fd5100&nav-text-color=%23ffffff")) {
            EventTracker.getInstance().track(new DJEvent(10400, 9));
            UrlRouter.getInstance().openWebUrl(host.windowController,event.url);
        } else if (event.url.contains("https://fundhost.example/trade-list/all")) {
            presenter.onClose();
        } else if (event.url.contains("https://fundhost.example/search")) {
            EventTracker.getInstance().track(new DJEvent(10400, 8));
            ISearchService iSearchService = ServiceRegistry.getInstance().getSearchService();
            if (iSearchService != null) {
                iSearchService.openSearchPage(host.windowController);
            }
        } else if (event.url.contains("https://fundhost.example/weeklysale")) {
            UrlRouter.getInstance().openPageInt(host.windowController, 120);
        } else if (event.url.contains("https://fundhost.example/tips")) {
            String url = event.url;
            // The tip is rebuilt from query parameters, with its own url parameter URL-decoded
            // before use.
            InnerMsg msg = new InnerMsg();
            Map<String, String> map = UrlUtils.parseQueryParams(url);
            msg.id = map.get("id");
            msg.uid = map.get("uid");
            msg.title = map.get("title");
            msg.description = map.get("description");
            if (!FundStringUtil.isEmpty(map.get("url"))) {
                msg.url = URLDecoder.decode(map.get("url"));
            }
            msg.ts = map.get("ts");
            msg.read = map.get("read");
            msg.ttype = map.get("ttype");
            msg.order_type = map.get("order_type");
            msg.summary = map.get("summary");
            msg.read = map.get("read");

            presenter.showToast(msg.id);
            // A ttype of "close" only dismisses the tip; any other type also opens the message.
            if (!msg.ttype.equalsIgnoreCase("close")) {
                FundRouter.openMessage(host.windowController, msg);
            }
            // Dropping innerMsg and rebuilding removes the tip row, because refreshList adds it
            // only while innerMsg is set.
            innerMsg = null;
            refreshList(fundSortType, null);
        }else if(event.url.equals("open_trade")){
            SubmitOrderManager.getInstance().openAccountIfNeeded(host.windowController, new TradeOrderHandler.OrderCallback() {
                @Override
                public void onConfirmed(Order order) {
                    if (host.windowController.getCurrentHomePage().getPageId() == 87) {
                        host.windowController.goBackDefault();
                    }
                }

                @Override
                public void onCancelled() {

                }
            },null);
        } else if (event.url.equalsIgnoreCase("https://fundhost.example/fenhong")) {
            EventTracker.getInstance().track(new DJEvent(10400, 11));
            UrlRouter.getInstance().openPageInt(host.windowController, 119);
        } else {
            UrlRouter.getInstance().openWebUrl(host.windowController, event.url);
        }
    }


    List<Integer> titlePositions;


    FrameLayout navBar;
    
    /**
     * 刷新列表，包含排序刷新
     *
     * @param sortType      排序类型
     * @param sortTypeTitle 要排序部分的标题
     */
    final void refreshList(int sortType, String sortTypeTitle) {
        // A missing title means the rebuild is treated as a fund-section sort.
        if (FundStringUtil.isEmpty(sortTypeTitle)) {
            sortTypeTitle = ResourceHelper.getString(R.string.fund);
        }
        // Nothing is built until the wrap has loaded; the data stored by other callbacks is used
        // on the first rebuild after it.
        if (mineWrap == null) {
            return;
        }

        String key = toSortKey(sortTypeTitle);
        UserPrefs.getInstance().setSortHolding(sortType, key);
        List<Object> list = new ArrayList<>();

        if (innerMsg != null && !FundStringUtil.isEmpty(innerMsg.summary)) {
            list.add(MineHeaderTipComponent.TipInfo.fromMsg(innerMsg));
        }

        MineHeaderComponent.HeaderData header;
        if (mineWrap.holdingSummary != null) {
            header = MineHeaderComponent.HeaderData.fromWrap(mineWrap);
        } else {
            header = new MineHeaderComponent.HeaderData();
        }

        // The market value from onNavUpdated overrides whatever fromWrap placed in holdingGain;
        // NaN is written if it has not arrived yet.
        header.holdingGain = marketValue;
        AnalyticsHelper.getInstance();
        AnalyticsHelper.refresh();
        list.add(header);

        MineHeaderReminderComponent.ReminderInfo reminderInfo = new MineHeaderReminderComponent.ReminderInfo();
        // The reminder row appears only after a user check has arrived with a false status.
        if (userInfo != null && !userInfo.status) {
            AnalyticsHelper.getInstance();
            AnalyticsHelper.refresh();
            list.add(reminderInfo);
        } else {
            list.remove(reminderInfo);
        }

        if (mineWrap.account != null && mineWrap.account.user != null && mineWrap.account.user.getOpenTrade()) {
            MineHeaderIconComponent.IconInfo iconInfo = new MineHeaderIconComponent.IconInfo();
            iconInfo.tradingCount = "";
            // With pending unconfirmed trades the icon row carries a count line. For example, a
            // count of 2 gives "有2笔交易正在确认中"; otherwise the line stays empty.
            if (holdUnconfirmRsp != null && holdUnconfirmRsp.count > 0) {
                iconInfo.tradingCount = "有" + holdUnconfirmRsp.count + "笔交易正在确认中";
            }
            list.add(iconInfo);
        }
        //如果是未开户
        if (mineWrap.account != null && mineWrap.account.user != null && !mineWrap.account.user.getOpenTrade()) {
            header.totalAssets = Double.NaN;
            header.dailyGain = Double.POSITIVE_INFINITY;
            header.holdingGain = Double.NaN;
            header.totalGain = Double.NaN;

            MineArchComponent.ArchInfo archInfo = new MineArchComponent.ArchInfo();
            archInfo.html = "<font size='14'>示例基金是示例科技出品的基金交易平台</font><br>" +
                    "<small>证监会监督 | 浦发银行资金监管 | <a href='file:///android_asset/h5/safe/index.html'>安全保障</a></small>";
            archInfo.buttonUrl = "open_trade";
            archInfo.imageUrl = "res://com.sollenex.fund/" + R.drawable.defaultimage_card;
            archInfo.buttonText = "示例基金安全开户";
            list.add(archInfo);
        } else if (mineWrap.holdingSummary != null) {

            appendCashTreasureSection(list, mineWrap.holdingSummary.items);
            //对应section的排序关键字
            if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.fund))) {
                fundSortType = sortType;
            } else if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.broker))) {
                brokerSortType = sortType;
            } else if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.group))) {
                groupSortType = sortType;
            } else if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.cash_fund))) {
                cashSortType = sortType;
            } else if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.pe))) {
                peSortType = sortType;
            }
            // Section order in the list is cash treasure, pe, cash fund, fund, plan group, then
            // broker. Each filters the same summary items with its own type test.
            appendPeSection(peSortType, list, mineWrap.holdingSummary.items);
            appendCashSection(cashSortType, list, mineWrap.holdingSummary.items);
            appendFundSection(fundSortType, list, mineWrap.holdingSummary.items);
            appendGroupSection(groupSortType, list, mineWrap.holdingSummary.items);
            appendBrokerSection(brokerSortType, list, mineWrap.holdingSummary.items);
        }

        submitList(list);
        stickyContainer.updateStickyHeader();
    }

    private void submitList(final List<Object> list) {
        // RecyclerView throws if its adapter data changes during a layout pass. The update is
        // therefore retried every 100 ms until the layout pass has finished.
        if (recyclerView.isComputingLayout()) {
            recyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    submitList(list);
                }
            }, 100);
        } else {
            adapter.setItems(list);
        }
    }

    /**
     * Turns a localized section title into its UserPrefs key. Comparison ignores case, and any
     * unrecognised title falls back to "fund".
     */
    private static String toSortKey(String sortTypeTitle) {
        String key = "fund";
        if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.fund))) {
            key = "fund";
        } else if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.cash_fund))) {
            key = "cash";
        } else if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.broker))) {
            key = "broker";
        } else if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.group))) {
            key = "group";
        } else if (sortTypeTitle.equalsIgnoreCase(ResourceHelper.getString(R.string.pe))) {
            key = "pe";
        }
        return key;
    }

    /**
     * Keeps the items whose type passes isPfType and sorts them. When any remain, it appends a
     * sticky header, a column title row and the items, with the last item's visible flag cleared.
     */
    private void appendPeSection(final int sortType, List<Object> list, List<Summary.SummaryItem> items) {
        ArrayList<MineItemComponent.PositionItem> fundItems = new ArrayList<>();
        for (Summary.SummaryItem item : items) {
            MineItemComponent.PositionItem posItem = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isPfType(posItem.type)) {
                fundItems.add(posItem);
            }
        }

        sortItems(fundItems, sortType);
        if (fundItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.pe));

            MineItemTitleCpmponent.TitleItem title = new MineItemTitleCpmponent.TitleItem();
            title.gainExplain = "持有收益";
            title.titleExplain = "最新净值";
            list.add(title);

            fundItems.get(fundItems.size() - 1).visible = false;

            list.addAll(fundItems);
        }
    }

    /**
     * Same pattern for the isLicaiTypeAlt items. Its column titles are single spaces, so that row
     * shows no captions.
     */
    private void appendBrokerSection(final int sortType, List<Object> list, List<Summary.SummaryItem> items) {
        ArrayList<MineItemComponent.PositionItem> fundItems = new ArrayList<>();
        for (Summary.SummaryItem item : items) {
            MineItemComponent.PositionItem posItem = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isLicaiTypeAlt(posItem.type)) {
                fundItems.add(posItem);
            }
        }
        sortItems(fundItems, sortType);
        if (fundItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.broker));

            MineItemTitleCpmponent.TitleItem title = new MineItemTitleCpmponent.TitleItem();
            title.gainExplain = " ";
            title.titleExplain = " ";
            list.add(title);

            fundItems.get(fundItems.size() - 1).visible = false;

            list.addAll(fundItems);
        }
    }

    /**
     * Appends the isFundType items under a gain-titled row; here the last item's visible flag is
     * left as is.
     */
    private void appendFundSection(final int sortType, List<Object> list, List<Summary.SummaryItem> items) {
        // 普通基金
        ArrayList<MineItemComponent.PositionItem> fundItems = new ArrayList<>();
        for (Summary.SummaryItem item : items) {
            MineItemComponent.PositionItem posItem = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isFundType(posItem.type)) {
                fundItems.add(posItem);
            }
        }

        sortItems(fundItems, sortType);
        if (fundItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.fund));

            MineItemTitleCpmponent.TitleItem title = new MineItemTitleCpmponent.TitleItem();
            title.gainExplain = "持有收益";
            list.add(title);
            list.addAll(fundItems);
        }

        // When every summary item is a cash-treasure item, or there are none, an empty-state card
        // is appended. For example, 3 items of which 3 are cash treasure gives 0. refreshList
        // reaches this only for accounts with trading open, so the image and link are always set
        // on that path.
        if ((items.size() - cashTreasureItems.size()) == 0) {
            if (mineWrap != null && mineWrap.holdingSummary != null &&
                    mineWrap.account != null && mineWrap.account.user != null) {
                MineArchComponent.ArchInfo archInfo = new MineArchComponent.ArchInfo();
                if (mineWrap.account.user.getOpenTrade()) {
                    archInfo.imageUrl = "res://com.sollenex.fund/" + R.drawable.default_image_refresher;
                    archInfo.html = "你还没有买入呢" + "<br>" + "<a href='https://fundhost.example/weeklysale'>看看大家都在买的基金</a>";
                }
                list.add(archInfo);
            }
        }
    }

    /**
     * Sorts in place by the code chosen in the sort dialog. Case 0 and unknown codes return 0;
     * Collections.sort is stable, so the summary order is kept. Cases 1 to 3 sort descending with
     * NaN treated as 0. For example, values 5, NaN and -2 stay in the order 5, NaN, -2.
     */
    private void sortItems(ArrayList<MineItemComponent.PositionItem> fundItems, final int sortType) {
        Collections.sort(fundItems, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {

                MineItemComponent.PositionItem o1_item = (MineItemComponent.PositionItem) o1;
                MineItemComponent.PositionItem o2_item = (MineItemComponent.PositionItem) o2;

                int flag = 0;

                switch (sortType) {
                    case 0:
                        flag = 0;
                        break;
                    case 1:
                        double total_1;
                        double total_2;
                        if (Double.isNaN(o1_item.marketValue)) {
                            total_1 = 0;
                        } else {
                            total_1 = o1_item.marketValue;
                        }
                        if (Double.isNaN(o2_item.marketValue)) {
                            total_2 = 0;
                        } else {
                            total_2 = o2_item.marketValue;
                        }

                        if (total_1 != total_2) {
                            flag = total_1 - total_2 > 0 ? -1 : 1;
                        } else {
                            flag = 0;
                        }
                        break;
                    case 2:
                        double daily_1;
                        double daily_2;
                        if (Double.isNaN(o1_item.dailyGain)) {
                            daily_1 = 0;
                        } else {
                            daily_1 = o1_item.dailyGain;
                        }
                        if (Double.isNaN(o2_item.dailyGain)) {
                            daily_2 = 0;
                        } else {
                            daily_2 = o2_item.dailyGain;
                        }

                        if (daily_1 != daily_2) {
                            flag = daily_1 - daily_2 > 0 ? -1 : 1;
                        } else {
                            flag = 0;
                        }
                        break;
                    case 3:
                        double hold_1;
                        double hold_2;
                        // The field compared is picked from the first argument's type only: total
                        // gain for isMfType rows, holding gain otherwise.
                        if (ProductBatch.isMfType(o1_item.type)) {
                            if (Double.isNaN(o1_item.totalGain)) {
                                hold_1 = 0;
                            } else {
                                hold_1 = o1_item.totalGain;
                            }
                            if (Double.isNaN(o2_item.totalGain)) {
                                hold_2 = 0;
                            } else {
                                hold_2 = o2_item.totalGain;
                            }
                        } else {
                            if (Double.isNaN(o1_item.holdGain)) {
                                hold_1 = 0;
                            } else {
                                hold_1 = o1_item.holdGain;
                            }
                            if (Double.isNaN(o2_item.holdGain)) {
                                hold_2 = 0;
                            } else {
                                hold_2 = o2_item.holdGain;
                            }
                        }
                        if (hold_1 != hold_2) {
                            flag = hold_1 - hold_2 > 0 ? -1 : 1;
                        } else {
                            flag = 0;
                        }
                        break;
                    case 4:
                        // Names are ordered by PinyinComparator.
                        flag = PinyinComparator.compare(((MineItemComponent.PositionItem) o1).fdName, ((MineItemComponent.PositionItem) o2).fdName);
                        break;
                    default:
                }
                return flag;
            }
        });
    }

    /**
     * Appends the isPlanType items under a holding-gain title row, without clearing any item's
     * visible flag.
     */
    private void appendGroupSection(final int sortType, List<Object> list, List<Summary.SummaryItem> items) {
        ArrayList<MineItemComponent.PositionItem> groupItems = new ArrayList<>();
        for (Summary.SummaryItem i : items) {
            MineItemComponent.PositionItem posItem = MineItemComponent.PositionItem.fromSummary(i);
            if (ProductBatch.isPlanType(posItem.type)) {
                groupItems.add(posItem);
            }
        }
        sortItems(groupItems, sortType);
        if (groupItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.group));

            MineItemTitleCpmponent.TitleItem title = new MineItemTitleCpmponent.TitleItem();
            title.gainExplain = "持有收益";
            list.add(title);
            list.addAll(groupItems);
        }
    }

    /**
     * Cash-fund rows (isMfType) are titled with cumulative gain; sortItems case 3 likewise sorts
     * them by totalGain.
     */
    private void appendCashSection(final int sortType, List<Object> list, List<Summary.SummaryItem> items) {
        ArrayList<MineItemComponent.PositionItem> cashItems = new ArrayList<>();
        for (Summary.SummaryItem item : items) {
            MineItemComponent.PositionItem posItem = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isMfType(posItem.type)) {
                cashItems.add(posItem);
                Logger2.log("排序" , "货基持有收益:" + posItem.holdGain);
                Logger2.log("排序" , "货基名称:" + posItem.fdName);
            }
        }
        sortItems(cashItems, sortType);
        if (cashItems.size() > 0) {
            addSectionHeader(sortType, list, ResourceHelper.getString(R.string.cash_fund));

            MineItemTitleCpmponent.TitleItem title = new MineItemTitleCpmponent.TitleItem();
            title.gainExplain = "累计收益";
            list.add(title);

            cashItems.get(cashItems.size() - 1).visible = false;

            list.addAll(cashItems);
        }
    }

    /**
     * Cash-treasure rows are never sorted. The header is given -1, which matches no case in
     * addSectionHeader, so no sort label is set. The list is always replaced, even when empty, so
     * appendFundSection sees this refresh's count.
     */
    private void appendCashTreasureSection(List<Object> list, List<Summary.SummaryItem> items) {
        cashTreasureItems = new ArrayList<>();
        for (Summary.SummaryItem item : items) {
            MineItemComponent.PositionItem posItem = MineItemComponent.PositionItem.fromSummary(item);
            if (ProductBatch.isXjbType(posItem.type)) {
                cashTreasureItems.add(posItem);
            }
        }
        if (cashTreasureItems.size() > 0) {
            addSectionHeader(-1, list, ResourceHelper.getString(R.string.xianjinbao));

            MineItemTitleCpmponent.TitleItem title = new MineItemTitleCpmponent.TitleItem();
            title.gainExplain = "累计收益";
            list.add(title);

            cashTreasureItems.get(cashTreasureItems.size() - 1).visible = false;
            list.addAll(cashTreasureItems);
        }
    }

    private void addSectionHeader(final int sortType, List<Object> list, String title) {
        MineStickyItemHeaderCpmponent.HeaderItem pItem = new MineStickyItemHeaderCpmponent.HeaderItem();
        pItem.title = title;
        // Converts the sort code to the label shown in the sticky header. Case 3 uses the
        // total-gain label for the cash-fund section, matching the renamed dialog option.
        switch (sortType) {
            case 0:
                pItem.sortType = ResourceHelper.getString(R.string.sort_holding_now);
                break;
            case 1:
                pItem.sortType = ResourceHelper.getString(R.string.sort_holding_total_assets);
                break;
            case 2:
                pItem.sortType = ResourceHelper.getString(R.string.sort_holding_daily_gain);
                break;
            case 3:
                if (title.equalsIgnoreCase(ResourceHelper.getString(R.string.cash_fund))) {
                    pItem.sortType = ResourceHelper.getString(R.string.sort_total_gain);
                } else {
                    pItem.sortType = ResourceHelper.getString(R.string.sort_holding_gain);
                }
                break;
            case 4:
                pItem.sortType = ResourceHelper.getString(R.string.sort_holding_name);
                break;
        }

        Logger2.log("排序" , pItem.title + "header排序方式:" + pItem.sortType);
        list.add(pItem);
        // Records where this header landed in the list so scrollToTop can jump to it. The key is
        // the title, so a rebuild overwrites the old index for the same section.
        titlePosMap.put(pItem.title, list.indexOf(pItem));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only a passing result is handled here; it clears the lock-check flag without the gesture
        // guide or page switch that onResume performs.
        FingerprintLockChecker.getInstance().checkLock(new FingerprintLockChecker.LockCallback() {
            @Override
            public void onResult(int result) {
                if (result == 0) {
                    Logger2.log("lock_lg", "activity resume");
                    FingerprintLockChecker.getInstance().needCheckLock = false;
                }
            }
        });
    }

    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (unloginContainer != null) {
            // The logged-out panel has no sections to jump between.
            if (unloginContainer.getVisibility() == View.VISIBLE) {
                return;
            }
        }
        try {
            // Header indices are collected from the map and sorted ascending. With no recorded
            // headers, get below throws and the catch logs it, so nothing scrolls.
            titlePositions = new ArrayList<>();
            for (String key : titlePosMap.keySet()) {
                titlePositions.add(titlePosMap.get(key));
                Logger2.log("我的钱", "title_pos = " + titlePosMap.get(key));
            }
            Collections.sort(titlePositions, new Comparator() {
                @Override
                public int compare(Object o1, Object o2) {

                    Integer I1 = (Integer) o1;
                    Integer I2 = (Integer) o2;
                    int flag = 0;
                    if (I1 > I2) {
                        flag = 1;
                    } else {
                        flag = -1;

                    }
                    return flag;
                }
            });
            if (recyclerView != null) {
                // The target is the header at scrollIndex. It is compared with the first and last
                // attached children's adapter positions to choose how to scroll.
                int position = titlePositions.get(scrollIndex);
                int firstVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
                int lastVisible = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

                // A header above the viewport is reached with smoothScrollToPosition.
                if (position < firstVisible) {
                    recyclerView.smoothScrollToPosition(position);
                } else if (position <= lastVisible) {
                    // A visible header is scrolled up by its child view's current top so it
                    // reaches the top edge.
                    int top = position - firstVisible;
                    if (top >= 0 && top < recyclerView.getChildCount()) {
                        int y = recyclerView.getChildAt(top).getTop();

                        recyclerView.smoothScrollBy(0, y);
                    }
                } else {
                    // A header below the viewport with fewer items after it than the visible span
                    // scrolls to the last item. Otherwise the distance is estimated as (top - 1)
                    // rows of font-scaled 62 plus one font-scaled 44. For example, firstVisible 0,
                    // lastVisible 6, position 10 and 40 items give 6 > 30 false, so top = 10 and y
                    // = 9 × s(62) + s(44).
                    if (lastVisible - firstVisible > adapter.getItemCount() - position) {
                        recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1);
                    } else {
                        int top = position - firstVisible;
                        if (top >= 0 && top < recyclerView.getAdapter().getItemCount()) {
                            int y = (int) ((top - 1) * FundUiUtils.getFontSizeScale(62) + FundUiUtils.getFontSizeScale(44));

                            recyclerView.smoothScrollBy(0, y);
                        }
                    }
                }
                // Each call advances to the next header and wraps past the end. With 3 headers,
                // index 3 becomes 3 % 3 = 0.
                scrollIndex++;
                if (scrollIndex > titlePositions.size() - 1) {
                    int newIndex = scrollIndex % titlePositions.size();
                    scrollIndex = newIndex;
                }
            }
        } catch (Exception e) {
            Logger2.logError(e.toString());
        }
    }

    @Override
    public void onReload() {
        // The page's reload hook is forwarded to the presenter as a load-finished call.
        presenter.onLoadFinished();
    }


}
