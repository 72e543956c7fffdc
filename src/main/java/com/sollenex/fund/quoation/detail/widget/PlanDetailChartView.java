/*
 * Shows the growth section of a plan detail page: a line chart of up to three series, five period
 * tabs, rise labels for the first two series, and a sideways-scrolling yield history list.
 * setPlanInfo turns the plan's period in days into a tab key held in growthDay. refreshTabs then
 * highlights that tab and asks the host to load growth for it. The host is expected to answer by
 * calling setGrowth, which builds the chart series from JSON rows. A tab click goes through the
 * same path, reading the key from the tapped button's tag. Dragging on the chart swaps the rise
 * labels for a readout of the touched point.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;
import com.sollenex.fund.commonlib.ui.widget.chart.LineChartView;
import com.sollenex.fund.commonlib.ui.widget.chart.PercentChartData;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.GroupPageContract;
import com.sollenex.fund.quoation.detail.plan.adapter.PlanHistoryAdapter;

import java.util.ArrayList;

public class PlanDetailChartView extends FrameLayout {
    /**
     * Holds the series and end labels that growthChart draws; init installs it as the chart's
     * chartData.
     */
    PercentChartData growthChartController;
    /**
     * Host for page actions and growth loading. It must be set before setPlanInfo, a tab click,
     * the full-screen button or the nav line is used, because each of these calls it.
     */
    public GroupPageContract.PageHost listener;
    private PlanHistoryAdapter historyAdapter;
    protected LinearLayout navLineContainer;
    protected DINTextView timeText;
    protected DINTextView navText;
    protected DINTextView productText;
    protected DINTextView hs300Text;
    protected LinearLayout touchContainer;
    protected TextView label1Title;
    protected DINTextView label1Income;
    protected LinearLayout label1Container;
    protected TextView label2Title;
    protected DINTextView label2Income;
    protected LinearLayout label2Container;
    protected LinearLayout riseLabelContainer;
    protected LineChartView growthChart;
    protected TextView btnGrowth1m;
    protected TextView btnGrowth3m;
    protected TextView btnGrowth6m;
    protected TextView btnGrowth1y;
    protected TextView btnGrowthAll;
    protected TextView sepHistory;
    protected RelativeLayout historyTitle;
    protected RecyclerView historyList;
    protected RelativeLayout historyContainer;
    /**
     * Current tab key: one of "1m", "3m", "6m", "1y" or "all", or an unmapped day value passed
     * through by setPlanInfo.
     */
    public String growthDay;
    /**
     * Sized for three series, but init fills only slots 0 and 1, so slot 2 stays null.
     */
    TextView[] labelTitles = new TextView[3];
    View[] labelContainers = new View[3];
    TextView[] labelIncomes = new TextView[3];
    /**
     * Shared by all five tab buttons. It clears the chart's point indicator so no stale readout
     * stays on screen, then takes the key from the tapped button's tag.
     */
    android.view.View.OnClickListener tabClickListener = new android.view.View.OnClickListener() {
        @Override
        public final void onClick(View view) {
            growthChart.hideIndicator();
            growthDay = (String) view.getTag(R.string.key_plan_growth_day);
            refreshTabs();
        }
    };

    public PlanDetailChartView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PlanDetailChartView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ViewInflater.inflate(R.layout.layout_plan_detail_chart_view, this);
        bindViews(this);
        labelIncomes[0] = label1Income;
        labelIncomes[1] = label2Income;
        labelTitles[0] = label1Title;
        labelTitles[1] = label2Title;
        labelContainers[0] = label1Container;
        labelContainers[1] = label2Container;
        growthChartController = new PercentChartData();
        // Copies the two label views into arrays so setGrowth can reach them by series index.
        growthChart.showFullScreenButton();
        growthChart.dragListener = new LineChartView.OnDragListener() {
            @Override
            public final void onDragStateChanged(boolean drag) {
                // While the chart is being dragged, the parent is told not to intercept touches,
                // so a scrolling container does not take over the gesture. The request is lifted
                // when the drag ends.
                getParent().requestDisallowInterceptTouchEvent(drag);
            }
        };
        growthChart.fullScreenListener = new LineChartView.OnFullScreenListener() {
            @Override
            public final void onFullScreenClick() {
                listener.finishPage();
            }
        };
        growthChart.pointListener = new LineChartView.OnPointSelectListener() {
            @Override
            public final void onPointSelected(String date, double prevValue, double value, boolean selected) {
            }

            @Override
            public final void onTextPointSelected(String date, String value, double percentage, boolean selected) {
                // selected true means a point is under the finger: show its date, value and change
                // in place of the rise labels; false restores the labels.
                if (selected) {
                    PlanDetailChartView.this.timeText.setText(date);
                    if (TextUtils.isEmpty(value)) {
                        value = "--";
                    }
                    DINTextView navView = PlanDetailChartView.this.navText;
                    // A missing value shows as "--" after the prefix.
                    navView.setText("净值 " + value);
                    if (Double.isNaN(percentage)) {
                        PlanDetailChartView.this.productText.setText("涨幅 " + "--");
                    } else {
                        // Only a positive change gets an explicit plus sign: 1.234 gives "+1.23%",
                        // -0.5 gives "-0.50%" and 0 gives "0.00%".
                        StringBuilder sb;
                        String changeText;
                        if (percentage > 0.0d) {
                            sb = new StringBuilder();
                            changeText = String.format("+%.2f", new Object[]{Double.valueOf(percentage)});
                        } else {
                            sb = new StringBuilder();
                            changeText = String.format("%.2f", new Object[]{Double.valueOf(percentage)});
                        }
                        StringBuilder changeBuilder = sb.append(changeText).append("%");
                        String format = changeBuilder.toString();
                        SpannableString spannableString = new SpannableString("涨幅 " + format);
                        // Colours just the numeric part after the prefix.
                        spannableString.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(percentage)), spannableString.toString().indexOf(format), spannableString.toString().indexOf(format) + format.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        PlanDetailChartView.this.productText.setText(spannableString);
                    }
                    // The touch readout and the rise labels are never visible at the same time.
                    PlanDetailChartView.this.touchContainer.setVisibility(View.VISIBLE);
                    PlanDetailChartView.this.riseLabelContainer.setVisibility(GONE);
                    return;
                }
                PlanDetailChartView.this.touchContainer.setVisibility(GONE);
                PlanDetailChartView.this.riseLabelContainer.setVisibility(View.VISIBLE);
            }
        };
        growthChart.chartData = growthChartController;
        navLineContainer.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.setTitleRes(60);
            }
        });
        historyContainer.setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        // The adapter gets the display width minus the common margin on both sides; for example,
        // 1080 px with 32 px margins gives 1016.
        int screenWidth2 = (FundUiUtils.getAppDisplayWidth(getContext()) - (ResourceHelper.getDimensionPixelOffset(R.dimen.common_margin) * 2));
        historyAdapter = new PlanHistoryAdapter(screenWidth2);
        // History entries scroll sideways.
        historyList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        historyList.setAdapter(historyAdapter);
        btnGrowth1m.setOnClickListener(tabClickListener);
        btnGrowth3m.setOnClickListener(tabClickListener);
        btnGrowth6m.setOnClickListener(tabClickListener);
        btnGrowth1y.setOnClickListener(tabClickListener);
        btnGrowthAll.setOnClickListener(tabClickListener);
        // The tag keys must match the strings that refreshTabs switches on.
        btnGrowth1m.setTag(R.string.key_plan_growth_day, "1m");
        btnGrowth3m.setTag(R.string.key_plan_growth_day, "3m");
        btnGrowth6m.setTag(R.string.key_plan_growth_day, "6m");
        btnGrowth1y.setTag(R.string.key_plan_growth_day, "1y");
        btnGrowthAll.setTag(R.string.key_plan_growth_day, "all");
    }

    public final void setPlanInfo(PlanInfo planInfo) {
        if (planInfo == null) {
            return;
        }
        // The history row is shown only when there is at least one yield history entry; otherwise
        // it is hidden.
        if (planInfo.planDerived != null && planInfo.planDerived.yieldHistory != null && !planInfo.planDerived.yieldHistory.isEmpty()) {
            historyContainer.setVisibility(View.VISIBLE);
            historyAdapter.setHistory(planInfo.planDerived.yieldHistory);
        } else {
            historyContainer.setVisibility(GONE);
        }

        // Map the period in days to a tab key; unknown values are kept as they are
        String periodDays = planInfo.growthDay;
        int tabIndex = -1;

        // The outer switch selects a case by hash code and the equals check confirms the match.
        // Only the exact strings "30", "90", "180", "360" and "-1" set an index, and anything else
        // leaves it at -1.
        switch (periodDays.hashCode()) {
            case 1444:
                if (periodDays.equals("-1")) {
                    tabIndex = 4;
                }
                break;
            case 1629:
                if (periodDays.equals("30")) {
                    tabIndex = 0;
                }
                break;
            case 1815:
                if (periodDays.equals("90")) {
                    tabIndex = 1;
                }
                break;
            case 48873:
                if (periodDays.equals("180")) {
                    tabIndex = 2;
                }
                break;
            case 50733:
                if (periodDays.equals("360")) {
                    tabIndex = 3;
                }
                break;
            default:
                break;
        }

        String tabKey;
        // For example, "90" gives index 1 and key "3m", and "-1" gives index 4 and key "all". An
        // unmatched value such as "7" is stored in growthDay unchanged.
        switch (tabIndex) {
            case 0:
                tabKey = "1m";
                break;
            case 1:
                tabKey = "3m";
                break;
            case 2:
                tabKey = "6m";
                break;
            case 3:
                tabKey = "1y";
                break;
            case 4:
                tabKey = "all";
                break;
            default:
                tabKey = periodDays;
                break;
        }

        growthDay = tabKey;
        refreshTabs();
    }

    /**
     * Resets all five tabs to normal text colour and to their left, centre or right backgrounds,
     * then highlights one tab. It ends by asking the host to load growth for growthDay, so each
     * call, including one from setPlanInfo, starts a load.
     */
    public final void refreshTabs() {
        btnGrowth1m.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        btnGrowth3m.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        btnGrowth6m.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        btnGrowth1y.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        btnGrowthAll.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        btnGrowth1m.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
        btnGrowth3m.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
        btnGrowth6m.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
        btnGrowth1y.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
        btnGrowthAll.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));

        TextView selected;

        int i = -1;

        // The index mapping here differs from the one in setPlanInfo: "all" is 0, "1y" is 1, "6m"
        // is 2, "3m" is 3 and "1m" is 4.
        switch (this.growthDay.hashCode()) {
            case 1628:
                if (this.growthDay.equals("1m")) {
                    i = 4;
                }
                break;
            case 1640:
                if (this.growthDay.equals("1y")) {
                    i = 1;
                }
                break;
            case 1690:
                if (this.growthDay.equals("3m")) {
                    i = 3;
                }
                break;
            case 1783:
                if (this.growthDay.equals("6m")) {
                    i = 2;
                }
                break;
            case 96673:
                if (this.growthDay.equals("all")) {
                    i = 0;
                }
                break;
        }

        switch (i) {
            case 0:
                selected = btnGrowthAll;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
                break;
            case 1:
                selected = btnGrowth1y;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                break;
            case 2:
                selected = btnGrowth6m;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                break;
            case 3:
                selected = btnGrowth3m;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                break;
            // Both "1m" and any unrecognised key end up here, so the 1m tab is highlighted
            // whenever the key is not one of the other four.
            default:
                selected = btnGrowth1m;
                selected.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
                break;
        }
        selected.setTextColor(ResourceHelper.getColor(R.color.button_white));
        listener.loadGrowth(growthDay);
    }

    /**
     * Input with no rows or no lines clears the series and redraws an empty chart. Otherwise, one
     * series is built per line for the first three lines, with each row adding one point to every
     * series.
     */
    public final void setGrowth(Growth growth) {
        if (growth == null || growth.fundNavGrowth == null || growth.fundNavGrowth.length == 0 || growth.growthLines == null || growth.growthLines.length == 0) {
            growthChartController.setSeries(null);
            growthChart.refresh();
            return;
        }
        // The first series is drawn 4 wide and the rest 2 wide. Colours come from the line_colors
        // array by the same index, so that array needs at least as many entries as series.
        int min = Math.min(3, growth.growthLines.length);
        int length = growth.fundNavGrowth.length;
        ChartSeries[] chartSeriesArr = new ChartSeries[min];
        for (int i = 0; i < min; i++) {
            chartSeriesArr[i] = new ChartSeries();
            chartSeriesArr[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
            if (i == 0) {
                chartSeriesArr[i].width = 4;
            } else {
                chartSeriesArr[i].width = 2;
            }
            chartSeriesArr[i].data = new ArrayList(length);
            // Only indices 0 and 1 have label views; a third series has no label slot and skips
            // the label update.
            if (labelContainers[i] == null) {
                continue;
            }
            labelContainers[i].setVisibility(View.VISIBLE);
            labelTitles[i].setText(growth.growthLines[i].lineName);
            try {
                // The label shows the line's value in the last row, times 100 with two decimals.
                // For example, 0.1234 gives " +12.34%" in the up colour. A missing key or
                // non-numeric value throws, which is logged, and that label's text is left
                // unchanged.
                Float asFloat = growth.fundNavGrowth[length - 1].get(growth.growthLines[i].lineKey).getAsFloat();
                if (asFloat > 0.0f) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (asFloat < 0.0f) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }
                if (asFloat > 0.0f) {
                    labelIncomes[i].setText(String.format(" +%s%%", new Object[]{FormatUtils.formatTwoDecimals(asFloat.floatValue()*100f)}));
                } else {
                    labelIncomes[i].setText(String.format(" %s%%", new Object[]{FormatUtils.formatTwoDecimals(asFloat.floatValue()*100f)}));
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        // Each row adds exactly one entry per series. Because of this, data.get(row - 1) is always
        // the previous row's value for that line.
        for (int row = 0; row < length; row++) {
            try {
                JsonObject jsonObject = growth.fundNavGrowth[row];
                for (int line = 0; line < min; line++) {
                    JsonElement lineValue = jsonObject.get(growth.growthLines[line].lineKey);
                    JsonElement date = jsonObject.get("date");
                    JsonElement nav = jsonObject.get("mNav");
                    JsonElement percentage = jsonObject.get("percentage");
                    if (lineValue != null) {
                        chartSeriesArr[line].data.add(Double.valueOf(lineValue.getAsDouble()));
                    } else if (row > 0) {
                        chartSeriesArr[line].data.add(chartSeriesArr[line].data.get(row - 1));
                    } else {
                        chartSeriesArr[line].data.add(Double.valueOf(0.0d));
                    }
                    if (date != null) {
                        chartSeriesArr[line].xnames.add(date.getAsString());
                    } else {
                        chartSeriesArr[line].xnames.add("");
                    }
                    if (nav != null) {
                        chartSeriesArr[line].navs.add(nav.getAsString());
                    } else {
                        chartSeriesArr[line].navs.add("");
                    }
                    if (percentage != null) {
                        // The stored percentage is the raw value divided by 100, so 5.0 becomes
                        // 0.05. A missing percentage is stored as NaN.
                        chartSeriesArr[line].percentage.add(Double.valueOf(percentage.getAsDouble() / 100.0d));
                    } else {
                        chartSeriesArr[line].percentage.add(Double.valueOf(Double.NaN));
                    }
                    // Buy and sell markers go only on the first series: point_flag 1 records the
                    // row as a buy point and 2 as a sell point. A flag that cannot be read as an
                    // int is logged and ignored.
                    if (line == 0) {
                        JsonElement pointFlag = jsonObject.get("point_flag");
                        if (pointFlag != null) {
                            try {
                                int asInt = pointFlag.getAsInt();
                                if (asInt == 1) {
                                    chartSeriesArr[line].buyPoints.add(Integer.valueOf(row));
                                } else if (asInt == 2) {
                                    chartSeriesArr[line].sellPoints.add(Integer.valueOf(row));
                                }
                            } catch (Exception e) {
                                Logger2.logException(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
                break;
            }
        }
        ArrayList arrayList = new ArrayList();
        // The series are added in reverse, so the first line, the thick one, is last in the list
        // passed to the controller.
        for (int i = min - 1; i >= 0; i--) {
            arrayList.add(chartSeriesArr[i]);
        }
        growthChartController.setSeries(arrayList);
        try {
            // The end labels are the dates of the first and last rows. If either is missing or
            // unreadable, both labels become empty strings.
            growthChartController.setEndLabels(growth.fundNavGrowth[0].get("date").getAsString(), growth.fundNavGrowth[length - 1].get("date").getAsString());
        } catch (Exception e) {
            Logger2.logException(e);
            growthChartController.setEndLabels("", "");
        }
        growthChart.refresh();
    }

    private void bindViews(View rootView) {
        navLineContainer = (LinearLayout) rootView.findViewById(R.id.fl_nav_line);
        timeText = (DINTextView) rootView.findViewById(R.id.time);
        navText = (DINTextView) rootView.findViewById(R.id.nav);
        productText = (DINTextView) rootView.findViewById(R.id.product);
        hs300Text = (DINTextView) rootView.findViewById(R.id.hs300);
        touchContainer = (LinearLayout) rootView.findViewById(R.id.touch_container);
        label1Title = (TextView) rootView.findViewById(R.id.tv_label1_title);
        label1Income = (DINTextView) rootView.findViewById(R.id.tv_label1_income);
        label1Container = (LinearLayout) rootView.findViewById(R.id.vg_label1);
        label2Title = (TextView) rootView.findViewById(R.id.tv_label2_title);
        label2Income = (DINTextView) rootView.findViewById(R.id.tv_label2_income);
        label2Container = (LinearLayout) rootView.findViewById(R.id.vg_label2);
        riseLabelContainer = (LinearLayout) rootView.findViewById(R.id.vg_rise_label);
        growthChart = (LineChartView) rootView.findViewById(R.id.growth_chart);
        btnGrowth1m = (TextView) rootView.findViewById(R.id.btn_growth_1m);
        btnGrowth3m = (TextView) rootView.findViewById(R.id.btn_growth_3m);
        btnGrowth6m = (TextView) rootView.findViewById(R.id.btn_growth_6m);
        btnGrowth1y = (TextView) rootView.findViewById(R.id.btn_growth_1y);
        btnGrowthAll = (TextView) rootView.findViewById(R.id.btn_growth_all);
        sepHistory = (TextView) rootView.findViewById(R.id.tv_sep_history);
        historyTitle = (RelativeLayout) rootView.findViewById(R.id.v_history_title);
        historyList = (RecyclerView) rootView.findViewById(R.id.v_history);
        historyContainer = (RelativeLayout) rootView.findViewById(R.id.vg_growth_history);
    }
}
