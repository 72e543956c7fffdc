/*
 * Displays the detail screen for one plan and acts as the view side of a presenter. The
 * constructor inflates the layout, adds the child widgets, and points every child callback back at
 * this page. onShow asks the presenter for the plan info and the detail URL. The results come back
 * through showPlanInfo, showPlanDetailUrl and the other show methods. The planInfo field is the
 * shared state: it stays null until the first non-null showPlanInfo, and the buy dialog, the error
 * handlers and the chart launch branch on it. Most host callbacks forward to the presenter or to
 * UrlRouter.
 */
package com.sollenex.fund.quoation.detail.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.binaryfork.spanny.Spanny;
import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.Presenter;
import com.sollenex.fund.commonlib.basePages.mvp.PresenterPage;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.BottomTips;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.commonlib.ui.widget.SBScrollView;
import com.sollenex.fund.commonlib.ui.widget.chart.BigChartActivity;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.widget.DetailNavBar;
import com.sollenex.fund.quoation.detail.widget.IncomeCard;
import com.sollenex.fund.quoation.detail.widget.PlanCommentView;
import com.sollenex.fund.quoation.detail.widget.PlanDetailBottomView;
import com.sollenex.fund.quoation.detail.widget.PlanDetailChartView;
import com.sollenex.fund.quoation.detail.widget.PlanDetailHeaderCard;
import com.sollenex.fund.quoation.detail.widget.PlanExplainView;
import com.sollenex.fund.quoation.detail.widget.TradeTime;

/**
 * Each alternate pattern captures a named group "id", and pageId 42 matches the value returned by
 * getPageId.
 */
@DJRouteNode(path = "/plan",
        pageId = 42,
        desc = "组合详情页(策略组合+大V组合)",
        alternate = {
                "^/strategy/(?<id>\\S+)",
                "^/plan/(?<id>\\S+)",
                "/groupplan/(?<id>\\S+)"})
public class PlanDetailPageNew extends PresenterPage implements GroupPageContract.PageHost, PlanDetailContract.PlanDetailView {

    // The plan id comes from "key_plan_ref_id", or from "id" when the first key is null or empty.
    // It stays null if neither key is set.
    String planId;

    View rootView;

    protected ProgressBar loadingProgress;
    protected PlanDetailHeaderCard headerCard;
    protected IncomeCard incomeCard;
    protected PlanDetailChartView chartView;
    protected FrameLayout holdingContainer;
    protected FrameLayout recentChangeContainer;
    protected FrameLayout explainContainer;
    protected TradeTime tradeTime;
    protected FrameLayout commentContainer;
    protected LinearLayout scrollContainer;
    protected SBScrollView scrollView;

    protected DetailNavBar navBar;
    protected FrameLayout bottomBarContainer;
    protected SimpleDraweeView couponImage;
    protected DINTextView discountText;
    protected FrameLayout rateContainer;
    protected RelativeLayout rootContainer;

    GroupPlanHoldingView holdingView;
    ChangeHoldingHistoryView historyView;
    PlanExplainView explainView;
    PlanCommentView commentView;
    PlanDetailBottomView bottomView;



    // Holds the last non-null info passed to showPlanInfo. showNetworkError and showError use null
    // here to choose between a full error page (nothing loaded yet) and a toast.
    PlanInfo planInfo;

    // The error titlebar and error view are kept so the next showErrorPage or a retry tap can
    // remove them, which stops repeated errors from stacking views.
    private View errorTitlebar;
    private View errorView;

    public PlanDetailPageNew(WindowController controller, Bundle parameter) {
        super(controller, parameter);
        planId = parameter.getString("key_plan_ref_id");
        if (TextUtils.isEmpty(planId)) {
            planId = parameter.getString("id");
        }
        // The layout is inflated with a null parent, so the root's layout_ attributes are not
        // applied here. The view is handed out through getContentView.
        rootView = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.layout_plan_detail, null);
        loadingProgress = ((ProgressBar) rootView.findViewById(R.id.loading_progress));
        headerCard = ((PlanDetailHeaderCard) rootView.findViewById(R.id.header_card));
        incomeCard = ((IncomeCard) rootView.findViewById(R.id.income_card));
        chartView = ((PlanDetailChartView) rootView.findViewById(R.id.chart_view));
        holdingContainer = ((FrameLayout) rootView.findViewById(R.id.fl_holding_container));
        recentChangeContainer = ((FrameLayout) rootView.findViewById(R.id.fl_recent_change_container));
        explainContainer = ((FrameLayout) rootView.findViewById(R.id.fl_plan_explain_container));
        tradeTime = ((TradeTime) rootView.findViewById(R.id.trade_time));
        commentContainer = ((FrameLayout) rootView.findViewById(R.id.fl_comment_container));
        scrollContainer = ((LinearLayout) rootView.findViewById(R.id.ll_sv_container));
        scrollView = ((SBScrollView) rootView.findViewById(R.id.scrollView));

        navBar = ((DetailNavBar) rootView.findViewById(R.id.detail_navbar));
        bottomBarContainer = ((FrameLayout) rootView.findViewById(R.id.fl_bottom_bar_container));
        couponImage =((SimpleDraweeView) rootView.findViewById(R.id.sdv_coupon));
        discountText = ((DINTextView) rootView.findViewById(R.id.discount));
        rateContainer = ((FrameLayout) rootView.findViewById(R.id.rate_container));
        rootContainer = ((RelativeLayout) rootView.findViewById(R.id.rl_root_container));

        // The page implements both contracts, so each child widget reports clicks and requests
        // (like, growth range, page opens, retry) back into the overridden methods below.
        navBar.listener = this;
        headerCard.callback = this;
        incomeCard.actionListener = this;
        chartView.listener = this;
        // Holding and history views are created in code with full width and wrap-content height.
        // The explain and comment views below use their container's default params.
        holdingView = new GroupPlanHoldingView(windowController.getActivity());
        holdingView.routeCallback = this;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        holdingContainer.addView(holdingView, layoutParams);
        historyView = new ChangeHoldingHistoryView(windowController.getActivity());
        historyView.routeCallback = this;
        ViewGroup.LayoutParams historyParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        recentChangeContainer.addView(historyView, historyParams);
        explainView = new PlanExplainView(windowController.getActivity());
        explainView.callback = this;
        explainContainer.addView(explainView);
        tradeTime.callback = this;
        commentView = new PlanCommentView(windowController.getActivity());
        commentView.actionListener = this;
        commentContainer.addView(commentView);
        // BottomTips is appended after the inflated children, so it always ends the scrolling
        // content.
        scrollContainer.addView(new BottomTips(windowController.getActivity()));
        bottomView = new PlanDetailBottomView(windowController.getActivity());
        bottomView.listener = this;
        bottomBarContainer.addView(bottomView);
        bottomView.setBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter decides whether buying is allowed. Otherwise the dialog shows
                // planInfo.statusDesc or its fallback text, or the loading text while planInfo is
                // still null.
                if (((PlanDetailContract.PlanPresenterContract) presenter).isPlanActive()) {
                    ((PlanDetailContract.PlanPresenterContract) presenter).buyPlan();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                    builder.setMessage(planInfo != null ? planInfo.statusDesc.or("暂时无法购买，请稍后再来") : "获取数据中");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        });

        bottomView.setInvestClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlanDetailContract.PlanPresenterContract) presenter).openPlanActions();
            }
        });
        // The choice is made once, from the header image's visibility at construction time.
        // Without a visible image, the nav bar is fully opaque and scrolling does not change it.
        if (headerCard.getHeaderImage().getVisibility() != View.VISIBLE) {
            scrollView.positionListener = new SBScrollView.PositionListener() {
                @Override
                public void onPositionChanged(int y, int lastY) {
                }
            };
            navBar.applyAlpha(255);
        } else {
            // scroll distance over which the nav bar fades in above the header image
            final int total = (int) (FundUiUtils.getAppDisplayWidth(windowController.getActivity()) / 2.34F
                    - FundUiUtils.getScaledFontSize(windowController.getActivity(), 3 * 16)
                    - FundUiUtils.getStatusBarHeightOrDefault());
            scrollView.positionListener = new SBScrollView.PositionListener() {
                @Override
                public void onPositionChanged(int y, int lastY) {
                    // Alpha is y/total scaled to 0–255 and clamped. For example, with total = 245,
                    // y = 122 gives 126, y = 500 gives 520 clamped to 255, and a negative
                    // overscroll y gives 0. If total were 0, y > 0 divides to Infinity, which
                    // casts to Integer.MAX_VALUE and clamps to 255, while y = 0 gives NaN, which
                    // casts to 0.
                    int currentAlpha = (int) (y * 1f / total * 255);
                    if (currentAlpha > 255) {
                        currentAlpha = 255;
                    }
                    if (currentAlpha < 0) {
                        currentAlpha = 0;
                    }
                    navBar.applyAlpha(currentAlpha);
                }
            };
        }
        // Only a true flag from the scroll view starts the fade. The animating guard makes later
        // scrolls no-ops while a fade runs or after showPlanInfo has suppressed the banner.
        scrollView.scrollListener = new SBScrollView.ScrollListener() {
            @Override
            public void onScroll(boolean b) {
                if (b) {
                    hideRateWithFade();
                }
            }
        };
    }

    // Set true when a fade starts and false when it ends. showPlanInfo also sets it true without
    // starting an animation, which keeps hideRateWithFade returning early from then on.
    private boolean animating;
    // Fades the rate banner from opaque to transparent over 2.8 s with an accelerating curve. The
    // banner is made visible at the start and removed from layout (GONE) at the end, so it leaves
    // no empty space afterwards.
    private void hideRateWithFade() {
        if (animating) {
            return;
        }

        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(2800);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                rateContainer.setVisibility(View.VISIBLE);
                animating = true;
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                rateContainer.setVisibility(View.GONE);
                animating = false;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        rateContainer.startAnimation(alphaAnimation);
    }

    @Override
    public void onShow() {
        // Both requests are sent on every onShow, after the base class has run its own handling.
        // Their results arrive in showPlanInfo and showPlanDetailUrl.
        super.onShow();
        ((PlanDetailContract.PlanPresenterContract) presenter).loadPlanInfo();
        ((PlanDetailContract.PlanPresenterContract) presenter).loadPlanDetailUrl();
    }

    @Override
    public View getContentView() {
        return rootView;
    }

    @Override
    public void showErrorPage(String title, String message, final WindowController.RetryListener listener) {
        // Views from a previous error are removed first, so only one titlebar and one error view
        // exist at a time.
        if (errorTitlebar != null) {
            rootContainer.removeView(errorTitlebar);
        }
        if (errorView != null) {
            rootContainer.removeView(errorView);
        }
        // Hides the content while the error shows. A retry restores the nav bar, bottom bar and
        // scroll content, but not the rate banner, which showPlanInfo sets again.
        navBar.setVisibility(View.GONE);
        rateContainer.setVisibility(View.GONE);
        bottomView.setVisibility(View.GONE);
        scrollContainer.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) FundUiUtils.getFontSizeScale(44));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        // Adds a titlebar with an empty title to the root container.
        errorTitlebar = windowController.createTitlebar(Titlebar.createConfig(""));
        rootContainer.addView(errorTitlebar);

        RelativeLayout.LayoutParams errorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        errorParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The error view shows the title text with the network-error image and is centred
        // vertically by errorParams.
        errorView = WindowController.createDefaultView(title, R.drawable.image_empty_networkerror);
        // With a null listener no click handler is set, so the error page stays until another
        // showErrorPage or the page closes.
        if (listener != null) {
            errorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the references after removal stops the next showErrorPage from
                    // removing views that are already detached. The content is restored before
                    // onRetry so the reload can draw into it.
                    rootContainer.removeView(errorTitlebar);
                    rootContainer.removeView(errorView);
                    errorTitlebar = null;
                    errorView = null;
                    navBar.setVisibility(View.VISIBLE);
                    bottomView.setVisibility(View.VISIBLE);
                    scrollContainer.setVisibility(View.VISIBLE);
                    listener.onRetry();
                }
            });
        }
        rootContainer.addView(errorView, errorParams);
    }

    @Override
    public void showPlanDetailUrl(final String url, final String planType) {
        couponImage.setVisibility(View.VISIBLE);
        couponImage.setImageURI("res://com.sollenex.fund/" + R.drawable.icon_redbag);
        couponImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users get tracking and the web page at once. Others see the login
                // flow, whose canShowGift callback repeats the same tracking and opening and
                // returns true, while canShowLogin returns false.
                if (LoginManager.getInstance().isLoggedIn()) {
                    if (!TextUtils.isEmpty(url))  {
                        // The event id depends on planType, always with 27 as the second value.
                        // For example, "2" gives 10740, "3" gives 10750, and any other or empty
                        // type gives 10700. Nothing happens at all when the URL is empty.
                        if (!FundStringUtil.isEmpty(planType)) {
                            if (planType.equalsIgnoreCase("2")) {
                                EventTracker.getInstance().track(new DJEvent(10740, 27));
                            } else if (planType.equalsIgnoreCase("3")) {
                                EventTracker.getInstance().track(new DJEvent(10750, 27));
                            } else {
                                EventTracker.getInstance().track(new DJEvent(10700, 27));
                            }
                        } else {
                            EventTracker.getInstance().track(new DJEvent(10700, 27));
                        }
                        final PlanDetailPageNew pdpn = PlanDetailPageNew.this;
                        final WindowController controller = pdpn.windowController;
                        UrlRouter.getInstance().openWebUrl(controller, url);
                        // The check runs 800 ms after the web page is opened, on the main looper.
                        // A page with id 9 is removed only if the controller holds one at that
                        // moment.
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (controller.hasPageWithId(9)) {
                                    controller.removePageById(9);
                                }
                            }
                        }, 800);
                    }
                } else {
                    // Mirrors the logged-in branch inside the login listener, using the page's
                    // windowController captured as a final local for the delayed removal.
                    LoginManager.getInstance().showLogin(windowController,  new LoginManager.LoginWindowListener() {

                        @Override
                        public boolean canShowGift() {
                            if (!TextUtils.isEmpty(url))  {
                                if (!FundStringUtil.isEmpty(planType)) {
                                    if (planType.equalsIgnoreCase("2")) {
                                        EventTracker.getInstance().track(new DJEvent(10740, 27));
                                    } else if (planType.equalsIgnoreCase("3")) {
                                        EventTracker.getInstance().track(new DJEvent(10750, 27));
                                    } else {
                                        EventTracker.getInstance().track(new DJEvent(10700, 27));
                                    }
                                } else {
                                    EventTracker.getInstance().track(new DJEvent(10700, 27));
                                }
                                final WindowController controller = windowController;
                                UrlRouter.getInstance().openWebUrl(controller, url);
                                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (controller.hasPageWithId(9)) {
                                            controller.removePageById(9);
                                        }
                                    }
                                }, 800);
                            }
                            return true;
                        }

                        @Override
                        public boolean canShowLogin() {
                            return false;
                        }
                    });
                }
            }
        });
    }

    @Override
    public void showPlanInfo(PlanInfo planInfo) {
        // The loading indicator is dismissed before the null check, so a null result still ends
        // the loading state and leaves any earlier planInfo in place.
        dismissLoading();
        if (planInfo == null) {
            return;
        }
        this.planInfo = planInfo;
        // Normal plans show the trade-time block and hide holdings and recent changes. Other plans
        // show holdings and recent changes and hide trade time. The explain block shows in both
        // cases.
        if (this.planInfo.isNormal()) {
            holdingContainer.setVisibility(View.GONE);
            recentChangeContainer.setVisibility(View.GONE);
            explainContainer.setVisibility(View.VISIBLE);
            tradeTime.setVisibility(View.VISIBLE);
        } else {
            holdingContainer.setVisibility(View.VISIBLE);
            recentChangeContainer.setVisibility(View.VISIBLE);
            explainContainer.setVisibility(View.VISIBLE);
            tradeTime.setVisibility(View.GONE);
        }
        // Null is passed when the field is missing, so text and banner image from an earlier bind
        // are cleared instead of kept.
        if (planInfo != null && planInfo.opFund != null && !TextUtils.isEmpty(planInfo.opFund.recomDesc)) {
            headerCard.setMonoText(planInfo.opFund.recomDesc);
        } else {
            headerCard.setMonoText(null);
        }
        if (planInfo != null && planInfo.opFund != null && !TextUtils.isEmpty(planInfo.opFund.bannerImg)) {
            headerCard.setHeaderImageUrl(planInfo.opFund.bannerImg);
        } else {
            headerCard.setHeaderImageUrl(null);
        }
        incomeCard.bindPlanInfo(planInfo);
        chartView.setPlanInfo(planInfo);
        navBar.bindPlanInfo(planInfo);
        incomeCard.bindPlanInfo(planInfo);
        chartView.setPlanInfo(planInfo);
        holdingView.setData(planInfo);
        // Non-normal plans keep the history view, flagged as a group plan when isAip() is true.
        if (planInfo != null) {
            if (planInfo.isNormal()) {
                historyView.setVisibility(View.GONE);
            } else {
                historyView.isGroupPlan = planInfo.isAip();
            }
        }
        // Comment rows are rebuilt from scratch on every bind. With 3 comments, rows 0 and 1 keep
        // their divider and row 2 hides it. A null or empty array leaves the container empty.
        commentView.planCommentContainer.removeAllViews();
        if (planInfo.planComment != null && planInfo.planComment.length != 0) {
            int length = planInfo.planComment.length;
            for (int i = 0; i < length; i++) {
                PlanInfo.PlanComment comment = planInfo.planComment[i];
                View itemView = ViewInflater.inflate(R.layout.item_plan_detail_comment, commentView.planCommentContainer, false);
                TextView nameText = (TextView) itemView.findViewById(R.id.tv_name);
                TextView contentText = (TextView) itemView.findViewById(R.id.tv_content);
                nameText.setText(comment.nickName);
                contentText.setText(comment.text);
                if (i == length - 1) {
                    itemView.findViewById(R.id.v_bottom_line).setVisibility(View.GONE);
                }
                commentView.planCommentContainer.addView(itemView);
            }
        }
        explainView.bindPlanInfo(planInfo);
        // Only normal plans bind trade time, using the plan code, the plan name and the "plan"
        // type.
        if (planInfo != null) {
            if (!planInfo.isNormal()) {
                tradeTime.setVisibility(View.GONE);
            } else {
                tradeTime.bindFund(planInfo.planCode, planInfo.planName, "plan", windowController);
            }
        }
        // The invest button is hidden for non-normal plans. Its state is off only when
        // autoInvestStatus is 0. The tip flag is true only when status is present and equals "1"
        // ignoring case. Like and comment listeners are recreated on each bind, replacing earlier
        // ones.
        if (planInfo != null) {
            if (!planInfo.isNormal()) {
                bottomView.getInvestButton().setVisibility(View.GONE);
            }
            if (planInfo.autoInvestStatus == 0) {
                bottomView.updateInvestButton(false);
            } else {
                bottomView.updateInvestButton(true);
            }
            bottomView.setStatusNum(planInfo.statusCount);
            bottomView.setTip(planInfo.status.isPresent() && planInfo.status.get().equalsIgnoreCase("1"),
                    planInfo.statusDesc.orNull());
            bottomView.setLikeClickListener(new PlanDetailBottomView.LikeToggleListener(bottomView));
            bottomView.setCommentClickListener(new PlanDetailBottomView.CommentClickListener(bottomView, planInfo));
        }
        headerCard.requestFocus();

        // Looks up the discount text inside rateContainer through a local that shadows the field
        // of the same name.
        TextView discountText = (TextView) rateContainer.findViewById(R.id.discount);
        // The rate banner appears only when planRates, feeRate and realRate are all present.
        // Otherwise it is hidden.
        if (this.planInfo.planRates.isPresent()
                && this.planInfo.planRates.get().feeRate.isPresent() && this.planInfo.planRates.get().realRate.isPresent()) {
            rateContainer.setVisibility(View.VISIBLE);
            Spanny spanny = new Spanny();
            PlanInfo.PlanRate rate = this.planInfo.planRates.get();
            // Float.equals(0f) matches only positive zero, so a realRate of -0f takes the
            // formatted branch. A parsed index code of "003" picks the first of the two
            // free-of-fee labels.
            if (rate.realRate.get().equals(0f)) {
                discountText.setText("003".equals(ProductBatch.parseIndexCode(this.planInfo.planCode)) ? "免申赎费" : "免申购费");
            } else {
                // When the rates differ, the text is the label, a space, the fee rate struck
                // through with two decimals, then the real rate. For example, feeRate 1.5 and
                // realRate 0.15 give " 1.50% " struck, followed by the real rate as
                // FundStringUtil.formatNumber renders it. When the rates are equal, only the label
                // is set.
                String realString = String.format("%s%%", FundStringUtil.formatNumber(rate.realRate.get()));
                spanny.append("申购费", new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14)));
                if (!rate.realRate.get().equals(rate.feeRate.get())) {
                    spanny.append(" ");
                    String oriString = String.format(" %s%% ", FundStringUtil.formatFixedTwo(rate.feeRate.get()));
                    spanny.append(oriString, new StrikethroughSpan());
                    spanny.append(realString, new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14)));
                }
                discountText.setText(spanny);
            }
            // With no status description, the banner starts fading right away. Otherwise it is
            // hidden immediately, and animating is left true so scrolling never fades it back in.
            if (TextUtils.isEmpty(this.planInfo.statusDesc.orNull())) {
                hideRateWithFade();
            } else {
                animating = true;
                rateContainer.setVisibility(View.GONE);
            }
        } else {
            rateContainer.setVisibility(View.GONE);
        }
    }

    // Growth data goes straight to the chart. chartView asks for a new range through loadGrowth
    // below.
    @Override
    public void showGrowth(Growth growth) {
        chartView.setGrowth(growth);
    }

    @Override
    public void showHoldingData(Object fundHolding) {
        holdingView.setData(fundHolding);
    }

    @Override
    public void showTradeHistory(TradeHistoryBean.Item item) {
        historyView.bindItem(item);
    }

    // Before any plan has loaded, the full error page is shown, and its retry reloads only the
    // plan info, not the detail URL. After a plan has loaded, a short toast is shown and the
    // content stays.
    @Override
    public void showNetworkError() {
        if (planInfo == null) {
            showErrorPage("", "", new WindowController.RetryListener() {
                @Override
                public void onRetry() {
                    ((PlanDetailContract.PlanPresenterContract) presenter).loadPlanInfo();
                }
            });
        } else {
            Toast.makeText(windowController.getActivity(), R.string.network_erro, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showError(String message) {
        // Same split as showNetworkError, with the server message used as the error page title or
        // as the toast text.
        if (planInfo == null) {
            showErrorPage(message, "", new WindowController.RetryListener() {
                @Override
                public void onRetry() {
                    ((PlanDetailContract.PlanPresenterContract) presenter).loadPlanInfo();
                }
            });
        } else {
            Toast.makeText(windowController.getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void setFavorite(boolean isFavorite) {
        bottomView.setLiked(isFavorite);
    }

    // Forwards to the presenter's FAQ action.
    @Override
    public void showEmptyView() {
        ((PlanDetailContract.PlanPresenterContract) presenter).openFaq();
    }

    // Forwards to the presenter's plan-intro action.
    @Override
    public void hideEmptyView() {
        ((PlanDetailContract.PlanPresenterContract) presenter).openPlanIntro();
    }

    @Override
    public void openPage(int pageId, Bundle parameter) {
        UrlRouter.getInstance().openPageId(windowController, pageId, parameter);
    }

    @Override
    public void setTitleRes(int resId) {
        // resId is used as a page id. 138 opens with "key_code" set to the plan code, or an empty
        // string before load. 60 is handled by the presenter's openPlanPage. Any other id goes to
        // openPageInt.
        if (resId == 138) {
            Bundle bundle = new Bundle();
            bundle.putString("key_code", planInfo != null ? planInfo.planCode : "");
            UrlRouter.getInstance().openPageId(windowController, resId, bundle);
        } else if (resId == 60) {
            ((PlanDetailContract.PlanPresenterContract) presenter).openPlanPage();
        } else {
            UrlRouter.getInstance().openPageInt(windowController, resId);
        }
    }

    @Override
    public void toggleLike(boolean isLike) {
        ((PlanDetailContract.PlanPresenterContract) presenter).toggleLike(isLike);
    }

    @Override
    public void loadGrowth(String growthDay) {
        ((PlanDetailContract.PlanPresenterContract) presenter).loadGrowth(growthDay);
    }

    @Override
    public void showContentView() {
        // The rich text view renders the return-rate formula, including the $$-delimited
        // summation, inside the dialog.
        FlexibleRichTextView view = new FlexibleRichTextView(windowController.getActivity());
        view.a("组合总收益率=(1+组合日涨跌幅)累乘;\n组合日涨跌幅= $$\\sum_{i=1}^n$$ [(第i只成分基金T+1日净值变动百分比)*(第i只成分基金T日市值占比)]");
        new AlertDialog.Builder(windowController.getActivity()).setTitle(R.string.group_plan_gain_rate).
                setPositiveButton(R.string.ok_i_know, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).
                setView(view).create().show();
        // Layout params are read after show() because the dialog assigns them when it attaches the
        // view. The cast assumes a FrameLayout parent. Margins are the 20/16/10 values scaled by
        // font size.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();

        layoutParams.leftMargin = (int) FundUiUtils.getFontSizeScale(20);
        layoutParams.rightMargin = (int) FundUiUtils.getFontSizeScale(16);
        layoutParams.topMargin = (int) FundUiUtils.getFontSizeScale(10);
    }

    @Override
    public WindowController getController() {
        return windowController;
    }

    // Reads planInfo without a null check, so it needs showPlanInfo to have stored a plan first.
    @Override
    public void refreshData() {
        FundRouter.openTradeEntry(windowController, "plan", planInfo.planCode, planInfo.planName);
    }

    // Forwards to the controller's default back navigation.
    @Override
    public void showLoading() {
        windowController.goBackDefault();
    }

    // Forwards to the presenter's share action, passing the current activity.
    @Override
    public void hideLoading() {
        ((PlanDetailContract.PlanPresenterContract) presenter).share(windowController.getActivity());
    }

    // Opens the full-screen chart. "key_chart_type" starts as the presenter's currentFundCode and
    // is overwritten with chartView.growthDay once a plan exists. The activity starts only when
    // planInfo is non-null. Aip and allocation plans also track 10740 or 10750 with the fund code
    // under "mTime".
    @Override
    public void finishPage() {
        Intent intent = new Intent(windowController.getActivity(), BigChartActivity.class);
        intent.putExtra("key_type", "plan");

        intent.putExtra("key_chart_type", ((PlanDetailPresenter) presenter).currentFundCode);
        if (planInfo != null) {
            if (planInfo.isAip()) {
                AnalyticsEvent djEvent = new DJEvent(10740, 9);
                djEvent.addProperty("mTime", ((PlanDetailPresenter) presenter).currentFundCode);
                EventTracker.getInstance().track(djEvent);
            } else if (planInfo.isAllocation()) {
                AnalyticsEvent djEvent = new DJEvent(10750, 9);
                djEvent.addProperty("mTime", ((PlanDetailPresenter) presenter).currentFundCode);
                EventTracker.getInstance().track(djEvent);
            }

            intent.putExtra("key_code", planInfo.planCode);
            intent.putExtra("key_name", planInfo.planName);
            intent.putExtra("key_type", "plan");
            intent.putExtra("key_chart_type", chartView.growthDay);
            windowController.getActivity().startActivity(intent);
        }
    }

    @Override
    public Activity getActivity() {
        return windowController.getActivity();
    }

    // Every presenter cast in this page relies on this instance. finishPage casts it to
    // PlanDetailPresenter, and the other calls cast it to
    // PlanDetailContract.PlanPresenterContract.
    @Override
    public Presenter createPresenter(WindowController wc) {
        return new PlanDetailPresenter(wc, arguments);
    }

    @Override
    public int getPageId() {
        return 42;
    }

    @Override
    public String getCode() {
        return "plan";
    }

    // Returns null. The layout carries its own DetailNavBar, and showErrorPage builds a separate
    // titlebar when it needs one.
    @Override
    public Titlebar.TitlebarConfig getTitlebarConfig() {
        return null;
    }
}
