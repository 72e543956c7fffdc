/*
 * Header view for the analysis screen: it shows a growth line chart for a 30, 180 or 360 day
 * period, plus the user's level, total assets, total gain and rank. Tapping a period tab calls
 * selectPeriod, which restyles the three tabs and shows a cached Growth if one exists; otherwise
 * it requests one and caches only a reply for the period that is still selected. showGrowth turns
 * the Growth rows into up to three ChartSeries in the shared AnalyseChartAdapter and refreshes the
 * chart, while showInfo fills the summary fields from an AnalyseInfoRsp. initViews must run first,
 * because both methods rely on the bound views and the three label arrays it fills.
 */
package com.sollenex.fund.analyse;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.R;
import com.sollenex.fund.manager.ApiClient;
import com.sollenex.fund.model.db.AnalyseInfoRsp;
import com.sollenex.fund.model.db.Growth;
import com.sollenex.fund.net.ResponseCallback;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.chart.ChartSeries;
import com.sollenex.fund.ui.widget.chart.LineChartView;
import com.sollenex.fund.utils.ColorUtil;
import com.sollenex.fund.utils.StringUtil;

import java.util.ArrayList;

public class AnalyseHeader extends LinearLayout {
    /**
     * Period in days last chosen in selectPeriod; the async callbacks compare against it to ignore
     * replies for a period the user has already left.
     */
    int periodDays;
    @BindView(R.id.chart_explain_container)
    LinearLayout mChartExplainContainer;
    @BindView(R.id.chart_month_container)
    LinearLayout mChartMonthContainer;
    @BindView(R.id.header_image)
    SimpleDraweeView mHeaderImage;
    @BindView(R.id.level_text)
    TextView mLevelText;
    @BindView(R.id.month_gain_container)
    LinearLayout mMonthGainContainer;
    @BindView(R.id.one_month_chart)
    TextView mOneMonthChart;
    @BindView(R.id.one_year_chart)
    TextView mOneYearChart;
    @BindView(R.id.rank)
    TextView mRank;
    @BindView(R.id.scroll)
    HorizontalScrollView mScroll;
    @BindView(R.id.six_month_chart)
    TextView mSixMonthChart;
    @BindView(R.id.total)
    TextView mTotal;
    @BindView(R.id.tv_label1_income)
    TextView mTvLabel1Income;
    @BindView(R.id.tv_label1_title)
    TextView mTvLabel1Title;
    @BindView(R.id.tv_label2_income)
    TextView mTvLabel2Income;
    @BindView(R.id.tv_label2_title)
    TextView mTvLabel2Title;
    @BindView(R.id.tv_label3_income)
    TextView mTvLabel3Income;
    @BindView(R.id.tv_label3_title)
    TextView mTvLabel3Title;
    @BindView(R.id.tv_total_assets_value)
    TextView mTvTotalAssetsValue;
    @BindView(R.id.vChart)
    LineChartView mVChart;
    @BindView(R.id.vg_label1)
    LinearLayout mVgLabel1;
    @BindView(R.id.vg_label2)
    LinearLayout mVgLabel2;
    @BindView(R.id.vg_label3)
    LinearLayout mVgLabel3;
    /**
     * Slot k of these three arrays is the k-th label row, filled in initViews; showGrowth
     * addresses them by series index, which is why it draws at most three series.
     */
    TextView[] labelTitles = new TextView[3];
    View[] labelContainers = new View[3];
    TextView[] labelIncomes = new TextView[3];
    /**
     * Shared with mVChart through its chartData field, so showGrowth updates the adapter and then
     * only has to call refresh.
     */
    AnalyseChartAdapter chartData;
    /**
     * Successful Growth replies keyed by period in days; errors are not cached, so choosing that
     * period again sends a new request.
     */
    SparseArray<Growth> growthCache = new SparseArray<>(4);
    /**
     * Called when the level text set up in showInfo is tapped; it may be null, and then the tap is
     * ignored.
     */
    public OnLevelClickListener levelListener;
    final int firstIndex = 0;
    final int secondIndex = 1;
    final int thirdIndex = 2;

    public AnalyseHeader(Context context) {
        super(context);
        initViews();
    }

    public AnalyseHeader(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(R.color.white));
        // The layout is inflated into this view before ButterKnife.bind, because binding looks up
        // the ids among its children; the arrays are filled only after binding, so they hold the
        // bound views.
        ViewInflater.inflate(R.layout.layout_analyse_header, this);
        ButterKnife.bind(this);
        labelIncomes[firstIndex] = mTvLabel1Income;
        labelIncomes[secondIndex] = mTvLabel2Income;
        labelIncomes[thirdIndex] = mTvLabel3Income;
        labelTitles[firstIndex] = mTvLabel1Title;
        labelTitles[secondIndex] = mTvLabel2Title;
        labelTitles[thirdIndex] = mTvLabel3Title;
        labelContainers[firstIndex] = mVgLabel1;
        labelContainers[secondIndex] = mVgLabel2;
        labelContainers[thirdIndex] = mVgLabel3;
        chartData = new AnalyseChartAdapter();
        mVChart.chartData = chartData;
        // All three tabs log the same analytics event and differ only in the period they pass to
        // selectPeriod.
        mOneMonthChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker.getInstance().track(new AnalyticsEvent(10401, 3));
                selectPeriod(30);
            }
        });
        mSixMonthChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker.getInstance().track(new AnalyticsEvent(10401, 3));
                selectPeriod(180);
            }
        });
        mOneYearChart.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                EventTracker.getInstance().track(new AnalyticsEvent(10401, 3));
                selectPeriod(360);
            }
        });
    }

    final void selectPeriod(final int days) {
        // The period is recorded before any request, so a reply for an earlier tap sees a mismatch
        // and is dropped. A value other than 30, 180 or 360 leaves the tab styles unchanged but is
        // still looked up and requested.
        periodDays = days;
        if (days == 30) {
            setTabStyle(mOneMonthChart, true, 0);
            setTabStyle(mSixMonthChart, false, 1);
            setTabStyle(mOneYearChart, false, 2);
        } else if (days == 180) {
            setTabStyle(mOneMonthChart, false, 0);
            setTabStyle(mSixMonthChart, true, 1);
            setTabStyle(mOneYearChart, false, 2);
        } else if (days == 360) {
            setTabStyle(mOneMonthChart, false, 0);
            setTabStyle(mSixMonthChart, false, 1);
            setTabStyle(mOneYearChart, true, 2);
        }
        // A cached Growth is shown at once, and no request is sent.
        if (growthCache.get(days) != null) {
            showGrowth(growthCache.get(days));
            return;
        }
        ApiClient.getInstance().getService().requestGrowth(days, new ResponseCallback() {
            @Override
            public final void onSuccess(Object obj) {
                Growth growth = (Growth) obj;
                // Only the reply for the period still selected is shown and cached; for example,
                // tapping 30 and then 180 before the 30-day reply arrives discards that reply, and
                // it is fetched again the next time 30 is chosen.
                if (periodDays != days) {
                    Logger2.info("has return");
                } else {
                    showGrowth(growth);
                    growthCache.put(days, growth);
                }
            }

            @Override
            public final void onError(VolleyError error) {
                // On failure the chart is cleared through showGrowth(null), but only if the user
                // has not moved to another period.
                if (periodDays == days) {
                    showGrowth(null);
                }
            }
        });
    }

    public final void showGrowth(Growth growth) {
        int k, j;
        int length;
        // Both the row array and the series definitions must be non-empty; otherwise the chart is
        // emptied at the end of the method.
        if (growth != null && growth.incomeLine != null && growth.incomeLine.length != 0 && growth.growthLines != null && growth.growthLines.length != 0) {
            int i;
            // Series are capped at three because only three label slots exist; for example, five
            // growth lines over 30 rows give three series of 30 values each.
            if (growth.growthLines.length > 3) {
                i = 3;
            } else {
                i = growth.growthLines.length;
            }
            length = growth.incomeLine.length;
            ChartSeries[] chartSeriesArr = new ChartSeries[i];
            for (k = 0; k < i; k++) {
                chartSeriesArr[k] = new ChartSeries();
                // Colors come from the line_colors array by series index, so it needs at least as
                // many entries as there are series drawn. The first series gets a stroke width of
                // 4 and the rest get 2.
                chartSeriesArr[k].color = ResourceHelper.getIntArray(R.array.line_colors)[k];
                if (k == 0) {
                    chartSeriesArr[k].strokeWidth = 4;
                } else {
                    chartSeriesArr[k].strokeWidth = 2;
                }
                chartSeriesArr[k].values = new ArrayList<>(length);
                // Each label row in use is made visible, with its title reset and its income text
                // cleared; rows beyond the series count are not touched here.
                labelContainers[k].setVisibility(View.VISIBLE);
                labelTitles[k].setText("累计收益");
                try {
                    labelIncomes[k].setText("");
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
            for (j = 0; j < length; j++) {
                // Each row is a JSON object holding one value per series under that series'
                // lineKey; a missing or non-numeric value becomes 0.0, so every series gets
                // exactly one value per row and the series stay aligned by index.
                JsonObject kShareGrowthLine = growth.incomeLine[j];
                for (k = 0; k < i; k++) {
                    JsonElement value = kShareGrowthLine.get(growth.growthLines[k].lineKey);
                    if (value != null) {
                        try {
                            chartSeriesArr[k].values.add(Double.valueOf(value.getAsDouble()));
                        } catch (Exception e) {
                            Logger2.error(e);
                            chartSeriesArr[k].values.add(Double.valueOf(0.0d));
                        }
                    } else {
                        chartSeriesArr[k].values.add(Double.valueOf(0.0d));
                    }
                    // Only the first series carries point flags: a point_flag of 1 or 2 adds the
                    // row index to the matching list, any other value is ignored, and an
                    // unreadable flag is logged.
                    if (k == 0) {
                        value = kShareGrowthLine.get("point_flag");
                        if (value != null) {
                            try {
                                int g = value.getAsInt();
                                if (g == 1) {
                                    chartSeriesArr[k].flagOneIndexes.add(Integer.valueOf(j));
                                } else if (g == 2) {
                                    chartSeriesArr[k].flagTwoIndexes.add(Integer.valueOf(j));
                                }
                            } catch (Exception e2) {
                                Logger2.error(e2);
                            }
                        }
                    }
                }
            }
            // Series are added in reverse, so the first series ends up last in the list given to
            // the adapter; with three series the order is 2, 1, 0.
            ArrayList<ChartSeries> arrayList = new ArrayList<>();
            for (j = i - 1; j >= 0; j--) {
                arrayList.add(chartSeriesArr[j]);
            }
            chartData.setSeries(arrayList);
            try {
                // The date range runs from the first row's date field to the last row's; if a
                // field is missing, the exception is logged and the range is left empty.
                chartData.setDateRange(growth.incomeLine[0].get("date").getAsString(), growth.incomeLine[length - 1].get("date").getAsString());
            } catch (Exception e3) {
                Logger2.error(e3);
                chartData.setDateRange("", "");
            }
            mVChart.refresh();
            return;
        }
        chartData.setSeries(null);
        mVChart.refresh();
    }

    /**
     * Index 0, 1 or 2 picks the drawable for the first, second or third tab position, in its
     * selected or normal form; any other index changes only the text color.
     */
    private static void setTabStyle(TextView view, boolean isSelected, int index) {
        if (isSelected) {
            if (index == 0) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.btn_combination_1st_nav_selector));
            } else if (index == 1) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.btn_combination_2nd_nav_selector));
            } else if (index == 2) {
                view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.btn_combination_3rd_nav_selector));
            }
            view.setTextColor(ResourceHelper.getColor(2131034158));
            return;
        }
        if (index == 0) {
            view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.btn_combination_1st_nav_normal));
        } else if (index == 1) {
            view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.btn_combination_2nd_nav_normal));
        } else if (index == 2) {
            view.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.btn_combination_3rd_nav_normal));
        }
        view.setTextColor(ResourceHelper.getColor(R.color.brand_color_gray));
    }

    final void showInfo(AnalyseInfoRsp analyseInfoRsp) {
        // A null response leaves the header unchanged. level indexes the image, name and icon
        // arrays of AnalyseLevel, so it must be within their bounds.
        if (analyseInfoRsp != null) {
            mHeaderImage.setImageURI(Uri.parse(AnalyseLevel.imageUrls[analyseInfoRsp.level]));
            mTvTotalAssetsValue.setText(StringUtil.formatAmount(analyseInfoRsp.total_assets));
            mLevelText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    if (levelListener != null) {
                        levelListener.onLevelClick();
                    }
                }
            });
            mLevelText.setVisibility(View.VISIBLE);
            mLevelText.setText(AnalyseLevel.names[analyseInfoRsp.level]);
            Drawable h = ResourceHelper.getDrawable(AnalyseLevel.icons[analyseInfoRsp.level]);
            // setCompoundDrawables does not size the drawable itself, so its bounds are set to its
            // intrinsic size first.
            h.setBounds(0, 0, h.getIntrinsicWidth(), h.getIntrinsicHeight());
            mLevelText.setCompoundDrawables(h, null, null, null);
            mTotal.setTextColor(ColorUtil.getGainColor(analyseInfoRsp.total_gain));
            // Positive gains get an explicit plus sign; zero and negative values are shown as
            // formatGain returns them.
            if (analyseInfoRsp.total_gain > 0.0d) {
                mTotal.setText("+" + StringUtil.formatGain(analyseInfoRsp.total_gain));
            } else {
                mTotal.setText(StringUtil.formatGain(analyseInfoRsp.total_gain));
            }
            // The rank is formatted to two decimals with a percent sign (12.345 becomes 12.35%)
            // and inserted into the string resource; the color span and the size span both cover
            // the first place that text occurs in the result.
            String str = String.format("%.2f", Double.valueOf(analyseInfoRsp.gain_rank)) + "%";
            SpannableString spannableString = new SpannableString(String.format(ResourceHelper.getString(R.string.display_in_combination_common_similar), str));
            spannableString.setSpan(new ForegroundColorSpan(ColorUtil.getGainColor(analyseInfoRsp.gain_rank)), spannableString.toString().indexOf(str), spannableString.toString().indexOf(str) + str.length(), 33);
            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(ResourceHelper.getDimension(R.dimen.text_size_35PX));
            int indexOf = spannableString.toString().indexOf(str);
            int indexOf2 = spannableString.toString().indexOf(str);
            spannableString.setSpan(absoluteSizeSpan, indexOf, str.length() + indexOf2, 33);
            mRank.setText(spannableString);
        }
    }
}
