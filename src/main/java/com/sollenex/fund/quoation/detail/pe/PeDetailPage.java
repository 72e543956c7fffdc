/*
 * Shows the detail page for a private fund of type "pf" by extending the general fund detail page
 * and wiring in its own header, info view, pinned tab bar and toolbar. Control starts in
 * onFirstShow, which calls loadAccount: a logged-out user is sent to login, and a logged-in user's
 * account is fetched and passed through three gates in turn. The gates are a user-check dialog, a
 * qualification dialog, and a server risk-level check. Only a valid check, or a confirmed risk
 * prompt, enables ordering and fetches, binds and caches the fund detail. The fields account,
 * isPromised, riskConfirmed and needRiskRedirect carry state between these asynchronous callbacks,
 * and the dialog and order callbacks (onSubmit, onCancel, onConfirm, onConfirmed, onCancelled)
 * lead back into loadAccount or leave the page. A pinned copy of the info view's tab bar appears
 * while its in-page tabs are scrolled under the title bar.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.foundation.c.Logger2;
import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.commonlib.ui.widget.SBScrollView;
import com.sollenex.fund.djbasiclib.parser.RawJsonParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.fund.FundDetailPage;
import com.sollenex.fund.quoation.detail.widget.AbstractDetailHolder;
import com.sollenex.fund.quoation.detail.widget.HeaderViewFactory;
import com.sollenex.fund.quoation.detail.widget.FundDetailHeader;
import com.sollenex.fund.quoation.detail.widget.FundDetailToolbar;
import com.sollenex.fund.quoation.detail.widget.PreBuyDialog;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import rx.schedulers.Schedulers;

/**
 * The route maps both "/pf" and "/pf/<id>" to this page; the alternate pattern captures everything
 * after "/pf/" up to whitespace as the named group id, and the pageId here is the same 153 that
 * getPageId returns.
 */
@DJRouteNode(desc = "私募详情页", path = "/pf", alternate = "^/pf/(?<id>\\S+)", pageId = 153)
public class PeDetailPage extends FundDetailPage implements TradeOrderHandler.OrderCallback, CommonStickHeader.OnTabClickListener, PEDetailInfosView.PageListener, QualificationDialog.ConfirmListener, UserCheckDialog.UserCheckListener, FundDetailToolbar.OnBuyClickListener {
    /**
     * Tab order is shared by index: onTabClick moves the info view's pager to the same index i
     * that the pinned bar reports, and onTabSelected logs indexes 1 to 3 only, so reordering these
     * titles changes both the pager page shown and the logged event.
     */
    static String[] tabTitles = {"产品要素", "主理人说", "所有点评", "产品附件"};
    /**
     * Last account received from getAccount; it stays null until a non-null account arrives, and
     * onSubmit does nothing while it is null.
     */
    Account account;
    /**
     * Created on the first buy click and then reused, so later clicks show the same dialog
     * instance.
     */
    private PreBuyDialog tipDialog;
    /**
     * Holds the latest private-fund detail, set by bindData or by any successful detail fetch;
     * shareFund, onBuyClick and onConfirm read it, and shareFund does nothing while it is null.
     */
    PeDetailRsp detailRsp;
    /**
     * Built in the constructor from the same titles as the info view's tabs; onTabSelected keeps
     * its selection in step with the pager.
     */
    CommonStickHeader stickHeader;
    /**
     * Container for the pinned tab bar; the scroll listener set in bindData toggles its visibility
     * between VISIBLE and GONE.
     */
    FrameLayout tabBarLayout;
    /**
     * Reused buffer for getLocationOnScreen, which fills index 0 with x and index 1 with y, so
     * each scroll event avoids allocating a new array.
     */
    int[] headerLocation = new int[2];
    int[] tabLocation = new int[2];
    /**
     * Screen y below which the in-page tabs count as hidden: status bar height plus title bar
     * height, in pixels. With a 72 px status bar and a 144 px title bar the offset is 216, so tabs
     * at y = 200 bring up the pinned bar and tabs at y = 230 hide it.
     */
    float headerOffset = ((float) (FundUiUtils.getStatusBarHeight() + ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height)));
    /**
     * Copied from account.isPromise() on each account load and set to true when onConfirm's record
     * call answers "OK"; every toolbar.bindPeDetail call passes it on.
     */
    boolean isPromised = false;
    /**
     * Set to true just before the risk assessment web page opens, so that onResume reloads the
     * account when the user comes back; nothing in this class sets it back to false, so every
     * later resume also reloads.
     */
    boolean needRiskRedirect = false;
    /**
     * Set when the user presses the continue button of a risk dialog; from then on, any of the
     * five risk error codes returns without showing another dialog.
     */
    boolean riskConfirmed = false;
    float scrollOffset = 0.0f;

    /**
     * The base constructor must run first because it provides rootView and windowController, which
     * the tab bar lookup and the builder's activity depend on.
     */
    public PeDetailPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        AnalyticsHelper.getInstance().init();
        this.tabBarLayout = (FrameLayout) this.rootView.findViewById(R.id.layout_pe_info_tabbar);
        CommonStickHeader.Builder builder = new CommonStickHeader.Builder(this.windowController.getActivity());
        builder.titles = tabTitles;
        // Routing tab clicks to this page makes onTabClick the single entry point that moves the
        // pager.
        builder.tabListener = this;
        builder.titleTextSize = 14;
        builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        // The indicator width is given as 20 dp and converted to pixels, so it keeps the same
        // physical size on every screen density.
        builder.indicatorWidth = ResourceHelper.dpToPx(20);
        this.stickHeader = builder.build();
        // The pinned bar fills the container's width and takes only the height its tabs need.
        this.stickHeader.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.tabBarLayout.addView(this.stickHeader);
    }

    /**
     * When the user returns from the risk assessment web page, the account and risk gates run
     * again from the start, so a new assessment result takes effect without reopening the page.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (this.needRiskRedirect) {
            loadAccount();
        }
    }

    /**
     * Handles a detail object handed to the page directly; any other object type reaches only the
     * base class. For a PeDetailRsp it calls finishSelf, as the fetch callbacks do at their end,
     * stores and binds the detail, and then installs the pinned-tab scroll listener.
     */
    @Override
    public final void bindData(final Object obj) {
        super.bindData(obj);
        if (obj instanceof PeDetailRsp) {
            finishSelf();
            this.detailRsp = (PeDetailRsp) obj;
            bindDetail(this.detailRsp);
            // The in-page tab container is looked up once and captured by the listener; if it is
            // missing, the listener ignores every scroll. Assigning onScrollListener replaces any
            // listener set earlier on the scroll view.
            final FrameLayout frameLayout = (FrameLayout) this.peInfosView.findViewById(R.id.fl_tab_container);
            // shows the pinned tab bar once the in-page tabs scroll under the title bar
            this.scrollView.onScrollListener = new SBScrollView.OnScrollListener() {
                @Override
                public final void onScroll(int scrollY, int oldScrollY) {
                    if (frameLayout != null) {
                        frameLayout.getLocationOnScreen(PeDetailPage.this.headerLocation);
                        // Only the vertical screen position is compared with headerOffset; a value
                        // below the offset means the in-page tabs have moved under the status and
                        // title bars.
                        if (((float) PeDetailPage.this.headerLocation[1]) < PeDetailPage.this.headerOffset) {
                            PeDetailPage.this.tabBarLayout.setVisibility(View.VISIBLE);
                        } else {
                            PeDetailPage.this.tabBarLayout.setVisibility(View.GONE);
                        }
                    }
                }
            };
        }
    }

    @Override
    public final void shareFund() {
        // Sharing needs the fund code and name from the loaded detail, so the click does nothing
        // until detailRsp is set; the share is logged with event index 11 before the share sheet
        // opens.
        if (this.detailRsp != null) {
            EventTracker.getInstance().track(new DJEvent(10760, 11));
            ShareHelper.shareFund(this.windowController.getActivity(), this.detailRsp.fdCode, this.detailRsp.name, null);
        }
    }

    /**
     * Starts the login and risk gate and logs the page view with event index 0; onResume only
     * repeats the gate after a risk redirect.
     */
    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        loadAccount();
        trackEvent(0);
    }

    /**
     * Gate that runs before detail data is shown. A logged-out user goes to ensureReady. Otherwise
     * the account is fetched, and a missing open trade account or risk status opens the user-check
     * dialog, a missing promise opens the qualification dialog, and only a user past both reaches
     * the server risk check that can fetch the detail.
     */
    final void loadAccount() {
        // A logged-out user cannot be checked, so control passes to the login flow, whose success
        // callback calls this method again.
        if (!LoginManager.getInstance().isLoggedIn()) {
            ensureReady();
            return;
        }
        ApiSubscriber accountSubscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object obj) {
                final Account account = (Account) obj;
                // A null account ends the chain silently: no dialog, no risk check and no detail
                // fetch.
                if (account != null) {
                    PeDetailPage.this.account = account;
                    PeDetailPage.this.isPromised = account.isPromise();
                    // Trading must be open and a risk status present before anything else; the
                    // dialog reports back through onSubmit or onCancel.
                    if (!account.getOpenTrade() || !account.getRisk_status()) {
                        UserCheckDialog userCheckDialog = new UserCheckDialog(PeDetailPage.this.windowController.getActivity());
                        userCheckDialog.listener = PeDetailPage.this;
                        userCheckDialog.show();
                    } else if (!PeDetailPage.this.isPromised) {
                        QualificationDialog qualificationDialog = new QualificationDialog(PeDetailPage.this.windowController.getActivity());
                        qualificationDialog.listener = PeDetailPage.this;
                        qualificationDialog.show();
                    } else {
                        // The risk check runs only for a user with open trading, a risk status and
                        // a promise; its reply decides whether the fund detail is fetched at all.
                        ApiSubscriber riskSubscriber = new ApiSubscriber() {
                            @Override
                            public final void onNext(Object obj) {
                                JsonObject jsonObject = (JsonObject) obj;
                                // The reply must contain "valid" set to true. A false value, a
                                // missing key or a null reply all end here with ordering left
                                // unchanged and no detail fetch.
                                if (jsonObject != null && jsonObject.has("valid") && jsonObject.get("valid").getAsBoolean()) {
                                    Logger2.log("私募", "风险匹配");
                                    // Ordering is enabled before the detail request goes out, so
                                    // the toolbar allows ordering even if that request fails.
                                    PeDetailPage.this.toolbar.orderEnabled = true;
                                    // Every way this request can end, by completion, server error
                                    // or HTTP error, calls finishSelf.
                                    ApiSubscriber detailSubscriber = new ApiSubscriber() {
                                        @Override
                                        public final void onCompleted() {
                                            PeDetailPage.this.finishSelf();
                                        }

                                        @Override
                                        public final void onRspError(int code, String message) {
                                            super.onRspError(code, message);
                                            PeDetailPage.this.finishSelf();
                                        }

                                        @Override
                                        public final void onHttpError(VolleyError error) {
                                            super.onHttpError(error);
                                            PeDetailPage.this.finishSelf();
                                            // The network error page is shown only if the base
                                            // page holds no fundDetail, so content that is already
                                            // on screen stays up after a failed fetch.
                                            if (PeDetailPage.this.fundDetail == null) {
                                                PeDetailPage.super.showNetworkErrorPage(null);
                                            }
                                        }

                                        @Override
                                        public final void onNext(Object obj) {
                                            PeDetailRsp peDetailRsp = (PeDetailRsp) obj;
                                            Logger2.log("私募", "请求成功");
                                            // Clearing needsFetch records that detail data has
                                            // arrived.
                                            PeDetailPage.this.needsFetch = false;
                                            PeDetailPage.this.detailRsp = peDetailRsp;
                                            // While pendingInit is true the views are not bound
                                            // here, but detailRsp is still stored so later readers
                                            // find the fresh data.
                                            if (!PeDetailPage.this.pendingInit) {
                                                PeDetailPage.this.bindDetail(peDetailRsp);
                                            }
                                            // The toolbar is rebound in every case, with the
                                            // current isPromised value.
                                            PeDetailPage.this.toolbar.bindPeDetail(peDetailRsp, PeDetailPage.this.isPromised);
                                            // The cache key uses the fdCode of the response just
                                            // stored, not this.fundCode; for fdCode "P0001" the
                                            // key is "key_detail_page_cache_P0001", and a later
                                            // response for the same code overwrites it.
                                            CacheManager.getInstance(PeDetailPage.this.windowController.getActivity().getApplicationContext()).put("key_detail_page_cache_" + PeDetailPage.this.detailRsp.fdCode, peDetailRsp);
                                        }
                                    };
                                    // The page registers the subscriber before the request starts,
                                    // so the page holds the subscription from the start.
                                    PeDetailPage.this.addSubscription(detailSubscriber);
                                    FundCore.getInstance().getPrivateFundApi().fetchPrivateFund(PeDetailPage.this.fundCode, detailSubscriber);
                                }
                            }

                            @Override
                            public final void onRspError(int errorCode, final String errorMessage) {
                                // Five server codes open a blocking risk dialog whose buttons
                                // depend on the code; any other code is shown as a short toast
                                // with the server's message.
                                switch (errorCode) {
                                    case 500004:
                                    case 500006:
                                    case 500008:
                                    case 500009:
                                    case 500013:
                                        // After the user has confirmed one risk dialog, these
                                        // codes return quietly: no dialog, no toast and no fetch.
                                        if (!PeDetailPage.this.riskConfirmed) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(PeDetailPage.this.windowController.getActivity());
                                            builder.setTitle("风险提示");
                                            builder.setMessage(errorMessage);
                                            // Not cancelable, so the dialog can only be closed
                                            // through its buttons and never by back or by an
                                            // outside tap.
                                            builder.setCancelable(false);
                                            // 500006 shares the single button of 500004, which
                                            // closes the dialog and leaves the page.
                                            switch (errorCode) {
                                                case 500006:
                                                case 500004:
                                                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                            PeDetailPage.this.windowController.goBackDefault();
                                                        }
                                                    });
                                                    break;
                                                // 500008 offers only two choices, re-assessing on
                                                // the web page or leaving; there is no button that
                                                // continues to the detail.
                                                case 500008:
                                                    builder.setPositiveButton("重新测评", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                            // The flag must be set before the web page opens so
                                                            // that onResume reruns loadAccount when the user
                                                            // returns.
                                                            PeDetailPage.this.needRiskRedirect = true;
                                                            UrlRouter.getInstance().openWebUrl(PeDetailPage.this.windowController, "https://fund-app.example/risk-assessment/1");
                                                        }
                                                    });
                                                    builder.setNegativeButton("放弃浏览", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                            PeDetailPage.this.windowController.goBackDefault();
                                                        }
                                                    });
                                                    break;
                                                // 500009 offers re-assessment or continuing;
                                                // continuing fetches the detail even though the risk
                                                // check did not pass.
                                                case 500009:
                                                    builder.setNegativeButton("重新测评", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                            PeDetailPage.this.needRiskRedirect = true;
                                                            UrlRouter.getInstance().openWebUrl(PeDetailPage.this.windowController, "https://fund-app.example/risk-assessment/1");
                                                        }
                                                    });
                                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                                            // riskConfirmed is set before the fetch, so a later
                                                            // risk error with one of these codes during this
                                                            // page's life shows no second dialog.
                                                            PeDetailPage.this.riskConfirmed = true;
                                                            PeDetailPage.this.toolbar.orderEnabled = true;
                                                            ApiSubscriber detailSubscriber = new ApiSubscriber() {
                                                                @Override
                                                                public final void onCompleted() {
                                                                    PeDetailPage.this.finishSelf();
                                                                }

                                                                @Override
                                                                public final void onRspError(int code, String message) {
                                                                    super.onRspError(code, message);
                                                                    PeDetailPage.this.finishSelf();
                                                                }

                                                                @Override
                                                                public final void onHttpError(VolleyError error) {
                                                                    super.onHttpError(error);
                                                                    PeDetailPage.this.finishSelf();
                                                                    if (PeDetailPage.this.fundDetail == null) {
                                                                        PeDetailPage.super.showNetworkErrorPage(null);
                                                                    }
                                                                }

                                                                @Override
                                                                public final void onNext(Object obj) {
                                                                    PeDetailRsp peDetailRsp = (PeDetailRsp) obj;
                                                                    Logger2.log("私募", "请求成功");
                                                                    PeDetailPage.this.needsFetch = false;
                                                                    PeDetailPage.this.detailRsp = peDetailRsp;
                                                                    if (!PeDetailPage.this.pendingInit) {
                                                                        PeDetailPage.this.bindDetail(peDetailRsp);
                                                                    }
                                                                    PeDetailPage.this.toolbar.bindPeDetail(peDetailRsp, PeDetailPage.this.isPromised);
                                                                    CacheManager.getInstance(PeDetailPage.this.windowController.getActivity().getApplicationContext()).put("key_detail_page_cache_" + PeDetailPage.this.detailRsp.fdCode, peDetailRsp);
                                                                }
                                                            };
                                                            PeDetailPage.this.addSubscription(detailSubscriber);
                                                            FundCore.getInstance().getPrivateFundApi().fetchPrivateFund(PeDetailPage.this.fundCode, detailSubscriber);
                                                            // The dialog closes only after the detail request
                                                            // has been started.
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                                    break;
                                                // 500013 offers leaving or continuing; continuing
                                                // runs the same fetch-and-bind steps as the continue
                                                // button of 500009.
                                                case 500013:
                                                    builder.setNegativeButton("放弃浏览", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                                            dialogInterface.dismiss();
                                                            PeDetailPage.this.windowController.goBackDefault();
                                                        }
                                                    });
                                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public final void onClick(DialogInterface dialogInterface, int i) {
                                                            PeDetailPage.this.riskConfirmed = true;
                                                            PeDetailPage.this.toolbar.orderEnabled = true;
                                                            ApiSubscriber detailSubscriber = new ApiSubscriber() {
                                                                @Override
                                                                public final void onCompleted() {
                                                                    PeDetailPage.this.finishSelf();
                                                                }

                                                                @Override
                                                                public final void onRspError(int code, String message) {
                                                                    super.onRspError(code, message);
                                                                    PeDetailPage.this.finishSelf();
                                                                }

                                                                @Override
                                                                public final void onHttpError(VolleyError error) {
                                                                    super.onHttpError(error);
                                                                    PeDetailPage.this.finishSelf();
                                                                    if (PeDetailPage.this.fundDetail == null) {
                                                                        PeDetailPage.super.showNetworkErrorPage(null);
                                                                    }
                                                                }

                                                                @Override
                                                                public final void onNext(Object obj) {
                                                                    PeDetailRsp peDetailRsp = (PeDetailRsp) obj;
                                                                    Logger2.log("私募", "请求成功");
                                                                    PeDetailPage.this.needsFetch = false;
                                                                    PeDetailPage.this.detailRsp = peDetailRsp;
                                                                    if (!PeDetailPage.this.pendingInit) {
                                                                        PeDetailPage.this.bindDetail(peDetailRsp);
                                                                    }
                                                                    PeDetailPage.this.toolbar.bindPeDetail(peDetailRsp, PeDetailPage.this.isPromised);
                                                                    CacheManager.getInstance(PeDetailPage.this.windowController.getActivity().getApplicationContext()).put("key_detail_page_cache_" + PeDetailPage.this.detailRsp.fdCode, peDetailRsp);
                                                                }
                                                            };
                                                            PeDetailPage.this.addSubscription(detailSubscriber);
                                                            FundCore.getInstance().getPrivateFundApi().fetchPrivateFund(PeDetailPage.this.fundCode, detailSubscriber);
                                                            dialogInterface.dismiss();
                                                        }
                                                    });
                                                    break;
                                            }
                                            // Buttons are attached per code before show; a code in
                                            // the outer list always matches one inner case, so the
                                            // dialog never appears without a button.
                                            builder.show();
                                            return;
                                        } else {
                                            return;
                                        }
                                    // Codes outside the risk list do not block the page; the
                                    // server's message appears as a toast and no detail is
                                    // fetched.
                                    default:
                                        Toast.makeText(PeDetailPage.this.windowController.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                                        return;
                                }
                            }
                        };
                        PeDetailPage.this.addSubscription(riskSubscriber);
                        // The risk check is made for this page's fundCode, with the flag passed as
                        // Boolean.TRUE.
                        FundCore.getInstance().getAccountApi().checkRiskLevel(PeDetailPage.this.fundCode, Boolean.TRUE, riskSubscriber);
                    }
                }
            }
        };
        // The account subscriber is registered with the page before the account request starts.
        addSubscription(accountSubscriber);
        FundCore.getInstance().getAccountApi().getAccount(accountSubscriber);
    }

    /**
     * Opens the login window once no window animation is running. While an animation is in
     * progress it retries itself every 100 ms, so the login window opens only after the transition
     * has finished.
     */
    private void ensureReady() {
        if (this.windowController.isInAnimation()) {
            // The Handler is built on the calling thread's looper, so this method must run on a
            // thread that has one, such as the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public final void run() {
                    PeDetailPage.this.ensureReady();
                }
            }, 100);
            return;
        }
        LoginManager.getInstance();
        // The login listener leads one way back into loadAccount and the other way out of the
        // page.
        LoginManager.showLogin(this.windowController, new LoginManager.LoginWindowListener() {
            @Override
            public final boolean canShowGift() {
                // This callback reloads the account and restarts the gate, then returns false.
                PeDetailPage.this.loadAccount();
                return false;
            }

            @Override
            public final boolean canShowLogin() {
                // This callback leaves the detail page and returns false.
                PeDetailPage.this.windowController.goBackDefault();
                return false;
            }
        });
    }

    /**
     * Binds one detail response to the chart, header, toolbar, title and info view; a null
     * response leaves every view untouched. rateType must be non-null because equals is called on
     * it.
     */
    protected final void bindDetail(PeDetailRsp peDetailRsp) {
        if (peDetailRsp != null) {
            this.chart.setFundInfo(peDetailRsp.fdCode, peDetailRsp.name);
            // rateType "1" selects the one-year chart period "1y"; any other value, such as "2",
            // selects "all".
            String str = peDetailRsp.rateType.equals("1") ? "1y" : "all";
            // The period is loaded first, and then its button is clicked so that the chart's
            // period selector marks the same period.
            this.chart.loadPeriod(str, false);
            this.chart.clickPeriodButton(str);
            this.chart.setSubtitle(peDetailRsp.launchDate);
            this.header.bindWindow(this.windowController, peDetailRsp);
            this.toolbar.bindPeOrder(this.windowController, peDetailRsp);
            updateTitle(peDetailRsp.name);
            this.peInfosView.bindDetail(peDetailRsp);
            showCollectionStatus(peDetailRsp);
        }
    }

    /**
     * checkInteger is applied to fdStatus only while onCollection() is true for this detail.
     */
    private static void showCollectionStatus(PeDetailRsp peDetailRsp) {
        if (peDetailRsp.onCollection()) {
            PEProductInfoView.checkInteger(peDetailRsp.fdStatus);
        }
    }

    /**
     * Same page id as the route annotation's pageId, 153.
     */
    @Override
    public final int getPageId() {
        return 153;
    }

    @Override
    public final void bindChildViews() {
        // The fund type must be "pf" before the chart and header are set up, because setupChart
        // and the header branch below both use it.
        this.fundType = "pf";
        this.chart.setupChart(this.windowController, this.scrollView, this.fundCode, "pf");
        FundDetailHeader header = this.header;
        header.fundType = "pf";
        // picks the header layout that fits the fund type
        AbstractDetailHolder holder;
        // The header's fundType is "pf" at this point, so the outcome rests on
        // ProductBatch.isPfType("pf"); the container is emptied first so that the PeDetailHeader
        // starts from a header with no child views.
        if (ProductBatch.isPfType(header.fundType)) {
            header.removeAllViews();
            holder = new PeDetailHeader(header);
        } else {
            holder = new HeaderViewFactory(header);
        }
        header.presenter = holder;
        this.toolbar.setProductType(this.fundCode, "pf");
        // Buy clicks from the toolbar arrive at onBuyClick.
        this.toolbar.buyListener = this;
        // The info view needs the fund code and window controller for its own work, and its
        // listener is this page, so its tab and paging callbacks reach this class.
        this.peInfosView.fundCode = this.fundCode;
        this.peInfosView.windowController = this.windowController;
        this.peInfosView.listener = this;
        this.peInfosView.setVisibility(View.VISIBLE);
        // Only the info view stays visible; the base page's performance, info, trade time, comment
        // and bottom tip sections are all hidden.
        this.performance.setVisibility(View.GONE);
        this.info.setVisibility(View.GONE);
        this.tradeTime.setVisibility(View.GONE);
        this.commentContainer.setVisibility(View.GONE);
        this.bottomTips.setVisibility(View.GONE);
    }

    /**
     * Selecting a tab in the pinned bar moves the pager and then sends the same index through the
     * info view's listener, which is this page. onTabSelected then syncs the pinned bar and logs the
     * event.
     */
    @Override
    public final void onTabClick(int i) {
        this.peInfosView.viewPager.setCurrentItem(i);
        // The listener is set to this page in bindChildViews; the null check covers a click that
        // arrives before that.
        if (this.peInfosView.listener != null) {
            this.peInfosView.listener.onTabSelected(i);
        }
    }

    @Override
    public final void onTabSelected(int i) {
        // Tab 0 is not logged; tabs 1, 2 and 3 log event indexes 6, 7 and 8, so the event index is
        // always the tab index plus 5.
        if (i == 1) {
            trackEvent(6);
        } else if (i == 2) {
            trackEvent(7);
        } else if (i == 3) {
            trackEvent(8);
        }
        // The pinned bar is updated on every selection, including one that comes from onTabClick,
        // so both tab bars show the same tab.
        this.stickHeader.selectTab(i);
    }

    /**
     * Confirm button of the user-check dialog. A closed trade account goes to account opening;
     * otherwise a missing risk status opens the risk assessment web page and sets needRiskRedirect
     * so that onResume rechecks. A null account, or one that passes both checks, does nothing.
     */
    @Override
    public final void onSubmit() {
        if (this.account != null && !this.account.getOpenTrade()) {
            SubmitOrderManager.getInstance().openAccountIfNeeded(this.windowController, this, null);
        } else if (this.account != null && !this.account.getRisk_status()) {
            this.needRiskRedirect = true;
            UrlRouter.getInstance().openWebUrl(this.windowController, "https://fund-app.example/risk-assessment/1");
        }
    }

    /**
     * Cancelling the user-check dialog leaves the detail page, since the detail is never loaded
     * without passing the gate.
     */
    @Override
    public final void onCancel() {
        this.windowController.goBackDefault();
    }

    /**
     * Every page event uses the same first value, 10760, with the given index as the second;
     * shareFund builds the same event with index 11.
     */
    private static void trackEvent(int i) {
        EventTracker.getInstance().track(new DJEvent(10760, i));
    }

    /**
     * Order callback: if the current home page's id is 87, the window goes back first; the account
     * is always reloaded afterwards so the gate runs again with the updated account.
     */
    @Override
    public final void onConfirmed(Order order) {
        if (this.windowController.getCurrentHomePage().getPageId() == 87) {
            this.windowController.goBackDefault();
        }
        loadAccount();
    }

    /**
     * A cancelled order also reloads the account and reruns the gate.
     */
    @Override
    public final void onCancelled() {
        loadAccount();
    }

    /**
     * Empty override: the base page's own detail loading does not run here, so data reaches this
     * page only through the risk-check fetches and bindData.
     */
    @Override
    public final void loadFundDetail() {
    }

    /**
     * Empty override: the detail is bound only through bindDetail with a PeDetailRsp, never
     * through the base FundDetail path.
     */
    @Override
    public final void bindFundDetail(FundDetail fundDetail) {
    }

    @Override
    public final void onMoreClicked() {
        // Lets the page scroll again after the info view's more action.
        this.scrollView.pageScrollEnabled = true;
    }

    /**
     * Reaching the top turns page scrolling off only if the scroll view has already scrolled
     * (scrollY > 0); leaving the top turns it back on. At the top with scrollY 0 the setting stays
     * as it was.
     */
    @Override
    public final void onScrollChanged(boolean isTop) {
        super.onScrollChanged(isTop);
        if (isTop) {
            if (this.scrollView.getScrollY() > 0) {
                this.scrollView.pageScrollEnabled = false;
            }
        } else {
            this.scrollView.pageScrollEnabled = true;
        }
    }

    @Override
    public final void onBuyClick() {
        // The dialog is built once. If detailRsp is still null on the first click, the constructor
        // without code and name is used, and that instance is kept for later clicks.
        if (this.tipDialog == null) {
            if (this.detailRsp != null) {
                this.tipDialog = new PreBuyDialog(this.windowController.getActivity(), this.detailRsp.fdCode, this.detailRsp.name);
            } else {
                this.tipDialog = new PreBuyDialog(this.windowController.getActivity());
            }
        }
        // Repeated clicks while the dialog is open do not show it again.
        if (!this.tipDialog.isShowing()) {
            this.tipDialog.show();
        }
    }

    /**
     * Empty override: this page has no rate container to fade.
     */
    @Override
    public final void fadeRateContainer() {
    }

    /**
     * Confirm button of the qualification dialog. It posts a record for this fund and then,
     * depending on the reply, either marks the promise and reruns loadAccount, or goes straight to
     * the same risk check and detail fetch that loadAccount uses.
     */
    @Override
    public final void onConfirm() {
        ApiSubscriber confirmSubscriber = new ApiSubscriber() {
            @Override
            public final void onCompleted() {
            }

            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
            }

            @Override
            public final void onNext(Object obj) {
                // The reply is parsed by RawJsonParser into an org.json JSONObject, unlike the
                // Gson JsonObject of the risk check.
                JSONObject jSONObject = (JSONObject) obj;
                if (jSONObject != null && jSONObject.has("data")) {
                    try {
                        // The "data" value is compared without regard to case, so "OK", "ok" and
                        // "Ok" all count as success.
                        if (jSONObject.getString("data").equalsIgnoreCase("OK")) {
                            // isPromised must be true before the toolbar is rebound, because
                            // bindPeDetail receives it.
                            PeDetailPage.this.isPromised = true;
                            PeDetailPage.this.toolbar.bindPeDetail(PeDetailPage.this.detailRsp, PeDetailPage.this.isPromised);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The account is reloaded whether or not the reply was "OK" and even after a
                    // parse error, so the gate runs again with the server's promise state.
                    PeDetailPage.this.loadAccount();
                } else {
                    // With no "data" field in the reply, the account is not reloaded, and the risk
                    // check runs directly with the isPromised value already held.
                    ApiSubscriber riskSubscriber = new ApiSubscriber() {
                        @Override
                        public final void onNext(Object obj) {
                            JsonObject jsonObject = (JsonObject) obj;
                            // As in loadAccount, only a present and true "valid" enables ordering
                            // and fetches the detail; anything else ends the chain with no fetch.
                            if (jsonObject != null && jsonObject.has("valid") && jsonObject.get("valid").getAsBoolean()) {
                                Logger2.log("私募", "风险匹配");
                                PeDetailPage.this.toolbar.orderEnabled = true;
                                ApiSubscriber detailSubscriber = new ApiSubscriber() {
                                    @Override
                                    public final void onCompleted() {
                                        PeDetailPage.this.finishSelf();
                                    }

                                    @Override
                                    public final void onRspError(int code, String message) {
                                        super.onRspError(code, message);
                                        PeDetailPage.this.finishSelf();
                                    }

                                    @Override
                                    public final void onHttpError(VolleyError error) {
                                        super.onHttpError(error);
                                        PeDetailPage.this.finishSelf();
                                        if (PeDetailPage.this.fundDetail == null) {
                                            PeDetailPage.super.showNetworkErrorPage(null);
                                        }
                                    }

                                    @Override
                                    public final void onNext(Object obj) {
                                        // A successful fetch stores, binds (unless pendingInit),
                                        // rebinds the toolbar and caches, in the same order as the
                                        // loadAccount chain.
                                        PeDetailRsp peDetailRsp = (PeDetailRsp) obj;
                                        Logger2.log("私募", "请求成功");
                                        PeDetailPage.this.needsFetch = false;
                                        PeDetailPage.this.detailRsp = peDetailRsp;
                                        if (!PeDetailPage.this.pendingInit) {
                                            PeDetailPage.this.bindDetail(peDetailRsp);
                                        }
                                        PeDetailPage.this.toolbar.bindPeDetail(peDetailRsp, PeDetailPage.this.isPromised);
                                        CacheManager.getInstance(PeDetailPage.this.windowController.getActivity().getApplicationContext()).put("key_detail_page_cache_" + PeDetailPage.this.detailRsp.fdCode, peDetailRsp);
                                    }
                                };
                                PeDetailPage.this.addSubscription(detailSubscriber);
                                FundCore.getInstance().getPrivateFundApi().fetchPrivateFund(PeDetailPage.this.fundCode, detailSubscriber);
                            }
                        }

                        @Override
                        public final void onRspError(int errorCode, final String errorMessage) {
                            switch (errorCode) {
                                case 500004:
                                case 500006:
                                case 500008:
                                case 500009:
                                case 500013:
                                    // Same rules as the risk dialog in loadAccount: it is shown
                                    // only until the user confirms once, and 500006 shares the
                                    // button of 500004.
                                    if (!PeDetailPage.this.riskConfirmed) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PeDetailPage.this.windowController.getActivity());
                                        builder.setTitle("风险提示");
                                        builder.setMessage(errorMessage);
                                        builder.setCancelable(false);
                                        switch (errorCode) {
                                            case 500006:
                                            case 500004:
                                                builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        PeDetailPage.this.windowController.goBackDefault();
                                                    }
                                                });
                                                break;
                                            // Re-assess or leave, with no way to continue.
                                            case 500008:
                                                builder.setPositiveButton("重新测评", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        // Set before the web page opens so that onResume
                                                        // repeats the gate.
                                                        PeDetailPage.this.needRiskRedirect = true;
                                                        UrlRouter.getInstance().openWebUrl(PeDetailPage.this.windowController, "https://fund-app.example/risk-assessment/1");
                                                    }
                                                });
                                                builder.setNegativeButton("放弃浏览", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        PeDetailPage.this.windowController.goBackDefault();
                                                    }
                                                });
                                                break;
                                            // Re-assess or continue; continuing fetches the
                                            // detail.
                                            case 500009:
                                                builder.setNegativeButton("重新测评", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        PeDetailPage.this.needRiskRedirect = true;
                                                        UrlRouter.getInstance().openWebUrl(PeDetailPage.this.windowController, "https://fund-app.example/risk-assessment/1");
                                                    }
                                                });
                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                                        // Marking the confirmation first means later risk
                                                        // errors on this page return without another dialog.
                                                        PeDetailPage.this.riskConfirmed = true;
                                                        PeDetailPage.this.toolbar.orderEnabled = true;
                                                        ApiSubscriber detailSubscriber = new ApiSubscriber() {
                                                            @Override
                                                            public final void onCompleted() {
                                                                PeDetailPage.this.finishSelf();
                                                            }

                                                            @Override
                                                            public final void onRspError(int code, String message) {
                                                                super.onRspError(code, message);
                                                                PeDetailPage.this.finishSelf();
                                                            }

                                                            @Override
                                                            public final void onHttpError(VolleyError error) {
                                                                super.onHttpError(error);
                                                                PeDetailPage.this.finishSelf();
                                                                if (PeDetailPage.this.fundDetail == null) {
                                                                    PeDetailPage.super.showNetworkErrorPage(null);
                                                                }
                                                            }

                                                            @Override
                                                            public final void onNext(Object obj) {
                                                                PeDetailRsp peDetailRsp = (PeDetailRsp) obj;
                                                                Logger2.log("私募", "请求成功");
                                                                PeDetailPage.this.needsFetch = false;
                                                                PeDetailPage.this.detailRsp = peDetailRsp;
                                                                if (!PeDetailPage.this.pendingInit) {
                                                                    PeDetailPage.this.bindDetail(peDetailRsp);
                                                                }
                                                                PeDetailPage.this.toolbar.bindPeDetail(peDetailRsp, PeDetailPage.this.isPromised);
                                                                CacheManager.getInstance(PeDetailPage.this.windowController.getActivity().getApplicationContext()).put("key_detail_page_cache_" + PeDetailPage.this.detailRsp.fdCode, peDetailRsp);
                                                            }
                                                        };
                                                        PeDetailPage.this.addSubscription(detailSubscriber);
                                                        FundCore.getInstance().getPrivateFundApi().fetchPrivateFund(PeDetailPage.this.fundCode, detailSubscriber);
                                                        // The dialog closes after the fetch has started.
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                break;
                                            // Leave or continue, the same continue steps as for
                                            // 500009.
                                            case 500013:
                                                builder.setNegativeButton("放弃浏览", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                                        dialogInterface.dismiss();
                                                        PeDetailPage.this.windowController.goBackDefault();
                                                    }
                                                });
                                                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public final void onClick(DialogInterface dialogInterface, int i) {
                                                        PeDetailPage.this.riskConfirmed = true;
                                                        PeDetailPage.this.toolbar.orderEnabled = true;
                                                        ApiSubscriber detailSubscriber = new ApiSubscriber() {
                                                            @Override
                                                            public final void onCompleted() {
                                                                PeDetailPage.this.finishSelf();
                                                            }

                                                            @Override
                                                            public final void onRspError(int code, String message) {
                                                                super.onRspError(code, message);
                                                                PeDetailPage.this.finishSelf();
                                                            }

                                                            @Override
                                                            public final void onHttpError(VolleyError error) {
                                                                super.onHttpError(error);
                                                                PeDetailPage.this.finishSelf();
                                                                if (PeDetailPage.this.fundDetail == null) {
                                                                    PeDetailPage.super.showNetworkErrorPage(null);
                                                                }
                                                            }

                                                            @Override
                                                            public final void onNext(Object obj) {
                                                                PeDetailRsp peDetailRsp = (PeDetailRsp) obj;
                                                                Logger2.log("私募", "请求成功");
                                                                PeDetailPage.this.needsFetch = false;
                                                                PeDetailPage.this.detailRsp = peDetailRsp;
                                                                if (!PeDetailPage.this.pendingInit) {
                                                                    PeDetailPage.this.bindDetail(peDetailRsp);
                                                                }
                                                                PeDetailPage.this.toolbar.bindPeDetail(peDetailRsp, PeDetailPage.this.isPromised);
                                                                CacheManager.getInstance(PeDetailPage.this.windowController.getActivity().getApplicationContext()).put("key_detail_page_cache_" + PeDetailPage.this.detailRsp.fdCode, peDetailRsp);
                                                            }
                                                        };
                                                        PeDetailPage.this.addSubscription(detailSubscriber);
                                                        FundCore.getInstance().getPrivateFundApi().fetchPrivateFund(PeDetailPage.this.fundCode, detailSubscriber);
                                                        dialogInterface.dismiss();
                                                    }
                                                });
                                                break;
                                        }
                                        // Every code in the outer list matches one of the inner
                                        // cases, so the dialog always has at least one button.
                                        builder.show();
                                        return;
                                    }
                                    return;
                                default:
                                    // Other codes are shown as a toast and do not block the page
                                    // or fetch the detail.
                                    Toast.makeText(PeDetailPage.this.windowController.getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                                    return;
                            }
                        }
                    };
                    PeDetailPage.this.addSubscription(riskSubscriber);
                    FundCore.getInstance().getAccountApi().checkRiskLevel(PeDetailPage.this.fundCode, Boolean.TRUE, riskSubscriber);
                }
            }
        };
        // The page registers the confirm subscriber before the request starts.
        addSubscription(confirmSubscriber);
        PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
        // Posts fd_code set to this page's fundCode and type "2"; for fund "P0001" the form fields
        // are fd_code=P0001 and type=2. The request runs and unsubscribes on the io scheduler,
        // while results arrive on the Android main thread, so the callbacks can update dialogs and
        // views directly.
        api.client.post("/contract/order/add_record", new BasicNameValuePair[]{new BasicNameValuePair("fd_code", this.fundCode), new BasicNameValuePair("type", "2")}, new RawJsonParser()).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(confirmSubscriber);
    }
}
