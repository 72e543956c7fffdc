/*
 * Builds the account analysis header. It holds a level and totals block, clickable summary blocks,
 * a holdings pie chart, a line chart with a period switch and a row of monthly gain bars. The line
 * chart shows either the return rate (chartMode 0) or the cumulative income (chartMode 1).
 * onTabClick sets the mode, and selectPeriod picks 30, 180 or 360 days, then either draws from a
 * per-mode cache keyed by days or requests the data on a background thread and receives it on the
 * main thread. RateSubscriber and IncomeSubscriber drop answers for a period that is no longer
 * selected, draw through updateRateChart or updateIncomeChart, and fill the caches. Point
 * listeners on each chart swap the explanation row for a readout of the picked point, while
 * updateInfo, updateMonthGain and loadData fill the other blocks and OnHeaderEventListener carries
 * taps back to the host.
 */
package com.sollenex.fund.account.analyse;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.api.AnalyseApi;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.HoldingPercentRsp;
import com.sollenex.fund.commonlib.model.analyse.AnalyseInfoRsp;
import com.sollenex.fund.commonlib.model.analyse.AnalyseMonthGainRsp;
import com.sollenex.fund.commonlib.model.analyse.AnalyseRateLineSeries;
import com.sollenex.fund.commonlib.model.analyse.AnalyseTotalLineSeries;
import com.sollenex.fund.commonlib.model.chart.ChartLabel;
import com.sollenex.fund.commonlib.model.chart.PieChartBean;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.commonlib.ui.widget.chart.ChartSeries;
import com.sollenex.fund.commonlib.ui.widget.chart.LineChartView;
import com.sollenex.fund.commonlib.ui.widget.chart.PieChartDrawable;
import com.sollenex.fund.commonlib.ui.widget.multitypechart.piechart.DJPieChartLayout;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Also acts as the tab listener of the stick header, where onTabClick maps tab 0 to the rate chart
 * and tab 1 to the income chart.
 */
public class AnalyseHeader extends LinearLayout implements CommonStickHeader.OnTabClickListener {
    /**
     * Codes that TabClickListener passes to OnHeaderEventListener.onTabSelected for the three
     * summary blocks.
     */
    public static int TAB_TOTAL_GAIN = 0;
    public static int TAB_GAIN_RATE = 1;
    public static int TAB_HOLDING_SIZE = 2;
    /**
     * Legend rows for up to three chart lines, filled in initChartCallbacks so that index i is row
     * i + 1; both chart update methods cap their line count at three to stay inside these arrays.
     */
    TextView[] labelTitles = new TextView[3];
    View[] labelContainers = new View[3];
    TextView[] labelIncomes = new TextView[3];
    /**
     * Income chart answers already fetched, keyed by period in days (30, 180 or 360).
     */
    SparseArray<Growth> incomeCache = new SparseArray<>(4);
    /**
     * Rate chart answers keyed the same way; kept apart from incomeCache because the two modes
     * request different endpoints for the same period.
     */
    SparseArray<Growth> rateCache = new SparseArray<>(4);
    /**
     * Titles of the stick header tabs, in the order onTabClick expects: index 0 selects the rate
     * chart, index 1 the income chart.
     */
    String[] tabTitles = new String[]{"收益率", "累计收益"};
    protected TextView label1Title;

    /**
     * Callbacks to the host of this header; it must be set before a summary block is tapped, since
     * TabClickListener calls it without a null check.
     */
    public interface OnHeaderEventListener {
        void onLevelClick();

        void onTabSelected(int type);

        /**
         * Receives the one-year return of the first rate line each time RateSubscriber fills the
         * one-year headline from a non-empty answer.
         */
        void onRateChanged(Double gainRate);
    }

    protected TextView label2Title;
    protected TextView label3Title;
    protected SimpleDraweeView headerImage;
    protected DINTextView label1Income;
    protected DINTextView label2Income;
    protected DINTextView label3Income;
    protected LinearLayout label2Container;
    protected LinearLayout label3Container;
    protected LinearLayout chartExplainContainer;
    protected FrameLayout stickHeadContainer;
    protected TextView timeLabel;
    protected TextView touchHs300Label;
    protected DINTextView touchHs300Num;
    protected LinearLayout touchExplainContainer;
    /**
     * Last holdings answer, set by HoldingSubscriber just before it calls showHoldings.
     */
    HoldingPercentRsp holdingRsp;
    protected DINTextView touchGainNum;
    /**
     * Selected period in days; 0 until selectPeriod first runs, and compared against each
     * subscriber's own period to drop stale answers.
     */
    int currentPeriod;
    protected DJPieChartLayout pieChartLayout;
    /**
     * Chart data objects created in initChartCallbacks and handed to the two LineChartViews; the
     * update methods replace their series and then refresh the matching view.
     */
    ValueChartAdapter totalGainAdapter;
    PercentChartAdapter rateAdapter;
    protected TextView oneMonthButton;
    protected TextView sixMonthButton;
    protected TextView oneYearButton;
    protected LineChartView totalGainChart;
    protected LineChartView rateChart;

    protected DINTextView totalGainText;
    protected DINTextView rateText;
    protected DINTextView rankText;
    protected TextView levelText;

    protected LinearLayout rateContainer;
    protected LinearLayout totalGainContainer;
    protected LinearLayout holdingSizeContainer;

    protected TextView holdingNoneText;

    protected LinearLayout roundChartExplainContainer;
    protected HorizontalScrollView chartScrollView;

    protected DINTextView totalAssetsText;
    protected LinearLayout chartMonthContainer;
    protected LinearLayout monthGainContainer;

    protected TextView touchGainLabel;

    protected LinearLayout label1Container;

    /**
     * Slice color per asset type, read in showHoldings; a type with no entry makes intValue()
     * throw there, which leads to the empty state.
     */
    HashMap<String, Integer> typeColors = new HashMap<>();
    final int INDEX_1M = 0;
    final int INDEX_6M = 1;
    final int INDEX_1Y = 2;
    public OnHeaderEventListener listener;
    /**
     * Values of chartMode; selectPeriod and the subscribers compare against the literals 0 and 1,
     * which match these.
     */
    final int MODE_INCOME = 1;
    final int MODE_RATE = 0;
    final String PERIOD_1M = "1m";
    final String PERIOD_6M = "6m";
    final String PERIOD_1Y = "1y";
    /**
     * Which line chart is shown: 0 for return rate, 1 for cumulative income; changed only by
     * onTabClick and 0 by default.
     */
    int chartMode;

    /**
     * While a drag on the income chart lasts, the scroll view, and through ViewGroup its parents,
     * stop intercepting touches, so the drag moves the selection instead of scrolling.
     */
    final class IncomeChartDragListener implements LineChartView.OnDragListener {
        IncomeChartDragListener() {
        }

        @Override
        public final void onDragStateChanged(boolean isDraging) {
            chartScrollView.requestDisallowInterceptTouchEvent(isDraging);
        }
    }

    /**
     * Point callbacks for the income chart, which reports the picked value as text through
     * onTextPointSelected; onPointSelected has an empty body here.
     */
    final class IncomePointListener implements LineChartView.OnPointSelectListener {
        IncomePointListener() {
        }

        @Override
        public final void onPointSelected(String date, double total, double rate, boolean isSelected) {
        }

        @Override
        public final void onTextPointSelected(String date, String point, double value, boolean isSelected) {
            if (isSelected) {
                timeLabel.setText(date);
                if (TextUtils.isEmpty(point)) {
                    point = "--";
                }
                touchGainNum.setText(point);
                // "--" marks a missing value and is shown in the neutral color
                float pointValue = "--".equals(point) ? 0.0f : Float.valueOf(point);
                // Text such as "+12.30" parses to 12.3 because Float.valueOf accepts a leading
                // sign; text that is not a number throws here.
                if (pointValue > 0.0f) {
                    touchGainNum.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (pointValue < 0.0f) {
                    touchGainNum.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    touchGainNum.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }
                // The touch readout replaces the chart explanation while a point is selected.
                touchExplainContainer.setVisibility(View.VISIBLE);
                chartExplainContainer.setVisibility(View.GONE);
                return;
            }
            touchExplainContainer.setVisibility(View.GONE);
            chartExplainContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same role as IncomeChartDragListener, for the rate chart.
     */
    final class RateChartDragListener implements LineChartView.OnDragListener {
        RateChartDragListener() {
        }

        @Override
        public final void onDragStateChanged(boolean isDraging) {
            chartScrollView.requestDisallowInterceptTouchEvent(isDraging);
        }
    }

    /**
     * Point callbacks for the rate chart, which reports numbers: rate fills the first readout and
     * total fills the second row labelled by touchHs300Label.
     */
    final class RatePointListener implements LineChartView.OnPointSelectListener {
        RatePointListener() {
        }

        @Override
        public final void onPointSelected(String date, double total, double rate, boolean isSelected) {
            if (isSelected) {
                timeLabel.setText(date);
                // NaN marks a missing value. A positive value gets a '+': 1.234 shows "+1.23%",
                // -0.5 shows "-0.50%" and 0 shows "0.00%".
                if (Double.isNaN(rate)) {
                    touchGainNum.setText("--");
                } else {
                    String rateFormat;
                    StringBuilder rateText = new StringBuilder();
                    if (rate > 0.0d) {
                        rateFormat = "+%.2f";
                    } else {
                        rateFormat = "%.2f";
                    }
                    touchGainNum.setText(rateText.append(String.format(rateFormat, new Object[]{Double.valueOf(rate)})).append("%").toString());
                }
                if (Double.isNaN(total)) {
                    touchHs300Num.setText("--");
                } else {
                    String totalFormat;
                    StringBuilder totalText = new StringBuilder();
                    if (total > 0.0d) {
                        totalFormat = "+%.2f";
                    } else {
                        totalFormat = "%.2f";
                    }
                    touchHs300Num.setText(totalText.append(String.format(totalFormat, new Object[]{Double.valueOf(total)})).append("%").toString());
                }
                // Plain comparisons are used, so NaN fails both tests and takes the neutral color,
                // the same as zero.
                if (rate > 0.0d) {
                    touchGainNum.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (rate < 0.0d) {
                    touchGainNum.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    touchGainNum.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }
                if (total > 0.0d) {
                    touchHs300Num.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (total < 0.0d) {
                    touchHs300Num.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    touchHs300Num.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }
                touchHs300Label.setVisibility(View.VISIBLE);
                touchExplainContainer.setVisibility(View.VISIBLE);
                chartExplainContainer.setVisibility(View.GONE);
                return;
            }
            // On release the explanation row comes back and a tracking event is sent.
            touchExplainContainer.setVisibility(View.GONE);
            chartExplainContainer.setVisibility(View.VISIBLE);
            EventTracker.getInstance().track(new DJEvent(10401, 6));
        }

        @Override
        public final void onTextPointSelected(String date, String point, double value, boolean isSelected) {
        }
    }

    /**
     * Each period button hides the selected-point marker of whichever chart is visible, so no
     * marker from the old period stays over the new data, then switches to its period in days.
     */
    final class OneMonthClickListener implements OnClickListener {
        OneMonthClickListener() {
        }

        @Override
        public final void onClick(View view) {
            EventTracker.getInstance().track(new DJEvent(10401, 3));
            if (totalGainChart.getVisibility() == View.VISIBLE) {
                totalGainChart.hideIndicator();
            }
            if (rateChart.getVisibility() == View.VISIBLE) {
                rateChart.hideIndicator();
            }
            selectPeriod(30);
        }
    }

    /**
     * Same as OneMonthClickListener, for 180 days.
     */
    final class SixMonthClickListener implements OnClickListener {
        SixMonthClickListener() {
        }

        @Override
        public final void onClick(View view) {
            EventTracker.getInstance().track(new DJEvent(10401, 3));
            if (totalGainChart.getVisibility() == View.VISIBLE) {
                totalGainChart.hideIndicator();
            }
            if (rateChart.getVisibility() == View.VISIBLE) {
                rateChart.hideIndicator();
            }
            selectPeriod(180);
        }
    }

    /**
     * Same as OneMonthClickListener, for 360 days.
     */
    final class OneYearClickListener implements OnClickListener {
        OneYearClickListener() {
        }

        @Override
        public final void onClick(View view) {
            EventTracker.getInstance().track(new DJEvent(10401, 3));
            if (totalGainChart.getVisibility() == View.VISIBLE) {
                totalGainChart.hideIndicator();
            }
            if (rateChart.getVisibility() == View.VISIBLE) {
                rateChart.hideIndicator();
            }
            selectPeriod(360);
        }
    }

    /**
     * Routes taps on the three summary blocks to onTabSelected by view id, sending the same
     * tracking event for each.
     */
    class TabClickListener implements OnClickListener {
        TabClickListener() {
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ll_holding_size) {
                EventTracker.getInstance().track(new DJEvent(10401, 7));
                listener.onTabSelected(TAB_HOLDING_SIZE);
            } else if (id == R.id.ll_total_gain) {
                EventTracker.getInstance().track(new DJEvent(10401, 7));
                listener.onTabSelected(TAB_TOTAL_GAIN);
            } else if (id == R.id.ll_gain_rate) {
                EventTracker.getInstance().track(new DJEvent(10401, 7));
                listener.onTabSelected(TAB_GAIN_RATE);
            }
        }
    }

    /**
     * Handles a return-rate answer. The period it was created for is kept, so a late answer for an
     * older selection can be spotted.
     */
    class RateSubscriber extends ApiSubscriber {
        private final int period;

        RateSubscriber(int period) {
            this.period = period;
        }

        @Override
        public final void onNext(Object obj) {
            Growth result = (Growth) obj;
            Logger2.log("请求成功");
            // Stale answers return before caching, so only the period still selected is stored and
            // drawn.
            if (currentPeriod != this.period) {
                Logger2.log("has return");
                return;
            }
            // Only the one-year answer drives the headline, taken from the last point of the first
            // growth line. For example, 3.456 shows "+3.46%" in the up color, -1.2 shows "-1.20%"
            // and exactly 0 shows "0.0%". An empty answer shows "0.0%" without notifying the
            // listener.
            if (this.period == 360) {
                if (result == null || result.fundNavGrowth == null || result.fundNavGrowth.length == 0) {
                    rateText.setText("0.0%");
                    rateText.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                } else {
                    int index = result.fundNavGrowth.length;
                    // Needs growthLines to be non-empty and the last point to carry the first
                    // line's key.
                    Float gain = result.fundNavGrowth[index - 1].get(result.growthLines[0].lineKey).getAsFloat();
                    if (gain.floatValue() > 0.0f) {
                        listener.onRateChanged(Double.valueOf((double) gain.floatValue()));
                        rateText.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                        rateText.setText(String.format("+%.2f%%", new Object[]{gain}));
                    } else if (gain.floatValue() == 0.0f) {
                        listener.onRateChanged(Double.valueOf((double) gain.floatValue()));
                        rateText.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                        rateText.setText("0.0%");
                    } else {
                        rateText.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                        rateText.setText(String.format("%.2f%%", new Object[]{gain}));
                        listener.onRateChanged(Double.valueOf((double) gain.floatValue()));
                    }
                }
            }
            // The chart is drawn only if the rate chart is still the one shown, but the answer is
            // cached either way, so switching back to rate mode reuses it.
            if (chartMode == 0) {
                updateRateChart(result);
            }
            AnalyseHeader.this.rateCache.put(this.period, result);
            Logger2.log("收益率缓存大小：" + AnalyseHeader.this.rateCache.size());
        }

        /**
         * The chart is cleared only if both period and mode still match, so an error for an old
         * selection leaves the current chart alone.
         */
        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (currentPeriod == this.period && chartMode == 0) {
                updateRateChart(null);
            }
        }
    }

    /**
     * Income-curve counterpart of RateSubscriber: same stale check and caching, drawing through
     * updateIncomeChart when chartMode is 1, and no headline.
     */
    class IncomeSubscriber extends ApiSubscriber {
        private final int period;

        IncomeSubscriber(int period) {
            this.period = period;
        }

        @Override
        public final void onNext(Object obj) {
            Growth result = (Growth) obj;
            if (currentPeriod != this.period) {
                Logger2.log("has return");
                return;
            }
            if (chartMode == 1) {
                updateIncomeChart(result);
            }
            AnalyseHeader.this.incomeCache.put(this.period, result);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (currentPeriod == this.period && chartMode == 1) {
                updateIncomeChart(null);
            }
        }
    }

    class ScrollToEndRunnable implements Runnable {
        ScrollToEndRunnable() {
        }

        @Override
        public void run() {
            // Scrolls to the right-hand end where the latest month sits.
            chartScrollView.fullScroll(View.FOCUS_RIGHT);
        }
    }

    /**
     * Chart data for the income chart: a list of series, eight x-axis label slots and two-decimal
     * value text with a sign.
     */
    public static class ValueChartAdapter extends AbstractChartData {
        public List<ChartSeries> series = new ArrayList<>();
        public List<String> labels = new ArrayList<>();

        public ValueChartAdapter() {
            // Eight slots exist, but setAxisLabels fills only the first and the last, so the
            // middle ones stay empty strings.
            for (int i = 0; i < 8; i++) {
                labels.add("");
            }
        }

        @Override
        public final List<ChartSeries> getSeries() {
            return series;
        }

        @Override
        public final List<String> getLabels() {
            return labels;
        }

        @Override
        public String formatValue(double d) {
            // Infinite or NaN values print nothing. For example, 1.5 gives "+1.50", -2 gives
            // "-2.00" and 0 gives "0.00".
            if (Double.isInfinite(d) || Double.isNaN(d)) {
                return "";
            }
            if (d > 0.0d) {
                return String.format("+%.2f", new Object[]{Double.valueOf(d)});
            }
            return String.format("%.2f", new Object[]{Double.valueOf(d)});
        }

        /**
         * Copies the given items into the adapter's own list; null just empties it, which the
         * update methods use to clear a chart.
         */
        @Override
        public final void setSeries(List<ChartSeries> series) {
            this.series.clear();
            if (series != null) {
                this.series.addAll(series);
            }
        }

        /**
         * Uses the first two entries as the start and end labels, so the list needs at least two
         * items.
         */
        @Override
        public final void setLabels(List<String> labels) {
            setAxisLabels(labels.get(0), labels.get(1));
        }

        // Only the first and last of the eight axis labels are shown
        public final void setAxisLabels(String start, String end) {
            labels.set(0, start);
            labels.set(7, end);
        }

        // Pads the value range by 1/18 of its size on each side
        @Override
        public final double getMax() {
            // Example: with data from 0 to 90 the pad is 90 / 18 = 5, so the axis runs from -5 to
            // 95.
            return (super.getMax() - super.getMin()) / 18.0d + super.getMax();
        }

        @Override
        public final double getMin() {
            return -(super.getMax() - super.getMin()) / 18.0d + super.getMin();
        }

        @Override
        public final int getDivisionCount() {
            // Fixed number of divisions on the value axis.
            return 5;
        }

        @Override
        public final boolean isRelativeScale() {
            return false;
        }
    }

    /**
     * Same as ValueChartAdapter but with a percent sign, so 1.5 gives "+1.50%"; used by the rate
     * chart.
     */
    public static final class PercentChartAdapter extends ValueChartAdapter {
        @Override
        public final String formatValue(double value) {
            if (Double.isInfinite(value) || Double.isNaN(value)) {
                return "";
            }
            if (value > 0.0d) {
                return String.format("+%.2f%%", new Object[]{Double.valueOf(value)});
            }
            return String.format("%.2f%%", new Object[]{Double.valueOf(value)});
        }
    }

    /**
     * Both constructors call initView after the LinearLayout setup; by then the field
     * initializers, tabClickListener included, have already run.
     */
    public AnalyseHeader(Context context) {
        super(context);
        initView();
    }

    public AnalyseHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Order matters: the layout is inflated before bindViews looks up its children, and bindViews
     * runs before initStickHeader and initChartCallbacks use the bound views.
     */
    private void initView() {
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(R.color.background_white));
        ViewInflater.inflate(R.layout.page_analyse_header, this);
        bindViews(this);
        initStickHeader();
        initChartCallbacks();
        rateContainer.setOnClickListener(this.tabClickListener);
        totalGainContainer.setOnClickListener(this.tabClickListener);
        holdingSizeContainer.setOnClickListener(this.tabClickListener);
    }

    /**
     * Builds the two-title tab strip with this header as its tab listener and adds it full width
     * to stickHeadContainer.
     */
    private void initStickHeader() {
        CommonStickHeader.Builder builder = new CommonStickHeader.Builder(getContext());
        builder.titles = this.tabTitles;
        builder.titleTextSize = 14;
        builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
        builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
        builder.normalTypeface = Typeface.DEFAULT;
        builder.selectedTypeface = Typeface.DEFAULT_BOLD;
        builder.indicatorWidth = ResourceHelper.dpToPx(20);
        builder.tabListener = this;
        CommonStickHeader commonStickHeader = builder.build();
        commonStickHeader.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        this.stickHeadContainer.addView(commonStickHeader);
    }

    /**
     * Looks up each child of the inflated layout by id; the casts assume the layout declares these
     * view types.
     */
    private void bindViews(View rootView) {
        this.headerImage = (SimpleDraweeView) rootView.findViewById(R.id.header_image);
        this.totalAssetsText = (DINTextView) rootView.findViewById(R.id.tv_total_assets_value);
        this.levelText = (TextView) rootView.findViewById(R.id.level_text);
        this.totalGainText = (DINTextView) rootView.findViewById(R.id.total);
        this.totalGainContainer = (LinearLayout) rootView.findViewById(R.id.ll_total_gain);
        this.rateText = (DINTextView) rootView.findViewById(R.id.rate);
        this.rateContainer = (LinearLayout) rootView.findViewById(R.id.ll_gain_rate);
        this.rankText = (DINTextView) rootView.findViewById(R.id.rank);
        this.holdingSizeContainer = (LinearLayout) rootView.findViewById(R.id.ll_holding_size);
        this.pieChartLayout = (DJPieChartLayout) rootView.findViewById(R.id.pie_chart_layout);
        this.holdingNoneText = (TextView) rootView.findViewById(R.id.holding_none_text);
        this.roundChartExplainContainer = (LinearLayout) rootView.findViewById(R.id.round_chart_explain_container);
        this.stickHeadContainer = (FrameLayout) rootView.findViewById(R.id.fl_stick_head_container);
        this.label1Title = (TextView) rootView.findViewById(R.id.tv_label1_title);
        this.label1Income = (DINTextView) rootView.findViewById(R.id.tv_label1_income);
        this.label1Container = (LinearLayout) rootView.findViewById(R.id.vg_label1);
        this.label2Title = (TextView) rootView.findViewById(R.id.tv_label2_title);
        this.label2Income = (DINTextView) rootView.findViewById(R.id.tv_label2_income);
        this.label2Container = (LinearLayout) rootView.findViewById(R.id.vg_label2);
        this.label3Title = (TextView) rootView.findViewById(R.id.tv_label3_title);
        this.label3Income = (DINTextView) rootView.findViewById(R.id.tv_label3_income);
        this.label3Container = (LinearLayout) rootView.findViewById(R.id.vg_label3);
        this.chartExplainContainer = (LinearLayout) rootView.findViewById(R.id.chart_explain_container);
        this.timeLabel = (TextView) rootView.findViewById(R.id.time_label);
        this.touchGainLabel = (TextView) rootView.findViewById(R.id.touch_gain_label);
        this.touchGainNum = (DINTextView) rootView.findViewById(R.id.touch_gain_num);
        this.touchHs300Label = (TextView) rootView.findViewById(R.id.touch_hs300_label);
        this.touchHs300Num = (DINTextView) rootView.findViewById(R.id.touch_hs300_num);
        this.touchExplainContainer = (LinearLayout) rootView.findViewById(R.id.touch_explain_container);
        this.totalGainChart = (LineChartView) rootView.findViewById(R.id.v_chart);
        this.rateChart = (LineChartView) rootView.findViewById(R.id.v_rate_chart);
        this.oneMonthButton = (TextView) rootView.findViewById(R.id.one_month_chart);
        this.sixMonthButton = (TextView) rootView.findViewById(R.id.six_month_chart);
        this.oneYearButton = (TextView) rootView.findViewById(R.id.one_year_chart);
        this.chartMonthContainer = (LinearLayout) rootView.findViewById(R.id.chart_month_container);
        this.monthGainContainer = (LinearLayout) rootView.findViewById(R.id.month_gain_container);
        this.chartScrollView = (HorizontalScrollView) rootView.findViewById(R.id.scroll);
    }

    /**
     * Fills the three legend arrays in row order and wires each chart to its own adapter, drag
     * listener and point listener; the period buttons get their click listeners here as well.
     */
    private void initChartCallbacks() {
        this.labelIncomes[0] = this.label1Income;
        this.labelIncomes[1] = this.label2Income;
        this.labelIncomes[2] = this.label3Income;
        this.labelTitles[0] = this.label1Title;
        this.labelTitles[1] = this.label2Title;
        this.labelTitles[2] = this.label3Title;
        this.labelContainers[0] = this.label1Container;
        this.labelContainers[1] = this.label2Container;
        this.labelContainers[2] = this.label3Container;
        this.totalGainAdapter = new ValueChartAdapter();
        this.rateAdapter = new PercentChartAdapter();
        this.totalGainChart.chartData = this.totalGainAdapter;
        this.totalGainChart.dragListener = new IncomeChartDragListener();
        this.totalGainChart.pointListener = new IncomePointListener();
        this.rateChart.chartData = this.rateAdapter;
        this.rateChart.dragListener = new RateChartDragListener();
        this.rateChart.pointListener = new RatePointListener();
        this.oneMonthButton.setOnClickListener(new OneMonthClickListener());
        this.sixMonthButton.setOnClickListener(new SixMonthClickListener());
        this.oneYearButton.setOnClickListener(new OneYearClickListener());
    }

    /**
     * Chooses between the pie chart and the no-data text. A slice is built for every asset. Any
     * exception while building them, such as a null asset list or a type missing from typeColors,
     * shows the empty state. At least one positive percent is needed to draw. rsp itself must not
     * be null, since getAssets is called before the try.
     */
    final void showHoldings(HoldingPercentRsp rsp) {
        PieChartDrawable chart = new PieChartDrawable(getContext());
        List<HoldingPercentRsp.AssetsBean> holdings = rsp.getAssets();
        List<PieChartDrawable.PieSlice> slices = new ArrayList<>();
        boolean positiveValue = false;
        try {
            for (HoldingPercentRsp.AssetsBean bean : holdings) {
                String name = bean.getName();
                String type = bean.getType();
                double value = bean.getPercent();
                if (value > 0.0d) {
                    positiveValue = true;
                }
                slices.add(new PieChartDrawable.PieSlice(name, this.typeColors.get(type).intValue(), value));
            }
        } catch (Exception e) {
            Logger2.error(e.toString());
            this.pieChartLayout.setVisibility(View.GONE);
            this.holdingNoneText.setText("暂无数据");
            this.holdingNoneText.setVisibility(View.VISIBLE);
            this.chartExplainContainer.setVisibility(View.GONE);
            return;
        }
        if (!positiveValue) {
            this.pieChartLayout.setVisibility(View.GONE);
            this.holdingNoneText.setText("暂无数据");
            this.holdingNoneText.setVisibility(View.VISIBLE);
            this.chartExplainContainer.setVisibility(View.GONE);
            return;
        }
        this.pieChartLayout.setVisibility(View.VISIBLE);
        this.holdingNoneText.setVisibility(View.GONE);
        this.chartExplainContainer.setVisibility(View.VISIBLE);
        // For each asset with a positive share, a view in this header tagged with that asset's
        // name is made visible, if one exists.
        for (PieChartDrawable.PieSlice slice : slices) {
            if (slice.value > 0.0d) {
                View targetView = findViewWithTag(slice.label);
                if (targetView != null) {
                    targetView.setVisibility(View.VISIBLE);
                }
            }
        }
        if (slices.size() != 0) {
            chart.slices = slices;
            chart.layoutSlices(slices);
        }
        // Geometry of the local drawable: with a 300dp box, a 60dp radius and a 40dp stroke, the
        // center sits at 150 - 60 - 20 = 70dp, converted to pixels.
        int radius = ResourceHelper.dpToPx(60);
        int strokeWidth = ResourceHelper.dpToPx(40);
        int width = ResourceHelper.dpToPx(300);
        int height = ResourceHelper.dpToPx(300);
        chart.strokeWidth = strokeWidth;
        chart.radius = radius;
        int halfStroke = strokeWidth / 2;
        chart.centerX = width / 2 - radius - halfStroke;
        chart.centerY = height / 2 - radius - halfStroke;
        // The visible chart comes from drawPieChart, which rebuilds its data from rsp.
        drawPieChart(rsp);
    }

    /**
     * Sets pieChartLayout to percent values with no selection or animation. It feeds the layout
     * one bean per asset with a positive percent, plus two center label lines at the 12 font size.
     * A null or empty asset list gives an empty bean list.
     */
    private void drawPieChart(HoldingPercentRsp rsp) {
        this.pieChartLayout.setVisibility(View.VISIBLE);
        List<PieChartBean> beanList = new ArrayList<>();
        List<ChartLabel> labels = new ArrayList<>();
        this.pieChartLayout.chartPadding = ResourceHelper.dpToPx(35);
        this.pieChartLayout.displayMode = DJPieChartLayout.DisplayMode.MODE_CHART;
        this.pieChartLayout.disableSelection();
        if (!(rsp == null || rsp.getAssets() == null || rsp.getAssets().size() <= 0)) {
            for (HoldingPercentRsp.AssetsBean bean : rsp.getAssets()) {
                if (bean.getPercent() > 0.0d) {
                    beanList.add(new PieChartBean(bean.getPercent(), bean.getName(), bean.getType()));
                }
            }
        }
        labels.add(new ChartLabel("我的", ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12), ResourceHelper.getColor(R.color.text_level1_color)));
        labels.add(new ChartLabel("持仓", ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12), ResourceHelper.getColor(R.color.text_level1_color)));
        this.pieChartLayout.disableAnimation();
        this.pieChartLayout.valueType = DJPieChartLayout.ValueType.TYPE_PERCENT;
        this.pieChartLayout.setData(beanList, labels);
    }

    /**
     * Loads the holdings split drawn as the pie chart; HoldingSubscriber keeps and shows it.
     */
    final void loadData() {
        AnalyseApi api = FundCore.getInstance().getAnalyseApi();
        api.client.get("/data/assets/percent", null, new ObjectParser(HoldingPercentRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new HoldingSubscriber(this));
    }

    /**
     * Switches to a period in days in the current chart mode. 30, 180 and 360 restyle the three
     * buttons; any other value still sets currentPeriod but leaves the buttons as they are. The
     * touch row and every legend row are hidden first, and the update methods show again the rows
     * they fill.
     */
    final void selectPeriod(int period) {
        this.currentPeriod = period;
        if (period == 30) {
            setPeriodButtonStyle(this.oneMonthButton, true, 0);
            setPeriodButtonStyle(this.sixMonthButton, false, 1);
            setPeriodButtonStyle(this.oneYearButton, false, 2);
        } else if (period == 180) {
            setPeriodButtonStyle(this.oneMonthButton, false, 0);
            setPeriodButtonStyle(this.sixMonthButton, true, 1);
            setPeriodButtonStyle(this.oneYearButton, false, 2);
        } else if (period == 360) {
            setPeriodButtonStyle(this.oneMonthButton, false, 0);
            setPeriodButtonStyle(this.sixMonthButton, false, 1);
            setPeriodButtonStyle(this.oneYearButton, true, 2);
        }
        if (this.touchExplainContainer.getVisibility() == View.VISIBLE) {
            this.touchExplainContainer.setVisibility(View.GONE);
        }
        if (this.labelContainers != null && this.labelContainers.length > 0) {
            for (View view : this.labelContainers) {
                view.setVisibility(View.GONE);
            }
        }
        // A chartMode other than 0 or 1 only restyles the buttons and hides the rows.
        switch (this.chartMode) {
            case 0: {
                this.rateChart.setVisibility(View.VISIBLE);
                this.totalGainChart.setVisibility(View.GONE);
                // A stored null counts as not cached, so a period whose last answer was null is
                // requested again.
                if (this.rateCache.get(period) != null) {
                    updateRateChart(this.rateCache.get(period));
                    return;
                }
                // The rate endpoint takes period codes: 30 gives "1m", 180 gives "6m" and 360
                // gives "1y"; any other value falls back to "1m".
                String day = "1m";
                if (period == 30) {
                    day = "1m";
                } else if (period == 180) {
                    day = "6m";
                } else if (period == 360) {
                    day = "1y";
                }
                ApiSubscriber rateSubscriber = new RateSubscriber(period);
                AnalyseApi api = FundCore.getInstance().getAnalyseApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("day", day)};
                api.client.get("/data/assets/growth", pairs, new ObjectParser(Growth.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(rateSubscriber);
                return;
            }
            case 1: {
                this.rateChart.setVisibility(View.GONE);
                this.totalGainChart.setVisibility(View.VISIBLE);
                if (this.incomeCache.get(period) != null) {
                    updateIncomeChart(this.incomeCache.get(period));
                    return;
                }
                ApiSubscriber incomeSubscriber = new IncomeSubscriber(period);
                AnalyseApi api = FundCore.getInstance().getAnalyseApi();
                // The income endpoint takes the day count itself, for example "180".
                BasicNameValuePair[] pairs = {new BasicNameValuePair("day", String.valueOf(period))};
                api.client.get("/data/assets/income_curve", pairs, new ObjectParser(Growth.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(incomeSubscriber);
                return;
            }
            default:
                return;
        }
    }

    /**
     * Turns a rate answer into up to three line series and legend rows, then refreshes the chart;
     * a null or empty answer clears the chart instead.
     */
    private void updateRateChart(Growth result) {
        if (result == null || result.growthLines == null || result.growthLines.length == 0 || result.fundNavGrowth == null || result.fundNavGrowth.length == 0) {
            this.rateAdapter.setSeries(null);
            this.rateChart.refresh();
            return;
        }
        int lineCount = result.growthLines.length;
        // Capped at three because the legend arrays hold three rows; line i also takes color i
        // from R.array.line_colors.
        if (lineCount > 3) {
            lineCount = 3;
        }
        int pointsSize = result.fundNavGrowth.length;
        AnalyseRateLineSeries[] lines = new AnalyseRateLineSeries[lineCount];
        for (int i = 0; i < lineCount; i++) {
            lines[i] = new AnalyseRateLineSeries();
            lines[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
            if (i == 0) {
                // The first line is drawn thicker, at width 4 against 2.
                lines[i].width = 4;
            } else {
                lines[i].width = 2;
            }
            lines[i].data = new ArrayList<>(pointsSize);
            this.labelContainers[i].setVisibility(View.VISIBLE);
            this.labelTitles[i].setText(result.growthLines[i].lineName);
            try {
                // The legend value is the last point of the line. A missing key throws here and is
                // only logged, which leaves that row's previous value text in place.
                Float gain = result.fundNavGrowth[pointsSize - 1].get(result.growthLines[i].lineKey).getAsFloat();
                if (gain.floatValue() > 0.0f) {
                    this.labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
                } else if (gain.floatValue() < 0.0f) {
                    this.labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
                } else {
                    this.labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
                }
                // The number format depends on both the sign and chartMode; positive values get a
                // leading '+'.
                if (gain.floatValue() > 0.0f) {
                    if (this.chartMode == 1) {
                        this.labelIncomes[i].setText(String.format(" +%s%%", new Object[]{FormatUtils.formatGrouped(gain.floatValue(), 2)}));
                    } else {
                        this.labelIncomes[i].setText(String.format(" +%s%%", new Object[]{FormatUtils.formatTwoDecimals(gain.floatValue())}));
                    }
                } else if (this.chartMode == 0) {
                    this.labelIncomes[i].setText(String.format(" %s%%", new Object[]{FormatUtils.formatGrouped(gain.floatValue(), 2)}));
                } else {
                    this.labelIncomes[i].setText(String.format(" %s%%", new Object[]{FormatUtils.formatTwoDecimals(gain.floatValue())}));
                }
            } catch (Exception e) {
                Logger2.log(e.toString());
            }
        }
        // Reading stops at the first malformed point
        try {
            for (int i = 0; i < pointsSize; i++) {
                JsonObject point = result.fundNavGrowth[i];
                for (int j = 0; j < lineCount; j++) {
                    JsonElement val = point.get(result.growthLines[j].lineKey);
                    JsonElement dt = point.get("date");
                    JsonElement nav = point.get("nav");
                    JsonElement perc = point.get("percentage");
                    // A point without this line's value repeats the line's previous value, or uses
                    // 0 for the first point. Each line gets exactly one entry per point, so index
                    // i - 1 is the previous point.
                    if (val != null) {
                        lines[j].data.add(Double.valueOf(val.getAsDouble()));
                    } else if (i > 0) {
                        lines[j].data.add(lines[j].data.get(i - 1));
                    } else {
                        lines[j].data.add(Double.valueOf(0.0d));
                    }
                    if (dt != null) {
                        lines[j].xnames.add(dt.getAsString());
                    } else {
                        lines[j].xnames.add("");
                    }
                    if (nav != null) {
                        lines[j].navs.add(nav.getAsString());
                    } else {
                        lines[j].navs.add("");
                    }
                    if (perc != null) {
                        // The percentage arrives in percent and is stored as a fraction, so 12.5
                        // becomes 0.125; a missing value becomes NaN.
                        lines[j].percentage.add(Double.valueOf(perc.getAsDouble() / 100.0d));
                    } else {
                        lines[j].percentage.add(Double.valueOf(Double.NaN));
                    }
                    // Trade markers go on the first line only: point_flag 1 records index i as a
                    // buy and 2 as a sell, any other value is ignored, and an unreadable flag is
                    // logged without stopping the loop.
                    if (j == 0) {
                        JsonElement flag = point.get("point_flag");
                        if (flag != null) {
                            try {
                                int type = flag.getAsInt();
                                if (type == 1) {
                                    lines[j].buyPoints.add(Integer.valueOf(i));
                                } else if (type == 2) {
                                    lines[j].sellPoints.add(Integer.valueOf(i));
                                }
                            } catch (Exception e) {
                                Logger2.error(e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        List<ChartSeries> seriesList = new ArrayList<>();
        // Series are added in reverse, so the first and thickest line comes last in the list.
        for (int j = lineCount - 1; j >= 0; j--) {
            seriesList.add(lines[j]);
        }
        this.rateAdapter.setSeries(seriesList);
        // The axis shows the first and last dates; if either is missing, both are blanked.
        try {
            this.rateAdapter.setAxisLabels(result.fundNavGrowth[0].get("date").getAsString(), result.fundNavGrowth[pointsSize - 1].get("date").getAsString());
        } catch (Exception e) {
            Logger2.error(e);
            this.rateAdapter.setAxisLabels("", "");
        }
        this.rateChart.refresh();
    }

    /**
     * Income-chart counterpart of updateRateChart. Points come from incomeLine, while line names
     * and keys still come from growthLines, and both must be non-empty or the chart is cleared.
     */
    public final void updateIncomeChart(Growth result) {
        if (result == null || result.incomeLine == null || result.incomeLine.length == 0 || result.growthLines == null || result.growthLines.length == 0) {
            this.totalGainAdapter.setSeries(null);
            this.totalGainChart.refresh();
            return;
        }
        int labelCount = result.growthLines.length;
        if (labelCount > 3) {
            labelCount = 3;
        }
        int pointsSize = result.incomeLine.length;
        AnalyseTotalLineSeries[] lines = new AnalyseTotalLineSeries[labelCount];
        for (int i = 0; i < labelCount; i++) {
            lines[i] = new AnalyseTotalLineSeries();
            lines[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
            if (i == 0) {
                lines[i].width = 4;
            } else {
                lines[i].width = 2;
            }
            lines[i].data = new ArrayList<>(pointsSize);
            this.labelContainers[i].setVisibility(View.VISIBLE);
            this.labelTitles[i].setText(result.growthLines[i].lineName);
            try {
                Float f = result.incomeLine[pointsSize - 1].get(result.growthLines[i].lineKey).getAsFloat();
                // The legend shows the last point's value with two decimals and no sign or color,
                // for example " 12.30"; a failure is logged and leaves the row's old text.
                this.labelIncomes[i].setText(String.format(" %.2f", new Object[]{f}));
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        // Reading stops at the first malformed point
        try {
            for (int i = 0; i < pointsSize; i++) {
                JsonObject point = result.incomeLine[i];
                for (int j = 0; j < labelCount; j++) {
                    JsonElement val = point.get(result.growthLines[j].lineKey);
                    JsonElement dt = point.get("date");
                    JsonElement day_gain = point.get("daily_gain");
                    JsonElement gain = point.get("total_gain");
                    JsonElement nav = point.get("nav");
                    JsonElement perc = point.get("percentage");
                    if (dt != null) {
                        lines[j].xnames.add(dt.getAsString());
                    } else {
                        lines[j].xnames.add("");
                    }
                    // Daily and total gains are stored as display text with a '+' for positive
                    // values: 3 becomes "+3.00", -1.5 becomes "-1.50" and 0 becomes "0.00".
                    // Missing fields become empty strings.
                    if (day_gain != null) {
                        float day_gain_Float = day_gain.getAsFloat();
                        String dailyGainText = day_gain_Float > 0.0f ? String.format("+%.2f", new Object[]{Float.valueOf(day_gain_Float)}) : String.format("%.2f", new Object[]{Float.valueOf(day_gain_Float)});
                        lines[j].daily_gains.add(dailyGainText);
                    } else {
                        lines[j].daily_gains.add("");
                    }
                    if (gain != null) {
                        Float gain_Float = gain.getAsFloat();
                        String totalGainFormat;
                        Object[] formatArgs;
                        if (gain_Float.floatValue() > 0.0f) {
                            totalGainFormat = "+%.2f";
                            formatArgs = new Object[]{gain_Float};
                        } else {
                            totalGainFormat = "%.2f";
                            formatArgs = new Object[]{gain_Float};
                        }
                        lines[j].total_gains.add(String.format(totalGainFormat, formatArgs));
                    } else {
                        lines[j].total_gains.add("");
                    }
                    if (nav != null) {
                        lines[j].navs.add(nav.getAsString());
                    } else {
                        lines[j].navs.add("");
                    }
                    if (perc != null) {
                        lines[j].percentage.add(Double.valueOf(perc.getAsDouble() / 100.0d));
                    } else {
                        lines[j].percentage.add(Double.valueOf(Double.NaN));
                    }
                    // Unlike the rate chart, a missing or unreadable value here becomes 0 instead
                    // of repeating the previous point.
                    if (val != null) {
                        try {
                            lines[j].data.add(Double.valueOf(val.getAsDouble()));
                        } catch (Exception e) {
                            Logger2.error(e);
                            lines[j].data.add(Double.valueOf(0.0d));
                        }
                    } else {
                        lines[j].data.add(Double.valueOf(0.0d));
                    }
                    if (j == 0) {
                        JsonElement flag = point.get("point_flag");
                        if (flag != null) {
                            try {
                                int type = flag.getAsInt();
                                if (type == 1) {
                                    lines[j].buyPoints.add(Integer.valueOf(i));
                                } else if (type == 2) {
                                    lines[j].sellPoints.add(Integer.valueOf(i));
                                }
                            } catch (Exception e) {
                                Logger2.error(e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        List<ChartSeries> seriesList = new ArrayList<>();
        for (int j = labelCount - 1; j >= 0; j--) {
            seriesList.add(lines[j]);
        }
        this.totalGainAdapter.setSeries(seriesList);
        try {
            this.totalGainAdapter.setAxisLabels(result.incomeLine[0].get("date").getAsString(), result.incomeLine[pointsSize - 1].get("date").getAsString());
        } catch (Exception e) {
            Logger2.error(e);
            this.totalGainAdapter.setAxisLabels("", "");
        }
        this.totalGainChart.refresh();
    }

    /**
     * Styles one of the three segmented buttons: index 0 takes the left-rounded background, 1 the
     * center one and 2 the right-rounded one. Selected buttons get the main-color background and
     * white text; the others get the normal background and level-3 text.
     */
    private static void setPeriodButtonStyle(TextView button, boolean isSelected, int index) {
        if (isSelected) {
            if (index == 0) {
                button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_main_color));
            } else if (index == 1) {
                button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
            } else if (index == 2) {
                button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));
            }
            button.setTextColor(ResourceHelper.getColor(R.color.button_white));
            return;
        }
        if (index == 0) {
            button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
        } else if (index == 1) {
            button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
        } else if (index == 2) {
            button.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));
        }
        button.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
    }

    /**
     * Fills the level, total assets, total gain and rank. info.level indexes three
     * CustomerLevelConfig arrays, so it must be a valid index for each of them. A null info
     * changes nothing.
     */
    final void updateInfo(AnalyseInfoRsp info) {
        if (info != null) {
            this.headerImage.setImageURI(Uri.parse(CustomerLevelConfig.levelImageUrls[info.level]));
            this.totalAssetsText.setText(FormatUtils.formatTwoDecimals(info.total_assets));
            this.levelText.setOnClickListener(new OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (listener != null) {
                        listener.onLevelClick();
                    }
                }
            });
            this.levelText.setVisibility(View.VISIBLE);
            this.levelText.setText(CustomerLevelConfig.levelNames[info.level]);
            Drawable drawable = ResourceHelper.getDrawable(CustomerLevelConfig.levelIcons[info.level]);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            this.levelText.setCompoundDrawables(drawable, null, null, null);
            this.totalGainText.setTextColor(ColorUtil.colorForChange(info.total_gain));
            // Only a positive total gets an explicit '+'; the color comes from
            // ColorUtil.colorForChange.
            if (info.total_gain > 0.0d) {
                this.totalGainText.setText("+" + FormatUtils.formatGrouped(info.total_gain));
            } else {
                this.totalGainText.setText(FormatUtils.formatGrouped(info.total_gain));
            }
            // Example: a gain_rank of 85.5 gives "85.50%", which is inserted into the
            // analyse_rank_title string.
            String rankText = String.format("%.2f", new Object[]{Double.valueOf(info.gain_rank)}) + "%";
            SpannableString spannableString = new SpannableString(String.format(ResourceHelper.getString(R.string.analyse_rank_title), new Object[]{rankText}));
            // The rank text is found within the formatted string so that only that part gets the
            // change color and the 16 size.
            spannableString.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(info.gain_rank)), spannableString.toString().indexOf(rankText), spannableString.toString().indexOf(rankText) + rankText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16)), spannableString.toString().indexOf(rankText), spannableString.toString().indexOf(rankText) + rankText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            this.rankText.setText(spannableString);
        }
    }

    /**
     * Rebuilds the monthly gain row from scratch, one AnalyseMonthView per entry in list order. A
     * null or empty list shows instead a single centered no-data text as wide as the app window.
     */
    final void updateMonthGain(List<AnalyseMonthGainRsp> gains) {
        int i;
        if (gains == null || gains.size() <= 0) {
            this.monthGainContainer.removeAllViews();
            TextView textView = new TextView(getContext());
            textView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_14));
            textView.setText(ResourceHelper.getString(R.string.no_data));
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(new LinearLayout.LayoutParams(FundUiUtils.getAppDisplayWidth(getContext()), ViewGroup.LayoutParams.MATCH_PARENT));
            this.monthGainContainer.addView(textView);
        } else {
            this.monthGainContainer.removeAllViews();
            // Both extremes start at 0, so the maximum is never below 0 and the minimum never
            // above 0.
            double maxProfitValue = 0.0d;
            double minProfitValue = 0.0d;
            for (i = 0; i < gains.size(); i++) {
                AnalyseMonthGainRsp bean = gains.get(i);
                if (maxProfitValue < bean.profit) {
                    maxProfitValue = bean.profit;
                }
                if (minProfitValue > bean.profit) {
                    minProfitValue = bean.profit;
                }
            }
            // The extremes act as the bar scales: plusRate is the largest profit and minusRate is
            // the size of the largest loss.
            double plusRate = maxProfitValue > 0.0d ? maxProfitValue / 1.0d : 0.0d;
            double minusRate = minProfitValue < 0.0d ? Math.abs(minProfitValue) / 1.0d : 0.0d;
            for (i = 0; i < gains.size(); i++) {
                AnalyseMonthGainRsp bean = gains.get(i);
                AnalyseMonthView itemView = new AnalyseMonthView(getContext());
                this.monthGainContainer.addView(itemView, new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // Each bar gets a ratio against the extreme on its own side. Example: profits 200,
                // -50 and 100 give a max of 200 and a min of -50, so the ratios are 1.0, 1.0 and
                // 0.5.
                itemView.updateGainBar(bean.profit >= 0.0d ? bean.profit / plusRate : Math.abs(bean.profit) / minusRate, bean.profit, bean.stat_date, maxProfitValue, minProfitValue);
            }
        }
        // Posted on the main looper 20 ms later, so it runs after this call returns and the new
        // month views can be laid out before the row scrolls to its right end.
        new Handler(Looper.getMainLooper()).postDelayed(new ScrollToEndRunnable(), 20L);
    }

    private OnClickListener tabClickListener = new TabClickListener();

    /**
     * Tab 0 selects the rate chart and tab 1 the income chart. chartMode is set before
     * selectPeriod because selectPeriod branches on it, and the current period is kept. The second
     * readout row is shown only in rate mode, since only the rate chart's point callback fills it.
     */
    @Override
    public final void onTabClick(int index) {
        switch (index) {
            case 0:
                if (this.touchExplainContainer.getVisibility() == View.VISIBLE) {
                    this.touchExplainContainer.setVisibility(View.GONE);
                }
                this.chartMode = 0;
                selectPeriod(this.currentPeriod);
                this.touchGainLabel.setText("持仓 ");
                this.touchHs300Label.setVisibility(View.VISIBLE);
                this.touchHs300Num.setVisibility(View.VISIBLE);
                return;
            case 1:
                if (this.touchExplainContainer.getVisibility() == View.VISIBLE) {
                    this.touchExplainContainer.setVisibility(View.GONE);
                }
                this.chartMode = 1;
                selectPeriod(this.currentPeriod);
                this.touchGainLabel.setText("累计收益 ");
                this.touchHs300Label.setVisibility(View.GONE);
                this.touchHs300Num.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
