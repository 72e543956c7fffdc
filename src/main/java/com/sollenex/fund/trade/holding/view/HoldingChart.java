/*
 * A LinearLayout that shows growth curves for a fund or plan over a chosen range, with a legend
 * for up to three lines. Each range button calls loadChart. loadChart stores the range in
 * currentCode, restyles the buttons through selectRange, then binds a cached Growth or requests
 * one from the service, caching it per range code. bindGrowth turns the Growth rows into
 * ChartSeries and two axis labels on chartDataHolder, fills the legend and refreshes chartView.
 * fundType, fundCode and chartDataHolder are not set here and must be assigned before a range
 * loads, because loadChart switches on fundType and bindGrowth writes to chartDataHolder.
 */
package com.sollenex.fund.trade.holding.view;

import android.app.Activity;
import android.content.Context;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.json.tree.JsonMap;
import com.json.tree.JsonValue;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.R;
import com.sollenex.fund.api.ApiClient;
import com.sollenex.fund.model.db.Growth;
import com.sollenex.fund.net.ResponseCallback;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.chart.ChartData2;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;
import com.sollenex.fund.ui.widget.chart.LineChartView;
import com.sollenex.fund.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 图表版块
 */
public class HoldingChart extends LinearLayout {

    public View dividerView;
    View chartContainer;
    TextView oneMonthButton,
      threeMonthButton,
      sixMonthButton;
    public TextView oneYearButton,
      allButton;
    /**
     * Slot indices into the three legend arrays; they also serve as the left, middle and right
     * position codes passed to setRangeButtonStyle.
     */
    final int indexFirst = 0,
      indexSecond = 1,
      indexThird = 2;
    /**
     * fundType picks the loading path in loadChart. currentCode holds the range of the latest
     * loadChart call, and the network callbacks compare against it to skip binding stale
     * responses.
     */
    public String fundName,
      fundCode,
      fundType,
      currentCode;
    public ScrollView scrollView;
    public LineChartView chartView;
    public Activity activity;
    /**
     * Growth results keyed by range code alone ("1m", "3m", "6m", "1y", "all"), shared by the fund
     * and plan paths. Entries are only ever added here, never removed.
     */
    public HashMap<String, Growth> growthCache = new HashMap<>();
    /**
     * Holds the series and labels built by bindGrowth, which chartView draws on refresh. It is
     * never created in this class.
     */
    public ChartData2 chartDataHolder;
    /**
     * Legend slots, one per drawn line; bindGrowth fills at most three of them.
     */
    TextView[] labelViews = new TextView[3];
    View[] lineViews = new View[3];
    TextView[] valueViews = new TextView[3];

    /**
     * Every constructor defers to initViews, so views and click handlers exist however the layout
     * is built.
     */
    public HoldingChart(Context context) {
        super(context);
        initViews();
    }

    public HoldingChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public HoldingChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates R.layout.holding_chart with this as the parent, caches the child views by id and
     * installs a click handler on each of the five range buttons.
     */
    private void initViews() {
        ViewInflater.inflate(R.layout.holding_chart, this);
        chartView = (LineChartView) findViewById(R.id.chart);
        chartContainer = findViewById(R.id.chartContainer);
        valueViews[indexFirst] = (TextView) findViewById(R.id.valueFirst);
        valueViews[indexSecond] = (TextView) findViewById(R.id.valueSecond);
        valueViews[indexThird] = (TextView) findViewById(R.id.valueThird);
        labelViews[indexFirst] = (TextView) findViewById(R.id.labelFirst);
        labelViews[indexSecond] = (TextView) findViewById(R.id.labelSecond);
        labelViews[indexThird] = (TextView) findViewById(R.id.labelThird);
        lineViews[indexFirst] = findViewById(R.id.lineFirst);
        lineViews[indexSecond] = findViewById(R.id.lineSecond);
        lineViews[indexThird] = findViewById(R.id.lineThird);
        oneMonthButton = (TextView) findViewById(R.id.oneMonth);
        threeMonthButton = (TextView) findViewById(R.id.threeMonth);
        sixMonthButton = (TextView) findViewById(R.id.sixMonth);
        oneYearButton = (TextView) findViewById(R.id.oneYear);
        allButton = (TextView) findViewById(R.id.all);
        dividerView = findViewById(R.id.divider);
        // Each month and year button tracks event 7 under 12000 for "fund" or 12100 for "plan". It
        // then hides the crosshair and loads its range with show set to true.
        oneMonthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("fund".equalsIgnoreCase(fundType)) {
                    EventTracker.getInstance().track(new AnalyticsEvent(12000, 7));
                } else if ("plan".equalsIgnoreCase(fundType)) {
                    EventTracker.getInstance().track(new AnalyticsEvent(12100, 7));
                }
                chartView.hideCrosshair();
                loadChart("1m", true);
            }
        });
        threeMonthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("fund".equalsIgnoreCase(fundType)) {
                    EventTracker.getInstance().track(new AnalyticsEvent(12000, 7));
                } else if ("plan".equalsIgnoreCase(fundType)) {
                    EventTracker.getInstance().track(new AnalyticsEvent(12100, 7));
                }
                chartView.hideCrosshair();
                loadChart("3m", true);
            }
        });
        sixMonthButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("fund".equalsIgnoreCase(fundType)) {
                    EventTracker.getInstance().track(new AnalyticsEvent(12000, 7));
                } else if ("plan".equalsIgnoreCase(fundType)) {
                    EventTracker.getInstance().track(new AnalyticsEvent(12100, 7));
                }
                chartView.hideCrosshair();
                loadChart("6m", true);
            }
        });
        oneYearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("fund".equalsIgnoreCase(fundType)) {
                    EventTracker.getInstance().track(new AnalyticsEvent(12000, 7));
                } else if ("plan".equalsIgnoreCase(fundType)) {
                    EventTracker.getInstance().track(new AnalyticsEvent(12100, 7));
                }
                chartView.hideCrosshair();
                loadChart("1y", true);
            }
        });
        // Unlike the other four buttons, the all button tracks no event and does not hide the
        // crosshair.
        allButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadChart("all", true);
            }
        });
    }

    /**
     * Positions 0, 1 and 2 take the left, middle and right background, in selected or unselected
     * form. Any other position keeps the current background but still sets the text colour: white
     * when selected, color_027aff otherwise.
     */
    public static void setRangeButtonStyle(TextView view, boolean isSelected, int position) {
        if (isSelected) {
            if (position == 0) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.button_range_select_left));
            } else if (position == 1) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.button_range_select_mid));
            } else if (position == 2) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.button_range_select_right));
            }
            view.setTextColor(ResourceHelper.getColor(R.color.white));
        } else {
            if (position == 0) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.button_range_unselect_left));
            } else if (position == 1) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.button_range_unselect_mid));
            } else if (position == 2) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.button_range_unselect_right));
            }
            view.setTextColor(ResourceHelper.getColor(R.color.color_027aff));
        }
    }

    /**
     * currentCode is written before anything else, so callbacks of earlier requests can tell they
     * are no longer current. "licai" hides this view. "fund"/"mf" and "plan" differ only in the
     * service call and the order of caching. Any other fundType changes nothing beyond
     * currentCode. A null fundType throws, since a switch on a null String does.
     */
    public final void loadChart(final String code, final boolean show) {
        currentCode = code;
        switch (fundType) {
            case "licai":
                this.setVisibility(GONE);
                break;
            case "fund":
            case "mf":
                selectRange(code);
                // A cached Growth is bound at once whatever show is; only network results honour
                // show.
                if (growthCache.get(code) != null) {
                    bindGrowth(growthCache.get(code));
                } else {
                    // The response is cached under its own code even when it is no longer current,
                    // so a later switch back to that range binds it without a request.
                    ApiClient.getInstance().getService().getFundGrowth(fundCode, code, new ResponseCallback() {

                        @Override
                        public void onSuccess(Object result) {
                            Growth growth = (Growth) result;
                            // 成功加载数据, 同时还是当前要显示的数据, 马上绑定, 避免下个onSuccess执行先成功加载的数据.
                            if (show && currentCode.equalsIgnoreCase(code)) {
                                bindGrowth(growth);
                            }
                            growthCache.put(code, growth);
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // Both error paths bind null, which clears the series, refreshes and
                            // hides this whole view without checking currentCode.
                            Logger2.log(error.getMessage());
                            bindGrowth(null);
                        }

                        @Override
                        public void onFailure(int errorCode, String responseBody) {
                            // The base class's onFailure runs first, then the chart is cleared.
                            super.onFailure(errorCode, responseBody);
                            bindGrowth(null);
                        }
                    });
                }
                break;
            case "plan":
                selectRange(code);
                if (growthCache.get(code) != null) {
                    bindGrowth(growthCache.get(code));
                } else {
                    // The plan path caches the result before the currentCode check; the fund path
                    // checks first. Either way the cache ends up with the result.
                    ApiClient.getInstance().getService().getPlanGrowth(fundCode, code, new ResponseCallback() {

                        @Override
                        public void onSuccess(Object result) {
                            Growth growth = (Growth) result;
                            growthCache.put(code, growth);
                            // 成功加载数据, 同时还是当前要显示的数据, 马上绑定, 避免下个onSuccess执行先成功加载的数据.
                            if (show && currentCode.equalsIgnoreCase(code)) {
                                bindGrowth(growth);
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            bindGrowth(null);
                        }

                        @Override
                        public void onFailure(int errorCode, String responseBody) {
                            super.onFailure(errorCode, responseBody);
                            bindGrowth(null);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Marks only the button matching the code as selected and resets the other four. The parameter
     * shadows the field of the same name, and an empty or unrecognised code leaves every style
     * unchanged.
     */
    public final void selectRange(String currentCode) {
        if (!TextUtils.isEmpty(currentCode)) {
            switch (currentCode) {
                // Positions are fixed: one month takes 0, three and six months take 1, and all
                // takes 2. One year takes 1 for plans and 2 otherwise, so a plan's selected 1y
                // button gets button_range_select_mid.
                case "1m":
                    setRangeButtonStyle(oneMonthButton, true, indexFirst);
                    setRangeButtonStyle(threeMonthButton, false, indexSecond);
                    setRangeButtonStyle(sixMonthButton, false, indexSecond);
                    setRangeButtonStyle(oneYearButton, false, "plan".equalsIgnoreCase(fundType) ? indexSecond : indexThird);
                    setRangeButtonStyle(allButton, false, indexThird);
                    break;
                case "3m":
                    setRangeButtonStyle(oneMonthButton, false, indexFirst);
                    setRangeButtonStyle(threeMonthButton, true, indexSecond);
                    setRangeButtonStyle(sixMonthButton, false, indexSecond);
                    setRangeButtonStyle(oneYearButton, false, "plan".equalsIgnoreCase(fundType) ? indexSecond : indexThird);
                    setRangeButtonStyle(allButton, false, indexThird);
                    break;
                case "6m":
                    setRangeButtonStyle(oneMonthButton, false, indexFirst);
                    setRangeButtonStyle(threeMonthButton, false, indexSecond);
                    setRangeButtonStyle(sixMonthButton, true, indexSecond);
                    setRangeButtonStyle(oneYearButton, false, "plan".equalsIgnoreCase(fundType) ? indexSecond : indexThird);
                    setRangeButtonStyle(allButton, false, indexThird);
                    break;
                case "1y":
                    setRangeButtonStyle(oneMonthButton, false, indexFirst);
                    setRangeButtonStyle(threeMonthButton, false, indexSecond);
                    setRangeButtonStyle(sixMonthButton, false, indexSecond);
                    setRangeButtonStyle(oneYearButton, true, "plan".equalsIgnoreCase(fundType) ? indexSecond : indexThird);
                    setRangeButtonStyle(allButton, false, indexThird);
                    break;
                case "all":
                    setRangeButtonStyle(oneMonthButton, false, indexFirst);
                    setRangeButtonStyle(threeMonthButton, false, indexSecond);
                    setRangeButtonStyle(sixMonthButton, false, indexSecond);
                    setRangeButtonStyle(oneYearButton, false, "plan".equalsIgnoreCase(fundType) ? indexSecond : indexThird);
                    setRangeButtonStyle(allButton, true, indexThird);
                    break;
            }
        }
    }

    /**
     * Builds up to three ChartSeries from growth.growthLines and the rows in growth.fundNavGrowth.
     * It fills the legend from the last row, then sets the series and the first and last dates as
     * labels on chartDataHolder. A null Growth, or null or empty rows or lines, instead clears the
     * series, refreshes and hides this view.
     */
    public final void bindGrowth(Growth growth) {
        if (growth == null || growth.fundNavGrowth == null || growth.fundNavGrowth.length == 0 || growth.growthLines == null || growth.growthLines.length == 0) {
            chartDataHolder.setSeries(null);
            chartView.refresh();
            this.setVisibility(GONE);
            return;
        }
        this.setVisibility(VISIBLE);
        // Lines beyond the third are dropped because there are three legend slots, so 5 lines give
        // lineSize 3. The colour lookup getLineColors()[i] also relies on this cap.
        final int lineSize = growth.growthLines.length > 3 ? 3 : growth.growthLines.length;
        final int valueSize = growth.fundNavGrowth.length;
        final ChartSeries[] lineSeries = new ChartSeries[lineSize];
        for (int i = 0; i < lineSize; i++) {
            lineSeries[i] = new ChartSeries();
            lineSeries[i].color = ResourceHelper.getLineColors()[i];
            if (i == 0) {
                lineSeries[i].style = 4;
            } else {
                lineSeries[i].style = 2;
            }
            lineSeries[i].values = new ArrayList<>(valueSize);
            // Only slots 0 to lineSize-1 are made visible and relabelled here.
            lineViews[i].setVisibility(View.VISIBLE);
            labelViews[i].setText(growth.growthLines[i].lineName);
            // The legend value is the line's reading in the last row. Any exception while reading
            // or formatting it is only logged, leaving that slot's value text and colour as they
            // were, though its label is already set.
            try {
                Float value = growth.fundNavGrowth[valueSize - 1].get(growth.growthLines[i].lineKey).asFloat();
                if (value > 0) {
                    valueViews[i].setTextColor(ResourceHelper.getColor(R.color.color_ff5151));
                } else if (value < 0) {
                    valueViews[i].setTextColor(ResourceHelper.getColor(R.color.color_3fc972));
                } else {
                    valueViews[i].setTextColor(ResourceHelper.getColor(R.color.color_888b99));
                }
                // Zero takes the branch without a plus. For percent-value types the number is
                // printed as is with four decimals; for other types it is treated as a fraction,
                // so 0.0123 goes to formatPrice as 1.23.
                if (value > 0) {
                    if (FundTypeUtils.isPercentValue(fundType)) {
                        valueViews[i].setText(String.format(" +%s%%", StringUtil.formatFourDecimals(value)));
                    } else {
                        valueViews[i].setText(String.format(" +%s%%", StringUtil.formatPrice(value * 100)));
                    }
                } else {
                    if (FundTypeUtils.isPercentValue(fundType)) {
                        valueViews[i].setText(String.format(" %s%%", StringUtil.formatFourDecimals(value)));
                    } else {
                        valueViews[i].setText(String.format(" %s%%", StringUtil.formatPrice(value * 100)));
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
            }
        }
        // Walks every row in order and appends one entry per line to values, dates, navs and
        // percentages, so each list stays aligned with the row index i.
        for (int i = 0; i < valueSize; i++) {
            try {
                JsonMap obj = growth.fundNavGrowth[i];
                for (int j = 0; j < lineSize; j++) {
                    // date, nav and percentage belong to the row, not the line, so every series
                    // gets its own copy of them.
                    JsonValue growthValue = obj.get(growth.growthLines[j].lineKey);
                    JsonValue date = obj.get("date");
                    JsonValue nav = obj.get("nav");
                    JsonValue per = obj.get("percentage");
                    if (growthValue != null) {
                        lineSeries[j].values.add(growthValue.asDouble());
                    } else {
                        if (i > 0) {
                            lineSeries[j].values.add(lineSeries[j].values.get(i - 1));
                        } else {
                            lineSeries[j].values.add(0d);
                        }
                    }
                    if (date != null) {
                        lineSeries[j].dates.add(date.asString());
                    } else {
                        lineSeries[j].dates.add("");
                    }
                    if (nav != null) {
                        lineSeries[j].navs.add(nav.asString());
                    } else {
                        lineSeries[j].navs.add("");
                    }
                    if (per != null) {
                        // Percentages are stored divided by 100, so 2.5 becomes 0.025; a missing
                        // one becomes NaN.
                        lineSeries[j].percentages.add(per.asDouble() / 100);
                    } else {
                        lineSeries[j].percentages.add(Double.NaN);
                    }
                    // Point flags are recorded only on the first series, as row indices: 1 goes to
                    // pointFlagOne, 2 to pointFlagTwo, and any other value is ignored. A flag that
                    // cannot be read as an int is logged without ending the row.
                    if (j == 0) {
                        JsonValue flagObj = obj.get("point_flag");
                        if (flagObj != null) {
                            try {
                                int flag = flagObj.asInt();
                                if (flag == 1) {
                                    lineSeries[j].pointFlagOne.add(i);
                                } else if (flag == 2) {
                                    lineSeries[j].pointFlagTwo.add(i);
                                }
                            } catch (Exception e) {
                                Logger2.logException(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                Logger2.logException(e);
                // 数据异常时停止读取, 已读取的点照常显示
                break;
            }
        }
        final ArrayList<ChartSeries> listSeries = new ArrayList<>();
        for (int i = lineSize - 1; i >= 0; i--) {
            listSeries.add(lineSeries[i]);
        }
        chartDataHolder.setSeries(listSeries);
        final List<String> labels = new ArrayList<>();
        try {
            // Labels are the first and last row dates. If either read fails, two empty strings are
            // appended to whatever was already added, so a missing last date gives [firstDate, "",
            // ""].
            labels.add(growth.fundNavGrowth[0].get("date").asString());
            labels.add(growth.fundNavGrowth[valueSize - 1].get("date").asString());
            chartDataHolder.setLabels(labels);
        } catch (Exception e) {
            labels.add("");
            labels.add("");
            Logger2.logException(e);
            chartDataHolder.setLabels(labels);
        }
        // Refresh comes last, once both series and labels are set on chartDataHolder.
        chartView.refresh();
    }
}
