/*
 * Fills a detail panel for one private fund product and drives a three-tab table below it: NAV
 * history, performance, and risk. updateInfo copies text fields from a PeDetailRsp, records
 * fdCode, wires the tab buttons and starts both network loads. Each response is cached in tabData
 * and drawn into llContainer only when its tab is the selected one. A tab click restyles the
 * buttons, then either starts the load for missing data or rebuilds the container from the cache.
 * currentTab records the selection and shownTab records what the container holds, so a tab is
 * rebuilt only when those two differ.
 */
package com.sollenex.fund.quoation.detail.pe;

import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.model.pe.PeNavHistoryItem;
import com.sollenex.fund.commonlib.model.pe.PePerformanceAndRiskRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.BottomTips;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.quoation.R;

import java.util.List;

import rx.subscriptions.CompositeSubscription;
import rx.Subscription;

/**
 * A LinearLayout that inflates its own content in the constructor, so it is built in code from a
 * Context alone. updateInfo must run before the tabs respond, because the click listener is
 * attached there and the loaders need fdCode.
 */
public class PEProductInfoView extends LinearLayout {

    /**
     * The three tab buttons; the click listener tells them apart by view id, and these fields are
     * used only to restyle them.
     */
    protected TextView tvNavHistory;

    protected TextView tvPerformance;

    protected TextView tvRiskEvaluate;

    protected LinearLayout llTabBar;

    /**
     * Shared area under the tab bar. Every render removes all of its children first, so it holds
     * one tab's table or the no-content placeholder, never a mix.
     */
    protected LinearLayout llContainer;

    /**
     * The info fields that updateInfo fills; each keeps its previous text whenever the matching
     * response field is reported empty by FundStringUtil.isEmpty.
     */
    protected TextView tvProductFullName;

    protected TextView tvManagerCom;

    protected TextView tvAdviser;

    protected TextView tvManager;

    protected TextView tvStrategy;

    protected TextView tvRiskLevel;

    protected TextView tvOpenDate;

    protected TextView tvClosePeriod;

    protected TextView tvStartAmount;

    protected TextView tvLowestAddAmount;

    protected TextView tvAlertLine;

    protected TextView tvStopLoseLine;

    protected TextView tvHelpManageCompany;

    protected TextView tvStockService;

    protected TextView tvManagerPrice;

    protected TextView tvStableAdviserPrice;

    protected TextView tvHelpManagePrice;

    protected TextView tvBuyPrice;

    protected TextView tvBuyFirstPrice;

    protected TextView tvSalePrice;

    protected TextView tvPerformanceStandardCompare;

    protected TextView tvPriceCalMethod;

    protected TextView tvFlexibleAdviserPrice;

    protected BottomTips bottomTips;

    /**
     * Placeholder for a tab with no rows or a failed request. showNoContent inflates it once and
     * reuses it; it leaves the container whenever a render calls removeAllViews.
     */
    View noContentView;

    /**
     * Product code from the last updateInfo call. Both loaders read it when they build their
     * requests, and updateInfo assigns it before starting them.
     */
    String fdCode;

    // selected tab: 1 NAV history, 2 performance, 3 risk
    int currentTab = 1;

    // tab whose content is rendered in the container, -1 for none
    int shownTab = -1;

    /**
     * Receives taps on the NAV table's footer row; the footer checks for null, so leaving it unset
     * makes the tap do nothing.
     */
    RetryListener retryListener;

    // loaded data keyed by tab
    SparseArray<Object> tabData = new SparseArray<Object>();

    /**
     * 点击事件的监听器
     */
    View.OnClickListener tabClickListener = new View.OnClickListener() {

        // Handles all three tab buttons with the same order of steps. It records the tab in
        // currentTab and restyles the buttons so only the chosen one has white text and the
        // main-colour background. It then either starts the missing load and returns, letting the
        // response draw the tab, or rebuilds the container from tabData when shownTab differs.
        // Tapping the tab already on screen therefore only restyles.
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.tv_nav_history) {
                currentTab = 1;
                tvNavHistory.setTextColor(ResourceHelper.getColor(R.color.white));
                tvNavHistory.setBackground(ResourceHelper.getDrawable(R.drawable.bg_round_border_main_color_left));
                tvPerformance.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                tvPerformance.setBackground(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
                tvRiskEvaluate.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                tvRiskEvaluate.setBackground(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));

                // With no cached NAV page the branch returns right after starting the request;
                // loadNavHistory's onNext draws the table because currentTab is already 1. Another
                // tap before the reply starts a second request, since tabData still has no entry.
                if (tabData.get(1) == null) {
                    loadNavHistory();
                    return;
                }

                if (shownTab != 1) {
                    //净值历史
                    llContainer.removeAllViews();
                    // The first row reuses the data-row layout as a column header with grey text:
                    // date, change, unit NAV and cumulative NAV.
                    View view = ViewInflater.inflate(R.layout.dj_fund_rank_detail_item, llContainer, false);

                    TextView rank = (TextView) view.findViewById(R.id.rank_date);
                    rank.setText("日期");
                    rank.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

                    TextView rank_rank = ((TextView) view.findViewById(R.id.rank_rank));
                    rank_rank.setText("涨跌幅");
                    rank_rank.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

                    TextView rank_incr = ((TextView) view.findViewById(R.id.rank_increase));
                    rank_incr.setText("单位净值");
                    rank_incr.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

                    TextView nav_sum = ((TextView) view.findViewById(R.id.nav_sum));
                    // nav_sum is made visible in the header and again in every data row, so the
                    // fourth column appears in both.
                    nav_sum.setVisibility(VISIBLE);
                    nav_sum.setText("累计净值");
                    nav_sum.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    llContainer.addView(view);

                    OptionalPage optionPage = (OptionalPage) tabData.get(1);
                    // items is an optional wrapper whose orNull() gives null when absent. This
                    // check sends a missing page, an absent list and an empty list alike to the
                    // placeholder branch.
                    if (optionPage != null && optionPage.items.orNull() != null && ((List) optionPage.items.orNull()).size() > 0) {
                        // has data, then process the data way
                        List<PeNavHistoryItem> navData = (List<PeNavHistoryItem>) optionPage.items.orNull();
                        for (PeNavHistoryItem itr : navData) {
                            // The loop stops at the first item whose indexOf position is 5 or
                            // more. With eight distinct items, positions 0 to 4 become rows and
                            // the loop breaks at position 5.
                            if (navData.indexOf(itr) >= 5) {
                                break;
                            }
                            String date = itr.endDate;

                            Double row_incr = itr.netValue;
                            Double row_sum = itr.acNetValue;
                            Double row_rank = itr.rate;

                            View rowView = ViewInflater.inflate(R.layout.dj_fund_rank_detail_item, llContainer, false);

                            TextView rank_r = (TextView) rowView.findViewById(R.id.rank_date);
                            rank_r.setText(date);

                            TextView nv = (TextView) rowView.findViewById(R.id.rank_increase);
                            // Four decimal places, e.g. a netValue of 1.23456 shows as 1.2346; a
                            // null value shows "--". The same format is used for the cumulative
                            // NAV.
                            nv.setText(row_incr == null ? "--" : String.format("%.4f",row_incr));

                            TextView navSum = (TextView) rowView.findViewById(R.id.nav_sum);
                            navSum.setText(row_sum == null ? "--" : String.format("%.4f",row_sum));
                            navSum.setVisibility(VISIBLE);

                            TextView chg = (TextView) rowView.findViewById(R.id.rank_rank);
                            // Right alignment keeps the change column flush with its header cell.
                            chg.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            // rate is a fraction scaled to percent, e.g. 0.0123 becomes 1.23;
                            // a null rate shows "--", like the two NAV columns.
                            ViewUtils.setChangePercentText(getContext(), chg, row_rank == null ? null : row_rank * 100);

                            llContainer.addView(rowView);
                        }
                        // A footer row after the data rows hands taps on it to retryListener; it
                        // is added only when at least one data row exists.
                        View footerView = ViewInflater.inflate(R.layout.fund_detail_chart_bottom_text, llContainer, false);
                        TextView textBottom = (TextView) footerView.findViewById(R.id.name);
                        textBottom.setText("查看历史净值");
                        footerView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (retryListener != null) {
                                    retryListener.retry();
                                }
                            }
                        });
                        llContainer.addView(footerView);
                        // shownTab is set only once the table is complete; the placeholder branch
                        // leaves it at -1, so a later click or response draws again.
                        shownTab = 1;
                    } else {
                        showNoContent(true);
                        shownTab = -1;
                    }

                    // The container's children changed, so a new measure and layout pass is
                    // requested.
                    requestLayout();
                }
            } else if (id == R.id.tv_performance) {
                currentTab = 2;
                tvNavHistory.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                tvNavHistory.setBackground(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
                tvPerformance.setTextColor(ResourceHelper.getColor(R.color.white));
                tvPerformance.setBackground(ResourceHelper.getDrawable(R.drawable.bg_center_main_color));
                tvRiskEvaluate.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                tvRiskEvaluate.setBackground(ResourceHelper.getDrawable(R.drawable.bg_right_round_normal));

                // Performance and risk come from one request, so a missing entry for either tab
                // starts loadPerformanceAndRisk, and one reply fills both entries.
                if (tabData.get(2) == null) {
                    loadPerformanceAndRisk();
                    return;
                }

                if (shownTab != 2) {
                    //业绩表现
                    llContainer.removeAllViews();

                    // The header row reuses the data-row layout with grey labels for the period,
                    // the fund's return and the index return.
                    View view = ViewInflater.inflate(R.layout.layout_performance_item, llContainer, false);

                    TextView time = (TextView) view.findViewById(R.id.tv_yield0);
                    TextView yield = (TextView) view.findViewById(R.id.tv_yield1);
                    TextView progress = (TextView) view.findViewById(R.id.tv_yield2);
                    time.setText(FundStringUtil.isEmpty("时间") ? "--" : "时间");
                    yield.setText(FundStringUtil.isEmpty("收益率") ? "--" : "收益率");
                    progress.setText(FundStringUtil.isEmpty("沪深300") ? "--" : "沪深300");
                    time.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    yield.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    progress.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    // The two value columns are right-aligned in the header to match the
                    // right-aligned values in each row.
                    yield.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    progress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    // In this tab the question icons are GONE in both the header and the rows, so
                    // both share the same column widths.
                    view.findViewById(R.id.iv_yield1_question).setVisibility(GONE);
                    view.findViewById(R.id.iv_yield2_question).setVisibility(GONE);
                    llContainer.addView(view);

                    PePerformanceAndRiskRsp performanceRspRs = (PePerformanceAndRiskRsp) tabData.get(2);
                    // An empty items list falls to the placeholder. showNoContent also resets
                    // shownTab to -1 there, so the next click redraws.
                    if (performanceRspRs != null && performanceRspRs.items.size() > 0) {
                        for (PePerformanceAndRiskRsp.Item itr : performanceRspRs.items) {
                            // toPeriodLabel returns null for an unknown code. The row text then
                            // follows FundStringUtil.isEmpty, which picks "--" for an empty label.
                            String name = toPeriodLabel(itr.period);
                            // Both values are fractions shown as percent, e.g. 0.05 becomes
                            // 5.00-style percent text.
                            Double ret = itr.returnRate * 100;
                            // The index return is scaled the same way and fills the second value
                            // column.
                            Double marketRet = itr.marketRate * 100;
                            View rowView = ViewInflater.inflate(R.layout.layout_performance_item, llContainer, false);

                            TextView periodText = (TextView) rowView.findViewById(R.id.tv_yield0);
                            TextView firstValueText = (TextView) rowView.findViewById(R.id.tv_yield1);
                            TextView secondValueText = (TextView) rowView.findViewById(R.id.tv_yield2);
                            periodText.setText(FundStringUtil.isEmpty(name) ? "--" : name);
                            periodText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                            // setChangePercentText receives numbers already in percent, not
                            // fractions.
                            ViewUtils.setChangePercentText(getContext(), firstValueText, ret);
                            ViewUtils.setChangePercentText(getContext(), secondValueText, marketRet);
                            firstValueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            secondValueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            rowView.findViewById(R.id.iv_yield1_question).setVisibility(GONE);
                            rowView.findViewById(R.id.iv_yield2_question).setVisibility(GONE);
                            llContainer.addView(rowView);
                        }
                        shownTab = 2;
                    } else {
                        showNoContent(true);
                    }

                    requestLayout();
                }

            } else if (id == R.id.tv_risk_evaluate) {
                currentTab = 3;
                tvNavHistory.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                tvNavHistory.setBackground(ResourceHelper.getDrawable(R.drawable.bg_left_round_normal));
                tvPerformance.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                tvPerformance.setBackground(ResourceHelper.getDrawable(R.drawable.bg_center_normal));
                tvRiskEvaluate.setTextColor(ResourceHelper.getColor(R.color.white));
                tvRiskEvaluate.setBackground(ResourceHelper.getDrawable(R.drawable.bg_right_round_main_color));

                // As with the performance tab, the risk data arrives with the performance request,
                // so that loader is started here too.
                if (tabData.get(3) == null) {
                    loadPerformanceAndRisk();
                    return;
                }

                if (shownTab != 3) {
                    //风险评估
                    llContainer.removeAllViews();

                    // The header labels are period, maximum drawdown and Sharpe ratio. Unlike the
                    // performance tab, the header's question icons stay visible and open
                    // explanation dialogs.
                    View view = ViewInflater.inflate(R.layout.layout_performance_item, llContainer, false);

                    TextView time = (TextView) view.findViewById(R.id.tv_yield0);
                    TextView yield = (TextView) view.findViewById(R.id.tv_yield1);
                    TextView progress = (TextView) view.findViewById(R.id.tv_yield2);
                    time.setText(FundStringUtil.isEmpty("时间") ? "--" : "时间");
                    yield.setText(FundStringUtil.isEmpty("最大回撤") ? "--" : "最大回撤");
                    progress.setText(FundStringUtil.isEmpty("夏普比率") ? "--" : "夏普比率");
                    time.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    yield.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    progress.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    // Tapping the drawdown icon logs a tracking event, then shows an AlertDialog
                    // with the drawdown explanation. The dialog is built on FundWindowManager's
                    // current activity, not on this view's context.
                    view.findViewById(R.id.iv_yield1_question).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().track(new DJEvent(10760, 4));
                            new android.app.AlertDialog.Builder(FundWindowManager.getInstance().currentActivity)
                                    .setMessage(ResourceHelper.getString(R.string.pe_max_drawback_explain))
                                    .setPositiveButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Confirming only dismisses the dialog.
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });
                    // The Sharpe-ratio icon does the same with its own event argument and its own
                    // explanation string.
                    view.findViewById(R.id.iv_yield2_question).setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            EventTracker.getInstance().track(new DJEvent(10760, 5));
                            new android.app.AlertDialog.Builder(FundWindowManager.getInstance().currentActivity)
                                    .setMessage(ResourceHelper.getString(R.string.pe_sharp_rate_explain))
                                    .setPositiveButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).create().show();
                        }
                    });

                    llContainer.addView(view);

                    PePerformanceAndRiskRsp riskRspRs = (PePerformanceAndRiskRsp) tabData.get(3);
                    if (riskRspRs != null && riskRspRs.items.size() > 0) {
                        for (PePerformanceAndRiskRsp.Item itr : riskRspRs.items) {
                            String name = toPeriodLabel(itr.period);
                            // Drawdown is a fraction scaled to percent, e.g. -0.087 becomes -8.7
                            // before setChangePercentText. The Sharpe ratio is shown unscaled.
                            Double mdwr = itr.maxDrawdownRate * 100;
                            Double sr = itr.sharpRate;
                            View rowView = ViewInflater.inflate(R.layout.layout_performance_item, llContainer, false);

                            TextView periodText = (TextView) rowView.findViewById(R.id.tv_yield0);
                            TextView firstValueText = (TextView) rowView.findViewById(R.id.tv_yield1);
                            TextView secondValueText = (TextView) rowView.findViewById(R.id.tv_yield2);
                            View rank_question_yield = rowView.findViewById(R.id.iv_yield1_question);
                            View rank_question_sharp = rowView.findViewById(R.id.iv_yield2_question);

                            periodText.setText(FundStringUtil.isEmpty(name) ? "--" : name);
                            periodText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                            ViewUtils.setChangePercentText(getContext(), firstValueText, mdwr);
                            secondValueText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                            // Four decimals, e.g. 1.5 shows as 1.5000; a null or NaN ratio shows
                            // "--". This column is plain text in level-1 colour, not
                            // change-coloured.
                            secondValueText.setText(sr == null || sr.isNaN() ? "--" : String.format("%.4f",sr));

                            firstValueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            secondValueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                            // INVISIBLE keeps each row's icon slots taking space, so the value
                            // columns line up under the header, whose icons are visible.
                            rank_question_yield.setVisibility(View.INVISIBLE);
                            rank_question_sharp.setVisibility(View.INVISIBLE);
                            llContainer.addView(rowView);
                        }
                        shownTab = 3;
                    } else {
                        showNoContent(true);
                    }

                    requestLayout();
                }
            }

        }
    };

    /**
     * Maps the service's period codes to Chinese display labels. "ty" and "tyear" share the
     * year-to-date label, and any other code returns null. A null period makes the String switch
     * throw NullPointerException.
     */
    private static String toPeriodLabel(String period) {
        switch(period) {
            case "1m" :
                return "近一月";
            case "3m" :
                return "近三月";
            case "6m" :
                return "近半年";
            case "1y" :
                return "近一年";
            case "2y" :
                return "近两年";
            case "ty" :
            case "tyear" :
                return "今年以来";
            case "all" :
                return "成立以来";
            default:
                return null;
        }
    }

    /**
     * Inflates layout_pe_base_info with this view as parent and binds every child by id. It then
     * calls showNoContent(false), which only inflates the placeholder ahead of time and leaves the
     * container untouched.
     */
    public PEProductInfoView(Context context) {
        super(context);
        ViewInflater.inflate(R.layout.layout_pe_base_info, this);
        tvNavHistory = (TextView) findViewById(R.id.tv_nav_history);
        tvPerformance = (TextView) findViewById(R.id.tv_performance);
        tvRiskEvaluate = (TextView) findViewById(R.id.tv_risk_evaluate);
        llTabBar = (LinearLayout) findViewById(R.id.ll_nav_performance_risk_tabbar);
        llContainer = (LinearLayout) findViewById(R.id.ll_nav_performance_risk_container);
        tvProductFullName = (TextView) findViewById(R.id.tv_product_full_name);
        tvManagerCom = (TextView) findViewById(R.id.tv_manager_com);
        tvAdviser = (TextView) findViewById(R.id.tv_adviser);
        tvManager = (TextView) findViewById(R.id.tv_manager);
        tvStrategy = (TextView) findViewById(R.id.tv_stretagy);
        tvRiskLevel = (TextView) findViewById(R.id.tv_risk_level);
        tvOpenDate = (TextView) findViewById(R.id.tv_open_date);
        tvClosePeriod = (TextView) findViewById(R.id.tv_close_period);
        tvStartAmount = (TextView) findViewById(R.id.tv_start_amount);
        tvLowestAddAmount = (TextView) findViewById(R.id.tv_lowest_add_amount);
        tvAlertLine = (TextView) findViewById(R.id.tv_alert_line);
        tvStopLoseLine = (TextView) findViewById(R.id.tv_stop_lose_line);
        tvHelpManageCompany = (TextView) findViewById(R.id.tv_help_manage_company);
        tvStockService = (TextView) findViewById(R.id.tv_stock_service);
        tvManagerPrice = (TextView) findViewById(R.id.tv_manager_price);
        tvStableAdviserPrice = (TextView) findViewById(R.id.tv_stable_adviser_price);
        tvHelpManagePrice = (TextView) findViewById(R.id.tv_help_manage_price);
        tvBuyPrice = (TextView) findViewById(R.id.tv_buy_price);
        tvBuyFirstPrice = (TextView) findViewById(R.id.tv_buy_first_price);
        tvSalePrice = (TextView) findViewById(R.id.tv_sale_price);
        tvPerformanceStandardCompare = (TextView) findViewById(R.id.tv_performance_standard_compare);
        tvPriceCalMethod = (TextView) findViewById(R.id.tv_price_cal_method);
        tvFlexibleAdviserPrice = (TextView) findViewById(R.id.tv_flexible_adviser_price);
        bottomTips = (BottomTips) findViewById(R.id.bottom_tips);
        showNoContent(false);
    }

    /**
     * 更新数据
     */
    public final void updateInfo(PeDetailRsp info) {
        // A null response is ignored entirely: fields, listeners, cache and pending requests stay
        // as they were, and no load starts.
        if (info == null) {
            return;
        }
        fdCode = info.fdCode;


        // Every field follows this pattern, so a field that comes back empty keeps whatever text
        // it had from the layout or an earlier call.
        if (!FundStringUtil.isEmpty(info.fullName)) {
            tvProductFullName.setText(info.fullName);
        }

        if (!FundStringUtil.isEmpty(info.investmentAdviser)) {
            tvAdviser.setText(info.investmentAdviser);
        }

        if (!FundStringUtil.isEmpty(info.managerName)) {
            tvManager.setText(info.managerName);
        }

        if (!FundStringUtil.isEmpty(info.strategy)) {
            tvStrategy.setText(info.strategy);
        }

        if (!FundStringUtil.isEmpty(info.openDay)) {
            tvOpenDate.setText(info.openDay);
        }

        if (!FundStringUtil.isEmpty(info.closePeriod)) {
            tvClosePeriod.setText(info.closePeriod);
        }

        // purchaseAmount gets the ten-thousand-yuan unit appended, e.g. "100" shows as "100万元".
        // The other amounts are shown exactly as sent.
        if (!FundStringUtil.isEmpty(info.purchaseAmount)) {
            tvStartAmount.setText(info.purchaseAmount + "万元");
        }

        if (!FundStringUtil.isEmpty(info.addAmount)) {
            tvLowestAddAmount.setText(info.addAmount);
        }

        if (!FundStringUtil.isEmpty(info.warningLine)) {
            tvAlertLine.setText(info.warningLine);
        }

        if (!FundStringUtil.isEmpty(info.stopLine)) {
            tvStopLoseLine.setText(info.stopLine);
        }

        if (!FundStringUtil.isEmpty(info.trustCompName)) {
            tvHelpManageCompany.setText(info.trustCompName);
        }

        if (!FundStringUtil.isEmpty(info.securityBroker)) {
            tvStockService.setText(info.securityBroker);
        }

        // Response fields and view names do not line up one to one. investmentAdviserManager fills
        // tvManagerCom, performanceFeeRate fills tvPriceCalMethod, and adviserFeeRate fills
        // tvStableAdviserPrice, so check the pairings before renaming either side.
        if (!FundStringUtil.isEmpty(info.investmentAdviserManager)) {
            tvManagerCom.setText(info.investmentAdviserManager);
        }

        if (!FundStringUtil.isEmpty(info.riskRating)) {
            tvRiskLevel.setText(info.riskRating);
        }

        if (!FundStringUtil.isEmpty(info.managementFeeRate)) {
            tvManagerPrice.setText(info.managementFeeRate);
        }

        // subscribeFeeRate goes to tvBuyFirstPrice, while purchaseFeeRate below goes to
        // tvBuyPrice.
        if (!FundStringUtil.isEmpty(info.subscribeFeeRate)) {
            tvBuyFirstPrice.setText(info.subscribeFeeRate);
        }

        if (!FundStringUtil.isEmpty(info.purchaseFeeRate)) {
            tvBuyPrice.setText(info.purchaseFeeRate);
        }

        if (!FundStringUtil.isEmpty(info.redeemFeeRate)) {
            tvSalePrice.setText(info.redeemFeeRate);
        }

        if (!FundStringUtil.isEmpty(info.performanceBenchmark)) {
            tvPerformanceStandardCompare.setText(info.performanceBenchmark);
        }

        if (!FundStringUtil.isEmpty(info.performanceFeeRate)) {
            tvPriceCalMethod.setText(info.performanceFeeRate);
        }

        if (!FundStringUtil.isEmpty(info.adviserFeeRate)) {
            tvStableAdviserPrice.setText(info.adviserFeeRate);
        }

        if (!FundStringUtil.isEmpty(info.trusteeshipRate)) {
            tvHelpManagePrice.setText(info.trusteeshipRate);
        }

        if (!FundStringUtil.isEmpty(info.floatAdviserFeerate)) {
            tvFlexibleAdviserPrice.setText(info.floatAdviserFeerate);
        }

        // register event listener

        tvNavHistory.setOnClickListener(tabClickListener);

        tvPerformance.setOnClickListener(tabClickListener);

        tvRiskEvaluate.setOnClickListener(tabClickListener);

        // Only the NAV button's text colour is set here and currentTab is not reset, so the
        // responses that follow draw whichever tab was last selected.
        tvNavHistory.setTextColor(ResourceHelper.getColor(R.color.white));
        // Both requests start together, so switching tabs later usually hits the cache. Each call
        // to updateInfo issues new requests and adds new subscriptions; the shown tab and the data
        // of an earlier call are forgotten first, so the new responses render the selected tab.
        shownTab = -1;
        tabData.clear();
        loadNavHistory();
        loadPerformanceAndRisk();
    }

    /**
     * Holds every subscriber the loaders create. This class removes entries only in bulk, through
     * clear in onDetachedFromWindow.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Each loader calls this just before issuing its request, so the subscriber is registered
     * before any response can arrive.
     */
    private void addSubscription(Subscription subscription) {
        subscriptions.add(subscription);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops responses from touching views after the view leaves the window. Clearing keeps the
        // composite usable, so loads started after a reattach still get their callbacks.
        subscriptions.clear();
    }

    /**
     * 加载历史净值信息
     *
     */
    private void loadNavHistory() {
        // Subscriber for the NAV request. onCompleted is empty, so all work happens in onNext and
        // onHttpError.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
                // The cast expects fetchNavHistory to deliver an OptionalPage. The page is cached
                // even while another tab is selected, so switching to NAV later draws from tabData
                // without a new request.
                OptionalPage optionalPage = (OptionalPage) o;
                tabData.put(1, optionalPage);

                // Draws only when the NAV tab is still selected and not already on screen. The
                // drawing below matches the click handler's NAV branch, so a change to the table
                // must be made in both places.
                if (currentTab == 1) {
                    if (shownTab != 1) {
                        llContainer.removeAllViews();
                        View view = ViewInflater.inflate(R.layout.dj_fund_rank_detail_item, llContainer, false);

                        TextView rank = (TextView) view.findViewById(R.id.rank_date);
                        rank.setText("日期");
                        rank.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

                        TextView rank_rank = ((TextView) view.findViewById(R.id.rank_rank));
                        rank_rank.setText("涨跌幅");
                        rank_rank.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

                        TextView rank_incr = ((TextView) view.findViewById(R.id.rank_increase));
                        rank_incr.setText("单位净值");
                        rank_incr.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));

                        TextView nav_sum = ((TextView) view.findViewById(R.id.nav_sum));
                        nav_sum.setVisibility(VISIBLE);
                        nav_sum.setText("累计净值");
                        nav_sum.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                        llContainer.addView(view);

                        // Reads back the page just stored, so the empty checks behave exactly as
                        // in the click path.
                        OptionalPage optionPage = (OptionalPage) tabData.get(1);
                        if (optionPage != null && optionPage.items.orNull() != null && ((List) optionPage.items.orNull()).size() > 0) {
                            // has data, then process the data way
                            List<PeNavHistoryItem> navData = (List<PeNavHistoryItem>) optionPage.items.orNull();
                            for (PeNavHistoryItem itr : navData) {
                                if (navData.indexOf(itr) >= 5) {
                                    break;
                                }
                                String date = itr.endDate;

                                Double row_incr = itr.netValue;
                                Double row_sum = itr.acNetValue;
                                Double row_rank = itr.rate;

                                View rowView = ViewInflater.inflate(R.layout.dj_fund_rank_detail_item, llContainer, false);

                                TextView rank_r = (TextView) rowView.findViewById(R.id.rank_date);
                                rank_r.setText(date);

                                TextView nv = (TextView) rowView.findViewById(R.id.rank_increase);
                                nv.setText(row_incr == null ? "--" : String.format("%.4f",row_incr));

                                TextView navSum = (TextView) rowView.findViewById(R.id.nav_sum);
                                navSum.setText(row_sum == null ? "--" : String.format("%.4f",row_sum));
                                navSum.setVisibility(VISIBLE);

                                TextView chg = (TextView) rowView.findViewById(R.id.rank_rank);
                                chg.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                ViewUtils.setChangePercentText(getContext(), chg, row_rank == null ? null : row_rank * 100);

                                llContainer.addView(rowView);
                            }
                            View footerView = ViewInflater.inflate(R.layout.fund_detail_chart_bottom_text, llContainer, false);
                            TextView textBottom = (TextView) footerView.findViewById(R.id.name);
                            textBottom.setText("查看历史净值");
                            footerView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (retryListener != null) {
                                        retryListener.retry();
                                    }
                                }
                            });
                            llContainer.addView(footerView);
                            shownTab = 1;
                        } else {
                            showNoContent(true);
                            shownTab = -1;
                        }

                        requestLayout();
                    }
                }
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
                super.onHttpError(volleyError);
                // The placeholder replaces the container only when the NAV tab is selected. No
                // cache entry is written on error, so the next NAV click requests again.
                if (currentTab == 1) {
                    showNoContent(true);
                }
            }
        };
        addSubscription(subscriber);
        FundCore.getInstance().getPrivateFundApi().fetchNavHistory(fdCode, 5, 1, subscriber);
    }

    /**
     * 加载产品业绩表现和风险分析
     *
     */
    private void loadPerformanceAndRisk() {
        // Subscriber for the combined performance-and-risk request; as with NAV, onCompleted does
        // nothing.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onNext(Object o) {
                PePerformanceAndRiskRsp r = (PePerformanceAndRiskRsp) o;
                // One response object serves both tabs. Storing it under keys 2 and 3 lets a later
                // click on either tab find cached data.
                tabData.put(2, r);
                tabData.put(3, r);

                // Both checks run, but currentTab holds a single value, so at most one of the two
                // tabs is drawn per response.
                if (currentTab == 2) {
                    if (shownTab != 2) {
                        //业绩表现
                        llContainer.removeAllViews();

                        View view = ViewInflater.inflate(R.layout.layout_performance_item, llContainer, false);

                        TextView time = (TextView) view.findViewById(R.id.tv_yield0);
                        TextView yield = (TextView) view.findViewById(R.id.tv_yield1);
                        TextView progress = (TextView) view.findViewById(R.id.tv_yield2);
                        time.setText(FundStringUtil.isEmpty("时间") ? "--" : "时间");
                        yield.setText(FundStringUtil.isEmpty("收益率") ? "--" : "收益率");
                        progress.setText(FundStringUtil.isEmpty("沪深300") ? "--" : "沪深300");
                        time.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                        yield.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                        progress.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                        yield.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        progress.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                        view.findViewById(R.id.iv_yield1_question).setVisibility(GONE);
                        view.findViewById(R.id.iv_yield2_question).setVisibility(GONE);
                        llContainer.addView(view);

                        PePerformanceAndRiskRsp performanceRsp = (PePerformanceAndRiskRsp) tabData.get(2);
                        if (performanceRsp != null && performanceRsp.items.size() > 0) {
                            for (PePerformanceAndRiskRsp.Item itr : performanceRsp.items) {
                                String name = toPeriodLabel(itr.period);
                                Double ret = itr.returnRate * 100;
                                Double marketRet = itr.marketRate * 100;
                                View rowView = ViewInflater.inflate(R.layout.layout_performance_item, llContainer, false);

                                TextView periodText = (TextView) rowView.findViewById(R.id.tv_yield0);
                                TextView firstValueText = (TextView) rowView.findViewById(R.id.tv_yield1);
                                TextView secondValueText = (TextView) rowView.findViewById(R.id.tv_yield2);
                                periodText.setText(FundStringUtil.isEmpty(name) ? "--" : name);
                                periodText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                                ViewUtils.setChangePercentText(getContext(), firstValueText, ret);
                                ViewUtils.setChangePercentText(getContext(), secondValueText, marketRet);
                                firstValueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                secondValueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                rowView.findViewById(R.id.iv_yield1_question).setVisibility(GONE);
                                rowView.findViewById(R.id.iv_yield2_question).setVisibility(GONE);
                                llContainer.addView(rowView);
                            }
                            shownTab = 2;
                        } else {
                            showNoContent(true);
                        }

                        requestLayout();
                    }

                }
                // The risk branch repeats the click handler's risk drawing, question-icon dialogs
                // included; keep the two in step.
                if (currentTab == 3) {
                    if (shownTab != 3) {
                        //风险评估
                        llContainer.removeAllViews();

                        View view = ViewInflater.inflate(R.layout.layout_performance_item, llContainer, false);

                        TextView time = (TextView) view.findViewById(R.id.tv_yield0);
                        TextView yield = (TextView) view.findViewById(R.id.tv_yield1);
                        TextView progress = (TextView) view.findViewById(R.id.tv_yield2);
                        time.setText(FundStringUtil.isEmpty("时间") ? "--" : "时间");
                        yield.setText(FundStringUtil.isEmpty("最大回撤") ? "--" : "最大回撤");
                        progress.setText(FundStringUtil.isEmpty("夏普比率") ? "--" : "夏普比率");
                        time.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                        yield.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                        progress.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                        view.findViewById(R.id.iv_yield1_question).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10760, 4));
                                new android.app.AlertDialog.Builder(FundWindowManager.getInstance().currentActivity)
                                        .setMessage(ResourceHelper.getString(R.string.pe_max_drawback_explain))
                                        .setPositiveButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            }
                        });
                        view.findViewById(R.id.iv_yield2_question).setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                EventTracker.getInstance().track(new DJEvent(10760, 5));
                                new android.app.AlertDialog.Builder(FundWindowManager.getInstance().currentActivity)
                                        .setMessage(ResourceHelper.getString(R.string.pe_sharp_rate_explain))
                                        .setPositiveButton(ResourceHelper.getString(R.string.ok_i_know), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).create().show();
                            }
                        });
                        llContainer.addView(view);

                        PePerformanceAndRiskRsp riskRsp = (PePerformanceAndRiskRsp) tabData.get(3);
                        if (riskRsp != null && riskRsp.items.size() > 0) {
                            for (PePerformanceAndRiskRsp.Item itr : riskRsp.items) {
                                String name = toPeriodLabel(itr.period);
                                Double mdwr = itr.maxDrawdownRate * 100;
                                Double sr = itr.sharpRate;
                                View rowView = ViewInflater.inflate(R.layout.layout_performance_item, llContainer, false);

                                TextView periodText = (TextView) rowView.findViewById(R.id.tv_yield0);
                                TextView firstValueText = (TextView) rowView.findViewById(R.id.tv_yield1);
                                TextView secondValueText = (TextView) rowView.findViewById(R.id.tv_yield2);
                                View rank_question_yield = rowView.findViewById(R.id.iv_yield1_question);
                                View rank_question_sharp = rowView.findViewById(R.id.iv_yield2_question);

                                periodText.setText(FundStringUtil.isEmpty(name) ? "--" : name);
                                periodText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                                ViewUtils.setChangePercentText(getContext(), firstValueText, mdwr);
                                secondValueText.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                                secondValueText.setText(sr == null || sr.isNaN() ? "--" : String.format("%.4f",sr));

                                firstValueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                secondValueText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                                rank_question_yield.setVisibility(View.INVISIBLE);
                                rank_question_sharp.setVisibility(View.INVISIBLE);
                                llContainer.addView(rowView);
                            }
                            shownTab = 3;
                        } else {
                            showNoContent(true);
                        }

                        requestLayout();
                    }
                }
            }


            @Override
            public void onHttpError(VolleyError volleyError) {
                super.onHttpError(volleyError);
                // An error shows the placeholder when either the performance or the risk tab is
                // selected. Neither cache entry is written, so the next click on those tabs
                // retries.
                if (currentTab == 3 || currentTab == 2) {
                    showNoContent(true);
                }
            }
        };

        addSubscription(subscriber);
        FundCore.getInstance().getPrivateFundApi().fetchProfitRisk(fdCode, subscriber);
    }

    /**
     * Inflates the placeholder lazily with no parent. When show is true, it empties the container,
     * adds the placeholder and sets shownTab to -1 so any later render rebuilds. When false,
     * nothing is hidden, and a placeholder already in the container stays until a render removes
     * it.
     */
    public final void showNoContent(boolean show) {
        if (noContentView == null) {
            noContentView = ViewInflater.inflate(R.layout.no_content_view, null);
        }

        if (show) {
            shownTab = -1;
            llContainer.removeAllViews();
            llContainer.addView(noContentView);
            // The params are read after addView because addView gives a child without params
            // default LinearLayout params, so they are not null here. The height is 220 passed
            // through FundUiUtils.getFontSizeScale and truncated to int.
            noContentView.getLayoutParams().height = (int) FundUiUtils.getFontSizeScale(220);
        }
    }

    /**
     * Returns quietly for empty text. Otherwise Integer.valueOf parses the text and discards the
     * result, so the only effect is a NumberFormatException for text that is not a base-10 int.
     * For example, "12" passes, while "1.5" and "3000000000" throw.
     */
    public static void checkInteger(String text) {
        if (FundStringUtil.isEmpty(text)) {
            return;
        }
        Integer.valueOf(text);
    }

    /**
     * A single callback, invoked by the NAV footer row; the view does nothing else on a footer
     * tap.
     */
    public interface RetryListener {
        void retry();
    }
}
