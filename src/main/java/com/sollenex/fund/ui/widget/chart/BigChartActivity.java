/*
 * Shows a full-screen performance chart for one fund or portfolio, with eight period tabs that
 * each load a growth history keyed by a short period string. A tab click hides the crosshair,
 * restyles the tab bar and calls loadChart, which either renders a cached Growth at once or shows
 * a loading dialog and requests the data from ApiClient. A response is drawn by renderGrowth only
 * if its key still equals chartType, and it is then cached. renderGrowth turns the JSON rows into
 * up to three ChartSeries plus legend labels and writes them into chartData, the object mVChart
 * draws from. The crosshair listener switches the header between the touched point's readout and
 * the legend.
 */
package com.sollenex.fund.ui.widget.chart;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.x;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.fundwindow.BaseActivity;
import com.sollenex.fund.network.ResponseCallback;
import com.sollenex.fund.fundmarket.funddetail.ChartDataSet;
import com.sollenex.fund.manager.ApiClient;
import com.sollenex.fund.manager.FundNavigator;
import com.sollenex.fund.model.db.Growth;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.ColorUtil;
import com.sollenex.fund.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BigChartActivity extends BaseActivity {
    /**
     * Created in onCreate and handed to mVChart before the first tab is clicked; renderGrowth
     * fills it and then calls mVChart.refresh to redraw.
     */
    ChartDataSet chartData;
    @BindView(R.id.chartBigView)
    LineChartView mVChart;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.vg_nav)
    TextView mNav;
    @BindView(R.id.vg_product)
    TextView mProduct;
    @BindView(R.id.vg_chart_hs300)
    TextView mHs300;
    @BindView(R.id.chartMonthBar)
    LinearLayout mChartMonthContainer;
    @BindView(R.id.month1_chart)
    TextView mOneMonthChart;
    @BindView(R.id.month3_chart)
    TextView mThreeMonthChart;
    @BindView(R.id.month6_chart)
    TextView mSixMonthChart;
    @BindView(R.id.year1_chart)
    TextView mOneYearChart;
    @BindView(R.id.year3_chart)
    TextView mThreeYearChart;
    @BindView(R.id.year5_chart)
    TextView mFiveYearChart;
    @BindView(R.id.from_year_chart)
    TextView mFromYearChart;
    @BindView(R.id.all_year_chart)
    TextView mAllYearChart;
    @BindView(R.id.close)
    ImageView mClose;
    @BindView(R.id.vChartTouchText)
    LinearLayout mTouchContainer;
    @BindView(R.id.vChartExplain)
    LinearLayout mChartExplainContainer;
    @BindView(R.id.tv_title_chart)
    TextView mFdName;
    @BindView(R.id.tv_code_chart)
    TextView mFdCode;

    @BindView(R.id.vg_label1)
    LinearLayout mVgLabel1;
    @BindView(R.id.vg_label2)
    LinearLayout mVgLabel2;
    @BindView(R.id.vg_label3)
    LinearLayout mVgLabel3;

    @BindView(R.id.tv_label1_title)
    TextView mTvLabel1Title;
    @BindView(R.id.tv_label2_title)
    TextView mTvLabel2Title;
    @BindView(R.id.tv_label3_title)
    TextView mTvLabel3Title;

    @BindView(R.id.tv_label1_income)
    TextView mTvLabel1Income;
    @BindView(R.id.tv_label2_income)
    TextView mTvLabel2Income;
    @BindView(R.id.tv_label3_income)
    TextView mTvLabel3Income;

    /**
     * Read from the launching intent. fundCode and type together decide which growth request
     * loadChart sends.
     */
    String fundCode;
    String fundName;
    String type;
    ViewGroup rootView;
    /**
     * Built on the first uncached load and reused for every later request.
     */
    Dialog loadingDialog;
    /**
     * Key of the tab shown most recently. loadChart sets it, and response callbacks compare it
     * with their own key so that an older request cannot replace the chart of a newer tab.
     */
    String chartType;
    /**
     * Three legend slots, matched by index with the series built in renderGrowth. Index 0 is the
     * first growth line and slots past the series count are hidden.
     */
    TextView[] labelTitles = new TextView[3];
    View[] labelContainers = new View[3];
    TextView[] labelIncomes = new TextView[3];

    /**
     * Maps a period key to the Growth it returned. Each key is fetched once per activity and then
     * served from this map when its tab is chosen again.
     */
    HashMap<String, Growth> growthCache = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fundCode = getIntent().getStringExtra("key_code");
        fundName = getIntent().getStringExtra("key_name");
        type = getIntent().getStringExtra("key_type");
        // Optional starting tab. When it is empty, the one-year tab is selected at the end of
        // onCreate.
        chartType = getIntent().getStringExtra("key_chart_type");

        // Inflated with no parent, so the root's layout params come from setContentView.
        rootView = (ViewGroup) ViewInflater.inflate(R.layout.activity_big_chart,null);
        setContentView(rootView);
        ButterKnife.bind(this);

        //顶部加上白色状态栏高度

        View statusHolder = findViewById(R.id.status_holder);
        // Sizes the placeholder at the top of the layout to the status bar height, so the content
        // starts below the status bar.
        LinearLayout.LayoutParams lps = (LinearLayout.LayoutParams) statusHolder.getLayoutParams();
        lps.height = FundNavigator.getInstance().getStatusBarHeight();
        statusHolder.setLayoutParams(lps);

        labelTitles[0] = mTvLabel1Title;
        labelTitles[1] = mTvLabel2Title;
        labelTitles[2] = mTvLabel3Title;

        labelContainers[0] = mVgLabel1;
        labelContainers[1] = mVgLabel2;
        labelContainers[2] = mVgLabel3;

        // These are the same views that ButterKnife bound to mTvLabel*Income, looked up here by id
        // from the root.
        labelIncomes[0] = (TextView) rootView.findViewById(R.id.tv_label1_income);
        labelIncomes[1] = (TextView) rootView.findViewById(R.id.tv_label2_income);
        labelIncomes[2] = (TextView) rootView.findViewById(R.id.tv_label3_income);

        mFdName.setText(fundName);
        mFdCode.setText(fundCode);

        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each of the eight tab handlers follows the same steps: hide the crosshair, load its
        // period key, then restyle all eight tabs so only the clicked one is selected. The
        // position argument (0 to 7) lets setTabStyle pick end-cap backgrounds for the first and
        // last tabs.
        mOneMonthChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVChart.hideCrosshair();
                loadChart("1m");
                setTabStyle(mOneMonthChart, true, 0);
                setTabStyle(mThreeMonthChart, false, 1);
                setTabStyle(mSixMonthChart, false, 2);
                setTabStyle(mOneYearChart, false, 3);
                setTabStyle(mThreeYearChart, false, 4);
                setTabStyle(mFiveYearChart, false, 5);
                setTabStyle(mFromYearChart, false, 6);
                setTabStyle(mAllYearChart, false, 7);
            }
        });


        mThreeMonthChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVChart.hideCrosshair();
                loadChart("3m");
                setTabStyle(mOneMonthChart, false, 0);
                setTabStyle(mThreeMonthChart, true, 1);
                setTabStyle(mSixMonthChart, false, 2);
                setTabStyle(mOneYearChart, false, 3);
                setTabStyle(mThreeYearChart, false, 4);
                setTabStyle(mFiveYearChart, false, 5);
                setTabStyle(mFromYearChart, false, 6);
                setTabStyle(mAllYearChart, false, 7);
            }
        });

        mSixMonthChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVChart.hideCrosshair();
                loadChart("6m");
                setTabStyle(mOneMonthChart, false, 0);
                setTabStyle(mThreeMonthChart, false, 1);
                setTabStyle(mSixMonthChart, true, 2);
                setTabStyle(mOneYearChart, false, 3);
                setTabStyle(mThreeYearChart, false, 4);
                setTabStyle(mFiveYearChart, false, 5);
                setTabStyle(mFromYearChart, false, 6);
                setTabStyle(mAllYearChart, false, 7);
            }
        });

        mOneYearChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVChart.hideCrosshair();
                loadChart("1y");
                setTabStyle(mOneMonthChart, false, 0);
                setTabStyle(mThreeMonthChart, false, 1);
                setTabStyle(mSixMonthChart, false, 2);
                setTabStyle(mOneYearChart, true, 3);
                setTabStyle(mThreeYearChart, false, 4);
                setTabStyle(mFiveYearChart, false, 5);
                setTabStyle(mFromYearChart, false, 6);
                setTabStyle(mAllYearChart, false, 7);
            }
        });

        mThreeYearChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVChart.hideCrosshair();
                loadChart("3y");
                setTabStyle(mOneMonthChart, false, 0);
                setTabStyle(mThreeMonthChart, false, 1);
                setTabStyle(mSixMonthChart, false, 2);
                setTabStyle(mOneYearChart, false, 3);
                setTabStyle(mThreeYearChart, true, 4);
                setTabStyle(mFiveYearChart, false, 5);
                setTabStyle(mFromYearChart, false, 6);
                setTabStyle(mAllYearChart, false, 7);
            }
        });

        mFiveYearChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVChart.hideCrosshair();
                loadChart("5y");
                setTabStyle(mOneMonthChart, false, 0);
                setTabStyle(mThreeMonthChart, false, 1);
                setTabStyle(mSixMonthChart, false, 2);
                setTabStyle(mOneYearChart, false, 3);
                setTabStyle(mThreeYearChart, false, 4);
                setTabStyle(mFiveYearChart, true, 5);
                setTabStyle(mFromYearChart, false, 6);
                setTabStyle(mAllYearChart, false, 7);
            }
        });

        mFromYearChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVChart.hideCrosshair();
                // The "ty" key belongs to the from-year tab and "all" to the all-time tab. These
                // strings are also the keys of growthCache.
                loadChart("ty");
                setTabStyle(mOneMonthChart, false, 0);
                setTabStyle(mThreeMonthChart, false, 1);
                setTabStyle(mSixMonthChart, false, 2);
                setTabStyle(mOneYearChart, false, 3);
                setTabStyle(mThreeYearChart, false, 4);
                setTabStyle(mFiveYearChart, false, 5);
                setTabStyle(mFromYearChart, true, 6);
                setTabStyle(mAllYearChart, false, 7);
            }
        });

        mAllYearChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVChart.hideCrosshair();
                loadChart("all");
                setTabStyle(mOneMonthChart, false, 0);
                setTabStyle(mThreeMonthChart, false, 1);
                setTabStyle(mSixMonthChart, false, 2);
                setTabStyle(mOneYearChart, false, 3);
                setTabStyle(mThreeYearChart, false, 4);
                setTabStyle(mFiveYearChart, false, 5);
                setTabStyle(mFromYearChart, false, 6);
                setTabStyle(mAllYearChart, true, 7);
            }
        });

        chartData = new ChartDataSet();
        // The scroll state callback is required by the chart field but does nothing here.
        mVChart.touchStateListener = new ChartScrollListener() {
            @Override
            public void onChartStateChanged(boolean isScroll) {

            }
        };
        // The chart calls this with the touched point's date, nav and growth. isShowCross decides
        // whether the header shows that readout or the series legend.
        mVChart.crosshairListener = new ChartTouchListener() {
            @Override
            public void onTouchInfo(String date, String nav, double grow, boolean isShowCross) {
                if (isShowCross) {
                    mTime.setText(date);
                    // An empty or null nav is shown as "--".
                    nav = TextUtils.isEmpty(nav) ? "--" : nav;
                    mNav.setText("净值 " + nav);
                    // A NaN growth appears when a row had no "percentage" value (see
                    // renderGrowth), and it is shown as "--".
                    if (Double.isNaN(grow)) {
                        mProduct.setText("涨幅 " + "--");
                    } else {
                        // A plus sign is added only above zero. For example, 1.234 becomes
                        // "+1.23%", -0.5 becomes "-0.50%" and 0 becomes "0.00%".
                        String percent = grow > 0 ? ("+" + String.format("%.2f", grow)) + "%" : String.format("%.2f", grow) + "%";
                        Spannable sp = new SpannableString("涨幅 " + percent);
                        ForegroundColorSpan span = new ForegroundColorSpan(ColorUtil.getChangeColor(grow));
                        // Colours only the number part. With "涨幅 +1.23%", indexOf returns 3 and
                        // the span ends at 3 + 6 = 9, so the label prefix keeps its default
                        // colour.
                        sp.setSpan(span, sp.toString().indexOf(percent), sp.toString().indexOf(percent) + (percent).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        mProduct.setText(sp);
                    }

                    // While the crosshair is shown, the touch readout replaces the legend
                    // container, and the reverse happens when the crosshair is hidden.
                    mTouchContainer.setVisibility(View.VISIBLE);
                    mChartExplainContainer.setVisibility(View.GONE);
                } else {
                    mTouchContainer.setVisibility(View.GONE);
                    mChartExplainContainer.setVisibility(View.VISIBLE);
                }
            }
        };
        // Must be set before the performClick below, because the tab handler may end up in
        // renderGrowth, which writes into chartData and refreshes the chart.
        mVChart.chartData = chartData;
        // performClick runs the same listener as a real tap, so the first load and tab styling go
        // through the same code as any later choice.
        if (TextUtils.isEmpty(chartType)) {
            mOneYearChart.performClick();
        } else {
            // A chartType that matches none of these cases selects no tab and starts no load.
            switch (chartType) {
                case "1m":
                    mOneMonthChart.performClick();
                    break;
                case "3m":
                    mThreeMonthChart.performClick();
                    break;
                case "6m":
                    mSixMonthChart.performClick();
                    break;
                case "1y":
                    mOneYearChart.performClick();
                    break;
                case "3y":
                    mThreeYearChart.performClick();
                    break;
                case "5y":
                    mFiveYearChart.performClick();
                    break;
                case "ty":
                    mFromYearChart.performClick();
                    break;
                case "all":
                    mAllYearChart.performClick();
                    break;
            }
        }
    }

    /**
     * Tabs at positions 0 and 7 get their own end drawables and every other position gets the
     * middle drawable. Selection changes both the background and the text colour, between
     * themeColor and gray3.
     */
    static void setTabStyle(TextView text, boolean isSelected, int pos) {
        if (isSelected) {
            if (pos == 0) {
                text.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.chart_small_title1));
            } else if (pos == 7) {
                text.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.chart_small_title15));
            } else {
                text.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.chart_small_title_middle));
            }
            text.setTextColor(ResourceHelper.getColor(R.color.themeColor));
        } else {
            if (pos == 0) {
                text.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.chart_small_title11));
            } else if (pos == 7) {
                text.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.chart_small_title151));
            } else {
                text.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.chart_small_title_middle1));
            }
            text.setTextColor(ResourceHelper.getColor(R.color.gray3));
        }
    }

    /**
     * Turns a Growth into chart series. Each element of fundNavGrowth is one date row, holding one
     * value per growth line under that line's lineKey, plus "date", "nav", "percentage" and, for
     * the first line, "point_flag".
     */
    public final void renderGrowth(Growth growth) {
        if (growth == null ||
                growth.fundNavGrowth == null
                || growth.fundNavGrowth.length == 0 ||
                growth.growthLines == null || growth.growthLines.length == 0) {
            // With no rows or no lines, the series are cleared and the chart is redrawn empty. The
            // legend labels are not changed on this path.
            chartData.setSeries(null);
            mVChart.refresh();
            return;
        }
        // At most three lines are drawn, to match the three legend slots. Five lines give 3, and
        // two lines give 2.
        int seriesCount = growth.growthLines.length > 3 ? 3 : growth.growthLines.length;
        int dataLength = growth.fundNavGrowth.length;

        ChartSeries[] seriesList = new ChartSeries[seriesCount];

        for (int i = 0; i < seriesCount; i++) {
            seriesList[i] = new ChartSeries();
            // Line colours come from the line_colors resource array by series index, so that array
            // needs at least as many entries as seriesCount.
            seriesList[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
            // The first line gets style 4 and the others style 2.
            if (i == 0) {
                seriesList[i].style = 4;
            } else {
                seriesList[i].style = 2;
            }
            seriesList[i].values = new ArrayList<>(dataLength);

            labelContainers[i].setVisibility(View.VISIBLE);
            labelTitles[i].setText(growth.growthLines[i].lineName);
            try {
                // The legend figure is the line's value in the last row, multiplied by 100 for
                // display. A missing key or a non-numeric value throws, is logged, and leaves that
                // label's income text as it was.
                Float income = growth.fundNavGrowth[dataLength - 1].get(growth.growthLines[i].lineKey).getAsFloat();
                // Above zero is shown in red_42d, below zero in green_42d and exactly zero in
                // gray.
                if (income > 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.red_42d));
                } else if (income < 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.green_42d));
                } else {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.gray));
                }
                // Only positive figures get a "+" prefix. Negative values already carry their own
                // sign from formatting.
                if (income > 0) {
                    labelIncomes[i].setText(String.format(" +%s%%", StringUtil.formatPrice(income * 100)));
                } else {
                    labelIncomes[i].setText(String.format(" %s%%", StringUtil.formatPrice(income * 100)));
                }
            } catch (Exception e) {
                Logger2.printException(e);
            }
        }

        // Hides the legend slots that have no series. With seriesCount 2, only slot 2 is hidden,
        // and with 3, none are.
        for (int i = labelContainers.length - 1; i >= seriesCount; i--) {
            labelContainers[i].setVisibility(View.GONE);
        }

        // Goes through the rows in order, adding one value, date, nav and percent to every series
        // for each row, so that index i in each list means row i.
        for (int i = 0; i < dataLength; i++) {
            try {
                JsonObject list = growth.fundNavGrowth[i];
                for (int j = 0; j < seriesCount; j++) {
                    JsonElement val = list.get(growth.growthLines[j].lineKey);
                    JsonElement date = list.get("date");
                    JsonElement nav = list.get("nav");
                    JsonElement percent = list.get("percentage");
                    if (val != null) {
                        seriesList[j].values.add(val.getAsDouble());
                    } else {
                        // A row without this line's key repeats the previous row's value, or 0 for
                        // the first row. values.get(i - 1) works because every earlier row added
                        // exactly one entry.
                        if (i > 0) {
                            seriesList[j].values.add(seriesList[j].values.get(i - 1));
                        } else {
                            seriesList[j].values.add(0d);
                        }
                    }
                    if (date != null) {
                        seriesList[j].dates.add(date.getAsString());
                    } else {
                        seriesList[j].dates.add("");
                    }
                    if (nav != null) {
                        seriesList[j].navs.add(nav.getAsString());
                    } else {
                        seriesList[j].navs.add("");
                    }
                    if (percent != null) {
                        // The percentage is divided by 100 before storing, so 2.5 becomes 0.025. A
                        // missing percentage is stored as NaN, which the crosshair shows as "--".
                        seriesList[j].percents.add(percent.getAsDouble() / 100d);
                    } else {
                        seriesList[j].percents.add(Double.NaN);
                    }
                    // Only the first series, the line listed first in growthLines, collects
                    // markers. A point_flag of 1 records the row index in upMarkers and 2 in
                    // downMarkers, and any other value is ignored.
                    if (j == 0) {
                        JsonElement point = list.get("point_flag");
                        if (point != null) {
                            try {
                                int mark = point.getAsInt();
                                if (mark == 1) {
                                    seriesList[j].upMarkers.add(i);
                                } else if (mark == 2) {
                                    seriesList[j].downMarkers.add(i);
                                }
                            } catch (Exception e) {
                                Logger2.printException(e);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception in a row ends the loop, so the series keep only the rows before
                // it.
                break;
            }
        }

        List<ChartSeries> sortList = new ArrayList<>();
        // Reverses the order, so the series built from the first growth line ends up last in the
        // list given to chartData.
        for (int i = seriesCount - 1; i >= 0; i--) {
            sortList.add(seriesList[i]);
        }

        chartData.setSeries(sortList);
        try {
            // The range spans the first and last row dates. If either is missing or unreadable, an
            // empty range is set instead.
            chartData.setDateRange(growth.fundNavGrowth[0].get("date").getAsString(), growth.fundNavGrowth[dataLength - 1].get("date").getAsString());
        } catch (Exception e) {
            Logger2.printException(e);
            chartData.setDateRange("", "");
        }
        mVChart.refresh();
    }

    /**
     * Entry point for every tab change. It shows the key from cache synchronously when it can, and
     * otherwise starts an asynchronous request whose callback renders and caches the result.
     */
    public final void loadChart(final String key) {
        // Set before any early return or request, so a response that arrives later for another key
        // sees the mismatch and skips rendering.
        chartType = key;

        // A cached null reads back as null, so that key is requested again.
        if (growthCache.get(key) != null) {
            renderGrowth(growthCache.get(key));
            return;
        } else {
            // The dialog is built once: cancelable, untitled, with a white background and its
            // message text hidden, leaving only the spinner layout.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(this, R.style.dialog_loading);
                loadingDialog.setCancelable(true);
                loadingDialog.getWindow();
                loadingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                View view = View.inflate(this, R.layout.item_dialog_loading, null);
                view.setBackgroundColor(ResourceHelper.getColor(R.color.white));
                TextView text = (TextView) view.findViewById(R.id.message);
                text.setVisibility(View.GONE);
                loadingDialog.setContentView(view);
            }
            // Shown only when not already visible and the activity is not finishing, so quick tab
            // changes do not stack dialogs.
            if (!loadingDialog.isShowing() && !isFinishing()) {
                Logger2.log(this.getClass().getName() + "  showLoading ");
                loadingDialog.show();
            }

            // The request depends on type: fund growth, portfolio growth, or no request when type
            // matches neither.
            if (FundTypeUtils.isFundType(type)) {
                ApiClient.getInstance().getService().getFundGrowth(fundCode, key,
                        new ResponseCallback<Growth>() {
                            boolean isActive = true;
                            String key;

                            // init copies the key into the callback's own field and returns the
                            // callback, so the request is built and given its key in a single
                            // expression.
                            private ResponseCallback<Growth> init(String key) {
                                this.key = key;
                                return this;
                            }

                            @Override
                            public void onSuccess(final Growth data) {
                                dismissLoading();

                                // Renders only if this response's key is still the selected tab.
                                // The comparison ignores case.
                                if (isActive) {
                                    if (chartType.equalsIgnoreCase(key)) {
                                        renderGrowth(data);
                                    }
                                }
                                // Cached even when not rendered, so returning to this tab later
                                // needs no new request.
                                growthCache.put(key, data);
                            }

                            @Override
                            public void onError(x error) {
                                dismissLoading();
                                Logger2.log(error.getMessage());
                            }

                            @Override
                            public void onFailure(int statusCode, String statusMessage) {
                                super.onFailure(statusCode, statusMessage);
                                dismissLoading();
                            }
                        }.init(key));
            } else if (FundTypeUtils.isPortfolioType(type)) {
                // Same flow as the fund branch, but through the portfolio growth request. It uses
                // the same cache and the same stale-key check.
                ApiClient.getInstance().getService().getPortfolioGrowth(fundCode, key, new
                        ResponseCallback<Growth>() {
                            boolean isActive = true;
                            String key;

                            private ResponseCallback<Growth> init(String key) {
                                this.key = key;
                                return this;
                            }

                            @Override
                            public void onSuccess(final Growth data) {
                                dismissLoading();
                                if (isActive) {
                                    if (chartType.equalsIgnoreCase(key)) {
                                        renderGrowth(data);
                                    }
                                }
                                growthCache.put(key, data);
                            }

                            @Override
                            public void onError(x error) {
                                Logger2.log(error.getMessage());
                                dismissLoading();
                            }

                            @Override
                            public void onFailure(int statusCode, String statusMessage) {
                                super.onFailure(statusCode, statusMessage);
                                dismissLoading();
                            }
                        }.init(key));
            }
        }
    }

    /**
     * Hides the loading dialog after every success, error or failure. Any exception thrown during
     * dismissal is caught and dropped.
     */
    public final void dismissLoading() {
        try {
            // Skipped while the activity is finishing, as well as when the dialog was never
            // created or is already hidden.
            if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                Logger2.log(this.getClass().getName() + "  dismissLoadingDialog ");
                loadingDialog.dismiss();
            }
        } catch (Throwable e) {

        }
    }
}
