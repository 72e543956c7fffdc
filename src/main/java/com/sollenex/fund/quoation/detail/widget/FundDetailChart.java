/*
 * Shows a fund's growth on two tabbed charts: a net-value line chart (lineChart) and an estimate
 * chart (computeChart), with four period buttons, a touch readout and up to three line labels.
 * setupChart must run first, because it picks the DetailRowBase presenter by fundType, wires the
 * chart listeners and then opens the yield tab. Period clicks go through loadPeriod, which either
 * renders a Growth cached per period in two maps or asks the presenter to load one. The
 * DetailCallback methods, registered on the presenter with setListener, store results, render them
 * and collect subscribers that are unsubscribed on detach.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.ComputeNav;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.commonlib.ui.widget.chart.BigChartActivity;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;
import com.sollenex.fund.commonlib.ui.widget.chart.ComputeChartView;
import com.sollenex.fund.commonlib.ui.widget.chart.LineChartView;
import com.sollenex.fund.commonlib.ui.widget.chart.PercentChartData;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.widget.fundchart.DetailCallback;
import com.sollenex.fund.quoation.detail.widget.fundchart.DetailRowBase;
import com.sollenex.fund.quoation.detail.widget.fundchart.FundDetailChartTab;
import com.sollenex.fund.quoation.detail.widget.fundchart.FundDetailRow;
import com.sollenex.fund.quoation.detail.widget.fundchart.FundDetailSingleChartTab;
import com.sollenex.fund.quoation.detail.widget.fundchart.OptionalPageSubscriber;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscriber;

/**
 * 基金详情图表
 */
public class FundDetailChart extends LinearLayout implements DetailCallback {

    // 图表标题
    protected TextView chartTitle;
    /**
     * Shown below the yield chart while no point is touched, and also on the estimate tab for mf
     * and fiscal types; hidden during a touch readout.
     */
    protected LinearLayout explainContainer;
    protected FrameLayout chartTopContainer;
    /**
     * Net-value chart, fed from lineChartData; its point listener only acts while currentTab is
     * yieldTab.
     */
    protected LineChartView lineChart;
    /**
     * Estimate chart, fed from computeChartData; it is given listeners only for types that are
     * neither mf nor fiscal.
     */
    protected ComputeChartView computeChart;
    protected TextView computeExplain;
    /**
     * The four period buttons map to codes by position: for non-pf types "1m", "3m", "6m", "1y";
     * for pf types "6m", "1y", "ty", "all". setupChart also relabels them for pf types.
     */
    protected TextView oneMonthButton;
    protected TextView threeMonthButton;
    protected TextView sixMonthButton;
    protected TextView oneYearButton;
    protected LinearLayout monthContainer;
    /**
     * Container that the presenter fills with history rows on the yield tab, or with holdings and
     * text on the estimate tab.
     */
    protected LinearLayout bottomContainer;
    RelativeLayout singleChartTitleContainer;
    /**
     * Set by both setupChart and setFundInfo; it is used for every load request and for the
     * history routing.
     */
    String fundCode;
    String fundName;
    String fundType;
    WindowController windowController;
    /**
     * Stays null until setupChart runs; switchTab, loadPeriod and the load helpers all dereference
     * it, so none of them may run before setup.
     */
    DetailRowBase chartPresenter;
    TextView singleChartTitle;
    TextView singleChartSubtitle;
    /**
     * Taken from the presenter's getChartModel in setupChart; renderLineGrowth writes series and
     * labels into it.
     */
    AbstractChartData lineChartData;
    /**
     * Set only for non-pf types, from the presenter's getFormatter; renderComputeNav casts it to
     * PercentChartData.
     */
    AbstractChartData computeChartData;
    protected TextView chartTitleExplain;
    protected RelativeLayout singleChartTitleBar;
    protected TextView yieldText;
    protected View yieldLine;
    protected LinearLayout yieldContainer;
    protected TextView computeYieldText;
    protected View computeYieldLine;
    protected LinearLayout computeYieldContainer;
    protected LinearLayout chartTypeContainer;
    protected View chartTopLine;
    protected TextView computeChartInfo;
    protected DINTextView timeText;
    protected DINTextView navText;
    protected DINTextView productText;
    protected DINTextView hs300Text;
    /**
     * Holds the time, nav and product readouts, and is shown only while a chart point is selected.
     */
    protected LinearLayout touchContainer;
    protected TextView label1Title;
    protected DINTextView label1Income;
    protected LinearLayout label1Container;
    protected TextView label2Title;
    protected DINTextView label2Income;
    protected LinearLayout label2Container;
    protected TextView label3Title;
    protected DINTextView label3Income;
    protected LinearLayout label3Container;
    LinearLayout valueChartContainer;
    /**
     * Filled by collectLabelViews; index i holds the views for growth line i, which matches the
     * limit of three lines used by both render methods.
     */
    TextView[] labelTitles = new TextView[3];
    View[] labelContainers = new View[3];
    TextView[] labelIncomes = new TextView[3];
    /**
     * Cache of net-value Growth keyed by period code, filled by onGrowthUpdated and read by
     * loadPeriod on the yield tab; a repeated period replaces the earlier entry.
     */
    HashMap<String, Growth> netValueGrowths = new HashMap<>();
    /**
     * Cache of estimate Growth keyed by period code, filled by onGrowthLoaded and read by
     * loadPeriod on the estimate tab.
     */
    HashMap<String, Growth> estimateGrowths = new HashMap<>();
    /**
     * Last period chosen on each tab; switchTab replays the stored code through clickPeriodButton,
     * so each tab keeps its own selection.
     */
    String yieldPeriod = "1m";
    String estimatePeriod = "1m";
    /**
     * Overwritten from FundDetail.fd_type by applyDetail.
     */
    String fdType = "1";
    final int yieldTab = 0;
    final int estimateTab = 1;
    /**
     * Decides which tab loadPeriod serves and which chart's point listener reacts to a touch.
     */
    int currentTab = yieldTab;
    /**
     * Collects the subscribers handed to onGrowthResult so that pending loads end when the view
     * leaves the window.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Both constructors run init, so the layout is inflated and wired however the view is created.
     */
    public FundDetailChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FundDetailChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The order of steps matters: the layout must be inflated before bindViews can find the child
     * views, and collectLabelViews must run after binding or the arrays would hold nulls.
     */
    private void init() {
        ViewInflater.inflate(R.layout.fund_detail_chart, this);
        setOrientation(LinearLayout.VERTICAL);
        bindViews(this);
        setBackgroundColor(ResourceHelper.getColor(R.color.white));
        collectLabelViews();
        bindClickListeners();
    }

    /**
     * Gathers the three label rows into arrays so the render methods can address them by line
     * index.
     */
    private void collectLabelViews() {
        labelIncomes[0] = label1Income;
        labelIncomes[1] = label2Income;
        labelIncomes[2] = label3Income;
        labelTitles[0] = label1Title;
        labelTitles[1] = label2Title;
        labelTitles[2] = label3Title;
        labelContainers[0] = label1Container;
        labelContainers[1] = label2Container;
        labelContainers[2] = label3Container;
    }

    /**
     * Each period button hides the chart indicator, loads the period code that its position maps
     * to for the current fund type, and restyles all four buttons so that only the clicked one
     * looks selected.
     */
    private void bindClickListeners() {
        oneMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineChart.hideIndicator();
                // Example: on a pf fund the leftmost button loads "6m"; on any other type it loads
                // "1m".
                if (ProductBatch.isPfType(fundType)) {
                    loadPeriod("6m", true);
                } else {
                    loadPeriod("1m", true);
                }
                styleTabButton(oneMonthButton, true, 0);
                styleTabButton(threeMonthButton, false, 1);
                styleTabButton(sixMonthButton, false, 2);
                styleTabButton(oneYearButton, false, 3);
            }
        });
        threeMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineChart.hideIndicator();
                if (ProductBatch.isPfType(fundType)) {
                    loadPeriod("1y", true);
                } else {
                    loadPeriod("3m", true);
                }
                styleTabButton(oneMonthButton, false, 0);
                styleTabButton(threeMonthButton, true, 1);
                styleTabButton(sixMonthButton, false, 2);
                styleTabButton(oneYearButton, false, 3);
            }
        });
        sixMonthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineChart.hideIndicator();
                if (ProductBatch.isPfType(fundType)) {
                    loadPeriod("ty", true);
                } else {
                    loadPeriod("6m", true);
                }
                styleTabButton(oneMonthButton, false, 0);
                styleTabButton(threeMonthButton, false, 1);
                styleTabButton(sixMonthButton, true, 2);
                styleTabButton(oneYearButton, false, 3);
            }
        });
        oneYearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineChart.hideIndicator();
                if (ProductBatch.isPfType(fundType)) {
                    loadPeriod("all", true);
                } else {
                    loadPeriod("1y", true);
                }
                styleTabButton(oneMonthButton, false, 0);
                styleTabButton(threeMonthButton, false, 1);
                styleTabButton(sixMonthButton, false, 2);
                styleTabButton(oneYearButton, true, 3);
            }
        });
        // The two header containers track an event and then switch tabs; a click on the tab that
        // is already active re-runs the full switch.
        yieldContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().track(new DJEvent(10700, 22));
                switchTab(yieldTab);
            }
        });
        computeYieldContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.getInstance().track(new DJEvent(10700, 23));
                switchTab(estimateTab);
            }
        });
    }

    /**
     * currentTab is set first because clickPeriodButton triggers performClick, and the click
     * reaches loadPeriod, which reads currentTab to choose which chart to load.
     */
    final void switchTab(int tab) {
        currentTab = tab;
        if (tab == yieldTab) {
            computeYieldText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            computeYieldText.setTypeface(Typeface.DEFAULT);
            computeYieldLine.setVisibility(View.INVISIBLE);
            yieldText.setTypeface(Typeface.DEFAULT_BOLD);
            yieldText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
            yieldLine.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.VISIBLE);
            computeChart.setVisibility(View.GONE);
            computeExplain.setVisibility(View.GONE);
            monthContainer.setVisibility(View.VISIBLE);
            computeChartInfo.setVisibility(View.GONE);
            touchContainer.setVisibility(View.GONE);
            explainContainer.setVisibility(View.VISIBLE);
            // Replays the stored period as a real button click, so both the styling and the load
            // run. Example: for a pf fund with yieldPeriod "1m", this clicks oneMonthButton, which
            // loads "6m", so yieldPeriod becomes "6m".
            clickPeriodButton(yieldPeriod);
            // Renders the history rows with null data first, then requests the nav history; the
            // OptionalPageSubscriber receives the result together with the presenter and the
            // container it was created with.
            chartPresenter.renderHistory(bottomContainer, null);
            final DetailRowBase presenter = chartPresenter;
            final LinearLayout vg = bottomContainer;
            final String fundCode = this.fundCode;
            OptionalPageSubscriber subscriber = new OptionalPageSubscriber(presenter, vg);
            FundCore.getInstance().getFundApi().getNavHistory(fundCode, 5, 1, subscriber);
        } else if (tab == estimateTab) {
            computeYieldText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
            computeYieldText.setTypeface(Typeface.DEFAULT_BOLD);
            computeYieldLine.setVisibility(View.VISIBLE);
            yieldText.setTypeface(Typeface.DEFAULT);
            yieldText.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            yieldLine.setVisibility(View.INVISIBLE);
            lineChart.setVisibility(View.GONE);
            computeChart.setVisibility(View.VISIBLE);
            // Only mf and fiscal types keep period buttons on this tab and replay estimatePeriod;
            // the other types hide the buttons and show computeExplain instead.
            if (isCalculatedType()) {
                monthContainer.setVisibility(View.VISIBLE);
                computeExplain.setVisibility(View.GONE);
                clickPeriodButton(estimatePeriod);
                explainContainer.setVisibility(View.VISIBLE);
            } else {
                monthContainer.setVisibility(View.GONE);
                computeExplain.setVisibility(View.VISIBLE);
                explainContainer.setVisibility(View.GONE);
            }
            computeChartInfo.setVisibility(View.VISIBLE);
            touchContainer.setVisibility(View.GONE);
            // Holdings and text go into the bottom container, and loadEstimateGrowth runs at the
            // end whether or not the replayed click already served the period from the cache.
            chartPresenter.renderHoldings(bottomContainer, null);
            chartPresenter.renderText(bottomContainer, fundCode);
            loadEstimateGrowth();
        }
    }

    /**
     * Turns a period code into a click on the button that carries it for the current fund type.
     * For pf types both "1m" and "6m" map to the first button. An unknown code matches no case, so
     * nothing is clicked and the styling is left unchanged.
     */
    public final void clickPeriodButton(String period) {
        if (ProductBatch.isPfType(fundType)) {
            switch (period) {
                case "1m":
                case "6m":
                    oneMonthButton.performClick();
                    break;
                case "1y":
                    threeMonthButton.performClick();
                    break;
                case "ty":
                    sixMonthButton.performClick();
                    break;
                case "all":
                    oneYearButton.performClick();
                    break;
                default:
            }
        } else {
            switch (period) {
                case "1m":
                    oneMonthButton.performClick();
                    break;
                case "3m":
                    threeMonthButton.performClick();
                    break;
                case "6m":
                    sixMonthButton.performClick();
                    break;
                case "1y":
                    oneYearButton.performClick();
                    break;
                default:
            }
        }
    }
    
    // 是否为 mf 或 fiscal 类型
    private boolean isCalculatedType() {
        return ProductBatch.isMfType(fundType) || ProductBatch.isFiscalType(fundType);
    }

    /**
     * Reads the estimatePeriod field, so callers must set it before calling.
     */
    private void loadEstimateGrowth() {
        chartPresenter.loadTenThousandGrowth(fundCode, estimatePeriod);
    }

    /**
     * Position picks the button shape: 0 is rounded on the left, 1 and 2 are square, and any other
     * value is rounded on the right. selected picks the main-colour fill with white text or the
     * normal fill with level-3 text.
     */
    static void styleTabButton(TextView tab, boolean selected, int position) {
        if (selected) {
            if (position == 0) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
            } else if (position == 1 || position == 2) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
            } else {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
            }
            tab.setTextColor(ResourceHelper.getColor(R.color.button_white));
        } else {
            if (position == 0) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
            } else if (position == 1 || position == 2) {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            } else {
                tab.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));
            }
            tab.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
    }

    /**
     * Must run before any tab or period interaction. The fundType must be non-null, because a
     * switch on a null String throws NullPointerException.
     */
    public final void setupChart(final WindowController windowController, final ScrollView scrollView, String fundCode, String fundType) {
        this.fundCode = fundCode;
        this.fundType = fundType;
        this.windowController = windowController;
        // mf and fiscal get FundDetailRow, pf gets FundDetailSingleChartTab, and plan, fund or any
        // other string get FundDetailChartTab.
        switch (this.fundType) {
            case "mf":
            case "fiscal":
                this.chartPresenter = new FundDetailRow();
                break;
            case "plan":
            case "fund":
                this.chartPresenter = new FundDetailChartTab();
                break;
            case "pf":
                this.chartPresenter = new FundDetailSingleChartTab();
                break;
            default:
                this.chartPresenter = new FundDetailChartTab();
        }
        if (this.chartPresenter != null) {
            this.chartPresenter.setListener(this);
        }
        // The estimate chart is wired only for non-pf types, and only while it has no chartData. A
        // second setupChart call therefore keeps the first formatter and listeners.
        if (!ProductBatch.isPfType(this.fundType) && this.computeChart.chartData == null) {
            this.computeChartData = this.chartPresenter.getFormatter();
            if (!isCalculatedType()) {
                this.computeChart.dragListener = new LineChartView.OnDragListener() {
                    @Override
                    public void onDragStateChanged(boolean started) {
                        // While a drag is in progress the ScrollView is told not to intercept
                        // touches, so a horizontal drag on the chart does not scroll the page; the
                        // flag is cleared when the drag ends.
                        scrollView.requestDisallowInterceptTouchEvent(started);
                    }
                };
                this.computeChart.pointListener = new LineChartView.OnPointSelectListener() {
                    @Override
                    public void onTextPointSelected(String time, String nav, double percentage, boolean isSelected) {
                        // Touches on this chart are ignored unless the estimate tab is active.
                        if (currentTab != estimateTab) {
                            return;
                        }
                        if (isSelected) {
                            timeText.setText(time);
                            navText.setText("");
                            productText.setText("");
                            if (Double.isNaN(percentage)) {
                                navText.setText("估算涨幅 " + "--");
                            } else {
                                String percentageText;
                                if (percentage > 0) {
                                    // The value is divided by 100 before display. Example: 123.0
                                    // gives "+1.23%" and -50.0 gives "-0.50%"; zero gets no plus
                                    // sign, and NaN shows the "--" text instead.
                                    percentageText = "+" + String.format("%.2f", percentage / 100.0) + "%";
                                } else {
                                    percentageText = String.format("%.2f", percentage / 100.0) + "%";
                                }
                                SpannableString textNavPrice = new SpannableString("估算涨幅 " + percentageText);
                                // The colour span covers only the percentage substring, found with
                                // indexOf, and its colour comes from the sign of the undivided
                                // value.
                                textNavPrice.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(percentage)), textNavPrice.toString().indexOf(percentageText), textNavPrice.toString().indexOf(percentageText) + percentageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                navText.setText(textNavPrice);
                            }
                            // While a point is selected the touch readout replaces the info line;
                            // on release the info line returns and the explain area stays hidden.
                            computeChartInfo.setVisibility(GONE);
                            touchContainer.setVisibility(View.VISIBLE);
                            explainContainer.setVisibility(GONE);
                        } else {
                            touchContainer.setVisibility(GONE);
                            explainContainer.setVisibility(GONE);
                            computeChartInfo.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onPointSelected(String time, double value, double hs300Value, boolean isSelected) {

                    }
                };
            }
            this.computeChart.chartData = this.computeChartData;
        }
        // The activity is captured here so the full-screen listener can start BigChartActivity
        // from it later.
        final Activity activity = windowController.getActivity();
        // The value container starts hidden, but it still gets a click listener below that routes
        // to onHistoryClick.
        valueChartContainer.setVisibility(View.GONE);
        chartTopContainer.setVisibility(View.VISIBLE);
        monthContainer.setVisibility(View.VISIBLE);
        chartPresenter.setHeaderLabels(yieldText, computeYieldText);
        // Must be set before the listeners are wired and before switchTab, since the first render
        // writes into this model.
        lineChartData = chartPresenter.getChartModel();
        // Only types that are neither mf nor fiscal get the full-screen button, drag handling and
        // the touch readout on the line chart.
        if (!isCalculatedType()) {
            lineChart.showFullScreenButton();
            lineChart.dragListener = new LineChartView.OnDragListener() {
                @Override
                public void onDragStateChanged(boolean started) {
                    scrollView.requestDisallowInterceptTouchEvent(started);
                }
            };
            lineChart.fullScreenListener = new LineChartView.OnFullScreenListener() {
                @Override
                public void onFullScreenClick() {
                    // The tracked event depends on whether the type is pf, and it records the
                    // current yieldPeriod. The intent passes type, code, name and the same period,
                    // so the large chart opens on the period shown here.
                    AnalyticsEvent event;
                    if (ProductBatch.isPfType(FundDetailChart.this.fundType)) {
                        event = new DJEvent(10760, 2);
                    } else {
                        event = new DJEvent(10700, 21);
                    }
                    event.addProperty("mTime", yieldPeriod);
                    EventTracker.getInstance().track(event);
                    Intent intent = new Intent(activity, BigChartActivity.class);
                    intent.putExtra("key_type", FundDetailChart.this.fundType);
                    intent.putExtra("key_code", FundDetailChart.this.fundCode);
                    intent.putExtra("key_name", fundName);
                    intent.putExtra("key_chart_type", yieldPeriod);
                    activity.startActivity(intent);
                }
            };
            lineChart.pointListener = new LineChartView.OnPointSelectListener() {
                @Override
                public void onTextPointSelected(String time, String nav, double percentage, boolean isSelected) {
                    // Touches are ignored unless the yield tab is active.
                    if (currentTab != yieldTab) {
                        return;
                    }
                    if (isSelected) {
                        timeText.setText(time);
                        // A non-empty nav is parsed and shown with four decimals, for example
                        // "1.2" becomes "1.2000"; a non-numeric string throws
                        // NumberFormatException.
                        String textCurrent = TextUtils.isEmpty(nav) ? "--" : String.format("%.4f", Double.parseDouble(nav));
                        navText.setText("净值 " + textCurrent);
                        if (Double.isNaN(percentage)) {
                            productText.setText("涨幅 " + "--");
                        } else {
                            String percentageText;
                            if (percentage > 0) {
                                // Unlike the estimate readout, the value is printed without
                                // dividing: 1.234 gives "+1.23%".
                                percentageText = "+" + String.format("%.2f", percentage) + "%";
                            } else {
                                percentageText = String.format("%.2f", percentage) + "%";
                            }
                            SpannableString navPrice = new SpannableString("涨幅 " + percentageText);
                            navPrice.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(percentage)), navPrice.toString().indexOf(percentageText), navPrice.toString().indexOf(percentageText) + percentageText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            productText.setText(navPrice);
                        }
                        // pf types show only the time and the nav in the readout.
                        if (ProductBatch.isPfType(FundDetailChart.this.fundType)) {
                            productText.setVisibility(GONE);
                        }
                        touchContainer.setVisibility(View.VISIBLE);
                        explainContainer.setVisibility(GONE);
                        computeChartInfo.setVisibility(GONE);
                    } else {
                        // On release the explain area returns while the estimate info line stays
                        // hidden.
                        touchContainer.setVisibility(GONE);
                        computeChartInfo.setVisibility(GONE);
                        explainContainer.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPointSelected(String time, double value, double hs300Value, boolean isSelected) {

                }
            };
        }
        // Assigned for every type, including mf and fiscal, whose chart gets no listeners.
        lineChart.chartData = lineChartData;
        valueChartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHistoryClick();
            }
        });
        bottomContainer.setVisibility(VISIBLE);
        // Opening the yield tab replays yieldPeriod, which triggers the first load; this runs
        // before the pf relabelling below.
        switchTab(yieldTab);
        // pf types show the single-chart title and hide both tab headers, so their view stays on
        // the yield tab.
        if (ProductBatch.isPfType(this.fundType)) {
            oneMonthButton.setText("近半年");
            threeMonthButton.setText("近一年");
            sixMonthButton.setText("今年以来");
            oneYearButton.setText("全部");
            singleChartTitleContainer.setVisibility(View.VISIBLE);
            yieldContainer.setVisibility(GONE);
            computeYieldContainer.setVisibility(GONE);
        }
    }

    /**
     * fundName is used only by the full-screen intent and by getFundName.
     */
    public final void setFundInfo(String fundCode, String fundName) {
        this.fundCode = fundCode;
        this.fundName = fundName;
    }

    @Override
    public final void onGrowthUpdated(String period, Growth growth) {
        netValueGrowths.put(period, growth);
    }

    @Override
    public final void onGrowthResult(Subscriber<Growth> growthData) {
        subscriptions.add(growthData);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends every subscriber collected so far; in RxJava 1 a subscriber added to a
        // CompositeSubscription after this point is unsubscribed at once.
        super.onDetachedFromWindow();
        subscriptions.unsubscribe();
    }

    @Override
    public final void onGrowthLoaded(String period, Growth growth) {
        estimateGrowths.put(period, growth);
    }

    /**
     * On the estimate tab, types that are neither mf nor fiscal return at once, leaving
     * estimatePeriod unchanged. Otherwise the period and subtitle are set, and a cached Growth is
     * rendered or a load is started. On the yield tab the flow is the same with yieldPeriod, the
     * title and the net-value cache. refreshDate only matters when a request is made. Example:
     * picking "3m" for the first time calls loadGrowth(fundCode, "3m", refreshDate); once
     * onGrowthUpdated has stored "3m", the next pick renders from the cache.
     */
    public final void loadPeriod(String period, boolean refreshDate) {
        if (currentTab == estimateTab) {
            if (!isCalculatedType()) {
                return;
            }
            this.estimatePeriod = period;
            chartPresenter.setSubtitle(period);
            if (estimateGrowths.get(period) != null) {
                onGrowthError(estimateGrowths.get(period));
            } else {
                loadEstimateGrowth();
            }
        } else {
            this.yieldPeriod = period;
            chartPresenter.setTitle(period);
            if (netValueGrowths.get(period) != null) {
                onCurrentGrowth(netValueGrowths.get(period));
            } else {
                requestNavGrowth(refreshDate);
            }
        }
    }

    /**
     * Reads the yieldPeriod field, so loadPeriod sets that field before calling this.
     */
    private void requestNavGrowth(boolean refreshDate) {
        chartPresenter.loadGrowth(fundCode, yieldPeriod, refreshDate);
    }

    @Override
    public final void onGrowthError(Object result) {
        if (isCalculatedType()) {
            renderComputeGrowth((Growth) result);
        } else {
            renderComputeNav((ComputeNav) result);
        }
    }

    @Override
    public final void onCurrentGrowth(Object result) {
        renderLineGrowth((Growth) result);
    }

    /**
     * Builds one orange series in which each item adds its percentage as a value and as a
     * percentage, and its time as an x label. The last item supplies the nav and percentage shown
     * in the info line. A failing item is logged and skipped, and a null growth throws at the date
     * check.
     */
    private void renderComputeNav(ComputeNav growth) {
        String date = "--";
        String lastNav = "--";
        double lastPercentage = Double.NaN;
        // Only a positive timestamp is formatted; zero or a negative value leaves "--".
        if (growth.date > 0) {
            date = DateUtils.formatDate(new Date(growth.date), DateUtils.patternDate);
        }
        ArrayList<ChartSeries> seriesArray = new ArrayList<>();
        if (growth.items != null && growth.items.size() > 0) {
            ChartSeries series = new ChartSeries();
            series.color = ResourceHelper.getColor(R.color.orange);
            for (int i = 0; i < growth.items.size(); i++) {
                try {
                    ComputeNav.Nav nav = growth.items.get(i);
                    series.data.add(nav.percentage);
                    series.xnames.add(DateUtils.formatDate(new Date(nav.time), DateUtils.patternTime));
                    series.percentage.add(nav.percentage);
                    if (growth.items.size() - 1 == i) {
                        lastNav = String.format("%.4f", nav.nav);
                        lastPercentage = nav.percentage;
                    }
                } catch (Exception e) {
                    Logger2.d(e);
                }
            }
            seriesArray.add(series);
        }
        // Example: nav 1.2345 and percentage 0.5 give "1.2345" and "+0.50%"; -0.5 gives "-0.50%",
        // 0 gives "0.00%", and no items gives "--" with "--%". The percentage is printed as
        // stored, without dividing by 100.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(date + "          估算净值 ");
        SpannableString navSpannableString = new SpannableString(lastNav);
        navSpannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level1_color)), 0, lastNav.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(navSpannableString);
        builder.append("          估算涨幅 ");
        if (!Double.isNaN(lastPercentage)) {
            String lastPercentageString;
            if (lastPercentage > 0) {
                lastPercentageString = String.format("+%.2f%%", lastPercentage);
            } else {
                lastPercentageString = String.format("%.2f%%", lastPercentage);
            }
            SpannableString lastPercentageSpannableString = new SpannableString(lastPercentageString);
            lastPercentageSpannableString.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(lastPercentage)), 0, lastPercentageString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(lastPercentageSpannableString);
        } else {
            builder.append("--%");
        }
        computeChartInfo.setText(builder);
        // With no items, computeExplain is hidden.
        if (seriesArray.size() == 0) {
            computeExplain.setVisibility(GONE);
        }
        computeChartData.setSeries(seriesArray);
        // The x-axis end labels are the fixed strings 9:30 and 15:00.
        String startTime = "9:30";
        String endTime = "15:00";
        ((PercentChartData) computeChartData).setEndLabels(startTime, endTime);
        computeChart.refresh();
    }

    /**
     * Turns off custom drawing, then clears the chart on a null or empty result. Otherwise it
     * builds up to three series from the rows, fills the label rows from the last row, and sets
     * the first and last dates as axis labels.
     */
    private void renderComputeGrowth(Growth growth) {
        computeChart.customDrawEnabled = false;
        if (growth == null || growth.fundNavGrowth == null || growth.fundNavGrowth.length == 0
                || growth.growthLines == null || growth.growthLines.length == 0) {
            computeChartData.setSeries(null);
            computeChart.refresh();
            return;
        }
        final int MAX_LINE_COUNT = 3;
        final int LINE_WIDTH = 2;
        // Example: five growth lines are cut to three; with two lines the third label row is
        // hidden below.
        int lineCount = growth.growthLines.length > MAX_LINE_COUNT ? MAX_LINE_COUNT : growth.growthLines.length;
        int valueCount = growth.fundNavGrowth.length;
        ChartSeries[] seriesArray = new ChartSeries[lineCount];
        for (int i = 0; i < lineCount; i++) {
            seriesArray[i] = new ChartSeries();
            // The line_colors array needs at least lineCount entries. The first line is drawn at
            // width 4 and the others at width 2.
            seriesArray[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
            if (i == 0) {
                seriesArray[i].width = LINE_WIDTH * 2;
            } else {
                seriesArray[i].width = LINE_WIDTH;
            }
            seriesArray[i].data = new ArrayList<Double>(valueCount);
            labelContainers[i].setVisibility(VISIBLE);
            labelTitles[i].setText(growth.growthLines[i].lineName);
            try {
                int precision = 4;
                // Takes each line's value at its lineKey from the last row. A missing key makes
                // get return null, and the resulting exception is only logged, so that label keeps
                // its earlier text and colour.
                float income = growth.fundNavGrowth[valueCount - 1].get(growth.growthLines[i].lineKey).getAsFloat();
                if (income > 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (income < 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }
                // Positive values get a "+" and grouped formatting with precision 4; zero and
                // negative values use two-decimal formatting.
                if (income > 0) {
                    labelIncomes[i].setText(String.format(" +%s", FormatUtils.formatGrouped(income, precision)));
                } else {
                    labelIncomes[i].setText(String.format(" %s", FormatUtils.formatTwoDecimals(income), precision));
                }
            } catch (Exception e) {
                Logger2.d(e);
            }
        }
        // Hides the label rows from the last index down to lineCount, so only rows that have a
        // line stay visible.
        for (int i = labelContainers.length - 1; i >= lineCount; i--) {
            labelContainers[i].setVisibility(GONE);
        }
        for (int i = 0; i < valueCount; i++) {
            try {
                JsonObject growthData = growth.fundNavGrowth[i];
                for (int j = 0; j < lineCount; j++) {
                    // Every line reads its value from the row's nav field. A missing value repeats
                    // the previous point, or 0.0 at the first row, so each series gets exactly one
                    // entry per row.
                    JsonElement yield = growthData.get("nav");
                    JsonElement date = growthData.get("date");
                    JsonElement nav = growthData.get("nav");
                    if (yield != null) {
                        seriesArray[j].data.add(yield.getAsDouble());
                    } else {
                        if (i > 0) {
                            seriesArray[j].data.add(seriesArray[j].data.get(i - 1));
                        } else {
                            seriesArray[j].data.add(0.0);
                        }
                    }
                    if (date != null) {
                        seriesArray[j].xnames.add(date.getAsString());
                    } else {
                        seriesArray[j].xnames.add("");
                    }
                    if (nav != null) {
                        seriesArray[j].navs.add(nav.getAsString());
                    } else {
                        seriesArray[j].navs.add("");
                    }
                    // Buy and sell marks are read only for the first line: a point_flag of 1
                    // records the row index as a buy point, and 2 as a sell point.
                    if (j == 0) {
                        // 买卖点标记
                        JsonElement pointFlag = growthData.get("point_flag");
                        if (pointFlag != null) {
                            try {
                                int flagValue = pointFlag.getAsInt();
                                if (flagValue == 1) {
                                    seriesArray[j].buyPoints.add(i);
                                } else if (flagValue == 2) {
                                    seriesArray[j].sellPoints.add(i);
                                }
                            } catch (Exception e) {
                                Logger2.d(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                break;
            }
        }
        ArrayList<ChartSeries> series = new ArrayList<>();
        for (int i = lineCount - 1; i >= 0; i--) {
            series.add(seriesArray[i]);
        }
        computeChartData.setSeries(series);
        List<String> labels = new ArrayList<>();
        // Axis labels are the dates of the first and last rows; if either is missing, two empty
        // labels are set instead.
        try {
            labels.add(growth.fundNavGrowth[0].get("date").getAsString());
            labels.add(growth.fundNavGrowth[valueCount - 1].get("date").getAsString());
            computeChartData.setLabels(labels);
        } catch (Exception e) {
            Logger2.d(e);
            labels.add("");
            labels.add("");
            computeChartData.setLabels(labels);
        }
        computeChart.refresh();
    }

    /**
     * Follows the same steps as renderComputeGrowth, but each line reads its own lineKey, pf types
     * take colours from pe_line_colors, and a percentage list is filled as well. It does not
     * change customDrawEnabled.
     */
    private void renderLineGrowth(Growth growth) {
        if (growth == null || growth.fundNavGrowth == null || growth.fundNavGrowth.length == 0
                || growth.growthLines == null || growth.growthLines.length == 0) {
            lineChartData.setSeries(null);
            lineChart.refresh();
            return;
        }
        final int MAX_LINE_COUNT = 3;
        final int LINE_WIDTH = 2;
        int lineCount = growth.growthLines.length > MAX_LINE_COUNT ? MAX_LINE_COUNT : growth.growthLines.length;
        int valueCount = growth.fundNavGrowth.length;
        ChartSeries[] seriesArray = new ChartSeries[lineCount];
        for (int i = 0; i < lineCount; i++) {
            seriesArray[i] = new ChartSeries();
            if (ProductBatch.isPfType(fundType)) {
                seriesArray[i].color = ResourceHelper.getIntArray(R.array.pe_line_colors)[i];
            } else {
                seriesArray[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
            }
            if (i == 0) {
                seriesArray[i].width = LINE_WIDTH * 2;
            } else {
                seriesArray[i].width = LINE_WIDTH;
            }
            seriesArray[i].data = new ArrayList<>(valueCount);
            labelContainers[i].setVisibility(VISIBLE);
            labelTitles[i].setText(growth.growthLines[i].lineName);
            try {
                int precision = 4;
                float yield = growth.fundNavGrowth[valueCount - 1].get(growth.growthLines[i].lineKey).getAsFloat();
                if (yield > 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (yield < 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }
                // mf and fiscal values are shown as stored with a percent sign. Other types are
                // multiplied by 100 first: 0.0523 gives "+5.23%", and -0.01 gives "-1.00%".
                if (isCalculatedType()) {
                    if (yield > 0) {
                        labelIncomes[i].setText(String.format(" +%s%%", FormatUtils.formatGrouped(yield, precision)));
                    } else {
                        labelIncomes[i].setText(String.format(" %s%%", FormatUtils.formatTwoDecimals(yield), precision));
                    }
                } else {
                    if (yield > 0) {
                        labelIncomes[i].setText(String.format(" +%s%%", FormatUtils.formatTwoDecimals(yield * 100)));
                    } else {
                        labelIncomes[i].setText(String.format(" %s%%", FormatUtils.formatTwoDecimals(yield * 100)));
                    }
                }
            } catch (Exception e) {
                Logger2.d(e);
            }
        }
        for (int i = labelContainers.length - 1; i >= lineCount; i--) {
            labelContainers[i].setVisibility(GONE);
        }
        for (int i = 0; i < valueCount; i++) {
            try {
                JsonObject growthData = growth.fundNavGrowth[i];
                for (int j = 0; j < lineCount; j++) {
                    JsonElement yield = growthData.get(growth.growthLines[j].lineKey);
                    JsonElement date = growthData.get("date");
                    JsonElement nav = growthData.get("nav");
                    JsonElement percentage = growthData.get("percentage");
                    if (yield != null) {
                        seriesArray[j].data.add(yield.getAsDouble());
                    } else {
                        if (i > 0) {
                            seriesArray[j].data.add(seriesArray[j].data.get(i - 1));
                        } else {
                            seriesArray[j].data.add(0.0);
                        }
                    }
                    if (date != null) {
                        seriesArray[j].xnames.add(date.getAsString());
                    } else {
                        seriesArray[j].xnames.add("");
                    }
                    if (nav != null) {
                        seriesArray[j].navs.add(nav.getAsString());
                    } else {
                        seriesArray[j].navs.add("");
                    }
                    // Stored percentages are divided by 100, so 250 becomes 2.5; a missing field
                    // becomes NaN, which the readout shows as "--".
                    if (percentage != null) {
                        seriesArray[j].percentage.add(percentage.getAsDouble() / 100.0);
                    } else {
                        seriesArray[j].percentage.add(Double.NaN);
                    }
                    if (j == 0) {
                        // 买卖点标记
                        JsonElement pointFlag = growthData.get("point_flag");
                        if (pointFlag != null) {
                            try {
                                int flagValue = pointFlag.getAsInt();
                                if (flagValue == 1) {
                                    seriesArray[j].buyPoints.add(i);
                                } else if (flagValue == 2) {
                                    seriesArray[j].sellPoints.add(i);
                                }
                            } catch (Exception e) {
                                Logger2.d(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                break;
            }
        }
        ArrayList<ChartSeries> series = new ArrayList<>();
        for (int i = lineCount - 1; i >= 0; i--) {
            series.add(seriesArray[i]);
        }
        // Replaces whatever series the line chart held before; refresh at the end redraws it.
        lineChartData.setSeries(series);
        List<String> labels = new ArrayList<>();
        try {
            labels.add(growth.fundNavGrowth[0].get("date").getAsString());
            labels.add(growth.fundNavGrowth[valueCount - 1].get("date").getAsString());
            lineChartData.setLabels(labels);
        } catch (Exception e) {
            Logger2.d(e);
            labels.add("");
            labels.add("");
            lineChartData.setLabels(labels);
        }
        lineChart.refresh();
    }

    /**
     * Does nothing when the detail or its growth_day is null or empty. Day counts are rewritten in
     * place to period codes, for example "90" becomes "3m", and any other value passes through
     * unchanged. Without clickTab the period loads with refreshDate false and the buttons are not
     * restyled. With clickTab the matching button is clicked, which restyles it and loads with
     * refreshDate true.
     */
    public final void applyDetail(FundDetail fundDetail, boolean clickTab) {
        if (fundDetail == null || TextUtils.isEmpty(fundDetail.growth_day)) {
            return;
        }
        fdType = fundDetail.fd_type;
        switch (fundDetail.growth_day) {
            case "30":
                fundDetail.growth_day = "1m";
                break;
            case "90":
                fundDetail.growth_day = "3m";
                break;
            case "180":
                fundDetail.growth_day = "6m";
                break;
            case "360":
                fundDetail.growth_day = "1y";
        }
        if (!clickTab) {
            loadPeriod(fundDetail.growth_day, false);
        } else {
            // The button is chosen by the non-pf layout; under a pf type a clicked button still
            // loads its pf code, so "1m" here loads "6m".
            switch (fundDetail.growth_day) {
                case "1m":
                    oneMonthButton.performClick();
                    break;
                case "3m":
                    threeMonthButton.performClick();
                    break;
                case "6m":
                    sixMonthButton.performClick();
                    break;
                case "1y":
                    oneYearButton.performClick();
                    break;
                default:
            }
        }
    }

    @Override
    public final void onHistoryClick() {
        if (TextUtils.isEmpty(fundType) || ProductBatch.isFundType(fundType)) {
            EventTracker.getInstance().track(new DJEvent(10700, 1));
            FundRouter.openCodePage(windowController, "fund", fundCode);
        } else if (ProductBatch.isMfType(fundType)) {
            EventTracker.getInstance().track(new DJEvent(10730, 5));
            FundRouter.openCodePage(windowController, "mf", fundCode);
        } else if (ProductBatch.isFiscalType(fundType)) {
            FundRouter.openCodePage(windowController, "fiscal", fundCode);
        }
    }

    @Override
    public final String getFundCode() {
        return fundCode;
    }

    @Override
    public final String getFundName() {
        return fundName;
    }

    @Override
    public final WindowController getWindowController() {
        return windowController;
    }

    /**
     * Wraps the given text in the parenthesised founding-date caption and makes the subtitle
     * visible.
     */
    public final void setSubtitle(String time) {
        singleChartSubtitle.setText("(成立于" + time + ")");
        singleChartSubtitle.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after inflation. rl_single_chart_title is looked up for both singleChartTitleBar
     * and singleChartTitleContainer, so those two fields refer to the same view.
     */
    private void bindViews(View rootView) {
        chartTitle = rootView.findViewById(R.id.chart_title);
        chartTitleExplain = rootView.findViewById(R.id.chart_title_explain);
        valueChartContainer = rootView.findViewById(R.id.value_chart_container);
        singleChartTitle = rootView.findViewById(R.id.tv_single_chart_title);
        singleChartSubtitle = rootView.findViewById(R.id.tv_single_chart_subtitle);
        singleChartTitleBar = rootView.findViewById(R.id.rl_single_chart_title);
        yieldText = rootView.findViewById(R.id.yeild_text);
        yieldLine = rootView.findViewById(R.id.yeild_line);
        yieldContainer = rootView.findViewById(R.id.yeild_container);
        computeYieldText = rootView.findViewById(R.id.compute_yeild_text);
        computeYieldLine = rootView.findViewById(R.id.compute_yeild_line);
        computeYieldContainer = rootView.findViewById(R.id.compute_yeild_container);
        chartTypeContainer = rootView.findViewById(R.id.chart_type_container);
        chartTopLine = rootView.findViewById(R.id.chart_top_line);
        computeChartInfo = rootView.findViewById(R.id.compute_chart_info);
        timeText = rootView.findViewById(R.id.time);
        navText = rootView.findViewById(R.id.nav);
        productText = rootView.findViewById(R.id.product);
        hs300Text = rootView.findViewById(R.id.hs300);
        touchContainer = rootView.findViewById(R.id.touch_container);
        label1Title = rootView.findViewById(R.id.tv_label1_title);
        label1Income = rootView.findViewById(R.id.tv_label1_income);
        label1Container = rootView.findViewById(R.id.vg_label1);
        label2Title = rootView.findViewById(R.id.tv_label2_title);
        label2Income = rootView.findViewById(R.id.tv_label2_income);
        label2Container = rootView.findViewById(R.id.vg_label2);
        label3Title = rootView.findViewById(R.id.tv_label3_title);
        label3Income = rootView.findViewById(R.id.tv_label3_income);
        label3Container = rootView.findViewById(R.id.vg_label3);
        explainContainer = rootView.findViewById(R.id.chart_explain_container);
        chartTopContainer = rootView.findViewById(R.id.chart_top_container);
        lineChart = rootView.findViewById(R.id.v_chart);
        computeChart = rootView.findViewById(R.id.v_compute_chart);
        computeExplain = rootView.findViewById(R.id.compute_explain);
        oneMonthButton = rootView.findViewById(R.id.one_month_chart);
        threeMonthButton = rootView.findViewById(R.id.three_month_chart);
        sixMonthButton = rootView.findViewById(R.id.six_month_chart);
        oneYearButton = rootView.findViewById(R.id.one_year_chart);
        monthContainer = rootView.findViewById(R.id.chart_month_container);
        bottomContainer = rootView.findViewById(R.id.bottom_container);
        singleChartTitleBar = rootView.findViewById(R.id.rl_single_chart_title);
        singleChartTitleContainer = rootView.findViewById(R.id.rl_single_chart_title);
    }
}
