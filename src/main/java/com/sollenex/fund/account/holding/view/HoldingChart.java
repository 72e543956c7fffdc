/*
 * Shows a product's growth as a line chart with up to three labelled lines and a row of range
 * buttons. A button click tracks an event, hides the indicator and calls selectRange, which stores
 * currentRange and routes by type to a loader; each loader restyles the buttons, then renders a
 * cached Growth at once or starts a request whose subscriber caches the reply and draws it only if
 * its range is still current. renderGrowth converts Growth rows into ChartSeries, end labels and
 * axis labels. Callers set fundCode, chartDataSource and, for plans, functionPage before selecting
 * a range.
 */
package com.sollenex.fund.account.holding.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;
import com.sollenex.fund.commonlib.ui.widget.chart.LineChartView;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.internal.util.SubscriptionList;

public class HoldingChart extends LinearLayout {
    View headerContainer;
    public LineChartView lineChart;
    /**
     * The three label arrays hold one title, one end-value text and one container per drawn line,
     * indexed by leftIndex, centerIndex and rightIndex; their length is why renderGrowth draws at
     * most three lines.
     */
    TextView[] labelTitles = new TextView[3];
    public ScrollView scrollView;
    TextView[] labelIncomes = new TextView[3];
    View[] labelViews = new View[3];
    public TextView oneMonthButton;
    public TextView threeMonthButton;
    public TextView sixMonthButton;
    public TextView oneYearButton;
    public TextView everGrowthButton;
    public View planLineView;
    /**
     * These constants are both indexes into the label arrays and the pos argument of
     * setRangeButton, where they pick the left, center or right background.
     */
    final int leftIndex = 0;
    final int centerIndex = 1;
    final int rightIndex = 2;

    public String fundName;
    public String fundCode;
    /**
     * selectRange switches on this string, so it must not be null; both constructors default it to
     * "fund" before initViews runs.
     */
    public String type;
    /**
     * Must be assigned before any non-empty Growth is rendered, because renderGrowth calls
     * setSeries on it unchecked; only the empty-data path checks it for null.
     */
    public AbstractChartData chartDataSource;
    public String planType;
    /**
     * Needed for plan types, since loadPlanGrowth registers its subscriber here.
     */
    public FunctionPage functionPage;
    /**
     * FullScreenClickListener uses this as the context for starting the full-screen chart.
     */
    public Activity activity;

    public HoldingChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        type = "fund";
        initViews();
    }

    public HoldingChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        type = "fund";
        initViews();
    }

    /**
     * Inflates the layout into this view, binds the child views and wires the range buttons; both
     * constructors call it after setting type.
     */
    private void initViews() {
        ViewInflater.inflate(R.layout.holding_chart, this);
        lineChart = (LineChartView) findViewById(R.id.v_chart);
        headerContainer = findViewById(R.id.header_container);
        labelIncomes[leftIndex] = (TextView) findViewById(R.id.tv_label1_income);
        labelIncomes[centerIndex] = (TextView) findViewById(R.id.tv_label2_income);
        labelIncomes[rightIndex] = (TextView) findViewById(R.id.tv_label3_income);

        labelTitles[leftIndex] = (TextView) findViewById(R.id.tv_label1_title);
        labelTitles[centerIndex] = (TextView) findViewById(R.id.tv_label2_title);
        labelTitles[rightIndex] = (TextView) findViewById(R.id.tv_label3_title);

        labelViews[leftIndex] = findViewById(R.id.vg_label1);
        labelViews[centerIndex] = findViewById(R.id.vg_label2);
        labelViews[rightIndex] = findViewById(R.id.vg_label3);

        oneMonthButton = (TextView) findViewById(R.id.one_month_chart);
        threeMonthButton = (TextView) findViewById(R.id.three_month_chart);
        sixMonthButton = (TextView) findViewById(R.id.six_month_chart);
        oneYearButton = (TextView) findViewById(R.id.one_year_chart);
        everGrowthButton = (TextView) findViewById(R.id.plan_growth_ever);
        planLineView = findViewById(R.id.plan_line);

        // The four range-button handlers share one pattern: track a click event by type (plan
        // types "2" and "3" get their own codes, any other plan type the default plan code, types
        // other than fund and plan track nothing), hide the chart indicator, then select the range
        // for this button's slot.
        oneMonthButton.setOnClickListener(view -> {

            if ("fund".equalsIgnoreCase(HoldingChart.this.type)) {
                EventTracker.getInstance().track(new DJEvent(12000, 7));
            } else if ("plan".equalsIgnoreCase(HoldingChart.this.type)) {
                if (!FormatUtils.isEmpty(HoldingChart.this.planType)) {
                    if ("2".equals(HoldingChart.this.planType)) {
                        EventTracker.getInstance().track(new DJEvent(12300, 13));
                    } else if ("3".equals(HoldingChart.this.planType)) {
                        EventTracker.getInstance().track(new DJEvent(12400, 13));
                    } else {
                        EventTracker.getInstance().track(new DJEvent(12100, 7));
                    }
                } else {
                    EventTracker.getInstance().track(new DJEvent(12100, 7));
                }
            }
            // Clears any point indicator before the range changes and the series are replaced.
            lineChart.hideIndicator();
            // pf charts offer 6m / 1y / ty / all on the same four buttons
            if (ProductBatch.isPfType(HoldingChart.this.type)) {
                selectRange("6m");
            } else {
                selectRange("1m");
            }
        });

        // Second slot: "1y" for pf charts, "3m" for the rest.
        threeMonthButton.setOnClickListener(view -> {

            if ("fund".equalsIgnoreCase(HoldingChart.this.type)) {
                EventTracker.getInstance().track(new DJEvent(12000, 7));
            } else if ("plan".equalsIgnoreCase(HoldingChart.this.type)) {
                if (!FormatUtils.isEmpty(HoldingChart.this.planType)) {
                    if ("2".equals(HoldingChart.this.planType)) {
                        EventTracker.getInstance().track(new DJEvent(12300, 13));
                    } else if ("3".equals(HoldingChart.this.planType)) {
                        EventTracker.getInstance().track(new DJEvent(12400, 13));
                    } else {
                        EventTracker.getInstance().track(new DJEvent(12100, 7));
                    }
                } else {
                    EventTracker.getInstance().track(new DJEvent(12100, 7));
                }
            }
            lineChart.hideIndicator();
            if (ProductBatch.isPfType(HoldingChart.this.type)) {
                selectRange("1y");
            } else {
                selectRange("3m");
            }
        });
        // Third slot: "ty" for pf charts, "6m" for the rest.
        sixMonthButton.setOnClickListener(view -> {

            if ("fund".equalsIgnoreCase(HoldingChart.this.type)) {
                EventTracker.getInstance().track(new DJEvent(12000, 7));
            } else if ("plan".equalsIgnoreCase(HoldingChart.this.type)) {
                if (!FormatUtils.isEmpty(HoldingChart.this.planType)) {
                    if ("2".equals(HoldingChart.this.planType)) {
                        EventTracker.getInstance().track(new DJEvent(12300, 13));
                    } else if ("3".equals(HoldingChart.this.planType)) {
                        EventTracker.getInstance().track(new DJEvent(12400, 13));
                    } else {
                        EventTracker.getInstance().track(new DJEvent(12100, 7));
                    }
                } else {
                    EventTracker.getInstance().track(new DJEvent(12100, 7));
                }
            }
            lineChart.hideIndicator();
            if (ProductBatch.isPfType(HoldingChart.this.type)) {
                selectRange("ty");
            } else {
                selectRange("6m");
            }
        });
        // Fourth slot: "all" for pf charts, "1y" for the rest.
        oneYearButton.setOnClickListener(view -> {

            if ("fund".equalsIgnoreCase(HoldingChart.this.type)) {
                EventTracker.getInstance().track(new DJEvent(12000, 7));
            } else if ("plan".equalsIgnoreCase(HoldingChart.this.type)) {
                if (!FormatUtils.isEmpty(HoldingChart.this.planType)) {
                    if ("2".equals(HoldingChart.this.planType)) {
                        EventTracker.getInstance().track(new DJEvent(12300, 13));
                    } else if ("3".equals(HoldingChart.this.planType)) {
                        EventTracker.getInstance().track(new DJEvent(12400, 13));
                    } else {
                        EventTracker.getInstance().track(new DJEvent(12100, 7));
                    }
                } else {
                    EventTracker.getInstance().track(new DJEvent(12100, 7));
                }
            }
            lineChart.hideIndicator();
            if (ProductBatch.isPfType(HoldingChart.this.type)) {
                selectRange("all");
            } else {
                selectRange("1y");
            }
        });
        // Selects "all" directly, without tracking an event or hiding the indicator.
        everGrowthButton.setOnClickListener(view -> selectRange("all"));
    }

    /**
     * Styles one range button as selected or not; pos picks a left, center or right background,
     * and a pos outside 0 to 2 changes only the text colour. For pf types every call also tracks
     * an event, so one range update, which restyles five buttons, tracks it five times.
     */
    public final void setRangeButton(TextView button, boolean selected, int pos) {
        if (selected) {
            if (pos == leftIndex) {
                button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
            } else if (pos == centerIndex) {
                button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
            } else if (pos == rightIndex) {
                button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
            }
            button.setTextColor(ResourceHelper.getColor(R.color.button_white));
        } else {
            if (pos == leftIndex) {
                button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
            } else if (pos == centerIndex) {
                button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
            } else if (pos == rightIndex) {
                button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));
            }
            button.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
        if (ProductBatch.isPfType(type)) {
            EventTracker.getInstance().track(new DJEvent(12500, 13));
        }
    }

    /**
     * Range key last passed to selectRange; subscribers compare their own key against it, ignoring
     * case, to decide whether a reply may still be drawn.
     */
    String currentRange;

    public final void selectRange(String range) {
        // Set before loading so a subscriber for this range counts as current, while one still
        // pending for the previous range no longer does.
        currentRange = range;
        // A type outside these cases loads nothing but still updates currentRange; "licai" hides
        // the whole chart instead of loading.
        switch (type) {
            case "fund":
            case "fiscal":
            case "mf":
                loadGrowth(range);
                break;
            case "licai":
                this.setVisibility(View.GONE);
                break;
            case "plan":
                loadPlanGrowth(range);
                break;
            case "pf":
                loadPfGrowth(range);
                break;
        }
    }

    /**
     * Restyles the buttons, renders from the cache on a hit, and otherwise fetches the NAV growth
     * for fundCode and this range.
     */
    private void loadPfGrowth(String range) {
        updateRangeState(range);
        Growth growth = growthCache.get(range);
        if (growth != null) {
            renderGrowth(growthCache.get(range));
        } else {
            PfGrowthSubscriber ps = new PfGrowthSubscriber(this, range);
            // Held in subscriptions so onDetachedFromWindow can cancel the request; the plan
            // loader registers with functionPage instead.
            subscriptions.add(ps);
            FundCore.getInstance().getPrivateFundApi()
                    .fetchNavGrowth(fundCode, range, ps);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels every subscriber held in subscriptions, which are the pf requests.
        subscriptions.unsubscribe();
    }

    /**
     * An empty range changes no button; pf types use the pf keys ("6m", "1y", "ty", "all") and
     * every other type the keys "1m", "3m", "6m", "1y", "all".
     */
    private void updateRangeState(String range) {
        if (TextUtils.isEmpty(range)) {
            return;
        }
        if (ProductBatch.isPfType(type)) {
            updateFundRangeButtons(range);
        } else {
            updatePlanRangeButtons(range);
        }
    }

    /**
     * Maps the pf keys onto the first four buttons, matching the click handlers: "6m" on the
     * first, "1y" the second, "ty" the third, "all" the fourth, with everGrowthButton always
     * unselected. An unknown key leaves every button as it was.
     */
    private void updateFundRangeButtons(String range) {
        switch (range) {
            case "6m":
                setRangeButton(oneMonthButton, true, 0);
                setRangeButton(threeMonthButton, false, 1);
                setRangeButton(sixMonthButton, false, 1);
                // For plan types the fourth button is a center piece because everGrowthButton
                // closes the row on the right; for other types it is the right end.
                setRangeButton(oneYearButton, false, ProductBatch.isPlanType(type) ? 1 : 2);
                setRangeButton(everGrowthButton, false, 2);
                break;
            case "1y":
                setRangeButton(oneMonthButton, false, 0);
                setRangeButton(threeMonthButton, true, 1);
                setRangeButton(sixMonthButton, false, 1);
                setRangeButton(oneYearButton, false, ProductBatch.isPlanType(type) ? 1 : 2);
                setRangeButton(everGrowthButton, false, 2);
                break;
            case "ty":
                setRangeButton(oneMonthButton, false, 0);
                setRangeButton(threeMonthButton, false, 1);
                setRangeButton(sixMonthButton, true, 1);
                setRangeButton(oneYearButton, false, ProductBatch.isPlanType(type) ? 1 : 2);
                setRangeButton(everGrowthButton, false, 2);
                break;
            case "all":
                setRangeButton(oneMonthButton, false, 0);
                setRangeButton(threeMonthButton, false, 1);
                setRangeButton(sixMonthButton, false, 1);
                setRangeButton(oneYearButton, true, ProductBatch.isPlanType(type) ? 1 : 2);
                setRangeButton(everGrowthButton, false, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Selects the button for "1m", "3m", "6m", "1y" or "all", with "all" on everGrowthButton, and
     * clears the other four; any other key changes nothing.
     */
    private void updatePlanRangeButtons(String range) {
        switch (range) {
            case "1m":
                setRangeButton(oneMonthButton, true, 0);
                setRangeButton(threeMonthButton, false, 1);
                setRangeButton(sixMonthButton, false, 1);
                setRangeButton(oneYearButton, false, ProductBatch.isPlanType(type) ? 1 : 2);
                setRangeButton(everGrowthButton, false, 2);
                break;
            case "3m":
                setRangeButton(oneMonthButton, false, 0);
                setRangeButton(threeMonthButton, true, 1);
                setRangeButton(sixMonthButton, false, 1);
                setRangeButton(oneYearButton, false, ProductBatch.isPlanType(type) ? 1 : 2);
                setRangeButton(everGrowthButton, false, 2);
                break;
            case "6m":
                setRangeButton(oneMonthButton, false, 0);
                setRangeButton(threeMonthButton, false, 1);
                setRangeButton(sixMonthButton, true, 1);
                setRangeButton(oneYearButton, false, ProductBatch.isPlanType(type) ? 1 : 2);
                setRangeButton(everGrowthButton, false, 2);
                break;
            case "1y":
                setRangeButton(oneMonthButton, false, 0);
                setRangeButton(threeMonthButton, false, 1);
                setRangeButton(sixMonthButton, false, 1);
                setRangeButton(oneYearButton, true, ProductBatch.isPlanType(type) ? 1 : 2);
                setRangeButton(everGrowthButton, false, 2);
                break;
            case "all":
                setRangeButton(oneMonthButton, false, 0);
                setRangeButton(threeMonthButton, false, 1);
                setRangeButton(sixMonthButton, false, 1);
                setRangeButton(oneYearButton, false, ProductBatch.isPlanType(type) ? 1 : 2);
                setRangeButton(everGrowthButton, true, 2);
                break;
            default:
                break;
        }
    }

    /**
     * Same cache-or-fetch steps as the pf loader, through the plan API.
     */
    private void loadPlanGrowth(String range) {
        updateRangeState(range);
        Growth growth = growthCache.get(range);
        if (growth != null) {
            renderGrowth(growthCache.get(range));
        } else {
            PlanGrowthSubscriber ps = new PlanGrowthSubscriber(this, range);
            // functionPage must be set before a plan range is selected, or this call throws.
            functionPage.addSubscription(ps);
            FundCore.getInstance().getPlanApi()
                    .getGrowth(fundCode, range, ps);
        }
    }

    /**
     * Loader for fund, fiscal and mf types; same cache-or-fetch steps through the fund API.
     */
    private void loadGrowth(String range) {
        updateRangeState(range);
        Growth growth = growthCache.get(range);
        if (growth != null) {
            renderGrowth(growthCache.get(range));
        } else {
            GrowthSubscriber ps = new GrowthSubscriber(this, range);
            FundCore.getInstance().getFundApi()
                    .getGrowth(fundCode, range, ps);
        }
    }

    /**
     * Growth per range key, written by the subscribers and read by the loaders, so a cached range
     * renders with no request. Nothing in this class removes entries.
     */
    HashMap<String, Growth> growthCache = new HashMap<>();
    /**
     * Holds the pf subscribers so they can be cancelled when the view is detached.
     */
    SubscriptionList subscriptions = new SubscriptionList();

    /**
     * Builds one series per entry in growth.growthLines, at most three, from the
     * growth.fundNavGrowth rows, fills the end labels, sets the axis labels and refreshes the
     * chart. The loaders call it on a cache hit, and subscribers with a reply or, on error, with
     * null.
     */
    public final void renderGrowth(Growth growth) {
        // A null Growth, or empty rows or lines, clears any existing series and hides the whole
        // view rather than drawing an empty chart.
        if (growth == null || growth.fundNavGrowth == null ||
                growth.fundNavGrowth.length == 0 || growth.growthLines == null ||
                growth.growthLines.length == 0) {
            if (chartDataSource != null) {
                chartDataSource.setSeries(null);
                lineChart.refresh();
            }
            this.setVisibility(View.GONE);
            return;
        }
        // Made visible again because an earlier empty render or the "licai" case may have hidden
        // it.
        this.setVisibility(View.VISIBLE);
        // Capped to match the three label slots; for example, five growth lines draw only the
        // first three.
        int lineSize = growth.growthLines.length > 3 ? 3 : growth.growthLines.length;
        int size = growth.fundNavGrowth.length;
        ChartSeries[] series = new ChartSeries[lineSize];
        for (int k1 = 0; k1 < lineSize; k1++) {
            series[k1] = new ChartSeries();
            // Colour k1 comes from the pf or the default colour array, so each array needs at
            // least three entries.
            if (ProductBatch.isPfType(type)) {
                series[k1].color = ResourceHelper.getIntArray(R.array.pe_line_colors)[k1];
            } else {
                series[k1].color = ResourceHelper.getIntArray(R.array.line_colors)[k1];
            }
            // The first growth line is the emphasised one, at width 4 against 2 for the rest.
            if (k1 == 0) {
                series[k1].width = 4;
            } else {
                series[k1].width = 2;
            }
            series[k1].data = new ArrayList<Double>(size);
            labelViews[k1].setVisibility(View.VISIBLE);
            labelTitles[k1].setText(growth.growthLines[k1].lineName);

            try {
                // The end label shows this line's value in the last row; a missing key leaves
                // growthItem null, the next call throws, and that label keeps its previous text.
                JsonObject jo = growth.fundNavGrowth[size - 1];
                JsonElement growthItem = jo.get(growth.growthLines[k1].lineKey);
                Float finalGrowth = growthItem.getAsFloat();

                // Colour follows the sign, with the balance colour for exactly zero.
                if (finalGrowth > 0) {
                    labelIncomes[k1].setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (finalGrowth < 0) {
                    labelIncomes[k1].setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    labelIncomes[k1].setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }

                // Zero takes the unsigned branch. Mf and fiscal values are passed to formatGrouped
                // unscaled with four places; other types are multiplied by 100 first, so 0.0523 is
                // passed on as 5.23.
                if (finalGrowth > 0) {
                    if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
                        labelIncomes[k1].setText(String.format(" +%s%%", FormatUtils.formatGrouped(finalGrowth, 4)));
                    } else {
                        labelIncomes[k1].setText(String.format(" +%s%%", FormatUtils.formatTwoDecimals(finalGrowth * 100)));
                    }
                } else {
                    if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
                        labelIncomes[k1].setText(String.format(" %s%%", FormatUtils.formatGrouped(finalGrowth, 4)));
                    } else {
                        labelIncomes[k1].setText(String.format(" %s%%", FormatUtils.formatTwoDecimals(finalGrowth * 100)));
                    }
                }
            } catch (Exception e) {
                Logger2.d(e);
            }
        }

        // Second pass: each row adds one value, one x name, one nav and one percentage to every
        // series, so the series grow in step with the row index.
        for (int k = 0; k < size; k++) {
            try {
                JsonObject jo = growth.fundNavGrowth[k];
                for (int k1 = 0; k1 < lineSize; k1++) {
                    JsonElement growthItem = jo.get(growth.growthLines[k1].lineKey);
                    JsonElement growthDate = jo.get("date");
                    JsonElement growthNav = jo.get("nav");
                    JsonElement growthPercent = jo.get("percentage");
                    // A row missing this line's key repeats the previous point, so values 1.02,
                    // missing, 1.05 become 1.02, 1.02, 1.05; a missing first value becomes 0.0.
                    if (growthItem != null) {
                        series[k1].data.add(growthItem.getAsDouble());
                    } else {
                        if (k > 0) {
                            series[k1].data.add(series[k1].data.get(k - 1));
                        } else {
                            series[k1].data.add(0.0d);
                        }
                    }
                    if (growthDate != null) {
                        series[k1].xnames.add(growthDate.getAsString());
                    } else {
                        series[k1].xnames.add("");
                    }

                    if (growthNav != null) {
                        series[k1].navs.add(growthNav.getAsString());
                    } else {
                        series[k1].navs.add("");
                    }
                    if (growthPercent != null) {
                        // Divided by 100, so 250 becomes 2.5; a missing percentage is stored as
                        // NaN.
                        series[k1].percentage.add(growthPercent.getAsDouble() / 100d);
                    } else {
                        series[k1].percentage.add(Double.NaN);
                    }
                    // Trade markers go on the first series only: point_flag 1 marks row k as a buy
                    // point, 2 as a sell point, and other values or an unreadable flag are
                    // ignored.
                    if (k1 == 0) {
                        JsonElement ele = jo.get("point_flag");
                        if (ele != null) {
                            try {
                                int pv = ele.getAsInt();
                                if (pv == 1) {
                                    series[k1].buyPoints.add(k);
                                } else if (pv == 2) {
                                    series[k1].sellPoints.add(k);
                                }
                            } catch (Exception e) {
                                Logger2.d(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.d(e);
                // A row that throws ends the pass, so later rows are not drawn and the
                // carry-forward lookup by index k - 1 never runs past a row that failed.
                break;
            }
        }

        ArrayList<ChartSeries> list = new ArrayList<ChartSeries>();
        // Added in reverse, so series[0], the wide first line, ends up last in the list.
        for (int i = lineSize - 1; i >= 0; i--) {
            list.add(series[i]);
        }
        chartDataSource.setSeries(list);
        List<String> labels = new ArrayList<String>();
        try {
            // Axis labels are the first and last row dates; if either is missing, both labels
            // become empty strings.
            labels.add(growth.fundNavGrowth[0].get("date").getAsString());
            labels.add(growth.fundNavGrowth[size - 1].get("date").getAsString());
            chartDataSource.setLabels(labels);
        } catch (Exception e) {
            labels.add("");
            labels.add("");
            Logger2.d(e);
            chartDataSource.setLabels(labels);
        }

        lineChart.refresh();
    }
}
