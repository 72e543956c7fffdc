/*
 * Detail screen for one plan. The constructor builds every view and binds every listener, and data
 * arrives later through the view methods the presenter calls. onResume asks the presenter to load
 * the plan. showPlanInfo stores it and fills the header, descriptions, rate tip, comments and
 * history, then picks a chart range whose loadGrowth request is answered by showGrowth. planInfo
 * is shared by all click handlers, and most do nothing or show a waiting message until it is set.
 * The presenter is cast to PlanDetailContract.PlanPresenterContract and, in the chart handlers, to
 * PlanDetailPresenter, so createPresenter must keep returning that type.
 */
package com.sollenex.fund.quoation.detail.group;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.binaryfork.spanny.Spanny;
import com.daquexian.flexiblerichtextview.FlexibleRichTextView;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.basePages.mvp.Presenter;
import com.sollenex.fund.commonlib.basePages.mvp.PresenterPage;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.SBScrollView;
import com.sollenex.fund.commonlib.ui.widget.chart.BigChartActivity;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;
import com.sollenex.fund.commonlib.ui.widget.chart.LineChartView;
import com.sollenex.fund.commonlib.ui.widget.chart.PercentChartData;
import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.fund.djbasiclib.utils.BitmapUtils;
import com.sollenex.fund.djbasiclib.utils.visibility.VisibilityTracker;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.plan.adapter.PlanHistoryAdapter;
import com.sollenex.fund.quoation.detail.widget.IncomeCard;
import com.sollenex.fund.quoation.detail.widget.PlanDetailBottomView;

import java.util.ArrayList;

/**
 * Shared base page for plan and group details. Subclasses fill the customize container and refresh
 * their own extra info after each plan load.
 */
public abstract class BasePlanDetailPage extends PresenterPage implements PlanDetailContract.PlanDetailView {

    /**
     * Null until the first showPlanInfo. Click handlers and both error methods read it to tell
     * whether any plan has been shown.
     */
    protected PlanInfo planInfo;

    /**
     * Set while the rate tip fades. It is also forced to true when a status description exists,
     * which stops later fades from showing the tip.
     */
    boolean rateAnimating = false;
    /**
     * Mirrors the like button. The like click passes its opposite to toggleFollow, and setFavorite
     * syncs it from outside.
     */
    boolean following = false;

    /**
     * Three slots back the chart legend, because showGrowth draws at most three series. Only slots
     * 0 and 1 are filled in the constructor.
     */
    TextView labelTitles[] = new TextView[3];
    View labelViews[] = new View[3];
    TextView labelIncomes[] = new TextView[3];

    /**
     * Scrolling outer page. getContentView returns it, and rootView, the rate tip and the bottom
     * bar are all added into it.
     */
    protected BaseDetailView detailView;
    PlanDetailBottomView bottomView;

    View rootView;
    protected WindowController windowController;

    LineChartView growthChart;

    /**
     * Holds the range key sent to loadGrowth and to the full-screen chart. It starts at one month
     * until showPlanInfo maps the plan's growthDay.
     */
    private String selectedGrowthDay = "1m";

    TextView growth1mButton;
    TextView growth3mButton;
    TextView growth6mButton;
    TextView growth1yButton;
    TextView growthAllButton;

    LinearLayout navLineContainer;

    LinearLayout planDescContainer;
    LinearLayout planCommentContainer;

    /**
     * Handed to fillCustomizeContainer during construction, before any plan data exists.
     */
    LinearLayout customizeContainer;

    LinearLayout planDescHeader;

    FrameLayout commonQuestionContainer;

    /* PercentChartData 处理收益曲线 */
    PercentChartData chartAdapter;
    /**
     * Row of past yields, hidden when the plan has no yield history.
     */
    private View historyContainer;
    private RecyclerView historyList;
    private PlanHistoryAdapter historyAdapter;

    /**
     * Rate tip view inflated by detailView. It is visible only during a fade or right after a plan
     * with all rates loads.
     */
    View rateContainer;
    /**
     * Shared by the five range buttons. Each button carries its range key as a view tag under
     * key_plan_growth_day.
     */
    View.OnClickListener growthDayListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clears the highlighted point so a selection from the old range is not shown against
            // the new data.
            growthChart.hideIndicator();

            // The range key comes back from the tapped button's tag. updateGrowthButtons then
            // restyles the buttons and asks for new chart data.
            selectedGrowthDay = ((String) v.getTag(R.string.key_plan_growth_day));

            updateGrowthButtons(selectedGrowthDay);

        }
    };

    /**
     * Opening the FAQ needs no plan, so it works before the first load.
     */
    View.OnClickListener questionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ((PlanDetailContract.PlanPresenterContract) presenter).openFaq();
        }
    };

    /**
     * Holds tasks queued with runWhenReady. showPlanInfo queues the header banner through it.
     */
    VisibilityTracker visibilityTracker = new VisibilityTracker();

    public BasePlanDetailPage(WindowController controller, Bundle param) {
        super(controller, param);

        // The "first_visible" mark is set before any view is built.
        visibilityTracker.markReady("first_visible");
        windowController = controller;
        // All child views use the window's activity as their context.
        detailView = new BaseDetailView(windowController.getActivity());
        // Back navigation is handled by the window controller.
        detailView.setNavBackAction(this.windowController);
        detailView.searchClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "2" tracks under 10740 and type "3" under 10750. Other types send no event
                // but still open the page.
                if (null != planInfo && planInfo.type.equalsIgnoreCase("2")) {
                    // Search click for type "2", action 8.
                    DJEvent event = new DJEvent(10740, 8);
                    EventTracker.getInstance().track(event);
                } else if (null != planInfo && planInfo.type.equalsIgnoreCase("3")) {
                    DJEvent event = new DJEvent(10750, 8);
                    EventTracker.getInstance().track(event);
                }
                // Page 65 opens through the router on every tap, even before the plan has loaded.
                UrlRouter.getInstance().openPageInt(windowController, 65);
            }
        };

        // Placeholder title until showPlanInfo sets the plan name.
        detailView.setTitle("组合详情");

        bottomView = new PlanDetailBottomView(windowController.getActivity());

        // Inflated without a parent; it is attached later through detailView.addInnerView.
        rootView = ViewInflater.inflate(R.layout.group_plan_detail_layout, null, false);

        growthChart = rootView.findViewById(R.id.growth_chart);
        growth1mButton = rootView.findViewById(R.id.btn_growth_1m);
        growth3mButton = rootView.findViewById(R.id.btn_growth_3m);
        growth6mButton = rootView.findViewById(R.id.btn_growth_6m);
        growth1yButton = rootView.findViewById(R.id.btn_growth_1y);
        growthAllButton = rootView.findViewById(R.id.btn_growth_all);

        navLineContainer = rootView.findViewById(R.id.fl_nav_line);
        planDescContainer = rootView.findViewById(R.id.ll_plan_desc);
        planCommentContainer = rootView.findViewById(R.id.ll_plan_comment);

        customizeContainer = rootView.findViewById(R.id.ll_customize_container);

        planDescHeader = rootView.findViewById(R.id.ll_plan_desc_header);

        commonQuestionContainer = rootView.findViewById(R.id.fl_common_question);

        // All five range buttons share one listener, which tells them apart by their tags.
        growth1mButton.setOnClickListener(growthDayListener);
        growth3mButton.setOnClickListener(growthDayListener);
        growth6mButton.setOnClickListener(growthDayListener);
        growth1yButton.setOnClickListener(growthDayListener);
        growthAllButton.setOnClickListener(growthDayListener);

        // The whole FAQ row is the tap target.
        commonQuestionContainer.setOnClickListener(questionListener);

        // growthDayListener reads these tags. A button without a tag would pass null to
        // updateGrowthButtons, and its switch throws on a null string.
        growth1mButton.setTag(R.string.key_plan_growth_day, "1m");
        growth3mButton.setTag(R.string.key_plan_growth_day, "3m");
        growth6mButton.setTag(R.string.key_plan_growth_day, "6m");
        growth1yButton.setTag(R.string.key_plan_growth_day, "1y");
        growthAllButton.setTag(R.string.key_plan_growth_day, "all");

        // Reaching the top replays the rate tip fade, unless rateAnimating is already set.
        detailView.setScrollListener(new SBScrollView.ScrollListener() {
            @Override
            public void onScroll(boolean isToTop) {
                if (isToTop) {
                    fadeOutRateTip();
                }
            }
        });

        // The invest button never shows on this page. Buying goes through the buy button below.
        bottomView.getInvestButton().setVisibility(View.GONE);
        // Tapping the NAV line asks the presenter to open the plan page.
        navLineContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlanDetailContract.PlanPresenterContract) presenter).openPlanPage();
            }
        });
        bottomView.setBuyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An inactive plan shows a dialog instead of buying. Before the plan has loaded,
                // the dialog shows a loading message.
                if (((PlanDetailContract.PlanPresenterContract) presenter).isPlanActive()) {
                    ((PlanDetailContract.PlanPresenterContract) presenter).buyPlan();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());

                    // statusDesc is optional. The plan's own text wins over the generic
                    // unavailable message.
                    builder.setMessage(planInfo != null ? planInfo.statusDesc.or("暂时无法购买，请稍后再来") : "获取数据中");

                    builder.setPositiveButton("确定", new DismissClickListener(BasePlanDetailPage.this));

                    builder.create().show();
                }
            }
        });

        // Share tap. Tracking follows the same type rule as search, with action 5.
        detailView.transmitClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (null != planInfo && planInfo.type.equalsIgnoreCase("2")) {
                    DJEvent event = new DJEvent(10740, 5);
                    EventTracker.getInstance().track(event);
                } else if (null != planInfo && planInfo.type.equalsIgnoreCase("3")) {
                    DJEvent event = new DJEvent(10750, 5);
                    EventTracker.getInstance().track(event);
                }

                // Sharing needs the loaded plan for its code and name. Before that, a waiting
                // toast shows instead.
                if (null != planInfo) {
                    // Strips the HTML markup so the share text is plain.
                    String recomDesc = planInfo.opFund != null && planInfo.opFund.recomDesc != null ? Html.fromHtml(planInfo.opFund.recomDesc).toString() : null;
                    // The recommendation text is optional and may be passed as null.
                    ShareHelper.shareFund(windowController.getActivity(), planInfo.planCode, planInfo.planName, recomDesc);
                } else {
                    // Shown only while the plan is still loading.
                    Toast.makeText(windowController.getActivity(), "计划加载中,请稍等", Toast.LENGTH_SHORT).show();
                }
            }
        };


        // Explains how the plan's total yield is computed. A new rich-text view and dialog are
        // built on every tap.
        detailView.getIncomeCard().questionContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FlexibleRichTextView is built with the activity, so the dialog matches the page
                // theme.
                FlexibleRichTextView richTextView = new FlexibleRichTextView(windowController.getActivity());
                // The second line is TeX, which FlexibleRichTextView renders. Keep the $$
                // delimiters and the doubled backslash.
                richTextView.a(
                        "组合总收益率=(1+组合日涨跌幅)累乘;\n" +
                                "组合日涨跌幅= $$\\sum_{i=1}^n$$ [(第i只成分基金T+1日净值变动百分比)*(第i只成分基金T日市值占比)]");
                // The single button only dismisses the dialog.
                AlertDialog alertDialog = new AlertDialog.Builder(windowController.getActivity())
                        .setTitle(R.string.group_plan_gain_rate)
                        .setPositiveButton(R.string.ok_i_know, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .setView(richTextView)
                        .create();
                // The dialog must be showing before the margins can be read.
                alertDialog.show();
                // Margins are set after show(), because the view gets its FrameLayout params only
                // once the dialog has attached it.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) richTextView.getLayoutParams();
                // The margins go through the font-size scale helper, so they follow the user's
                // text size; the base values are 20 left, 16 right and 10 top.
                layoutParams.leftMargin = (int) FundUiUtils.getFontSizeScale(20);
                layoutParams.rightMargin = (int) FundUiUtils.getFontSizeScale(16);
                layoutParams.topMargin = (int) FundUiUtils.getFontSizeScale(10);
            }
        });
        // toggleFollow flips the button at once and sends the request after.
        bottomView.setLikeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow(!following);
            }
        });

        // Comment tap. Action 10 is tracked by type as in search.
        bottomView.setCommentClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != planInfo && planInfo.type.equalsIgnoreCase("2")) {
                    DJEvent event = new DJEvent(10740, 10);
                    EventTracker.getInstance().track(event);
                } else if (null != planInfo && planInfo.type.equalsIgnoreCase("3")) {
                    DJEvent event = new DJEvent(10750, 10);
                    EventTracker.getInstance().track(event);
                }

                // Comments open the trade entry as type "plan" for this code. Without a plan the
                // tap does nothing.
                if (null != planInfo) {
                    FundRouter.openTradeEntry(windowController, "plan", planInfo.planCode, planInfo.planName);
                }
            }
        });

        // The description header opens the plan introduction through the presenter.
        planDescHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((PlanDetailContract.PlanPresenterContract) presenter).openPlanIntro();
            }
        });

        // The chart reads its series from this object. showGrowth replaces them and calls refresh.
        chartAdapter = new PercentChartData();
        // The button's taps reach fullScreenListener below.
        growthChart.showFullScreenButton();

        growthChart.dragListener = new LineChartView.OnDragListener() {
            @Override
            public void onDragStateChanged(boolean dragging) {

                // While the chart is dragged, the scroll parent must not take the touch stream, or
                // the gesture turns into a page scroll.
                detailView.requestDisallowInterceptTouchEvent(dragging);
            }
        };


        //选中的nav等信息

        final TextView timeText = rootView.findViewById(R.id.time);
        // These views are final so the point listener below can capture them.
        final TextView navText = rootView.findViewById(R.id.nav);
        final TextView productText = rootView.findViewById(R.id.product);
        final View touchContainer = rootView.findViewById(R.id.touch_container);
        final View riseLabel = rootView.findViewById(R.id.vg_rise_label);
        // Only the first two legend slots are bound here; showGrowth skips the unbound slot 2.
        labelIncomes[0] = rootView.findViewById(R.id.tv_label1_income);
        // Legend slot 1 shows the second growth line.
        labelIncomes[1] = rootView.findViewById(R.id.tv_label2_income);

        labelTitles[0] = rootView.findViewById(R.id.tv_label1_title);
        labelTitles[1] = rootView.findViewById(R.id.tv_label2_title);

        // Slot visibility is turned on in showGrowth once a line name is known.
        labelViews[0] = rootView.findViewById(R.id.vg_label1);
        labelViews[1] = rootView.findViewById(R.id.vg_label2);

        // The full-screen chart opens BigChartActivity with the plan's code, name and selected
        // range.
        growthChart.fullScreenListener = new LineChartView.OnFullScreenListener() {
            @Override
            public void onFullScreenClick() {
                // The intent is built on every tap, even before the plan has loaded.
                Intent intent = new Intent(windowController.getActivity(), BigChartActivity.class);
                // The type and chart-type extras put here are overwritten below when the plan is
                // known. With no plan, the activity is never started.
                intent.putExtra("key_type", "plan");
                intent.putExtra("key_chart_type", ((PlanDetailPresenter) presenter).currentFundCode);
                // Without a plan nothing is tracked and nothing starts.
                if (null != planInfo) {
                    if (planInfo.type.equalsIgnoreCase("2")) {
                        // The event records the presenter's currentFundCode under mTime.
                        AnalyticsEvent event = new DJEvent(10740, 9);
                        event.addProperty("mTime", ((PlanDetailPresenter) presenter).currentFundCode);
                        EventTracker.getInstance().track(event);
                    } else if (planInfo.type.equalsIgnoreCase("3")) {
                        AnalyticsEvent event = new DJEvent(10750, 9);
                        event.addProperty("mTime", ((PlanDetailPresenter) presenter).currentFundCode);
                        EventTracker.getInstance().track(event);
                    }

                    intent.putExtra("key_code", planInfo.planCode);
                    intent.putExtra("key_name", planInfo.planName);
                    intent.putExtra("key_type", "plan");
                    // The full-screen chart opens on the range selected on this page.
                    intent.putExtra("key_chart_type", selectedGrowthDay);

                    windowController.getActivity().startActivity(intent);
                }
            }
        };


        // Updates the readout above the chart as the finger moves.
        growthChart.pointListener = new LineChartView.OnPointSelectListener() {
            @Override
            public void onPointSelected(String date, double value, double percentage, boolean has_data) {
            }

            @Override
            public void onTextPointSelected(String date, String value, double percentage, boolean has_data) {
                // has_data false restores the legend and hides the readout.
                if (has_data) {
                    timeText.setText(date);
                    // An empty NAV shows "--".
                    if (TextUtils.isEmpty(value)) {
                        value = "--";
                    }
                    // Text is built from fixed labels plus the point's values.
                    navText.setText("净值 " + value);
                    // NaN marks a row without a server percentage.
                    if (Double.isNaN(percentage)) {
                        productText.setText("涨幅 " + "--");
                    } else {
                        // Only positive values get a leading "+". Negative numbers already carry
                        // their sign from format, for example 1.234 shows as "+1.23%".
                        String percentText = percentage > 0 ? "+" + String.format("%.2f", percentage) + "%" : String.format("%.2f", percentage) + "%";
                        // Prefix plus formatted percentage, for example "涨幅 +1.23%".
                        Spannable span = new SpannableString("涨幅 " + percentText);
                        // The color covers only the number. indexOf finds it after the prefix, and
                        // the color follows the sign.
                        span.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(percentage)),
                                span.toString().indexOf(percentText), span.toString().indexOf(percentText) + percentText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        productText.setText(span);
                    }

                    // With data, the touch readout replaces the rise legend. Without data, the
                    // legend comes back.
                    touchContainer.setVisibility(View.VISIBLE);
                    riseLabel.setVisibility(View.GONE);
                } else {
                    touchContainer.setVisibility(View.GONE);
                    riseLabel.setVisibility(View.VISIBLE);
                }
            }
        };

        // Bound before any data, so the chart starts empty.
        growthChart.chartData = chartAdapter;
        // Runs from the base constructor, so a subclass's own fields are not yet initialized and
        // planInfo is still null.
        fillCustomizeContainer(customizeContainer);
        //历史收益率加载
        historyContainer = rootView.findViewById(R.id.vg_growth_history);
        // The history row gets a white background whatever the layout sets.
        historyContainer.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));

        historyList = rootView.findViewById(R.id.v_history);

        // Full screen width less the common margin on both sides. For example, 1080 minus 2×32
        // gives 1016 px.
        int historyViewWidth = FundUiUtils.getScreenWidth(windowController.getActivity()) - ResourceHelper.getDimensionPixelOffset(R.dimen.common_margin) * 2;
        // The adapter gets this width to size its items.
        historyAdapter = new PlanHistoryAdapter(historyViewWidth);
        // The history scrolls horizontally.
        historyList.setLayoutManager(new LinearLayoutManager(windowController.getActivity(), LinearLayoutManager.HORIZONTAL, false));
        historyList.setAdapter(historyAdapter);

        // Inflated into detailView, not rootView, so it sits outside the scrolling content.
        rateContainer = detailView.inflateContainerView(R.layout.rate_container);

        // Kept hidden until a plan with rates has loaded.
        rateContainer.setVisibility(View.GONE);
        // rootView is added first, then the bottom tips and the bottom bar.
        detailView.addInnerView(rootView);
        detailView.addBottomTips();
        detailView.addBottomView(bottomView);
    }

    /**
     * Updates the UI optimistically right away. Only the follow path rolls the like state back on
     * an HTTP or response error. Does nothing before the plan has loaded.
     */
    public final void toggleFollow(final boolean favorite) {
        // A follow needs the plan code, so taps before the first load are ignored.
        if (null == planInfo) {
            return;
        }
        // Follow calls addStore and unfollow calls cancelStore, both with the plan code and the
        // user id as a string.
        if (favorite) {
            ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object response) {
                    // The reply is cast to RequestResult, and the toast shows only when it reports
                    // success.
                    if (((RequestResult) response).isSuccess()) {
                        Toast.makeText(windowController.getActivity(), "关注成功，可在自选列表中查看", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onHttpError(VolleyError error) {
                    super.onHttpError(error);
                    // Puts the button back to its state before the tap.
                    bottomView.setLiked(!favorite);
                }

                @Override
                public void onRspError(int error_code, String error_desc) {
                    super.onRspError(error_code, error_desc);
                    bottomView.setLiked(!favorite);

                }
            };
            // The subscriber is registered with the page before the request starts.
            addSubscriber(subscriber);
            FundCore.getInstance().getStoreApi().addStore(planInfo.planCode, String.valueOf(AccountManager.getInstance().getUserId()), subscriber);
        } else {
            // An unfollow ignores its reply and is not rolled back on failure.
            ApiSubscriber subscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object response) {
                }
            };
            addSubscriber(subscriber);
            FundCore.getInstance().getStoreApi().cancelStore(planInfo.planCode, String.valueOf(AccountManager.getInstance().getUserId()), subscriber);
        }
        // Set right after the request starts, before any reply.
        following = favorite;
        bottomView.setLiked(favorite);
    }

    /**
     * Shows the rate tip and fades it out over 2.8s. A call made while a fade is running is
     * ignored.
     */
    private void fadeOutRateTip() {
        // rateAnimating stays true after showPlanInfo sees a status description, so this returns
        // early from then on.
        if (rateAnimating) {
            return;
        }
        // Fades from fully visible to invisible. The accelerate curve keeps the tip readable at
        // first and speeds up the fade near the end.
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(2800);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The container turns visible only once the animation really starts.
                rateContainer.setVisibility(View.VISIBLE);
                rateAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Ends hidden and clears the flag, so a later scroll to the top can fade it again.
                rateContainer.setVisibility(View.GONE);
                rateAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        rateContainer.startAnimation(animation);
    }

    @Override
    public final void onResume() {
        // Runs the base resume first, then loads.
        super.onResume();
        // Reloads on every resume, so the data is refreshed after returning from buy or other
        // pages.
        requestPlanDetail();
    }

    /**
     * Also the retry action of both error pages.
     */
    private void requestPlanDetail() {
        ((PlanDetailContract.PlanPresenterContract) presenter).loadPlanInfo();
    }

    @Override
    public View getContentView() {
        // detailView, not rootView, is the page content.
        return detailView;
    }

    @Override
    public final void showPlanInfo(PlanInfo planInfo) {
        // A null plan is ignored and leaves the earlier data on screen.
        if (null == planInfo) {
            return;
        }
        // Stored first, so the click handlers and UrlCallback see the new plan.
        this.planInfo = planInfo;
        ((PlanDetailContract.PlanPresenterContract) presenter).setPlanInfo(planInfo);

        finishSelf();

        // A recommendation shows its text. Otherwise the text is cleared, so an earlier plan's
        // text does not stay.
        if (planInfo.opFund != null && !TextUtils.isEmpty(planInfo.opFund.recomDesc)) {
            detailView.setMonoContent(planInfo.opFund.recomDesc);
        } else {
            detailView.setMonoContent(null);
        }

        // The plan code is shown as the subtitle below.
        String fundCode = planInfo.planCode;
        PlanInfo.OpFund operation = planInfo.opFund;

        // The income card holds the yield, NAV, found date and tags.
        IncomeCard card = detailView.getIncomeCard();
        card.yieldName.setText(planInfo.yieldName);
        // setYield takes the raw value and formats it itself.
        card.setYield(planInfo.yield);

        // A new listener is set on every load and replaces the last one.
        card.yieldName.setOnClickListener(new IncomeCardClickListener(this,card));

        card.yieldTitle.setText(planInfo.yieldNameT);

        card.setYieldT(planInfo.yieldT);
        // found_date is put before the fixed "成立" suffix.
        card.salesText.setText(String.format("%s成立", planInfo.found_date));

        if (null != operation) {
            card.setFundTags(operation.fundTags);
        } else {
            // The cast picks the array overload for the null argument.
            card.setFundTags((PlanInfo.OpFund.FundTag[]) null);
        }

        // Tapping the NAV area opens the description through DescClickListener.
        card.navView.setOnClickListener(new DescClickListener(this));

        if (planInfo.planDerived != null) {
            // An absent unitNav sets null text.
            card.unitNavValue.setText(planInfo.planDerived.unitNav.orNull());
            // The end date is shown without its first five characters, for example "2020-05-06"
            // shows as "05-06". Dates of six or fewer characters leave the title unchanged.
            if (planInfo.planDerived.endDate.isPresent() && planInfo.planDerived.endDate.get().length() > 6) {
                card.unitNavTitle.setText(String.format("净值(%s)", planInfo.planDerived.endDate.get().substring(5)));
            }
        }

        detailView.setTitle(planInfo.planName);
        detailView.setSubtitle(fundCode);

        // A banner needs a non-empty image. Otherwise the header image is cleared.
        if (operation != null && !TextUtils.isEmpty(operation.bannerImg)) {

            // The image is requested at screen width through BitmapUtils.
            Uri uri = Uri.parse(BitmapUtils.toSizedImageUrl(operation.bannerImg, FundUiUtils.getScreenWidth(windowController.getActivity())));
            // The banner is set at once only if Fresco already holds it in the memory cache.
            // Otherwise it waits for the BannerRunnable posted below.
            com.facebook.imagepipeline.core.ImagePipeline imagePipeline = Fresco.getImagePipeline();
            // 仅当图片已在内存缓存中时立即显示
            boolean inBitmapCache = uri != null && imagePipeline.isInBitmapMemoryCache(uri);
            if (inBitmapCache) {
                // If it is not cached, the previous header stays until BannerRunnable runs.
                detailView.setHeaderImage(operation.bannerImg);
            }

        } else {
            // Clears any banner from an earlier plan.
            detailView.setHeaderImage(null);
        }

        // Sets the header once the visibility tracker runs it, so an uncached banner does not load
        // during the first render.
        visibilityTracker.runWhenReady(new BannerRunnable(this, planInfo));

        /// 计划描述，从上至下依次增加控件
        // Cleared before each rebuild so repeated loads do not pile up items. The last item hides
        // its divider.
        planDescContainer.removeAllViews();
        // A null or empty array leaves the section empty after the clear above.
        if (planInfo.planDesc != null && planInfo.planDesc.length != 0) {
            PlanInfo.PlanDesc[] descs = planInfo.planDesc;
            for (int i = 0, count = descs.length; i < count; ++i) {
                PlanInfo.PlanDesc desc = descs[i];
                // Inflated against the container for its layout params but not attached; addView
                // attaches it.
                View item = ViewInflater.inflate(R.layout.group_plan_desc_item, planDescContainer, false);
                TextView titleText = item.findViewById(R.id.tv_desc_title);
                TextView contentText = item.findViewById(R.id.tv_desc_content);
                titleText.setText(desc.name);
                // Descriptions are HTML and are rendered by FundStringUtil, which gets the window
                // controller.
                FundStringUtil.setHtmlText(windowController, contentText, desc.desc);
                if (i == count - 1) {
                    View bottomLineView = item.findViewById(R.id.v_bottom_line);
                    bottomLineView.setVisibility(View.GONE);
                }
                planDescContainer.addView(item);
            }

        }

        // 天数映射为区间标识，未知值原样使用
        String[] keys = new String[]{"1m", "3m", "6m", "1y", "all"};
        // A growthDay that is not mapped is used as is. updateGrowthButtons then highlights 1m but
        // still requests that raw value.
        switch (planInfo.growthDay) {
            // growthDay must not be null, because a switch on a null string throws before any
            // case. Day counts map to keys: "30" gives 1m, and "-1" gives all.
            case "30":
                selectedGrowthDay = keys[0];
                break;
            case "90":
                selectedGrowthDay = keys[1];
                break;
            case "180":
                selectedGrowthDay = keys[2];
                break;
            case "360":
                selectedGrowthDay = keys[3];
                break;
            case "-1":
                selectedGrowthDay = keys[4];
                break;
            default:
                selectedGrowthDay = planInfo.growthDay;
                break;
        }

        // Each plan load also reloads the chart for the chosen range.
        updateGrowthButtons(selectedGrowthDay);

        // The status count goes to the bottom bar.
        bottomView.setStatusNum(this.planInfo.statusCount);

        // Status "1" shows the default tip. Any other value, or no status, shows the status
        // description instead.
        if (planInfo.status.isPresent() && planInfo.status.get().equalsIgnoreCase("1")) {
            bottomView.setTip(true, null);
        } else {
            // statusDesc may be absent, and then null is passed.
            bottomView.setTip(false, planInfo.statusDesc.orNull());
        }

        ((PlanDetailContract.PlanPresenterContract) presenter).loadHoldingStatus();

        //费率显示
        TextView rateText = rateContainer.findViewById(R.id.discount);
        // The tip needs the rates object, the list rate and the real rate all present. Otherwise
        // it stays hidden.
        if (planInfo.planRates.isPresent() && planInfo.planRates.get().feeRate.isPresent() &&
                planInfo.planRates.get().realRate.isPresent()) {
            // Made visible before its text is set. The fade below may hide it again.
            rateContainer.setVisibility(View.VISIBLE);
            Spanny builder = new Spanny();
            PlanInfo.PlanRate rate = planInfo.planRates.get();
            // Zero real rate shows a no-fee text. Index code "003" waives both subscription and
            // redemption, and other codes waive only subscription.
            if (rate.realRate.get().equals(0.0f)) {
                // The index code is taken from the plan code.
                String planCode = ProductBatch.parseIndexCode(planInfo.planCode);
                if ("003".equals(planCode)) {
                    rateText.setText("免申赎费");
                } else {
                    rateText.setText("免申购费");
                }
            } else {
                // The doubled %% in the format prints one literal percent sign after the formatted
                // real rate.
                String rateStr = String.format("%s%%", FundStringUtil.formatNumber(rate.realRate.get()));

                // The label and the real rate use the 14 size. The list rate between them keeps
                // the view's default size.
                builder.append("申购费", new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14)));


                // When the real rate equals the list rate, the struck-out list rate is omitted and
                // only the real rate is shown.
                if (!rate.realRate.get().equals(rate.feeRate.get())) {
                    builder.append(" ");
                    // The list rate is formatted to two fixed decimals and padded with spaces.
                    builder.append(String.format(" %s%% ", FundStringUtil.formatFixedTwo(rate.feeRate.get())), new StrikethroughSpan());
                }
                builder.append(rateStr, new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14)));
                // The zero-rate branch sets plain text. Only this branch uses the builder.
                rateText.setText(builder);
            }
            // A status description takes the rate slot. Setting rateAnimating blocks later
            // scroll-to-top fades from showing the tip.
            if (TextUtils.isEmpty(planInfo.statusDesc.orNull())) {
                // With no status description the tip shows and fades once.
                fadeOutRateTip();
            } else {
                rateAnimating = true;
                // The tip stays hidden while a status description exists.
                rateContainer.setVisibility(View.GONE);
            }
        } else {
            // A plan without full rates keeps the tip hidden.
            rateContainer.setVisibility(View.GONE);
        }

        // Comments are rebuilt on every load.
        showPlanComments(planInfo);
        // The history needs planDerived with a non-empty list.
        if (planInfo.planDerived != null && planInfo.planDerived.yieldHistory != null && !planInfo.planDerived.yieldHistory.isEmpty()) {
            historyContainer.setVisibility(View.VISIBLE);
            historyAdapter.setHistory(planInfo.planDerived.yieldHistory);
        } else {
            historyContainer.setVisibility(View.GONE);
        }

        // Subclass hook, run after the base fields are filled, so it can read planInfo.
        updateExtraInfo();

        // The callback is registered with the page before the request starts.
        ApiSubscriber callback = new UrlCallback(this);
        addSubscriber(callback);
        // The coupon URL is fetched after everything else. UrlCallback reads planInfo.type, so
        // planInfo must already be set.
        FundCore.getInstance().getCouponApi().getCouponProduct(planInfo.planCode, callback);
    }

    /**
     * Resets all five buttons, then highlights the chosen one and requests its growth data. An
     * unknown key highlights 1m.
     */
    private void updateGrowthButtons(String day) {
        // 重置状态
        growth1mButton.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        // All five buttons go back to the normal text color.
        growth3mButton.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        growth6mButton.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        growth1yButton.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        growthAllButton.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        // The end buttons have rounded backgrounds and the middle three a centre shape. Selection
        // keeps the shape and swaps in the main color.
        growth1mButton.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
        growth3mButton.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
        growth6mButton.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
        growth1yButton.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
        growthAllButton.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));

        TextView selected;
        switch (day) {
            case "1m":
                selected = growth1mButton;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
                break;
            case "3m":
                selected = growth3mButton;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                break;
            case "6m":
                selected = growth6mButton;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                break;
            case "1y":
                selected = growth1yButton;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                break;
            case "all":
                selected = growthAllButton;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
                break;
            default:
                selected = growth1mButton;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
                break;

        }
        // Only the selected button's text turns white.
        selected.setTextColor(ResourceHelper.getColor(R.color.button_white));

        ((PlanDetailContract.PlanPresenterContract) presenter).loadGrowth(day);
    }

    /**
     * Clears and rebuilds the comment rows. A null or empty array leaves the section empty, and
     * the last row has no divider.
     */
    private void showPlanComments(PlanInfo plan) {
        // Cleared first, so repeated loads do not add rows twice.
        planCommentContainer.removeAllViews();
        if (plan.planComment == null || plan.planComment.length == 0) {
            return;
        }
        PlanInfo.PlanComment[] comments = plan.planComment;
        for (int i = 0, count = comments.length; i < count; ++i) {
            PlanInfo.PlanComment comment = comments[i];
            View item = ViewInflater.inflate(R.layout.item_plan_detail_comment, planCommentContainer, false);
            TextView nameText = item.findViewById(R.id.tv_name);
            TextView contentText = item.findViewById(R.id.tv_content);
            // Each row shows the nickname and the text as plain strings.
            nameText.setText(comment.nickName);
            contentText.setText(comment.text);
            if (i == count - 1) {
                View bottomLineView = item.findViewById(R.id.v_bottom_line);
                bottomLineView.setVisibility(View.GONE);
            }
            planCommentContainer.addView(item);
        }
    }

    @Override
    public final void showGrowth(Growth growth) {
        // Missing points or lines clear the chart rather than keep stale series.
        if (growth == null || growth.fundNavGrowth == null || growth.fundNavGrowth.length == 0 || growth.growthLines == null || growth.growthLines.length == 0) {
            // A null series list makes the chart draw empty.
            chartAdapter.setSeries(null);
            growthChart.refresh();
            return;
        }
        // At most three lines are drawn, to match the three legend slots and the line_colors
        // entries used below.
        int seriesLength = growth.growthLines.length <= 3 ? growth.growthLines.length : 3;
        // Every series gets one entry per row of fundNavGrowth.
        int dataLength = growth.fundNavGrowth.length;

        // 初始化, 标题及收益率
        ChartSeries allSeries[] = new ChartSeries[seriesLength];
        // Builds each series' style and legend, then fills the data in the loop below.
        for (int i = 0; i < seriesLength; ++i) {
            allSeries[i] = new ChartSeries();
            // Color i comes from line_colors, so that array needs at least seriesLength entries.
            allSeries[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
            if (i == 0) {
                // The primary line is 4 wide and the others are 2.
                allSeries[i].width = 4;
            } else {
                allSeries[i].width = 2;
            }
            allSeries[i].data = new ArrayList<>(dataLength);
            // Slot 2 has no bound view, so its title is not set.
            if (labelViews[i] != null) {
                labelViews[i].setVisibility(View.VISIBLE);
                labelTitles[i].setText(growth.growthLines[i].lineName);
            }
            try {
                // The legend shows the last point's value times 100. A missing key throws and is
                // logged, which leaves the old text.
                float growthRate = growth.fundNavGrowth[dataLength - 1].get(growth.growthLines[i].lineKey).getAsFloat();
                // Positive shows the up color, negative the down color, and zero the balance
                // color.
                if (growthRate > 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (growthRate < 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }
                if (growthRate > 0) {
                    // The value is scaled by 100 before formatting, so 0.0123 becomes about 1.23.
                    // Only positive values get the leading "+".
                    labelIncomes[i].setText(String.format(" +%s%%", FundStringUtil.formatNumber(growthRate * 100)));
                } else {
                    labelIncomes[i].setText(String.format(" %s%%", FundStringUtil.formatNumber(growthRate * 100)));
                }
            } catch (Exception e) {
                // Only logged, so the rest of the legend still fills.
                Logger2.d(e);
            }
        }
        for (int i = 0; i < dataLength; ++i) {
            try {
                // Each row is a JSON object keyed by line key plus date, mNav, percentage and
                // point_flag.
                JsonObject dataObj = growth.fundNavGrowth[i];
                for (int j = 0; j < seriesLength; ++j) {
                    // The same date, NAV and percentage are read for each series, so every series
                    // carries its own x names, navs and percentages.
                    JsonElement valObj = dataObj.get(growth.growthLines[j].lineKey);
                    JsonElement dateObj = dataObj.get("date");
                    JsonElement navObj = dataObj.get("mNav");
                    JsonElement percentObj = dataObj.get("percentage");
                    // A present value is taken as a double; a non-numeric one throws and ends the
                    // row loop.
                    if (valObj != null) {
                        allSeries[j].data.add(valObj.getAsDouble());
                    } else {
                        if (i > 0) {
                            // A missing value repeats the previous point, so the line stays flat.
                            // A gap at index 0 starts at 0.
                            allSeries[j].data.add(allSeries[j].data.get(i - 1));
                        } else {
                            allSeries[j].data.add(0d);
                        }
                    }
                    // A missing date gives an empty x name, so x names stay the same length as the
                    // data.
                    if (dateObj != null) {
                        allSeries[j].xnames.add(dateObj.getAsString());
                    } else {
                        allSeries[j].xnames.add("");
                    }
                    if (navObj != null) {
                        allSeries[j].navs.add(navObj.getAsString());
                    } else {
                        allSeries[j].navs.add("");
                    }
                    // All three lists grow once per row for every series.
                    if (percentObj != null) {
                        // The server percentage is scaled down by 100 to a fraction. A missing
                        // value is NaN, which the readout shows as "--".
                        allSeries[j].percentage.add(percentObj.getAsDouble() / 100);
                    } else {
                        allSeries[j].percentage.add(Double.NaN);
                    }
                    // Buy and sell markers are kept only on the primary series. Flag 1 marks a buy
                    // and flag 2 a sell.
                    if (j == 0) {
                        // point_flag is read only on the primary series. Any other flag value adds
                        // no marker.
                        JsonElement pointObj = dataObj.get("point_flag");
                        if (pointObj != null) {
                            // A flag that is not an int is logged, and the row is still kept.
                            try {
                                int pointFlag = pointObj.getAsInt();
                                if (pointFlag == 1) {
                                    allSeries[j].buyPoints.add(i);
                                } else if (pointFlag == 2) {
                                    allSeries[j].sellPoints.add(i);
                                }
                            } catch (Exception e) {
                                Logger2.d(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Rows read before the failure stay in the series.
                Logger2.d(e);
                // A bad row stops filling the series so all series keep the same length.
                break;
            }
        }
        // The chart gets the series with the primary one last.
        ArrayList<ChartSeries> series = new ArrayList<>();
        // Added in reverse so the primary, thicker line is drawn last and sits on top.
        for (int i = seriesLength - 1; i >= 0; --i) {
            series.add(allSeries[i]);
        }
        // The new series replace the old ones before the labels and refresh.
        chartAdapter.setSeries(series);
        try {
            // The end labels are the first and last dates. A missing date throws and blanks both.
            chartAdapter.setEndLabels(growth.fundNavGrowth[0].get("date").getAsString(), growth.fundNavGrowth[dataLength - 1].get("date").getAsString());
        } catch (Exception e) {
            Logger2.d(e);
            chartAdapter.setEndLabels("", "");
        }
        // Redraws with the new series and labels.
        growthChart.refresh();
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // Returns null, so no titlebar config is given.
        return null;
    }

    @Override
    public final void showError(String text) {
        // Before the first load an error page with retry is shown. Once data exists, only a toast
        // appears.
        if (planInfo == null) {
            // The retry action loads the plan again.
            showErrorPage(text, "", new WindowController.RetryListener() {
                @Override
                public void onRetry() {
                    requestPlanDetail();
                }
            });
        } else {
            // With data on screen, an error only shows a toast.
            Toast.makeText(windowController.getActivity(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void showNetworkError() {
        if (planInfo == null) {
            // Same rule as showError, using the network error page.
            super.showNetworkErrorPage(new WindowController.RetryListener() {
                @Override
                public void onRetry() {
                    requestPlanDetail();
                }
            });
        } else {
            Toast.makeText(windowController.getActivity(), R.string.network_erro, Toast.LENGTH_SHORT).show();
        }
    }

    public int getLoadingStyle() {
        return 0;
    }

    @Override
    public final void setFavorite(boolean favorite) {
        // Sets the state and the button with no request, unlike toggleFollow.
        this.following = favorite;
        bottomView.setLiked(this.following);
    }

    @Override
    public final Activity getActivity() {
        // The activity always comes from the window controller.
        return windowController.getActivity();
    }

    @Override
    public final Presenter createPresenter(WindowController pageController) {
        // The chart handlers cast to PlanDetailPresenter, so this type must not change.
        return new PlanDetailPresenter(pageController, arguments);
    }

    /**
     * Called once from the base constructor.
     */
    protected abstract void fillCustomizeContainer(LinearLayout container);

    /**
     * Called near the end of each showPlanInfo, once the plan is stored.
     */
    protected abstract void updateExtraInfo();

}
