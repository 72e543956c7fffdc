/*
 * Builds the vertical return-chart widget on a fund detail page, plus the table beneath it.
 * loadData must run first. It stores the fund code, type and page host, then sets up either a
 * seven-day yield chart for money funds or a history chart paired with an intraday estimate chart,
 * and wires their touch, crosshair and click listeners. The range tabs and selectRange call
 * loadGrowthChart, which serves a range's Growth either from the per-range cache or from a
 * request, and showGrowthChart turns it into up to three series with legend labels. setChartMode
 * swaps the visible views between history NAV and estimated NAV, fills the bottom table with
 * placeholder rows, and replaces them once NAV history or holdings arrive; estimate mode also
 * fetches the data that showComputeNav draws.
 */
package com.sollenex.fund.fundmarket.funddetail;

import com.sollenex.fund.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.network.ResponseCallback;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.service.ApiClient;
import com.sollenex.fund.service.FundNavigator;
import com.sollenex.fund.model.db.ComputeNav;
import com.sollenex.fund.model.db.FundDetail;
import com.sollenex.fund.model.db.FundHoldingInfo;
import com.sollenex.fund.model.db.Growth;
import com.sollenex.fund.model.db.NavHistoryItem;
import com.sollenex.fund.model.db.OptionalPage;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.ui.widget.chart.BigChartActivity;
import com.sollenex.fund.ui.widget.chart.ChartData2;
import com.sollenex.fund.ui.widget.chart.ChartSeries;
import com.sollenex.fund.ui.widget.chart.LineChartView;
import com.sollenex.fund.utils.ColorUtil;
import com.sollenex.fund.utils.DateUtil;
import com.sollenex.fund.utils.StringUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 基金详情中收益走势中的图表
 */
public class FundDetailChart extends LinearLayout {
    @BindView(R.id.chart_title)
    TextView mChartTitle;
    @BindView(R.id.chart_title_explain)
    TextView mChartTitleExplain;
    @BindView(R.id.chart_time)
    LineChartView mVChart;
    @BindView(R.id.ll_chart_month)
    LinearLayout mChartMonthContainer;
    @BindView(R.id.compute_chart)
    LineChartView mVComputeChart;
    @BindView(R.id.compute_explain)
    TextView mComputeExplain;
    @BindView(R.id.ll_month_container)
    LinearLayout mValueChartContainer;
    @BindView(R.id.ll_type_container)
    LinearLayout mChartTypeContainer;
    @BindView(R.id.ll_chart_explain_container)
    LinearLayout mChartExplainContainer;
    @BindView(R.id.chart_top_container)
    FrameLayout mChartTopContainer;
    @BindView(R.id.chart_top_line)
    View mChartTopLine;
    @BindView(R.id.ll_bottom_container)
    LinearLayout mBottomContainer;
    @BindView(R.id.oneMonthChart)
    TextView mOneMonthChart;
    @BindView(R.id.threeMonthChart)
    TextView mThreeMonthChart;
    @BindView(R.id.sixMonthChart)
    TextView mSixMonthChart;
    @BindView(R.id.oneYearChart)
    TextView mOneYearChart;
    @BindView(R.id.ll_compute_nav)
    LinearLayout mYeildContainer;
    @BindView(R.id.tv_nav)
    TextView mYeildText;
    @BindView(R.id.view_nav_line)
    View mYeildLine;
    @BindView(R.id.ll_nav)
    LinearLayout mComputeYeildContainer;
    @BindView(R.id.tv_compute_nav)
    TextView mComputeYeildText;
    @BindView(R.id.view_compute_nav_line)
    View mComputeYeildLine;
    @BindView(R.id.ll_touch_container)
    LinearLayout mTouchContainer;
    @BindView(R.id.tv_time)
    TextView mTime;
    @BindView(R.id.tv_nav_earning_rate1)
    TextView mNav;
    @BindView(R.id.tv_hs)
    TextView mProduct;
    @BindView(R.id.tv_label_1_title)
    TextView mTvLabel1Title;
    @BindView(R.id.tv_label_1_income)
    TextView mTvLabel1Income;
    @BindView(R.id.tv_label_2_title)
    TextView mTvLabel2Title;
    @BindView(R.id.tv_label_2_income)
    TextView mTvLabel2Income;
    @BindView(R.id.tv_label_3_title)
    TextView mTvLabel3Title;
    @BindView(R.id.tv_label_3_income)
    TextView mTvLabel3Income;
    @BindView(R.id.vg_label_1)
    LinearLayout mVgLabel1;
    @BindView(R.id.vg_label_2)
    LinearLayout mVgLabel2;
    @BindView(R.id.vg_label_3)
    LinearLayout mVgLabel3;
    @BindView(R.id.tv_hs300)
    TextView mHs300;
    @BindView(R.id.tv_explain)
    TextView mComputeChartInfo;

    /**
     * The three legend slots share an index across these arrays, filled in slot order by
     * initViews. Slot i shows series i in showGrowthChart, which is why at most three series are
     * drawn.
     */
    TextView[] labelTitles = new TextView[3];

    View[] labelContainers = new View[3];

    TextView[] labelIncomes = new TextView[3];

    /**
     * Replaced on every loadData call: a SevenDayYieldDataSet for money funds, otherwise a
     * ChartDataSet. showGrowthChart writes into it, so it must exist before any growth data is
     * shown.
     */
    ChartData2 chartData;
    /**
     * Created once, the first time the estimate chart has no data set, and then reused.
     * showComputeNav fills it; it stays null for money funds.
     */
    EstimatedNavDataSet computeChartData;

    /**
     * Growth results keyed by range string such as "1m" or "1y". An entry is stored after each
     * successful fetch and nothing here removes it, so switching back to a range draws without a
     * new request.
     */
    HashMap<String, Growth> growthCache = new HashMap<>();

    /**
     * fundCode keys every request made here; fundName is only read when opening the big chart and
     * the holdings page.
     */
    public String fundCode, fundName;

    /**
     * fundType decides the money-fund handling in loadData, showGrowthChart and trackChartClick;
     * fdType starts as "1" and is replaced by selectRange.
     */
    String fundType, fdType = "1";

    /**
     * The range of the most recent loadGrowthChart call. A response is drawn only if its range
     * still matches this value, and the value is sent with the big-chart click event and intent.
     */
    String chartType;

    /**
     * Set by loadData and used for every page navigation, so the footers and stock rows need
     * loadData to have run.
     */
    PageContext pageHost;

    /**
     * 历史净值模式
     */
    final int NAV_MODE = 0;

    /**
     * 估算净值模式
     */
    final int EST_NAV_MODE = 1;

    /**
     * 当前的模式
     */
    int mode = NAV_MODE;

    /**
     * Every constructor ends in initViews, so the bound views and legend arrays are ready as soon
     * as the view exists.
     */
    public FundDetailChart(Context context) {
        super(context);
        initViews();
    }

    public FundDetailChart(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FundDetailChart(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Inflation must come before binding, because ButterKnife resolves the @BindView ids among
        // the children that this call adds.
        ViewInflater.inflate(R.layout.widget_local_detail_chart, this);
        ButterKnife.bind(this);

        setOrientation(LinearLayout.VERTICAL);
        setBackgroundColor(ResourceHelper.getColor(R.color.white));

        // Slot order matters: index 0 is the first legend slot, and showGrowthChart addresses
        // slots by series index.
        labelIncomes[0] = mTvLabel1Income;
        labelIncomes[1] = mTvLabel2Income;
        labelIncomes[2] = mTvLabel3Income;

        labelTitles[0] = mTvLabel1Title;
        labelTitles[1] = mTvLabel2Title;
        labelTitles[2] = mTvLabel3Title;

        labelContainers[0] = mVgLabel1;
        labelContainers[1] = mVgLabel2;
        labelContainers[2] = mVgLabel3;

        // 切换走势图表的1月数据
        mOneMonthChart.setOnClickListener(v -> {
            // Clears any crosshair from the old series before the new range is requested.
            mVChart.hideCrosshair();
            // showOnLoad is true, so a fetched result is drawn if this range is still the current
            // chartType when it arrives; a cached range is drawn at once.
            loadGrowthChart("1m", true);
            // The last argument picks the tab shape: 0 is the one-month tab, 1 and 2 the middle
            // tabs, 3 the year tab.
            setTabStyle(mOneMonthChart, true, 0);
            setTabStyle(mThreeMonthChart, false, 1);
            setTabStyle(mSixMonthChart, false, 2);
            setTabStyle(mOneYearChart, false, 3);
        });

        // 切换走势图表的3月数据
        mThreeMonthChart.setOnClickListener(v -> {
            mVChart.hideCrosshair();
            loadGrowthChart("3m", true);
            setTabStyle(mOneMonthChart, false, 0);
            setTabStyle(mThreeMonthChart, true, 1);
            setTabStyle(mSixMonthChart, false, 2);
            setTabStyle(mOneYearChart, false, 3);

        });

        // 切换走势图表的6月数据
        mSixMonthChart.setOnClickListener(v -> {
            mVChart.hideCrosshair();
            loadGrowthChart("6m", true);
            setTabStyle(mOneMonthChart, false, 0);
            setTabStyle(mThreeMonthChart, false, 1);
            setTabStyle(mSixMonthChart, true, 2);
            setTabStyle(mOneYearChart, false, 3);
        });

        // 切换走势图表的1年数据
        mOneYearChart.setOnClickListener(v -> {
            mVChart.hideCrosshair();
            loadGrowthChart("1y", true);
            setTabStyle(mOneMonthChart, false, 0);
            setTabStyle(mThreeMonthChart, false, 1);
            setTabStyle(mSixMonthChart, false, 2);
            setTabStyle(mOneYearChart, true, 3);
        });

        // 切换图表模式
        mYeildContainer.setOnClickListener(v -> {
            EventTracker.getInstance().track(new AnalyticsEvent(10700, 22));
            // Tapping a mode tab re-runs setChartMode even if that mode is already active, so its
            // requests are sent again.
            setChartMode(NAV_MODE);
        });

        // 切换图表模式
        mComputeYeildContainer.setOnClickListener(v -> {
            EventTracker.getInstance().track(new AnalyticsEvent(10700, 23));
            setChartMode(EST_NAV_MODE);
        });
    }

    /**
     * 设置 chart 的不同模式：历史净值和估算净值
     *
     * @param mode chart 的模式
     */
    final void setChartMode(int mode) {
        // Stored before any request, because the callbacks below compare it against their own mode
        // to drop responses that arrive after the user has switched.
        this.mode = mode;
        if (mode == NAV_MODE) {
            mComputeYeildText.setTextColor(ResourceHelper.getColor(R.color.gray_757575));
            mComputeYeildText.setTypeface(Typeface.DEFAULT);
            mComputeYeildLine.setVisibility(INVISIBLE);
            mYeildText.setTypeface(Typeface.DEFAULT_BOLD);
            mYeildText.setTextColor(ResourceHelper.getColor(R.color.red_F36A6A));
            mYeildLine.setVisibility(VISIBLE);

            mVChart.setVisibility(VISIBLE);
            mVComputeChart.setVisibility(GONE);
            mComputeExplain.setVisibility(GONE);
            mChartMonthContainer.setVisibility(VISIBLE);

            mComputeChartInfo.setVisibility(GONE);
            mTouchContainer.setVisibility(GONE);
            mChartExplainContainer.setVisibility(VISIBLE);

            // 获取并显示历史净值数据
            mBottomContainer.removeAllViews();
            // 添加表头
            View header = createThreeColumnRow("日期", "日涨幅", "净值", mBottomContainer);
            mBottomContainer.addView(header);

            // The empty message row holds the table's place while the request runs; the success
            // callback rebuilds the whole container.
            mBottomContainer.addView(createMessageRow(mBottomContainer, ""));

            // 添加查看历史净值
            View footer = createTitleRow("查看历史净值", mBottomContainer);
            footer.setOnClickListener(v -> {
                EventTracker.getInstance().track(new AnalyticsEvent(10700, 24));
                trackChartClick();
            });
            mBottomContainer.addView(footer);
            // Errors are ignored, so a failed request leaves the header, blank row and footer in
            // place.
            ApiClient.getInstance().getApi().getNavHistory(fundCode, 5, 1, new ResponseCallback<OptionalPage>() {
                @Override
                public void onSuccess(OptionalPage data) {
                    // A late response for history mode after switching to estimate mode is
                    // discarded here.
                    if (FundDetailChart.this.mode != NAV_MODE) {
                        return;
                    }
                    // The container is cleared and rebuilt, not patched, so the placeholder row
                    // disappears along with the old header and footer.
                    mBottomContainer.removeAllViews();

                    // 添加表头
                    View header = createThreeColumnRow("日期", "日涨幅", "净值", mBottomContainer);
                    mBottomContainer.addView(header);

                    // A null page, a null list or an empty list all lead to a single "暂无数据" row.
                    if (data != null && data.items.get() != null && data.items.get().size() > 0) {
                        for (NavHistoryItem n : data.items.get()) {
                            View row = ViewInflater.inflate(R.layout.item_fund_detail_day_box, mBottomContainer, false);
                            TextView date = row.findViewById(R.id.date);
                            date.setText(n.date.get());
                            // The daily change goes through setChangeText, so it gets the sign,
                            // two decimals and colour.
                            setChangeText((TextView) row.findViewById(R.id.increase), n.percentage.get());
                            TextView nav = row.findViewById(R.id.nav);
                            nav.setText(n.nav.get());
                            mBottomContainer.addView(row);
                        }
                    } else {
                        mBottomContainer.addView(createMessageRow(mBottomContainer, "暂无数据"));
                    }

                    // 添加查看历史净值
                    View footer = createTitleRow("查看历史净值", mBottomContainer);
                    footer.setOnClickListener(v -> {
                        EventTracker.getInstance().track(new AnalyticsEvent(10700, 24));
                        trackChartClick();
                    });
                    mBottomContainer.addView(footer);
                }

                @Override
                public void onError(VolleyError error) {

                }
            });
        } else if (mode == EST_NAV_MODE) {
            // Mirror image of the history branch: the estimate tab is bold and underlined, and the
            // intraday chart, its explanation and the info line replace the history chart and the
            // range tabs.
            mComputeYeildText.setTextColor(ResourceHelper.getColor(R.color.red_F36A6A));
            mComputeYeildText.setTypeface(Typeface.DEFAULT_BOLD);
            mComputeYeildLine.setVisibility(VISIBLE);
            mYeildText.setTypeface(Typeface.DEFAULT);
            mYeildText.setTextColor(ResourceHelper.getColor(R.color.gray_757575));
            mYeildLine.setVisibility(INVISIBLE);

            mVChart.setVisibility(GONE);
            mVComputeChart.setVisibility(VISIBLE);
            mComputeExplain.setVisibility(VISIBLE);
            mChartMonthContainer.setVisibility(GONE);

            mComputeChartInfo.setVisibility(VISIBLE);
            mTouchContainer.setVisibility(GONE);
            mChartExplainContainer.setVisibility(GONE);

            // 获取并显示持仓数据
            mBottomContainer.removeAllViews();
            // 添加表头
            View header = createHeaderRow(mBottomContainer);
            mBottomContainer.addView(header);

            // Placeholder row, as in history mode, until the holdings response rebuilds the
            // container.
            mBottomContainer.addView(createMessageRow(mBottomContainer, ""));

            // 添加查看基金持仓明细
            View footer = createTitleRow("查看基金持仓明细", mBottomContainer);
            footer.setOnClickListener(v -> {
                EventTracker.getInstance().track(new AnalyticsEvent(10700, 26));
                Bundle bundle = new Bundle();
                bundle.putString("key_fd_code", fundCode);
                bundle.putString("key_name", fundName);
                bundle.putInt("key_page_id", 2);
                pageHost.openPage(23, bundle);
            });
            mBottomContainer.addView(footer);


            // Holdings and the intraday estimate are requested in parallel; only the holdings
            // callback checks the current mode.
            ApiClient.getInstance().getApi().getFundHoldings(fundCode, new ResponseCallback<FundHoldingInfo>() {
                @Override
                public void onSuccess(FundHoldingInfo data) {
                    if (FundDetailChart.this.mode != EST_NAV_MODE) {
                        return;
                    }
                    // The rebuild starts with a fresh header because removeAllViews also dropped
                    // the one added above.
                    mBottomContainer.removeAllViews();

                    // 添加表头
                    View header = createHeaderRow(mBottomContainer);
                    mBottomContainer.addView(header);

                    // 添加持仓股票
                    if (data != null && data.stock_list != null && data.stock_list.size() > 0) {
                        for (FundHoldingInfo.StockData stockData : data.stock_list) {
                            mBottomContainer.addView(FundDetailChart.this.createFundStockItemView(stockData.name, stockData.code,
                                    stockData.currentPrice, stockData.changePercentage, stockData.percent,
                                    stockData.xqUrl, mBottomContainer));
                            // The child count includes the header, so the loop stops after five
                            // stocks. The header makes 1 child, and the fifth stock makes 6, which
                            // is greater than 5.
                            if (mBottomContainer.getChildCount() > 5) {
                                break;
                            }
                        }
                    } else {
                        mBottomContainer.addView(createMessageRow(mBottomContainer, "暂无数据"));
                    }

                    // 添加查看基金持仓明细
                    View footer = createTitleRow("查看基金持仓明细", mBottomContainer);
                    footer.setOnClickListener(v -> {
                        EventTracker.getInstance().track(new AnalyticsEvent(10700, 26));
                        Bundle bundle = new Bundle();
                        bundle.putString("key_fd_code", fundCode);
                        bundle.putString("key_name", fundName);
                        bundle.putInt("key_page_id", 2);
                        pageHost.openPage(23, bundle);
                    });
                    mBottomContainer.addView(footer);
                }

                @Override
                public void onError(VolleyError error) {

                }
            });


            // A success draws the estimate. onFailure draws with a newly constructed ComputeNav
            // instead, and onError does nothing.
            ApiClient.getInstance().getApi().getComputeNav(fundCode, new ResponseCallback<ComputeNav>() {
                @Override
                public void onSuccess(ComputeNav data) {
                    showComputeNav(data);
                }

                @Override
                public void onError(VolleyError error) {

                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    super.onFailure(errorCode, msg);
                    showComputeNav(new ComputeNav());
                }
            });
        }
    }

    /**
     * 构建持仓列表的表头
     */
    static View createHeaderRow(ViewGroup parent) {
        // Reuses the stock-row layout as the table header: it keeps the layout's own texts, greys
        // four of them and hides the code line.
        View v = ViewInflater.inflate(R.layout.item_fund_detail_hold_content, parent, false);
        TextView mStockName = v.findViewById(R.id.stock_name);
        mStockName.setTextColor(ResourceHelper.getColor(R.color.gray_757575));
        TextView mStockCode = v.findViewById(R.id.stock_code);
        mStockCode.setVisibility(View.GONE);
        TextView mStockPrice = v.findViewById(R.id.stock_price);
        mStockPrice.setTextColor(ResourceHelper.getColor(R.color.gray_757575));
        TextView mStockPercent = v.findViewById(R.id.stock_day_inc);
        mStockPercent.setTextColor(ResourceHelper.getColor(R.color.gray_757575));
        TextView mPercent = v.findViewById(R.id.percentage);
        mPercent.setTextColor(ResourceHelper.getColor(R.color.gray_757575));
        return v;
    }
    /**
     * A row holding one notice text; an empty msg serves as a blank placeholder while data loads.
     */
    static View createMessageRow(ViewGroup parent, String msg) {
        View v = ViewInflater.inflate(R.layout.item_fund_detail_hold_nodata, parent, false);
        TextView tv = v.findViewById(R.id.notice_text);
        tv.setText(msg);
        return v;
    }

    static View createTitleRow(String title, ViewGroup parent) {
        // A one-text row used as a clickable footer; the caller attaches the click handler.
        View v = ViewInflater.inflate(R.layout.item_fund_detail_hold_title, parent, false);
        TextView tv = v.findViewById(R.id.stock_name);
        tv.setText(title);
        return v;
    }

    static View createThreeColumnRow(String col1, String col2, String col3, ViewGroup parent) {
        // Uses the same layout as the NAV history rows so the header columns line up, with all
        // three texts greyed.
        View v = ViewInflater.inflate(R.layout.item_fund_detail_day_box, parent, false);
        TextView date = v.findViewById(R.id.date);
        date.setText(col1);
        date.setTextColor(ResourceHelper.getColor(R.color.gray_757575));
        TextView increase = v.findViewById(R.id.increase);
        increase.setText(col2);
        increase.setTextColor(ResourceHelper.getColor(R.color.gray_757575));
        TextView nav = v.findViewById(R.id.nav);
        nav.setText(col3);
        nav.setTextColor(ResourceHelper.getColor(R.color.gray_757575));
        return v;
    }

    static void setChangeText(TextView v, String changeText) {
        // The colour comes from the raw string. The text has two decimals and a leading "+" only
        // when positive: "1.234" gives "+1.23%", "-0.5" gives "-0.50%", "0" gives "0.00%". An
        // empty or null string shows "--", and non-numeric text makes Float.valueOf throw
        // NumberFormatException.
        v.setTextColor(ColorUtil.getChangeColor(changeText));
        if (!TextUtils.isEmpty(changeText)) {
            float ch = Float.valueOf(changeText);
            if (ch > 0) {
                v.setText("+" + String.format("%.2f", ch) + "%");
            } else {
                v.setText(String.format("%.2f", ch) + "%");
            }
        } else {
            v.setText("--");
        }
    }

    static void setTabStyle(TextView v, boolean isSelected, int tab) {
        // Selected tabs get the selected shape and text colour, others the normal ones. Index 0
        // gets the one-month shape, 1 and 2 the shared month shape, and any other value the year
        // shape.
        if (isSelected) {
            if (tab == 0) {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_local_detail_one_month_selected));
            } else if (tab == 1 || tab == 2) {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_local_detail_month_selected));
            } else {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_local_detail_year_selected));
            }
            v.setTextColor(ResourceHelper.getColor(R.color.tab_selected_text));
        } else {
            if (tab == 0) {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_local_detail_one_month_normal));
            } else if (tab == 1 || tab == 2) {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_local_detail_month_normal));
            } else {
                v.setBackgroundDrawable(ResourceHelper.getDrawable(R.drawable.shape_local_detail_year_normal));
            }
            v.setTextColor(ResourceHelper.getColor(R.color.gray_979797));
        }
    }

    /**
     * 构建一行持仓股票
     */
    View createFundStockItemView(String name, String code, double price, double dayInc, double percent, String xqUrl, ViewGroup parent) {
        // Builds one clickable holdings row from the given stock values; each number shows "--"
        // when it is NaN.
        View v = ViewInflater.inflate(R.layout.item_fund_detail_hold_content, parent, false);
        TextView mStockName = v.findViewById(R.id.stock_name);
        mStockName.setText(name);
        TextView mStockCode = v.findViewById(R.id.stock_code);
        mStockCode.setText(code);
        TextView mStockPrice = v.findViewById(R.id.stock_price);
        // The price is coloured by the day change, not by the price, so a rising stock's price
        // shows in the rising colour.
        mStockPrice.setTextColor(ColorUtil.getChangeColor(dayInc));
        if (Double.isNaN(price)) {
           mStockPrice.setText("--");
        } else {
            mStockPrice.setText(String.format("%.2f", price));
        }
        TextView mStockPercent = v.findViewById(R.id.stock_day_inc);
        if (Double.isNaN(dayInc)) {
            mStockPercent.setTextColor(ColorUtil.getChangeColor(dayInc));
            mStockPercent.setText("--");
        } else {
            // The double is turned back into text for setChangeText: 2.5 becomes "2.5" and then
            // "+2.50%".
            setChangeText(mStockPercent, String.valueOf(dayInc));
        }

        TextView mPercent = v.findViewById(R.id.percentage);
        if (Double.isNaN(percent)) {
            mPercent.setText("--%");
        } else {
            // percent is shown as given with two decimals, for example 12.345 becomes "12.35%",
            // without any scaling.
            mPercent.setText(String.format("%.2f", (percent)) + "%");
        }
        // The row click is tracked, then opens xqUrl through pageHost, so pageHost must already be
        // set by loadData.
        v.setOnClickListener(view -> {
            EventTracker.getInstance().track(new AnalyticsEvent(10700, 25));
            FundNavigator.openUrl(pageHost, xqUrl);
        });
        return v;
    }


    public final void loadData(PageContext pageHost, ScrollView svTrend, String fundCode, String fundType) {
        // These fields must be set before any listener or request below runs, because the
        // callbacks and footers read them later.
        this.fundCode = fundCode;
        this.fundType = fundType;
        this.pageHost = pageHost;
        final Activity activity = pageHost.activity;

        // Money funds get the seven-day yield chart with the value container, and both the range
        // tabs and the mode tabs are hidden.
        if (FundTypeUtils.isMoneyFund(fundType)) {
            // 七日年化
            chartData = new SevenDayYieldDataSet();
            mChartTitle.setText("七日年化收益走势");
            mChartTitleExplain.setText("年化收益");

            mChartTopContainer.setVisibility(View.VISIBLE);
            mChartMonthContainer.setVisibility(View.GONE);
            mChartTypeContainer.setVisibility(View.GONE);
            mValueChartContainer.setVisibility(View.VISIBLE);
            mVComputeChart.setVisibility(GONE);
            mComputeExplain.setVisibility(GONE);
        } else {
            // 非七日年化

            // 估算净值
            // 底层图表的数据对象：编辑过一次后生成，以后重复使用
            if (mVComputeChart.chartData == null) {
                // 开启touch状态监听，在touch过程中，触发scroll view不拦截
                computeChartData = new EstimatedNavDataSet();
                // While the chart reports a touch, the scroll view stops intercepting events, so
                // dragging the crosshair does not scroll the page.
                mVComputeChart.touchStateListener = disallowIntercept -> svTrend.requestDisallowInterceptTouchEvent(disallowIntercept);
                // The readout is shown only in estimate mode. percent is divided by 100 before
                // formatting, so 123 shows as "+1.23%", and NaN shows "--".
                mVComputeChart.crosshairListener = (time, value, percent, isTimeValid) -> {
                    if (mode == EST_NAV_MODE) {
                        // 只在估算净值中显示
                        if (isTimeValid) {
                            mTime.setText(time);
                            {
                                mNav.setText("");
                                mProduct.setText("");

                                if (Double.isNaN(percent)) {
                                    mNav.setText("估算涨幅 " + "--");
                                } else {
                                    String changeText;
                                    if (percent > 0) {
                                        changeText = String.format("+%.2f", percent / 100) + "%";
                                    } else {
                                        changeText = String.format("%.2f", percent / 100) + "%";
                                    }
                                    SpannableString text = new SpannableString("估算涨幅 " + changeText);
                                    ForegroundColorSpan span = new ForegroundColorSpan(ColorUtil.getChangeColor(percent));
                                    // Both indexes find changeText after the fixed prefix, so the
                                    // colour span covers exactly the signed percentage.
                                    int p1 = text.toString().indexOf(changeText);
                                    int p2 = text.toString().indexOf(changeText);
                                    text.setSpan(span, p1, p2 + changeText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    mNav.setText(text);
                                }
                            }

                            // An active crosshair swaps the info line for the touch readout, and
                            // releasing it brings the info line back.
                            mComputeChartInfo.setVisibility(GONE);
                            mTouchContainer.setVisibility(VISIBLE);
                            mChartExplainContainer.setVisibility(GONE);
                        } else {
                            mTouchContainer.setVisibility(GONE);
                            mChartExplainContainer.setVisibility(GONE);
                            mComputeChartInfo.setVisibility(VISIBLE);
                        }
                    }
                };
                // Assigning the data set last marks this chart as set up, so later loadData calls
                // skip the block and keep the first svTrend listener.
                mVComputeChart.chartData = computeChartData;
            }

            mChartTypeContainer.setVisibility(View.VISIBLE);
            mValueChartContainer.setVisibility(View.GONE);

            // A fresh data set on every call means the previous range's series are dropped until
            // showGrowthChart fills this one.
            chartData = new ChartDataSet();
            mChartTitle.setText("收益曲线");
            mChartTitleExplain.setText("历史净值");

            mChartTopContainer.setVisibility(View.VISIBLE);
            mChartMonthContainer.setVisibility(View.VISIBLE);

            mVChart.addCloseButton();
            mVChart.touchStateListener = disallowIntercept -> svTrend.requestDisallowInterceptTouchEvent(disallowIntercept);
            // A chart tap opens BigChartActivity from the activity captured in loadData, passing
            // the current chartType as the range.
            mVChart.clickListener = () -> {
                AnalyticsEvent event = new AnalyticsEvent(10700, 21);
                event.addProperty("time", chartType);
                EventTracker.getInstance().track(event);
                Intent intent = new Intent(activity, BigChartActivity.class);
                intent.putExtra("key_type", "fund");
                intent.putExtra("key_code", fundCode);
                intent.putExtra("key_name", fundName);
                intent.putExtra("key_chart_type", chartType);
                activity.startActivity(intent);
            };
            // 添加chart的touch监听器
            mVChart.crosshairListener = (time, value, percent, isTimeValid) -> {
                if (mode == NAV_MODE) {
                    // 只在历史净值中显示
                    if (isTimeValid) {
                        mTime.setText(time);
                        {
                            if (TextUtils.isEmpty(value)) {
                                value = "--";
                            }
                            mNav.setText("净值 " + value);
                            if (Double.isNaN(percent)) {
                                mProduct.setText("涨幅 " + "--");
                            } else {
                                String changeText;
                                if (percent > 0) {
                                    changeText = String.format("+%.2f", percent) + "%";
                                } else {
                                    changeText = String.format("%.2f", percent) + "%";
                                }
                                SpannableString text = new SpannableString("涨幅 " + changeText);
                                ForegroundColorSpan span = new ForegroundColorSpan(ColorUtil.getChangeColor(percent));
                                int p1 = text.toString().indexOf(changeText);
                                int p2 = text.toString().indexOf(changeText);
                                text.setSpan(span, p1, p2 + changeText.length(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
                                mProduct.setText(text);
                            }
                        }
                        mTouchContainer.setVisibility(VISIBLE);
                        mChartExplainContainer.setVisibility(GONE);
                        mComputeChartInfo.setVisibility(GONE);
                    } else {
                        mTouchContainer.setVisibility(GONE);
                        mComputeChartInfo.setVisibility(GONE);
                        mChartExplainContainer.setVisibility(VISIBLE);
                    }
                }
            };
        }
        // The main chart gets the new data set in both branches.
        mVChart.chartData = chartData;

        mValueChartContainer.setOnClickListener((view) -> trackChartClick());

        // Money funds hide the table and never call setChartMode, so no NAV history or holdings
        // request is made. Other funds start in history mode, which sends the NAV history request.
        if (FundTypeUtils.isMoneyFund(fundType)) {
           mBottomContainer.setVisibility(GONE);
        } else {
            mBottomContainer.setVisibility(VISIBLE);
            setChartMode(NAV_MODE);
        }
    }

    /**
     * 发送图表点击统计并跳转
     * 货币基金为 mf，其余为 fund
     */
    final void trackChartClick() {
        // An empty or null fundType takes the "fund" branch.
        if (!TextUtils.isEmpty(fundType) && FundTypeUtils.isMoneyFund(fundType)) {
            EventTracker.getInstance().track(new AnalyticsEvent(10730, 5));
            FundNavigator.getInstance();
            FundNavigator.openChartPage(pageHost, "mf", fundCode);
        } else {
            EventTracker.getInstance().track(new AnalyticsEvent(10700, 1));
            FundNavigator.getInstance();
            FundNavigator.openChartPage(pageHost, "fund", fundCode);
        }
    }

    /**
     * 加载走势图表数据
     */
    public final void loadGrowthChart(String range, boolean showOnLoad) {
        // Set before both the cache path and the request, so a newer tap changes it while an older
        // request is still pending.
        chartType = range;

        if (growthCache.get(range) != null) {
            // A cache hit draws at once, even when showOnLoad is false.
            showGrowthChart(growthCache.get(range));
        } else {
            ApiClient.getInstance().getApi().getGrowth(fundCode, range, new ResponseCallback<Growth>() {
                @Override
                public void onSuccess(Growth growth) {
                    // With 1m tapped and then 3m before 1m returns, chartType is "3m", so the 1m
                    // result is cached but not drawn. The comparison ignores case.
                    if (showOnLoad && chartType.equalsIgnoreCase(range)) {
                        showGrowthChart(growth);
                    }
                    growthCache.put(range, growth);
                }

                @Override
                public void onError(VolleyError error) {
                    // Only the message is logged. Nothing is cached, so selecting the range again
                    // sends a new request.
                    Logger2.log(error.getMessage());
                }
            });
        }
    }

    /**
     * 设置估值数据
     */
    public final void showComputeNav(ComputeNav data) {
        // Defaults are used when there are no items: "--" for the NAV and date, and NaN for the
        // change, which the info line shows as "--%".
        String nav = "--";
        String date = "--";
        double percentage = Double.NaN;
        long now = data.date;

        // A date of 0 or less keeps "--" instead of formatting the epoch.
        if (now > 0) {
            date = DateUtil.format(new Date(now), DateUtil.DATE_PATTERN);
        }

        ArrayList<ChartSeries> series = new ArrayList<>();
        // Builds a single series. Each item adds its percentage as both the value and the
        // percentage, plus its time formatted with TIME_PATTERN; an item that throws is logged and
        // the loop continues.
        if (data.items != null && data.items.size() > 0) {
            ChartSeries s = new ChartSeries();
            s.color = ResourceHelper.getColor(R.color.red_E53935);

            for (int i = 0; i < data.items.size(); i++) {
                try {
                    com.sollenex.fund.model.db.ComputeNav.Nav nn = data.items.get(i);
                    s.values.add(nn.percentage);
                    s.times.add(DateUtil.format(new Date(nn.time), DateUtil.TIME_PATTERN));
                    s.percentages.add(nn.percentage);
                    // Only the last item supplies the headline numbers: a nav of 1.23456 shows as
                    // "1.2346".
                    if (data.items.size() - 1 == i) {
                        nav = String.format("%.4f", nn.nav);
                        percentage = nn.percentage;
                    }
                } catch (Exception e) {
                    Logger2.d(e);
                }
            }
            series.add(s);
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // The info line is the date, then the estimated NAV in a fixed colour, then the estimated
        // change coloured by its sign.
        builder.append(date + "          估算净值 ");
        // 净值的颜色
        String navStr = nav;

        SpannableString nnn = new SpannableString(navStr);
        nnn.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.red_F36A6A)),
                0, navStr.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(nnn);
        builder.append("          估算涨幅 ");

        if (!Double.isNaN(percentage)) {
            String increStr;
            // Here the percentage is not scaled: 0.85 gives "+0.85%", -0.3 gives "-0.30%", and 0
            // gives "0.00%".
            if (percentage > 0) {
                increStr = String.format("+%.2f%%", percentage);
            } else {
                increStr = String.format("%.2f%%", percentage);
            }

            SpannableString perUpDown = new SpannableString(increStr);
            perUpDown.setSpan(new ForegroundColorSpan(ColorUtil.getChangeColor(percentage)),
                    0, increStr.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(perUpDown);
        } else {
            builder.append("--%");
        }

        mComputeChartInfo.setText(builder);

        // With no items, the chart explanation is hidden.
        if (series.size() == 0) {
            mComputeExplain.setVisibility(GONE);
        }

        // computeChartData is created only in loadData's non-money branch, so this runs only after
        // loadData for a non-money fund. An empty list still refreshes the chart.
        computeChartData.setSeries(series);
        // The x axis is fixed to 9:30 through 15:00, whatever times the items carry.
        computeChartData.setTimeRange("9:30", "15:00");
        mVComputeChart.refresh();
    }

    /**
     * 显示收益走势图
     */
    public final void showGrowthChart(Growth growth) {
        // Missing or empty data clears the chart without touching the legend slots.
        if (growth == null || growth.fundNavGrowth == null ||
                growth.fundNavGrowth.length == 0 ||
                growth.growthLines == null || growth.growthLines.length == 0) {
            // clear
            chartData.setSeries(null);
            mVChart.refresh();
            return;
        }

        // Capped at three because there are only three legend slots: five growth lines give three
        // series.
        int seriesCount = growth.growthLines.length > 3 ? 3 : growth.growthLines.length;
        int count = growth.fundNavGrowth.length;
        ChartSeries[] series = new ChartSeries[seriesCount];

        for (int i = 0; i < seriesCount; i++) {
            series[i] = new ChartSeries();
            // Line colours come from the line_colors array by index; the first line is drawn at
            // width 4 and the rest at width 2.
            series[i].color = ResourceHelper.getIntArray(R.array.line_colors)[i];
            if (i == 0) {
                series[i].lineWidth = 4;
            } else {
                series[i].lineWidth = 2;
            }
            series[i].values = new ArrayList<>(count);
            labelContainers[i].setVisibility(View.VISIBLE);

            labelTitles[i].setText(growth.growthLines[i].lineName);

            try {
                Float v = growth.fundNavGrowth[count - 1].b(growth.growthLines[i].lineKey).e();
                // Legend colour follows the sign of the last data point's value: positive red,
                // negative green, zero dark grey.
                if (v > 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.red_F44336));
                } else if (v < 0) {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.green_4CAF50));
                } else {
                    labelIncomes[i].setTextColor(ResourceHelper.getColor(R.color.black_333333));
                }

                // Money funds format the value as is, while others scale it by 100, so 0.0523 is
                // passed to formatDecimal as 5.23. A positive value gets a leading "+".
                if (FundTypeUtils.isMoneyFund(fundType)) {
                    if (v > 0) {
                        labelIncomes[i].setText(String.format(" +%s%%", StringUtil.formatRate(v)));
                    } else {
                        labelIncomes[i].setText(String.format(" %s%%", StringUtil.formatDecimal(v), 4));
                    }
                } else {
                    if (v > 0) {
                        labelIncomes[i].setText(String.format(" +%s%%", StringUtil.formatDecimal(v * 100)));
                    } else {
                        labelIncomes[i].setText(String.format(" %s%%", StringUtil.formatDecimal(v * 100)));
                    }
                }
            } catch (Exception ex) {
                Logger2.d(ex);
            }
        }

        // Slots beyond the series count are hidden: with two series, only slot index 2 is hidden.
        for (int i = labelContainers.length - 1; i >= seriesCount; i--) {
            labelContainers[i].setVisibility(View.GONE);
        }

        // Every point adds one entry to each series. An exception stops filling where it occurs,
        // and the partly filled series are still drawn.
        try {
            for (int i = 0; i < count; i++) {
                JsonObject g = growth.fundNavGrowth[i];
                for (int j = 0; j < seriesCount; j++) {
                    JsonElement v = g.get(growth.growthLines[j].lineKey);
                    JsonElement dateObj = g.get("date");
                    JsonElement navObj = g.get("nav");
                    JsonElement percentageObj = g.get("percentage");

                    // A missing line value repeats the series' previous value, or 0 at the first
                    // point. For example, 1.0 followed by a missing value gives 1.0, 1.0, which
                    // keeps the values list the same length as the point list.
                    if (v != null) {
                        series[j].values.add(v.getAsDouble());
                    } else {
                        if (i > 0) {
                            series[j].values.add(series[j].values.get(i - 1));
                        } else {
                            series[j].values.add(0d);
                        }
                    }

                    if (dateObj != null) {
                        series[j].times.add(dateObj.getAsString());
                    } else {
                        series[j].times.add("");
                    }

                    if (navObj != null) {
                        series[j].navs.add(navObj.getAsString());
                    } else {
                        series[j].navs.add("");
                    }

                    // The percentage is divided by 100 before storing: 1.5 is kept as 0.015. A
                    // missing percentage is stored as NaN so the index still lines up.
                    if (percentageObj != null) {
                        series[j].percentages.add(percentageObj.getAsDouble() / 100);
                    } else {
                        series[j].percentages.add(Double.NaN);
                    }

                    // 在第一条线上添加point_flag
                    if (j == 0) {
                        // Flags are recorded on the first series only: 1 goes into
                        // firstFlagIndexes, 2 into secondFlagIndexes, and other values are
                        // ignored.
                        JsonElement m = g.get("point_flag");
                        if (m != null) {
                            try {
                                int flag = m.getAsInt();
                                if (flag == 1) {
                                    series[j].firstFlagIndexes.add(i);
                                } else if (flag == 2) {
                                    series[j].secondFlagIndexes.add(i);
                                }
                            } catch (Exception e) {
                                Logger2.d(e);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }

        ArrayList<ChartSeries> ss = new ArrayList<>();

        // Series are handed over in reverse order, so the first, thickest line ends up last in the
        // list.
        for (int i = seriesCount - 1; i >= 0; i--) {
            ss.add(series[i]);
        }

        chartData.setSeries(ss);

        // The axis shows only the first and last dates. If either cannot be read, two empty labels
        // are used instead.
        List<String> times = new ArrayList<>();
        try {
            times.add(growth.fundNavGrowth[0].b("date").c());
            times.add(growth.fundNavGrowth[count - 1].b("date").c());
            chartData.setTimeLabels(times);
        } catch (Exception ex) {
            Logger2.d(ex);
            times.add("");
            times.add("");
            chartData.setTimeLabels(times);
        }

        mVChart.refresh();
    }

    public final void selectRange(FundDetail r, boolean selectButton) {
        // Nothing happens for a null detail or an empty growth_day.
        if (r == null || TextUtils.isEmpty(r.growth_day)) {
            return;
        }

        fdType = r.fd_type;

        // Day counts are turned into range keys by changing r.growth_day in place: "90" becomes
        // "3m". A later call with the same object finds the key already converted and falls
        // through this switch unchanged; other values pass through unchanged too.
        switch (r.growth_day) {
            case "30":
                r.growth_day = "1m";
                break;
            case "90":
                r.growth_day = "3m";
                break;
            case "180":
                r.growth_day = "6m";
                break;
            case "360":
                r.growth_day = "1y";
                break;
        }

        // With showOnLoad false, a fetched result is only cached, while a cached one is still
        // drawn; the tabs keep their current style.
        if (selectButton == false) {
            // 只加载数据，不切换按钮
            loadGrowthChart(r.growth_day, false);
            return;
        }

        // 设置按钮为选中状态
        switch (r.growth_day) {
            // performClick runs the tab's own listener, which hides the crosshair, loads and draws
            // the range and restyles all four tabs. A key not listed here does nothing.
            case "1m":
                // 1个月
                mOneMonthChart.performClick();
                break;
            case "3m":
                // 3月
                mThreeMonthChart.performClick();
                break;
            case "6m":
                // 6月
                mSixMonthChart.performClick();
                break;
            case "1y":
                // 1年
                mOneYearChart.performClick();
                break;
        }
    }

}
