/*
 * Shows one held product, identified by a code, as a single page whose header, center figures,
 * bottom bar, toolbar and chart change with the product type taken from the bundle or derived from
 * the code. createView finds the sections and calls refreshByFundType to lay them out for that
 * type. onFirstShow registers presenters with HoldingServiceLocator, subscribes the page to bus
 * events and starts loadDataByType, which either requests the holding itself or asks a locator
 * service. Holding responses from the direct requests and from the holding bus events end in
 * bindHolding, which fills the sections, stores the response through bindTradeStatus and rebuilds
 * the swipeable explain cards. The section listeners call back into the page, whose click handlers
 * log analytics events and open other pages or pass orders to the trading managers, reading the
 * shared type, subType and holdingRsp state.
 */
package com.sollenex.fund.account.holding;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.account.holding.detail.HoldingDetailPresenter;
import com.sollenex.fund.account.holding.detail.PeHoldingDetailPresenter;
import com.sollenex.fund.account.holding.detail.HoldingFundPresenter;
import com.sollenex.fund.account.holding.detail.HoldingServiceLocator;
import com.sollenex.fund.account.holding.detail.HoldingStatusPresenter;
import com.sollenex.fund.account.holding.detail.HoldingSummaryPresenter;
import com.sollenex.fund.account.holding.detail.PlanHoldingPresenter;
import com.sollenex.fund.account.holding.view.HoldingBottom;
import com.sollenex.fund.account.holding.view.HoldingCenter;
import com.sollenex.fund.account.holding.view.HoldingChart;
import com.sollenex.fund.account.holding.view.HoldingChartData;
import com.sollenex.fund.account.holding.view.HoldingHeader;
import com.sollenex.fund.account.holding.view.HoldingTips;
import com.sollenex.fund.account.holding.view.HoldingToolbar;
import com.sollenex.fund.account.holding.view.AlertClickListener;
import com.sollenex.fund.account.holding.view.FullScreenClickListener;
import com.sollenex.fund.account.holding.view.HoldingChartPointSelectListener;
import com.sollenex.fund.account.holding.view.RecordClickListener;
import com.sollenex.fund.account.holding.view.ScrollDisallowListener;
import com.sollenex.fund.account.tradeorder.PeMyReserveOrderPage;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.bus.BusEvent;
import com.sollenex.fund.commonlib.bus.EventSubscriber;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.AipOrderHandler;
import com.sollenex.fund.commonlib.order.CashTreasureTrader;
import com.sollenex.fund.commonlib.order.FundOrderManager;
import com.sollenex.fund.commonlib.order.FundTrader;
import com.sollenex.fund.commonlib.order.PeOrderHandler;
import com.sollenex.fund.commonlib.order.PlanOrderManager;
import com.sollenex.fund.commonlib.order.TransformOrderManager;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.commonlib.fundutils.ColorUtil;
import com.sollenex.fund.commonlib.fundutils.DialogUtils;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.HoldingNodeRsp;
import com.sollenex.fund.commonlib.model.RebalanceRsp;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.CircleIndicator;
import com.sollenex.fund.commonlib.ui.widget.chart.PercentChartData;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.parser.ResponseParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

/**
 * The page is routed under /holding with page id 93, the same id getPageId returns. Each alternate
 * pattern captures the digits after /position/fund/ or /position/strategy/ into a named group
 * called key_code, which matches the bundle key the constructor reads for the product code.
 */
@DJRouteNode(path = "/holding", desc = "", pageId = 93, alternate = { "^/position/fund/(?<key_code>\\d+)", "^/position/strategy/(?<key_code>\\d+)" })
public class HoldingPage extends FunctionPage implements HoldingBottom.HoldingBottomListener, HoldingCenter.HoldingCenterListener, HoldingHeader.HeaderListener, HoldingToolbar.ToolbarListener, EventSubscriber {
    // Card indices used with showExplainCard. bindHolding builds the cards in the order daily
    // gain, then unpaid or holding gain, then profit rate or total gain, so FIRST_PAGE opens the
    // daily gain card and SECOND_PAGE opens the second card. The fields are static and not final,
    // so a write to any of them changes the index for every instance of the page.
    public static int FIRST_PAGE = 0;
    /** index of second page */
    public static int SECOND_PAGE = 1;
    /** index of third page */
    public static int THIRD_PAGE = 2;

    // The section views below are looked up from the inflated layout in createView and are null
    // until it runs. refreshByFundType, bindHolding and the click handlers all dereference them,
    // so none of those may run before createView.
    View rootView;
    HoldingHeader header;
    HoldingCenter center;
    HoldingBottom bottom;
    HoldingChart chart;
    HoldingToolbar toolbar;
    HoldingTips tips;
    FrameLayout explainContainer;
    FrameLayout cardContainer;
    // The pager, its indicator and its adapter are recreated on every bindHolding call and placed
    // into cardContainer, which explainContainer shows as an overlay. explainPager is null until
    // the first bind.
    ViewPager explainPager;
    CircleIndicator pageIndicator;
    ExplainPagerAdapter explainAdapter;
    // Latest holding response. It is written by requestHolding and by bindTradeStatus, so every
    // bindHolding call and every PE_HOLDING_TRADE_STATUS event also update it. It is null until
    // the first response arrives. The buy, sale, transform and dialog handlers read product names,
    // statuses and trade info from it.
    HoldingNodeRsp holdingRsp;
    // Passed to the private equity sell order as nextExecuteDateTs in onSaleClick.
    Long nextExecuteDate;

    // Looked up in createView alongside the tips section.
    View tipsBlank;

    // Product type that selects every per-type branch in the page. The constructor replaces this
    // initial value with the key_type bundle entry or, when that entry is empty, with the type
    // derived from the code. requestHolding and onBuyClick can rewrite it later, so each branch
    // reads the current value rather than the one the page was opened with.
    String type = "";
    // Source tag copied into buy orders. The constructor defaults it to an empty string when the
    // bundle lacks the entry, so it is not null after construction.
    String source = "";
    // Sub type of the product, set by onEvent from the trade_info of fund, fiscal, broker and plan
    // holding events. It picks the analytics group for plan products and, when non-empty, the plan
    // order type. It stays null until such an event arrives, and each use guards it with
    // FundStringUtil.isEmpty.
    String subType;

    // Product code from the key_code bundle entry. It is the request parameter for the holding and
    // rebalance calls and the key_code passed to the pages this one opens.
    String code;


    // Explain card views rebuilt by bindHolding, with three entries once built.
    // ExplainPagerAdapter serves these exact instances, adding them to and removing them from the
    // pager rather than inflating new ones.
    View[] cardViews;

    // Presenters created in onFirstShow and registered with HoldingServiceLocator against this
    // page until onDestroy unregisters them. The field names do not follow the presenter classes;
    // for example, fundSubscriber holds a HoldingStatusPresenter, so go by the declared types.
    private PeHoldingDetailPresenter detailSubscriber;
    private HoldingStatusPresenter fundSubscriber;
    private PlanHoldingPresenter saleSubscriber;
    private HoldingSummaryPresenter eventSubscriber;
    private HoldingDetailPresenter planSubscriber;
    private HoldingFundPresenter peSubscriber;

    // Reads the product code, type and source from the bundle, which must be non-null because it
    // is dereferenced directly. When there is no key_type entry, or it is empty, the type is
    // derived from the code by ProductBatch.getProductType, so a route that supplies only key_code
    // still yields a type.
    public HoldingPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        code = bundle.getString("key_code");
        type = bundle.getString("key_type");
        source = bundle.getString("source", "");
        if (TextUtils.isEmpty(type)) {
            type = ProductBatch.getProductType(code);
        }
    }

    // Lays out each section for the current type and wires the section listeners to this page. It
    // runs from createView and again from requestHolding after the type may have changed. Four
    // switch pairs map the type to an index for the header, center, toolbar and chart. A type
    // outside the six listed, such as xjb, leaves the index at -1, so no branch runs and the
    // sections keep whatever state they had.
    final void refreshByFundType() {
        header.productType = type;
        // each block below maps the product type to its own case index
        int headerCase = -1;
        switch (type.hashCode()) {
            case -1274299970:
                if (type.equals("fiscal")) {
                    headerCase = 3;
                }
                break;
            case 3481:
                if (type.equals("mf")) {
                    headerCase = 4;
                }
                break;
            case 3574:
                if (type.equals("pf")) {
                    headerCase = 5;
                }
                break;
            case 3154629:
                if (type.equals("fund")) {
                    headerCase = 0;
                }
                break;
            case 3443497:
                if (type.equals("plan")) {
                    headerCase = 1;
                }
                break;
            case 102966574:
                if (type.equals("licai")) {
                    headerCase = 2;
                }
                break;
            default:
                break;
        }
        // fund, fiscal and mf keep the header's default titles. plan uses the all-money title, an
        // empty daily gain title and the next arrow. licai hides both the arrow and the daily gain
        // block. pf shows its own holding and current gain titles without the arrow.
        switch (headerCase) {
            case 0: {
                header.showDefaultTitles();
                break;
            }
            case 1: {
                header.totalTitleView.setText(ResourceHelper.getString(R.string.trade_all_money));
                header.dailyGainTitleView.setText("");
                header.nextArrow.setVisibility(View.VISIBLE);
                header.dailyGainContainer.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                header.totalTitleView.setText(ResourceHelper.getString(R.string.fixed_all_money));
                header.dailyGainTitleView.setText(ResourceHelper.getString(R.string.fixed_yeild));
                header.nextArrow.setVisibility(View.GONE);
                header.dailyGainContainer.setVisibility(View.GONE);
                break;
            }
            case 3: {
                header.showDefaultTitles();
                break;
            }
            case 4: {
                header.showDefaultTitles();
                break;
            }
            case 5: {
                header.totalTitleView.setText(ResourceHelper.getString(R.string.pe_holding_money));
                header.dailyGainTitleView.setText(ResourceHelper.getString(R.string.pe_current_gain));
                header.nextArrow.setVisibility(View.GONE);
                header.dailyGainContainer.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }

        // The center's fundCode field receives the product type, not the code; the checks on
        // center.fundCode in bindHolding depend on that.
        center.fundCode = type;
        int centerCase = -1;
        // The center indices differ from the header's: here mf is 3 and fiscal is 4, while the
        // header switch gives mf 4 and fiscal 3. The toolbar and chart switches use this center
        // mapping.
        switch (type.hashCode()) {
            case -1274299970:
                if (type.equals("fiscal")) {
                    centerCase = 4;
                }
                break;
            case 3481:
                if (type.equals("mf")) {
                    centerCase = 3;
                }
                break;
            case 3574:
                if (type.equals("pf")) {
                    centerCase = 5;
                }
                break;
            case 3154629:
                if (type.equals("fund")) {
                    centerCase = 0;
                }
                break;
            case 3443497:
                if (type.equals("plan")) {
                    centerCase = 1;
                }
                break;
            case 102966574:
                if (type.equals("licai")) {
                    centerCase = 2;
                }
                break;
            default:
                break;
        }
        // Each branch sets which center lines are visible for its type. Lines a branch does not
        // touch keep their earlier visibility, so after a type change some lines keep the state
        // the previous refresh gave them.
        switch (centerCase) {
            case 0: {
                center.planHoldFundContainer.setVisibility(View.GONE);
                center.centerLine2.setVisibility(View.VISIBLE);
                center.centerLine3.setVisibility(View.VISIBLE);
                center.centerLine4.setVisibility(View.GONE);
                center.centerLine5.setVisibility(View.GONE);
                center.centerLine6.setVisibility(View.GONE);

                break;
            }
            case 1: {
                center.planHoldFundContainer.setVisibility(View.VISIBLE);
                center.centerLine2.setVisibility(View.GONE);
                center.centerLine3.setVisibility(View.GONE);
                center.centerLine4.setVisibility(View.GONE);
                center.centerLine5.setVisibility(View.GONE);
                center.centerLine6.setVisibility(View.GONE);

                break;
            }
            case 2: {
                center.planHoldFundContainer.setVisibility(View.GONE);
                center.centerLine2.setVisibility(View.GONE);
                center.centerLine3.setVisibility(View.GONE);
                center.centerLine1.setVisibility(View.GONE);
                center.centerLine4.setVisibility(View.VISIBLE);
                center.centerLine5.setVisibility(View.VISIBLE);
                center.centerLine6.setVisibility(View.GONE);

                // Fixed explanation for licai. bindHolding later passes holding_status_tip to the
                // same setter, which replaces this text once a response is bound.
                center.setStatusExplain("业绩基准为当前产品到期参考基准收益率，不承诺保本和收益。自动滚存下一期产品的参考业绩基准将在开放日的次日更新。");
                break;
            }
            case 3: {
                center.planHoldFundContainer.setVisibility(View.GONE);
                center.centerLine1.setVisibility(View.VISIBLE);
                center.centerLine2.setVisibility(View.GONE);
                center.centerLine3.setVisibility(View.GONE);
                center.centerLine4.setVisibility(View.GONE);
                center.centerLine5.setVisibility(View.GONE);
                center.centerLine6.setVisibility(View.VISIBLE);
                // INVISIBLE keeps the share field's space in its row, unlike the GONE used for the
                // other fields.
                center.availableShare.setVisibility(View.INVISIBLE);
                center.totalYieldQa.setVisibility(View.VISIBLE);
                center.totalYield.setText("");
                center.fundTotalGain.setText("");
                break;
            }
            case 4: {
                center.planHoldFundContainer.setVisibility(View.GONE);
                center.centerLine1.setVisibility(View.VISIBLE);
                center.centerLine2.setVisibility(View.GONE);
                center.centerLine3.setVisibility(View.GONE);
                center.centerLine4.setVisibility(View.GONE);
                center.centerLine5.setVisibility(View.GONE);
                center.centerLine6.setVisibility(View.VISIBLE);

                center.totalYieldQa.setVisibility(View.VISIBLE);
                center.totalYield.setText("");
                center.fundTotalGain.setText("");
                center.cashNotPay.setText("");
                break;
            }
            // pf does not touch planHoldFundContainer and hides the total yield help icon, while
            // mf and fiscal show that icon.
            case 5: {
                center.centerLine1.setVisibility(View.VISIBLE);
                center.centerLine2.setVisibility(View.GONE);
                center.centerLine3.setVisibility(View.GONE);
                center.centerLine4.setVisibility(View.GONE);
                center.centerLine5.setVisibility(View.GONE);
                center.centerLine6.setVisibility(View.GONE);

                center.totalYield.setText("");
                center.fundTotalGain.setText("");
                center.totalYieldQa.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }

        // A code whose index part parses to 004 hides the center's record link and arrow.
        // onPlanTransformDetailClick checks the same value before opening the transform page.
        if ("004".equals(ProductBatch.parseIndexCode(code))) {
            center.arrowNext.setVisibility(View.GONE);
            center.recordText.setVisibility(View.GONE);
        }
        bottom.setFundType(type);
        toolbar.productType = type;
        int toolbarCase = -1;
        switch (type.hashCode()) {
            case -1274299970:
                if (type.equals("fiscal")) {
                    toolbarCase = 4;
                }
                break;
            case 3481:
                if (type.equals("mf")) {
                    toolbarCase = 3;
                }
                break;
            case 3574:
                if (type.equals("pf")) {
                    toolbarCase = 5;
                }
                break;
            case 3154629:
                if (type.equals("fund")) {
                    toolbarCase = 0;
                }
                break;
            case 3443497:
                if (type.equals("plan")) {
                    toolbarCase = 1;
                }
                break;
            case 102966574:
                if (type.equals("licai")) {
                    toolbarCase = 2;
                }
                break;
            default:
                break;
        }
        // fund and plan call AnalyticsHelper.prepare before refresh and show the comment button.
        // licai hides the open-AIP and comment buttons. mf shows the change button and fiscal
        // hides it. pf relabels buy and sale, shows the contact block and hides the open-AIP,
        // change and comment buttons.
        switch (toolbarCase) {
            case 0: {
                AnalyticsHelper.prepare();
                AnalyticsHelper.refresh();
                toolbar.commentButton.setVisibility(View.VISIBLE);
                break;
            }
            case 1: {
                AnalyticsHelper.prepare();
                AnalyticsHelper.refresh();
                toolbar.commentButton.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                toolbar.openAipButton.setVisibility(View.GONE);
                toolbar.commentButton.setVisibility(View.GONE);
                break;
            }
            case 3: {
                toolbar.changeButton.setVisibility(View.VISIBLE);
                toolbar.commentButton.setVisibility(View.GONE);
                toolbar.saleButton.setText("");
                break;
            }
            case 4: {
                toolbar.changeButton.setVisibility(View.GONE);
                toolbar.commentButton.setVisibility(View.GONE);
                toolbar.saleButton.setText("");
                break;
            }
            case 5: {
                toolbar.saleButton.setVisibility(View.VISIBLE);
                toolbar.saleButton.setText(ResourceHelper.getString(R.string.pe_reserve_sale));
                toolbar.buyButton.setVisibility(View.VISIBLE);
                toolbar.buyButton.setText(ResourceHelper.getString(R.string.pe_add_holding));
                toolbar.buyButton.setTextColor(ResourceHelper.getColor(R.color.pe_gold));
                toolbar.contactUsContainer.setVisibility(View.VISIBLE);

                toolbar.openAipButton.setVisibility(View.GONE);
                toolbar.changeButton.setVisibility(View.GONE);
                toolbar.commentButton.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        // The chart receives the raw type and code, and planType is reset for every type here.
        chart.type = type;
        chart.fundCode = code;
        chart.planType = "";
        if (ProductBatch.isPfType(chart.type)) {
            chart.oneMonthButton.setText("");
            chart.threeMonthButton.setText("");
            chart.sixMonthButton.setText("");
            chart.oneYearButton.setText("");
        }

        // mf and fiscal use HoldingChartData with no extra listeners. All other types use
        // PercentChartData and get full-screen, drag and point-select listeners; the point-select
        // listener writes the touched point into the time, nav and product labels found inside the
        // chart.
        if (ProductBatch.isMfType(chart.type) || ProductBatch.isFiscalType(chart.type)) {
            chart.chartDataSource = new HoldingChartData();
        } else {
            chart.chartDataSource = new PercentChartData();
            chart.lineChart.showFullScreenButton();
            chart.lineChart.dragListener = new ScrollDisallowListener(chart);
            TextView time = (TextView) chart.findViewById(R.id.time);
            TextView nav = (TextView) chart.findViewById(R.id.nav);
            TextView product = (TextView) chart.findViewById(R.id.product);
            View touchContainer = chart.findViewById(R.id.touch_container);
            View chartExplainContainer = chart.findViewById(R.id.chart_explain_container);
            chart.lineChart.fullScreenListener = new FullScreenClickListener(chart);
            chart.lineChart.pointListener = new HoldingChartPointSelectListener(chart, time, nav, product, touchContainer, chartExplainContainer);
        }
        // This must follow the data source choice above so the line chart draws from the same
        // object the chart section holds.
        chart.lineChart.chartData = chart.chartDataSource;
        int chartCase = -1;
        switch (chart.type.hashCode()) {
            case -1274299970:
                if (chart.type.equals("fiscal")) {
                    chartCase = 4;
                }
                break;
            case 3481:
                if (chart.type.equals("mf")) {
                    chartCase = 3;
                }
                break;
            case 3574:
                if (chart.type.equals("pf")) {
                    chartCase = 5;
                }
                break;
            case 3154629:
                if (chart.type.equals("fund")) {
                    chartCase = 0;
                }
                break;
            case 3443497:
                if (chart.type.equals("plan")) {
                    chartCase = 1;
                }
                break;
            case 102966574:
                if (chart.type.equals("licai")) {
                    chartCase = 2;
                }
                break;
            default:
                break;
        }
        switch (chartCase) {
            case 0: {
                chart.planLineView.setVisibility(View.GONE);
                chart.everGrowthButton.setVisibility(View.GONE);
                // The third argument is computed from the type even though the branch already
                // knows it. For fund the comparison is false, so it passes 2; in the plan branch
                // it passes 1. Both branches pass oneYearButton.
                chart.setRangeButton(chart.oneYearButton, false, "plan".equalsIgnoreCase(chart.type) ? 1 : 2);
                break;
            }
            case 1: {
                chart.planLineView.setVisibility(View.VISIBLE);
                chart.everGrowthButton.setVisibility(View.VISIBLE);
                // plan widens the month range container to a font-scaled width from
                // FundUiUtils.getFontSizeScale(320), truncated to int.
                chart.findViewById(R.id.chart_month_container).getLayoutParams().width = (int) FundUiUtils.getFontSizeScale(320);
                chart.setRangeButton(chart.oneYearButton, false, "plan".equalsIgnoreCase(chart.type) ? 1 : 2);
                break;
            }
            // licai hides the chart. pf sets it visible again, which matters when the same chart
            // view was hidden for an earlier type.
            case 2: {
                chart.setVisibility(View.GONE);
                break;
            }
            case 3: {
                chart.findViewById(R.id.chart_month_container).setVisibility(View.GONE);
                break;
            }
            case 4: {
                chart.findViewById(R.id.chart_month_container).setVisibility(View.GONE);
                break;
            }
            case 5: {
                chart.setVisibility(View.VISIBLE);
                break;
            }
            default:
                break;
        }
        chart.functionPage = this;
        chart.activity = windowController.getActivity();
        // Tapping anywhere on the explain overlay closes it; onBackPressed closes it too.
        explainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                explainContainer.setVisibility(View.GONE);
            }
        });
        // Card size follows the screen width: the width is 0.76266664 of it and the height is
        // 0.86713284 of the width, each truncated by the int cast. On a 1080 px wide screen that
        // gives (int) 823.68 = 823 px wide and (int) 713.65 = 713 px high, centred in the parent.
        int cardWidth = (int) (ViewUtils.getScreenWidthSafe(windowController.getActivity()) * 0.76266664f);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cardContainer.getLayoutParams();
        lp.width = cardWidth;
        lp.height = (int) (cardWidth * 0.86713284f);
        lp.gravity = Gravity.CENTER;

        // Listeners are set here rather than in createView, so each refresh reassigns them to this
        // page, and running refreshByFundType twice leaves them unchanged.
        header.listener = this;
        center.listener = this;
        bottom.listener = this;
        toolbar.listener = this;

        // Until a response arrives, the header shows values passed by the opening page. A key_ts
        // above zero becomes a month-day date in the daily gain title, and the yield and amount
        // keys fill the daily gain and the total. pf pages skip this step. A value stored under
        // another type reads as the NaN default that Bundle returns.
        if (!ProductBatch.isPfType(type) && arguments != null) {
            if (arguments.getLong("key_ts", 0) > 0) {
                this.header.setDailyGainTitle(String.format(ResourceHelper.getString(R.string.trade_day_yeild), DateUtils.formatDate(new Date(arguments.getLong("key_ts", 0)), DateUtils.patternMonthDay)));
            }
            if (arguments.containsKey("key_last_day_yield")) {
                this.header.setDailyGain(arguments.getDouble("key_last_day_yield", Double.NaN));
            }
            if (arguments.containsKey("key_all_amount")) {
                this.header.setTotalValue(arguments.getDouble("key_all_amount", Double.NaN));
            }
        }
    }


    // Moves the pager to the card without animation and shows the overlay. Before the first
    // bindHolding the pager is null, so only the overlay is shown, holding whatever cardContainer
    // already contains.
    private void showExplainCard(int position) {
        if (this.explainPager != null) {
            this.explainPager.setCurrentItem(position, false);
        }
        explainContainer.setVisibility(View.VISIBLE);
    }

    // Starts loading for the current type; it runs on first show and on each resume. fund and
    // fiscal fetch the holding node directly through requestHolding. licai calls the broker
    // holding endpoint and binds the result itself. plan, mf and pf delegate to services from
    // HoldingServiceLocator, and this method does not handle their results. Unknown types load
    // nothing.
    private void loadDataByType() {
        int loadCase = -1;
        switch (type.hashCode()) {
            case -1274299970:
                if (type.equals("fiscal")) {
                    loadCase = 4;
                }
                break;
            case 3481:
                if (type.equals("mf")) {
                    loadCase = 3;
                }
                break;
            case 3574:
                if (type.equals("pf")) {
                    loadCase = 5;
                }
                break;
            case 3154629:
                if (type.equals("fund")) {
                    loadCase = 0;
                }
                break;
            case 3443497:
                if (type.equals("plan")) {
                    loadCase = 1;
                }
                break;
            case 102966574:
                if (type.equals("licai")) {
                    loadCase = 2;
                }
                break;
            default:
                break;
        }
        switch (loadCase) {
            case 0: {
                requestHolding();
                return;
            }
            case 1: {
                HoldingServiceLocator.fundUpdateService().refreshFund(code);
                return;
            }
            case 2: {
                // The licai subscriber is registered with the page through addSubscriber before
                // the request starts. It binds the parsed HoldingNodeRsp directly, without running
                // refreshByFundType first.
                ApiSubscriber rspSubscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        HoldingNodeRsp rsp = (HoldingNodeRsp) o;
                        bindHolding(rsp);
                    }
                };
                addSubscriber(rspSubscriber);
                FundApi fundApi = FundCore.getInstance().getFundApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("code", code)};
                // The GET runs and is unsubscribed on the IO scheduler, and the result is observed
                // on the Android main thread, which bindHolding needs because it writes to views.
                fundApi.client.get("/viewapi/trade/holding/broker", pairs,
                        new ObjectParser(HoldingNodeRsp.class)).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(rspSubscriber);
                return;
            }
            case 3: {
                HoldingServiceLocator.holdingDetailView().loadHolding(code);
                return;
            }
            case 4: {
                requestHolding();
                return;
            }
            case 5: {
                HoldingServiceLocator.fundInfoService().loadFundInfo(code);
                break;
            }
            default:
                break;
        }
    }

    // Writes a holding response into the header, center, bottom and toolbar, then rebuilds the
    // explain cards, tips and chart range. A null response returns after logging. The header and
    // center blocks require rsp.holding, and the bottom block also requires trade_info; the card,
    // tips and chart steps run after them. It can run several times for one page, from
    // requestHolding, the licai request, onFirstShow and the holding bus events, and each run
    // replaces what the previous one set.
    final void bindHolding(HoldingNodeRsp rsp) {
        Logger2.log("refresh");
        if (rsp == null) {
            return;
        }
        if (rsp != null && rsp.holding != null) {
            header.nameView.setText(rsp.holding.name);
            header.codeView.setText(rsp.holding.code);
            Logger2.logTag("holdingpage", "code:" + rsp.holding.code);
            Logger2.logTag("holdingpage", "total:" + rsp.holding.market_value);
            header.setTotalValue(rsp.holding.market_value);
            if (!FundStringUtil.isEmpty(rsp.holding.market_value_explain)) {
                header.totalTitleView.setText(rsp.holding.market_value_explain);
            }
            // pf shows the holding gain in the daily gain slot; the other types show the daily
            // gain.
            header.setDailyGain(ProductBatch.isPfType(type) ? rsp.holding.hold_gain : rsp.holding.daily_gain);
            if (!FundStringUtil.isEmpty(rsp.holding.daily_gain_explain)) {
                header.setDailyGainTitle(rsp.holding.daily_gain_explain);
            }
            double unconfirmedVolume = rsp.holding.unconfirmed_volume;
            double unconfirmedAmount = rsp.holding.unconfirmed_amount;
            // When both values are positive, the combined text shows the amount and then the
            // volume. Otherwise a single positive value picks its own text, and if neither is
            // positive the row is hidden. NaN fails every comparison, so a NaN value counts as not
            // positive. Example: an amount of 500 with a volume of 0 shows the amount-only text.
            if (unconfirmedVolume > 0 && unconfirmedAmount > 0) {
                header.holdingInfoContainer.setVisibility(View.VISIBLE);
                header.holdingInfoExplainView.setText(String.format(ResourceHelper.getString(R.string.holding_trade_uncomfirm_text),
                        FundStringUtil.formatTwoDecimal(unconfirmedAmount), FundStringUtil.formatTwoDecimal(unconfirmedVolume)));
            } else if (unconfirmedAmount > 0) {
                header.holdingInfoContainer.setVisibility(View.VISIBLE);
                header.holdingInfoExplainView.setText(String.format(ResourceHelper.getString(R.string.holding_trade_fixed_uncomfirm_amount_text),
                        FundStringUtil.formatTwoDecimal(unconfirmedAmount)));
            } else if (unconfirmedVolume > 0) {
                header.holdingInfoContainer.setVisibility(View.VISIBLE);
                header.holdingInfoExplainView.setText(String.format(ResourceHelper.getString(R.string.holding_trade_fixed_uncomfirm_volume_text),
                        FundStringUtil.formatTwoDecimal(unconfirmedVolume)));
            } else {
                header.holdingInfoContainer.setVisibility(View.GONE);
            }
            String divTip = rsp.holding.div_tip;
            // A non-empty dividend tip shows the tips row with an orange span over part of the
            // text; an empty or null tip hides the row.
            if (!TextUtils.isEmpty(divTip)) {
                header.holdingShareTipsContainer.setVisibility(View.VISIBLE);
                SpannableString tipSpan = new SpannableString("" + divTip);
                tipSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.orange)),
                        tipSpan.toString().indexOf(""),
                        tipSpan.toString().indexOf("") + 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                header.holdingShareTipsText.setText(tipSpan);
            } else {
                header.holdingShareTipsContainer.setVisibility(View.GONE);
            }
        }
        if (rsp != null && rsp.holding != null && center != null) {
            //持有基金
            this.center.setHoldingFunds(rsp.holding.items, (byte) 2);
            //调正中含转化进行中
            Activity activity = windowController.getActivity();
            // A holding with a transform in progress shows the transforming label, and clicking it
            // opens an alert with transform_desc in the current activity. Otherwise the label is
            // hidden.
            if (rsp.holding.is_transform) {
                center.transformIng.setVisibility(View.VISIBLE);
                center.transformIng.setOnClickListener(new AlertClickListener(center, rsp.holding.transform_desc, activity));
            } else {
                center.transformIng.setVisibility(View.GONE);
            }
            this.center.setStatusExplain(rsp.holding.holding_status_tip);
            //累计收益
            double gain = ProductBatch.isPfType(type) ? rsp.holding.volume : ((ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) ? rsp.holding.total_gain : rsp.holding.hold_gain);
            // The gain comes from volume for pf, from total_gain for mf and fiscal, and from
            // hold_gain otherwise; the branches test center.fundCode, which refreshByFundType set
            // to the type. pf fills the holding_assets template without colouring. Other types use
            // holding_gain, and mf and fiscal use holding_total_gain; both colour the value up,
            // down or balance by its sign and add a plus to positive values. NaN shows "--". Each
            // span covers the first occurrence of the value text in the formatted string.
            if (!ProductBatch.isMfType(center.fundCode) && !ProductBatch.isFiscalType(center.fundCode)) {
                if (ProductBatch.isPfType(center.fundCode)) {
                    if (Double.isNaN(gain)) {
                        center.fundTotalGain.setText(String.format(ResourceHelper.getString(R.string.holding_assets), "--"));
                    } else if (gain > 0) {
                        String gainText = FundStringUtil.formatTwoDecimal(gain);
                        SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_assets), gainText));
                        center.fundTotalGain.setText(span);
                    } else if (gain < 0) {
                        String gainText = FundStringUtil.formatTwoDecimal(gain);
                        SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_assets), gainText));
                        center.fundTotalGain.setText(span);
                    } else {
                        String gainText = FundStringUtil.formatTwoDecimal(gain);
                        SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_assets), gainText));
                        center.fundTotalGain.setText(span);
                    }
                } else if (Double.isNaN(gain)) {
                    center.fundTotalGain.setText(String.format(ResourceHelper.getString(R.string.holding_gain), "--"));
                } else if (gain > 0) {
                    String gainText = "+" + FundStringUtil.formatTwoDecimal(gain);
                    SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_gain), gainText));
                    span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)),
                            span.toString().indexOf(gainText), span.toString().indexOf(gainText) + gainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    center.fundTotalGain.setText(span);
                } else if (gain < 0) {
                    String gainText = FundStringUtil.formatTwoDecimal(gain);
                    SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_gain), gainText));
                    span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_down)),
                            span.toString().indexOf(gainText), span.toString().indexOf(gainText) + gainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    center.fundTotalGain.setText(span);
                } else {
                    String gainText = FundStringUtil.formatTwoDecimal(gain);
                    SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_gain), gainText));
                    span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_balance)),
                            span.toString().indexOf(gainText), span.toString().indexOf(gainText) + gainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    center.fundTotalGain.setText(span);
                }
            } else if (Double.isNaN(gain)) {
                center.fundTotalGain.setText(String.format(ResourceHelper.getString(R.string.holding_total_gain), "--"));
            } else if (gain > 0) {
                String gainText = "+" + FundStringUtil.formatTwoDecimal(gain);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_total_gain), gainText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)),
                        span.toString().indexOf(gainText), span.toString().indexOf(gainText) + gainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.fundTotalGain.setText(span);
            } else if (gain < 0) {
                String gainText = FundStringUtil.formatTwoDecimal(gain);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_total_gain), gainText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_down)),
                        span.toString().indexOf(gainText), span.toString().indexOf(gainText) + gainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.fundTotalGain.setText(span);
            } else {
                String gainText = FundStringUtil.formatTwoDecimal(gain);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_total_gain), gainText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_balance)),
                        span.toString().indexOf(gainText), span.toString().indexOf(gainText) + gainText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.fundTotalGain.setText(span);
            }
            //持仓收益率
            double yeild = ProductBatch.isPfType(type) ? rsp.holding.nav : rsp.holding.hold_gain_rate;
            // pf shows nav in the new-price template with the level-one text colour. Other types
            // show hold_gain_rate with a percent sign, a plus for positive values and a colour by
            // sign, or "--" for NaN. Example: a rate of -1.2 gets no plus, a percent suffix and
            // the down colour.
            if (ProductBatch.isPfType(center.fundCode)) {
                if (Double.isNaN(yeild)) {
                    center.totalYield.setText(String.format(ResourceHelper.getString(R.string.holding_new_price), "--"));
                } else {
                    String yieldText = String.format("", yeild);
                    SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_new_price),
                            String.format("", yeild)));
                    span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level1_color)),
                            span.toString().indexOf(yieldText), span.toString().indexOf(yieldText) + yieldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    center.totalYield.setText(span);
                }
            } else if (Double.isNaN(yeild)) {
                center.totalYield.setText(String.format(ResourceHelper.getString(R.string.holding_gain_yeild), "--"));
            } else if (yeild > 0) {
                String yieldText = "+" + FundStringUtil.formatTwoDecimal(yeild) + "%";
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_gain_yeild), yieldText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)),
                        span.toString().indexOf(yieldText), span.toString().indexOf(yieldText) + yieldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.totalYield.setText(span);
            } else if (yeild < 0) {
                String yieldText = FundStringUtil.formatTwoDecimal(yeild) + "%";
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_gain_yeild), yieldText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_down)),
                        span.toString().indexOf(yieldText), span.toString().indexOf(yieldText) + yieldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.totalYield.setText(span);
            } else {
                String yieldText = FundStringUtil.formatTwoDecimal(yeild) + "%";
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_gain_yeild), yieldText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_balance)),
                        span.toString().indexOf(yieldText), span.toString().indexOf(yieldText) + yieldText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.totalYield.setText(span);
            }
            //持仓成本
            double holdingCost = rsp.holding.holding_cost;
            // For every type, the cost is shown in the neutral level-one colour, or as "--" when
            // it is NaN; whether the row is visible is left to refreshByFundType.
            if (Double.isNaN(holdingCost)) {
                center.holdingPrice.setText(String.format(ResourceHelper.getString(R.string.holding_price), "--"));
            } else {
                String costText = String.format("", holdingCost);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_price),
                        String.format("", holdingCost)));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level1_color)),
                        span.toString().indexOf(costText), span.toString().indexOf(costText) + costText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.holdingPrice.setText(span);
            }
            //持仓资产
            double assets = rsp.holding.volume;
            // For types other than mf and fiscal, the volume fills holdingAssets. For mf and
            // fiscal it is written into totalYield, and because this block runs after the yield
            // block, it replaces the yield text there.
            if (!ProductBatch.isMfType(center.fundCode) && !ProductBatch.isFiscalType(center.fundCode)) {
                if (Double.isNaN(assets)) {
                    center.holdingAssets.setText(String.format(ResourceHelper.getString(R.string.holding_assets), "--"));
                } else {
                    String assetsText = FundStringUtil.formatTwoDecimal(assets);
                    SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_assets), assetsText));
                    span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level1_color)),
                            span.toString().indexOf(assetsText), span.toString().indexOf(assetsText) + assetsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    center.holdingAssets.setText(span);
                }
            } else if (Double.isNaN(assets)) {
                center.totalYield.setText(String.format(ResourceHelper.getString(R.string.holding_assets), "--"));
            } else {
                String assetsText = FundStringUtil.formatTwoDecimal(assets);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_assets), assetsText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level1_color)),
                        span.toString().indexOf(assetsText), span.toString().indexOf(assetsText) + assetsText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.totalYield.setText(span);
            }
            //每日收益率
            double dailyYield = rsp.holding.nav_grtd;
            // nav_grtd is shown as a percentage with the same sign rules as the yield: a plus and
            // the up colour above zero, the down colour below zero, the balance colour at zero,
            // and "--" for NaN.
            if (Double.isNaN(dailyYield)) {
                center.dailyYield.setText(String.format(ResourceHelper.getString(R.string.holding_daily_yeild), "--"));
            } else if (dailyYield > 0) {
                String dailyText = "+" + FundStringUtil.formatTwoDecimal(dailyYield) + "%";
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_daily_yeild), dailyText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)),
                        span.toString().indexOf(dailyText), span.toString().indexOf(dailyText) + dailyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.dailyYield.setText(span);
            } else if (dailyYield < 0) {
                String dailyText = FundStringUtil.formatTwoDecimal(dailyYield) + "%";
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_daily_yeild), dailyText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_down)),
                        span.toString().indexOf(dailyText), span.toString().indexOf(dailyText) + dailyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.dailyYield.setText(span);
            } else {
                String dailyText = FundStringUtil.formatTwoDecimal(dailyYield) + "%";
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_daily_yeild), dailyText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_balance)),
                        span.toString().indexOf(dailyText), span.toString().indexOf(dailyText) + dailyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.dailyYield.setText(span);
            }
            //最新价格
            double unitNav = rsp.holding.unit_nav;
            // Latest unit value in the level-one colour, or "--" for NaN.
            if (Double.isNaN(unitNav)) {
                center.newPrice.setText(String.format(ResourceHelper.getString(R.string.holding_new_price), "--"));
            } else {
                String priceText = String.format("", unitNav);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_new_price),
                        String.format("", unitNav)));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level1_color)),
                        span.toString().indexOf(priceText), span.toString().indexOf(priceText) + priceText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.newPrice.setText(span);
            }
            //固收 累计利息
            double fixedGain = rsp.holding.total_gain;
            // The fixed-income interest also reads total_gain and uses the same sign colouring,
            // without a percent sign. It is filled for every type, whichever center lines are
            // visible.
            if (Double.isNaN(fixedGain)) {
                center.fixedGain.setText(String.format(ResourceHelper.getString(R.string.holding_fixed_gain), "--"));
            } else if (fixedGain > 0) {
                String fixedText = "+" + FundStringUtil.formatTwoDecimal(fixedGain);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_fixed_gain), fixedText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)),
                        span.toString().indexOf(fixedText), span.toString().indexOf(fixedText) + fixedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.fixedGain.setText(span);
            } else if (fixedGain < 0) {
                String fixedText = FundStringUtil.formatTwoDecimal(fixedGain);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_fixed_gain), fixedText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_down)),
                        span.toString().indexOf(fixedText), span.toString().indexOf(fixedText) + fixedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.fixedGain.setText(span);
            } else {
                String fixedText = FundStringUtil.formatTwoDecimal(fixedGain);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_fixed_gain), fixedText));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_balance)),
                        span.toString().indexOf(fixedText), span.toString().indexOf(fixedText) + fixedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.fixedGain.setText(span);
            }
            //固收 持仓金额
            double fixedAssets = rsp.holding.volume;
            // The fixed-income amount reuses volume and is formatted without a colour span.
            if (Double.isNaN(fixedAssets)) {
                center.fixedAssets.setText(String.format(ResourceHelper.getString(R.string.holding_fixed_assets), "--"));
            } else {
                center.fixedAssets.setText(String.format(ResourceHelper.getString(R.string.holding_fixed_assets),
                        FundStringUtil.formatTwoDecimal(fixedAssets)));
            }
            //固收 下次开放
            long endTradeDate = rsp.holding.end_trade_date;
            // The next-open date is formatted from end_trade_date with no check, so a zero value
            // is formatted as the epoch instant.
            center.fixedNextOpen.setText(String.format(ResourceHelper.getString(R.string.holding_fixed_next_open),
                    DateUtils.formatDate(new Date(endTradeDate), DateUtils.patternDate)));
            //未付现金
            double unpaidIncome = rsp.holding.unpaid_income;
            // Unpaid income takes its colour from ColorUtil.colorForChange for the value, instead
            // of the fixed up, down and balance colours used above.
            if (Double.isNaN(unpaidIncome)) {
                center.cashNotPay.setText(String.format(ResourceHelper.getString(R.string.holding_cash_has_not_pay), "--"));
            } else {
                String unpaidText = FundStringUtil.formatTwoDecimal(unpaidIncome);
                String fullText = String.format(ResourceHelper.getString(R.string.holding_cash_has_not_pay),
                        FundStringUtil.formatTwoDecimal(unpaidIncome));
                SpannableString span = new SpannableString(fullText);
                span.setSpan(new ForegroundColorSpan(ColorUtil.colorForChange(unpaidIncome)),
                        span.toString().indexOf(unpaidText), span.toString().indexOf(unpaidText) + unpaidText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.cashNotPay.setText(span);
            }
            //可用份额
            double usableShare = rsp.holding.usable_remain_share;
            // Usable share is shown in the level-one colour. For mf the view stays INVISIBLE from
            // refreshByFundType but is still filled.
            if (Double.isNaN(usableShare)) {
                center.availableShare.setText(String.format(ResourceHelper.getString(R.string.holding_available_share), "--"));
            } else {
                String shareText = String.format("", usableShare);
                SpannableString span = new SpannableString(String.format(ResourceHelper.getString(R.string.holding_available_share),
                        String.format("", usableShare)));
                span.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level1_color)),
                        span.toString().indexOf(shareText), span.toString().indexOf(shareText) + shareText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                center.availableShare.setText(span);
            }
        }
        // Bottom-bar state needs both the holding and trade_info. For plan products whose response
        // sub type is 2 or 3, the AIP entry is hidden; every other case shows the AIP status from
        // can_aip and aip_count. The dividend option is set only for type fund, compared without
        // case, and the unconfirmed trade count is set whenever this block runs.
        if (rsp != null && rsp.holding != null && rsp.trade_info != null) {
            // This local subType shadows the field. The field is set only by onEvent, so binding a
            // response does not change the analytics grouping.
            String subType = rsp.trade_info.sub_type;
            if (!FundStringUtil.isEmpty(subType) && ProductBatch.isPlanType(rsp.trade_info.type)) {
                //隐藏 aip
                if ("2".equals(subType) || "3".equals(subType)) {
                    this.bottom.aip.setVisibility(View.GONE);
                } else {
                    this.bottom.setAipStatus(rsp.holding.can_aip, rsp.holding.aip_count);
                }
            } else {
                this.bottom.setAipStatus(rsp.holding.can_aip, rsp.holding.aip_count);
            }
            if ("fund".equalsIgnoreCase(type)) {
                this.bottom.setDividendsWay(rsp.holding.support_type, rsp.holding.dividends_way);
            }
            this.bottom.setTradeCount(rsp.holding.unconfirmed_count);
        }
        // Stores the response as holdingRsp and updates the toolbar. It runs even when the blocks
        // above were skipped because the holding was missing.
        bindTradeStatus(rsp);

        // The card order fixes what FIRST_PAGE and SECOND_PAGE open. The cards are rebuilt from
        // this response on every bind.
        cardViews = new View[] {
                createDailyGainCard(rsp),
                createUnpaidCard(rsp),
                createProfitRateCard(rsp)
        };
        // A fresh pager and indicator are made on each bind. removeAllViews below discards the
        // previous pair, so repeated binds do not stack pagers in the card container.
        this.explainPager = new ViewPager(windowController.getActivity());
        this.pageIndicator = new CircleIndicator(windowController.getActivity());
        pageIndicator.setDrawables(R.drawable.round_yellow_ffac12, R.drawable.round_gray);
        FrameLayout.LayoutParams indicatorLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorLp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        // The indicator sits centred at the bottom of the card, 10 dp above its edge, converted to
        // pixels by ResourceHelper.dpToPx.
        indicatorLp.bottomMargin = ResourceHelper.dpToPx(10);
        this.explainAdapter = new ExplainPagerAdapter();
        this.explainPager.setAdapter(this.explainAdapter);
        // Only page selection matters here: each settled swipe moves the indicator to the new
        // card.
        this.explainPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                updateIndicator();
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        cardContainer.removeAllViews();
        cardContainer.addView(this.explainPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        cardContainer.addView(pageIndicator, indicatorLp);
        // The indicator gets one dot per card, three with the current cards, and then marks the
        // pager's current item.
        pageIndicator.setCount(explainPager.getAdapter().getCount());
        updateIndicator();

        // tips.setTips receives rsp.tips even when rsp.holding is null.
        tips.setTips(rsp.tips);
        // The chart range and name follow the holding; without a holding they stay as before.
        if (rsp.holding != null) {
            chart.selectRange(rsp.holding.timePeriod);
            chart.fundName = rsp.holding.name;
        }

    }

    // Stores the response and refreshes the toolbar buttons from it. Besides bindHolding, onEvent
    // calls it for PE_HOLDING_TRADE_STATUS, so that event updates holdingRsp and the toolbar
    // without redrawing the other sections. A null response is ignored and leaves the previous
    // holdingRsp. Plan products with sub type 2 or 3 lose the open-AIP button, and sub type 2 also
    // shows the sync option handled by onSyncOptClick.
    private void bindTradeStatus(HoldingNodeRsp rsp) {
        if (rsp == null) {
            return;
        }
        this.holdingRsp = rsp;
        if (rsp.holding != null) {
            this.toolbar.updateOpenAipButton(rsp.holding.can_aip);
            this.toolbar.setStatusNum(rsp.holding.status_count);
        }

        if (rsp.trade_info != null) {
            // trade_info drives the change, buy and sale buttons. The change button also takes
            // can_sale, and the sale button takes can_transform and the server's sale text.
            this.toolbar.updateChangeButton(rsp.trade_info.is_support_hb_convert, rsp.trade_info.can_sale);
            this.toolbar.updateBuyButton(rsp.trade_info.can_buy, rsp.trade_info.buy_text);
            this.toolbar.updateSaleButton(rsp.trade_info.can_sale, rsp.trade_info.can_transform, rsp.trade_info.sale_text_new);
            if (ProductBatch.isPlanType(rsp.trade_info.type)) {
                if ("2".equals(rsp.trade_info.sub_type) || "3".equals(rsp.trade_info.sub_type)) {
                    this.toolbar.hideOpenAipButton();
                    if ("2".equals(rsp.trade_info.sub_type)) {
                        this.toolbar.showSyncOption();
                    }
                }
            }
        }
    }

    // Fetches the holding node for the code; it is used for fund and fiscal. On success it stores
    // the response, may rewrite type from the response's sub type, runs refreshByFundType again so
    // the layout matches the new type, and binds the response unless pendingInit is set. Errors go
    // to ApiSubscriber's default handling.
    private void requestHolding() {
        ApiSubscriber rspSubscriber = new ApiSubscriber() {

            @Override
            public final void onNext(Object o) {
                HoldingNodeRsp rsp = (HoldingNodeRsp) o;
                holdingRsp = rsp;
                // Any non-empty sub type in the response rewrites type, so later type checks,
                // including the load on the next resume, follow the new value rather than the
                // bundle's.
                if (!FundStringUtil.isEmpty(holdingRsp.trade_info.sub_type)) {
                    String sub_type = holdingRsp.trade_info.sub_type;
                    if ("4".equalsIgnoreCase(sub_type)) {
                        type = "";
                    } else if ("fiscal".equalsIgnoreCase(sub_type)) {
                        type = "";
                    } else {
                        type = "";
                    }
                }
                refreshByFundType();
                // The layout refresh above still runs while binding is held back.
                if (!pendingInit) {
                    bindHolding(rsp);
                }
            }

            @Override
            public final void onError(Throwable e) {
                super.onError(e);
            }

            @Override
            public final void onRspError(int errorCode, String msg) {
                super.onRspError(errorCode, msg);
            }
        };
        addSubscriber(rspSubscriber);
        // addSubscriber comes before the request, so the page holds the subscriber from the start.
        FundCore.getInstance().getFundApi().getHoldingNode(code, rspSubscriber);
    }

    // Creates the six presenters, registers each with HoldingServiceLocator for this page, and
    // then subscribes the page to bus events, so services and events have their receivers before
    // loading starts. A response already stored in holdingRsp is bound at once, and then
    // loadDataByType requests fresh data. pf pages also log trackClick(0).
    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        detailSubscriber = new PeHoldingDetailPresenter();
        saleSubscriber = new PlanHoldingPresenter();
        eventSubscriber = new HoldingSummaryPresenter();
        fundSubscriber = new HoldingStatusPresenter();
        planSubscriber = new HoldingDetailPresenter();
        peSubscriber = new HoldingFundPresenter();

        HoldingServiceLocator.register(this, detailSubscriber);
        HoldingServiceLocator.register(this, fundSubscriber);
        HoldingServiceLocator.register(this, saleSubscriber);
        HoldingServiceLocator.register(this, eventSubscriber);
        HoldingServiceLocator.register(this, planSubscriber);
        HoldingServiceLocator.register(this, peSubscriber);
        HoldingServiceLocator.subscribe(this);
        // A response stored before the page is first shown is bound immediately, so the sections
        // show it while the new load is in progress.
        if (holdingRsp != null) {
            bindHolding(holdingRsp);
        }
        loadDataByType();
        if (ProductBatch.isPfType(type)) {
            trackClick(0);
        }
    }

    // Reloads for the current type on each resume. Because requestHolding may have rewritten type,
    // a resumed page loads by that type.
    @Override
    public final void onResume() {
        super.onResume();
        loadDataByType();
    }

    // Unregisters the presenters and the event subscription before the base class tears the page
    // down.
    @Override
    public final void onDestroy() {
        HoldingServiceLocator.unregister(this);
        HoldingServiceLocator.unsubscribe(this);
        super.onDestroy();
    }

    // Third explain card. fund and plan show the holding gain rate with a percent sign and sign
    // colours, with detail from the HOLD_GAIN_RATE documents. mf and fiscal show total_gain
    // through setGainText, with detail from the ACCUM_GAIN documents. Other types leave the
    // inflated layout as it is. The card view is disabled.
    private View createProfitRateCard(HoldingNodeRsp rsp) {
        View view = ViewInflater.inflate(R.layout.explain_card_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView number = (TextView) view.findViewById(R.id.number);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        if (ProductBatch.isFundType(type) || ProductBatch.isPlanType(type)) {
            title.setText(ResourceHelper.getString(R.string.card_title_holding_gain_rate));
            if (rsp.holding.profit_documents != null) {
                // Each document line is followed by a newline. If several documents share the
                // type, the last one's text remains, because each match overwrites the detail.
                for (HoldingFund.ProfitDocuments pro : rsp.holding.profit_documents) {
                    if ("HOLD_GAIN_RATE".equals(pro.type)) {
                        StringBuilder sb = new StringBuilder();
                        for (String str : pro.docs) {
                            sb.append("" + str + "\n");
                        }
                        detail.setText(sb.toString());
                    }
                }
            }
            double yield = rsp.holding.hold_gain_rate;
            if (Double.isNaN(yield)) {
                number.setText("--");
                number.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
            } else if (yield > 0) {
                number.setText("+" + FundStringUtil.formatTwoDecimal(yield) + "%");
                number.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
            } else if (yield < 0) {
                number.setText(FundStringUtil.formatTwoDecimal(yield) + "%");
                number.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
            } else {
                number.setText(FundStringUtil.formatTwoDecimal(yield) + "%");
                number.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
            }
        } else if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
            title.setText(ResourceHelper.getString(R.string.card_title_gain_total));
            if (rsp.holding.profit_documents != null) {
                for (HoldingFund.ProfitDocuments pro : rsp.holding.profit_documents) {
                    if ("ACCUM_GAIN".equals(pro.type)) {
                        StringBuilder sb = new StringBuilder();
                        for (String str : pro.docs) {
                            sb.append("" + str + "\n");
                        }
                        detail.setText(sb.toString());
                    }
                }
            }
            setGainText(number, rsp.holding.total_gain);
        }
        view.setEnabled(false);
        return view;
    }

    // Second card, opened by onTotalYieldQaClick. mf and fiscal show unpaid income with the
    // UN_PAY_GAIN documents; fund and plan show hold_gain with the HOLD_GAIN documents, each value
    // formatted through setGainText. Other types keep the layout's defaults.
    private View createUnpaidCard(HoldingNodeRsp rsp) {
        View view = ViewInflater.inflate(R.layout.explain_card_item, null);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView number = (TextView) view.findViewById(R.id.number);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
            title.setText(ResourceHelper.getString(R.string.card_title_unpay_gain));
            if (rsp.holding.profit_documents != null) {
                for (HoldingFund.ProfitDocuments pro : rsp.holding.profit_documents) {
                    if ("UN_PAY_GAIN".equals(pro.type)) {
                        StringBuilder sb = new StringBuilder();
                        for (String str : pro.docs) {
                            sb.append("" + str + "\n");
                        }
                        detail.setText(sb.toString());
                    }
                }
            }
            setGainText(number, rsp.holding.unpaid_income);
        } else if (ProductBatch.isFundType(type) || ProductBatch.isPlanType(type)) {
            title.setText(ResourceHelper.getString(R.string.card_title_holding_gain));
            if (rsp.holding.profit_documents != null) {
                for (HoldingFund.ProfitDocuments pro : rsp.holding.profit_documents) {
                    if ("HOLD_GAIN".equals(pro.type)) {
                        StringBuilder sb = new StringBuilder();
                        for (String str : pro.docs) {
                            sb.append("" + str + "\n");
                        }
                        detail.setText(sb.toString());
                    }
                }
            }
            setGainText(number, rsp.holding.hold_gain);
        }
        view.setEnabled(false);
        return view;
    }


    // First card, opened by onTotalYieldClick. It inflates with attachToRoot false and returns a
    // blank card when there is no response or holding. The title is the server's
    // daily_gain_explain, the detail joins the DAILY_GAIN documents, and the value is daily_gain.
    private static View createDailyGainCard(HoldingNodeRsp rsp) {
        View view = ViewInflater.inflate(R.layout.explain_card_item, null, false);
        TextView title = (TextView) view.findViewById(R.id.title);
        TextView number = (TextView) view.findViewById(R.id.number);
        TextView detail = (TextView) view.findViewById(R.id.detail);
        if (rsp == null || rsp.holding == null) {
            return view;
        }
        title.setText(rsp.holding.daily_gain_explain);
        if (rsp.holding.profit_documents != null) {
            for (HoldingFund.ProfitDocuments pro : rsp.holding.profit_documents) {
                if ("DAILY_GAIN".equals(pro.type)) {
                    StringBuilder sb = new StringBuilder();
                    for (String str : pro.docs) {
                        sb.append("" + str + "\n");
                    }
                    detail.setText(sb.toString());
                }
            }
        }
        setGainText(number, rsp.holding.daily_gain);
        view.setEnabled(false);
        return view;
    }

    // Formats an amount for the explain cards. NaN shows "--"; positive values get a plus and the
    // up colour; negative values get the down colour; zero gets the balance colour. No percent
    // sign is added, and the text is centred. Example: 0.0 takes the last branch and shows the
    // formatted zero in the balance colour.
    private static void setGainText(TextView textView, double nav_grtd) {
        if (Double.isNaN(nav_grtd)) {
            textView.setText("--");
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
        } else if (nav_grtd > 0) {
            textView.setText("+" + FundStringUtil.formatTwoDecimal(nav_grtd));
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
        } else if (nav_grtd < 0) {
            textView.setText(FundStringUtil.formatTwoDecimal(nav_grtd));
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
        } else {
            textView.setText(FundStringUtil.formatTwoDecimal(nav_grtd));
            textView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_balance));
        }
        textView.setGravity(Gravity.CENTER);
    }

    // Maps the pager's current item to an indicator dot. cardViews holds three entries whenever
    // this runs, so the modulus never sees zero and positions 0 to 2 map to themselves.
    final void updateIndicator() {
        int position = explainPager.getCurrentItem();
        pageIndicator.setSelectedIndex(position % explainPager.getAdapter().getCount());
    }

    // Title bar with the holding title string.
    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.trade_holding_title));
    }

    // Inflates the page without a parent and looks up each section; the chart also receives the
    // scroll container. refreshByFundType must come last because it dereferences every section
    // found here.
    @Override
    public final View createView() {
        rootView = LayoutInflater.from(windowController.getActivity()).inflate(R.layout.holding_page, null);
        header = (HoldingHeader) rootView.findViewById(R.id.header);
        center = (HoldingCenter) rootView.findViewById(R.id.center);
        bottom = (HoldingBottom) rootView.findViewById(R.id.bottom);
        toolbar = (HoldingToolbar) rootView.findViewById(R.id.toolbar);
        chart = (HoldingChart) rootView.findViewById(R.id.chart);
        chart.scrollView = (ScrollView) rootView.findViewById(R.id.scroll_container);
        cardContainer = (FrameLayout) rootView.findViewById(R.id.fl_card_container);
        explainContainer = (FrameLayout) rootView.findViewById(R.id.fl_explain_container);
        tips = (HoldingTips) rootView.findViewById(R.id.tips);
        tipsBlank = rootView.findViewById(R.id.tips_blank);
        refreshByFundType();
        return rootView;
    }

    // Handles the product info tap: logs an event by type, then a fund_detail_page_view event with
    // entrance holding_page, then opens the product page for the code. The grouping used across
    // the handlers is as follows. fund uses 12000. plan uses 12300 for sub type 2, 12400 for 3,
    // and 12100 otherwise or when the sub type is unknown. mf and fiscal use 12200, and pf goes
    // through trackClick with 12500.
    @Override
    public final void onInfoClick() {
        if (ProductBatch.isFundType(type)) {
            DJEvent event = new DJEvent(12000, 807);
            EventTracker.getInstance().track(event);
        } else if (ProductBatch.isPlanType(type)) {
            if (!FundStringUtil.isEmpty(subType)) {
                if ("2".equals(subType)) {
                    DJEvent event = new DJEvent(12300, 808);
                    EventTracker.getInstance().track(event);
                } else if ("3".equals(subType)) {
                    DJEvent event = new DJEvent(12400, 808);
                    EventTracker.getInstance().track(event);
                } else {
                    DJEvent event = new DJEvent(12100, 808);
                    EventTracker.getInstance().track(event);
                }
            } else {
                DJEvent event = new DJEvent(12100, 808);
                EventTracker.getInstance().track(event);
            }
        } else if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
            DJEvent event = new DJEvent(12200, 814);
            EventTracker.getInstance().track(event);
        } else if (ProductBatch.isPfType(type)) {
            trackClick(808);
        }
        AnalyticsEvent event = new DJEvent("fund_detail_page_view");
        event.addProperty("entrance", "holding_page");
        EventTracker.getInstance().track(event);
        FundRouter.routeProduct(windowController, code, "");
    }

    // The fund check here is a case-insensitive literal comparison; mf, fiscal and pf log nothing.
    // Every type except licai opens page 62 with the code and type.
    @Override
    public final void onDailyGainClick() {
        //点击每日投资收益
        if ("fund".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12000, 6);
            EventTracker.getInstance().track(event);
        } else if (ProductBatch.isPlanType(type)) {
            if (!FundStringUtil.isEmpty(subType)) {
                if ("2".equals(subType)) {
                    DJEvent event = new DJEvent(12300, 6);
                    EventTracker.getInstance().track(event);
                } else if ("3".equals(subType)) {
                    DJEvent event = new DJEvent(12400, 6);
                    EventTracker.getInstance().track(event);
                } else {
                    DJEvent event = new DJEvent(12100, 6);
                    EventTracker.getInstance().track(event);
                }
            } else {
                DJEvent event = new DJEvent(12100, 6);
                EventTracker.getInstance().track(event);
            }
        }
        if (!"licai".equalsIgnoreCase(type)) {
            Bundle bundle = new Bundle();
            bundle.putString("key_code", code);
            bundle.putString("key_type", type);
            UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(62), bundle);
        }
    }

    // Logs by type and opens the first explain card, the daily gain card.
    @Override
    public final void onTotalYieldClick() {
        //点击累计收益
        if ("fund".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12000, 12);
            EventTracker.getInstance().track(event);
        } else if (ProductBatch.isPlanType(type)) {
            if (!FundStringUtil.isEmpty(subType)) {
                if ("2".equals(subType)) {
                    DJEvent event = new DJEvent(12300, 12);
                    EventTracker.getInstance().track(event);
                } else if ("3".equals(subType)) {
                    DJEvent event = new DJEvent(12400, 12);
                    EventTracker.getInstance().track(event);
                } else {
                    DJEvent event = new DJEvent(12100, 12);
                    EventTracker.getInstance().track(event);
                }
            } else {
                DJEvent event = new DJEvent(12100, 12);
                EventTracker.getInstance().track(event);
            }
        } else if ("".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12200, 12);
            EventTracker.getInstance().track(event);
        }
        showExplainCard(FIRST_PAGE);
    }

    // Opens page 92 with the code and type and logs no analytics; onTradeDetailClick opens the
    // same page after logging.
    @Override
    public final void onHoldingInfoClick() {
        Bundle bundle = new Bundle();
        bundle.putString("key_code", code);
        bundle.putString("key_type", type);
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(92), bundle);
    }

    // Same logging as onTotalYieldClick, but opens the second explain card, which shows unpaid
    // income for mf and fiscal and holding gain for fund and plan.
    @Override
    public final void onTotalYieldQaClick() {
        //点击累计收益
        if ("fund".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12000, 12);
            EventTracker.getInstance().track(event);
        } else if (ProductBatch.isPlanType(type)) {
            if (!FundStringUtil.isEmpty(subType)) {
                if ("2".equals(subType)) {
                    DJEvent event = new DJEvent(12300, 12);
                    EventTracker.getInstance().track(event);
                } else if ("3".equals(subType)) {
                    DJEvent event = new DJEvent(12400, 12);
                    EventTracker.getInstance().track(event);
                } else {
                    DJEvent event = new DJEvent(12100, 12);
                    EventTracker.getInstance().track(event);
                }
            } else {
                DJEvent event = new DJEvent(12100, 12);
                EventTracker.getInstance().track(event);
            }
        } else if ("".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12200, 12);
            EventTracker.getInstance().track(event);
        }
        showExplainCard(SECOND_PAGE);
    }

    // Codes whose index part is 004 do nothing here, consistent with refreshByFundType hiding the
    // record link for them. Other codes log and open page 44 with the code as key_plan_ref_id.
    @Override
    public final void onPlanTransformDetailClick() {
        //点击转换中方案
        if (!"004".equals(ProductBatch.parseIndexCode(code))) {
            DJEvent event = new DJEvent(12100, 8);
            EventTracker.getInstance().track(event);
            Bundle bundle = new Bundle();
            bundle.putString("key_plan_ref_id", code);
            UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(44), bundle);
        }
    }

    // Opens page 182 with the code and type; onSyncOptClick opens the same page.
    @Override
    public final void onRecordClick() {
        Bundle bundle = new Bundle();
        bundle.putString("key_code", code);
        bundle.putString("key_type", type);
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(182), bundle);
    }

    // A fund listed inside the holding opens its own product page by its code.
    @Override
    public final void onFundClick(String fd_code) {
        FundRouter.routeProduct(windowController, fd_code, "");
    }

    // Logs by type, then does nothing more until a holding response exists. The buy action comes
    // from trade_info.buyAction for pf, and from the holding's fd_status through
    // Action.getBuyAction otherwise. A type that is still empty is derived again from the code.
    // The switch below compares exactly and case-sensitively, unlike the case-insensitive checks
    // above, so each listed type reaches one order handler and other values end without a
    // purchase.
    @Override
    public final void onBuyClick() {
        if ("fund".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12000, 1);
            EventTracker.getInstance().track(event);
        } else if (ProductBatch.isPlanType(type)) {
            if (!FundStringUtil.isEmpty(subType)) {
                if ("2".equals(subType)) {
                    DJEvent event = new DJEvent(12300, 1);
                    EventTracker.getInstance().track(event);
                } else if ("3".equals(subType)) {
                    DJEvent event = new DJEvent(12400, 1);
                    EventTracker.getInstance().track(event);
                } else {
                    DJEvent event = new DJEvent(12100, 1);
                    EventTracker.getInstance().track(event);
                }
            } else {
                DJEvent event = new DJEvent(12100, 1);
                EventTracker.getInstance().track(event);
            }
        } else if (!ProductBatch.isMfType(type) && !ProductBatch.isFiscalType(type)) {
            if (ProductBatch.isPfType(type)) {
                trackClick(1);
            }
        } else {
            DJEvent event = new DJEvent(12200, 1);
            EventTracker.getInstance().track(event);
        }
        if (holdingRsp != null) {
            String buyStatus;
            if (ProductBatch.isPfType(type)) {
                buyStatus = holdingRsp.trade_info.buyAction;
            } else {
                buyStatus = Action.getBuyAction(holdingRsp.holding.fd_status);
            }
            if (TextUtils.isEmpty(type)) {
                type = ProductBatch.getProductType(code);
            }
            // fund, mf and fiscal build a checked fund Order and pass it to
            // FundTrader.showPasswordResetDialog. pf sends a checked PeOrder with risk 1 to
            // PeOrderHandler.buy. plan builds a PlanOrder with action 022 and the known sub type,
            // sent to startBuyPlan when isGroupPlan holds and to startBuyPlanWithCheck otherwise.
            // licai sends a FixedOrder to buyDirect, and xjb sends a CashOrder with action 022 to
            // CashTreasureTrader.buy.
            switch (type) {
                case "mf":
                case "fiscal":
                case "fund": {
                    Order order = new Order();
                    order.code_type = "fund";
                    order.hasCheck = true;
                    order.action = buyStatus;
                    order.fd_code = code;
                    order.source = source;
                    FundTrader.getInstance().showPasswordResetDialog(order, windowController);
                    return;
                }
                case "pf": {
                    PeOrder order = new PeOrder();
                    order.action = buyStatus;
                    order.fd_code = code;
                    order.source = source;
                    order.code_type = "";
                    order.hasCheck = true;
                    order.orderRisk = 1;
                    PeOrderHandler.getInstance().buy(order, windowController);
                    return;
                }
                case "plan": {
                    PlanOrder planOrder = new PlanOrder();
                    planOrder.fd_code = code;
                    planOrder.source = source;
                    planOrder.code_type = "plan";
                    planOrder.action = "022";
                    if (!FundStringUtil.isEmpty(subType)) {
                        planOrder.type = subType;
                    }
                    if (planOrder.isGroupPlan()) {
                        PlanOrderManager.getInstance().startBuyPlan(planOrder, windowController);
                        return;
                    }
                    PlanOrderManager.getInstance().startBuyPlanWithCheck(planOrder, windowController);
                    return;
                }
                case "licai": {
                    FixedOrder order = new FixedOrder();
                    order.fd_code = code;
                    order.source = source;
                    order.code_type = "licai";
                    order.action = buyStatus;
                    FundOrderManager.getInstance().buyDirect(order, windowController);
                    return;
                }
                case "xjb": {
                    CashOrder cashOrder = new CashOrder();
                    cashOrder.action = "022";
                    cashOrder.fd_code = code;
                    cashOrder.orderRisk = 1;
                    cashOrder.source = source;
                    cashOrder.code_type = "";
                    CashTreasureTrader.getInstance().buy(cashOrder, windowController);
                    break;
                }
                default:
                    break;
            }
        }
    }

    // Logs a sale click with the code, then routes by type; isPartOfHolding is final because the
    // anonymous rebalance subscribers capture it. For fund, a partial sale offers the transform
    // dialog; otherwise an Order with action 024 goes to FundTrader.sell. For plan, the handler
    // logs by sub type and checks rebalancing first. pf builds a 025 sell order from the holding,
    // and licai sells a FixedOrder. mf and fiscal follow the fund path with the type as code_type.
    // Any other type ends after logging.
    @Override
    public final void onSaleClick(final boolean isPartOfHolding) {
        AnalyticsEvent event = new DJEvent("holding_detail_page_sale_click");
        event.addProperty("code", code);
        EventTracker.getInstance().track(event);
        if (ProductBatch.isFundType(type)) {
            if (isPartOfHolding) {
                showTransformDialog();
                return;
            }
            Order order = new Order();
            order.code_type = "fund";
            order.hasCheck = true;
            order.fd_code = code;
            order.action = "024";
            FundTrader.getInstance().sell(order, windowController);
            return;
        }
        if (ProductBatch.isPlanType(type)) {
            if (!FundStringUtil.isEmpty(subType)) {
                if ("2".equals(subType)) {
                    DJEvent planSaleEvent = new DJEvent(12300, 2);
                    EventTracker.getInstance().track(planSaleEvent);
                } else if ("3".equals(subType)) {
                    DJEvent planSaleEvent = new DJEvent(12400, 2);
                    EventTracker.getInstance().track(planSaleEvent);
                } else {
                    DJEvent planSaleEvent = new DJEvent(12100, 2);
                    EventTracker.getInstance().track(planSaleEvent);
                }
            } else {
                DJEvent planSaleEvent = new DJEvent(12100, 2);
                EventTracker.getInstance().track(planSaleEvent);
            }
            // The endpoint is picked from the response's sub type, not from the subType field: 2
            // or 3 use the virtual plan check and other values use the plan check, each with
            // plan_code set to the code. holdingRsp and its trade_info must be present here.
            // Either response opens the rebalance dialog when need_rebalance is true and the
            // message dialog otherwise, passing the server's message.
            if (!FundStringUtil.isEmpty(holdingRsp.trade_info.sub_type)
                    && ("2".equals(holdingRsp.trade_info.sub_type) || "3".equals(holdingRsp.trade_info.sub_type))) {
                ApiSubscriber rspSubscriber = new ApiSubscriber() {
                    @Override
                    public void onNext(Object o) {
                        RebalanceRsp rebalanceRsp = (RebalanceRsp) o;
                        if (rebalanceRsp.need_rebalance == true) {
                            showRebalanceDialog(isPartOfHolding, rebalanceRsp.msg);
                        } else {
                            showMessageDialog(isPartOfHolding, rebalanceRsp.msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                    @Override
                    public void onRspError(int errorCode, String msg) {
                        super.onRspError(errorCode, msg);
                    }
                };
                addSubscriber(rspSubscriber);
                PlanApi planApi = FundCore.getInstance().getPlanApi();
                BasicNameValuePair[] pairs = {new BasicNameValuePair("plan_code", code)};
                planApi.client.get("/virtual_plan/order/rebalance/check", pairs,
                        new ObjectParser(RebalanceRsp.class)).subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(rspSubscriber);
                return;
            }
            ApiSubscriber rspSubscriber = new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    RebalanceRsp rebalanceRsp = (RebalanceRsp) o;
                    if (rebalanceRsp.need_rebalance == true) {
                        showRebalanceDialog(isPartOfHolding, rebalanceRsp.msg);
                    } else {
                        showMessageDialog(isPartOfHolding, rebalanceRsp.msg);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }

                @Override
                public void onRspError(int errorCode, String msg) {
                    super.onRspError(errorCode, msg);
                }
            };
            addSubscriber(rspSubscriber);
            PlanApi planApi = FundCore.getInstance().getPlanApi();
            BasicNameValuePair[] pairs = {new BasicNameValuePair("plan_code", code)};
            planApi.client.get("/plan/order/rebalance/check", pairs,
                    new ObjectParser(RebalanceRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(rspSubscriber);
            return;
        }
        // Types that reach this point are neither mf nor fiscal, and also neither fund nor plan.
        if (!ProductBatch.isMfType(type) && !ProductBatch.isFiscalType(type)) {
            if (ProductBatch.isPfType(type)) {
                trackClick(2);
                PeOrder order = new PeOrder();
                // The PE order copies the code and name from the response into both the plan and
                // fund fields, so holdingRsp must hold a holding; the next execute date comes from
                // nextExecuteDate.
                order.planCode = holdingRsp.holding.code;
                order.fd_code = holdingRsp.holding.code;
                order.fd_name = holdingRsp.holding.name;
                order.planName = holdingRsp.holding.name;
                order.planCode = holdingRsp.holding.code;
                order.atype = "";
                order.action = "025";
                order.nextExecuteDateTs = nextExecuteDate;
                PeOrderHandler.getInstance().sell(order, windowController);
                return;
            }
            if (ProductBatch.isLicaiType(type)) {
                FixedOrder order = new FixedOrder();
                order.fd_code = code;
                order.code_type = "licai";
                order.action = "024";
                FundOrderManager.getInstance().sell(order, windowController);
            }
            return;
        }
        // mf and fiscal get the same partial or full sale choice as fund, but the order's
        // code_type is the product type.
        if (isPartOfHolding) {
            showTransformDialog();
            return;
        }
        Order order = new Order();
        order.code_type = type;
        order.hasCheck = true;
        order.fd_code = code;
        order.action = "024";
        FundTrader.getInstance().sell(order, windowController);
    }

    // Shows the server's rebalance message in the current activity. For a partial sale, confirm
    // posts to the plan rebalance path for the code with no parameters and toasts the reply's
    // message when result is true, while cancel only closes the dialog. Otherwise a single confirm
    // button only closes it. Example: code 000001 fills %1$s, so the post goes to
    // /v4/plan/order/rebalance/000001.
    final void showRebalanceDialog(boolean isPartOfHolding, String message) {
        AlertDialog.Builder b = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
        b.setMessage(message);
        if (isPartOfHolding) {
            b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    ApiSubscriber rspSubscriber = new ApiSubscriber() {
                        @Override
                        public final void onNext(Object o) {
                            RebalanceRsp rebalanceRsp = (RebalanceRsp) o;
                            if (rebalanceRsp.result) {
                                Toast.makeText(windowController.getActivity(), rebalanceRsp.msg, Toast.LENGTH_LONG).show();
                            }
                        }
                    };
                    addSubscriber(rspSubscriber);
                    PlanApi planApi = FundCore.getInstance().getPlanApi();
                    planApi.client.post(String.format("/v4/plan/order/rebalance/%1$s", code), (BasicNameValuePair[]) null,
                            (ResponseParser) new ObjectParser(RebalanceRsp.class))
                            .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(rspSubscriber);
                }
            });
            b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });

        } else {
            b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();

                }
            });
        }
        b.show();

    }

    // Used when no rebalance is needed. For a partial sale, confirm places a sell Order with
    // action 024 and the product type as code_type, and cancel closes the dialog. Otherwise a
    // single confirm button only closes it, so no sale starts.
    final void showMessageDialog(final boolean isPartOfHolding, String message) {
        AlertDialog.Builder b = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
        b.setMessage(message);
        if (isPartOfHolding) {
            b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    Order order = new Order();
                    order.code_type = type;
                    order.hasCheck = true;
                    order.fd_code = code;
                    order.action = "024";
                    FundTrader.getInstance().sell(order, windowController);
                }
            });
            b.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        } else {
            b.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        b.show();

    }

    // Offers three choices. Choice 1 starts a transform to a fund, with this code as both fd_code
    // and origin_code. Choice 0 sells by type. Choice 2 only closes the dialog, since neither
    // block matches it. mf and fiscal log under 12200 and fund under 12000 for both choices; other
    // types log nothing.
    private void showTransformDialog() {
        String[] items = new String[]{"", "", ""};
        AlertDialog.Builder b = new AlertDialog.Builder(FundWindowManager.getInstance().currentActivity);
        b.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                if (i == 1) {
                    TransformOrder transformOrder = new TransformOrder();
                    transformOrder.fd_code = code;
                    transformOrder.origin_code = code;
                    transformOrder.origin_type = type;
                    // The origin name is set only when a holding response is present.
                    if (holdingRsp != null && holdingRsp.holding != null) {
                        transformOrder.origin_name = holdingRsp.holding.name;
                    }
                    transformOrder.target_type = "fund";
                    if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
                        DJEvent event = new DJEvent(12200, 11);
                        EventTracker.getInstance().track(event);
                    } else if (ProductBatch.isFundType(type)) {
                        DJEvent event = new DJEvent(12000, 11);
                        EventTracker.getInstance().track(event);
                    }
                    TransformOrderManager.getInstance().transform(transformOrder, windowController);
                    return;
                }
                if (i == 0) {
                    if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
                        DJEvent event = new DJEvent(12200, 3);
                        EventTracker.getInstance().track(event);
                    } else if (ProductBatch.isFundType(type)) {
                        DJEvent event = new DJEvent(12000, 2);
                        EventTracker.getInstance().track(event);
                    }
                    // Exact, case-sensitive switch on type. fund, mf and fiscal sell a checked
                    // Order whose code_type ends as fund, because the second assignment replaces
                    // the type. plan passes a PlanOrder with the known sub type to startSalePlan.
                    // licai, xjb and pf use their own handlers with action 024.
                    switch (type) {
                        case "mf":
                        case "fiscal":
                        case "fund": {
                            Order order = new Order();
                            order.fd_code = code;
                            order.code_type = type;
                            order.code_type = "fund";
                            order.hasCheck = true;
                            order.action = "024";
                            FundTrader.getInstance().sell(order, windowController);
                            return;
                        }
                        case "plan": {
                            PlanOrder order = new PlanOrder();
                            order.fd_code = code;
                            order.code_type = "plan";
                            order.action = "024";
                            if (!FundStringUtil.isEmpty(subType)) {
                                order.type = subType;
                            }
                            PlanOrderManager.getInstance().startSalePlan(order, windowController);
                            return;
                        }
                        case "licai": {
                            FixedOrder order = new FixedOrder();
                            order.fd_code = code;
                            order.code_type = "licai";
                            order.action = "024";
                            FundOrderManager.getInstance().sell(order, windowController);
                            return;
                        }
                        case "xjb": {
                            CashOrder cashOrder = new CashOrder();
                            cashOrder.action = "024";
                            cashOrder.fd_code = code;
                            cashOrder.orderRisk = 1;
                            cashOrder.code_type = "";
                            CashTreasureTrader.getInstance().sell(cashOrder, windowController);
                            return;
                        }
                        case "pf": {
                            PeOrder order = new PeOrder();
                            order.action = "024";
                            order.fd_code = code;
                            order.orderRisk = 1;
                            order.code_type = "";
                            PeOrderHandler.getInstance().sell(order, windowController);
                            break;
                        }
                        default:
                            break;
                    }
                }
            }
        });
        AlertDialog dialog = b.create();
        dialog.show();
    }


    @Override
    public final void onCommentClick() {
        // Page 91 is the fund comment page; it reads the product's code, name and type.
        Bundle bundle = new Bundle();
        bundle.putString("key_code", code);
        bundle.putString("key_type", type);
        // The name is added only when a response with a holding exists; the code and type are
        // always sent.
        if (holdingRsp != null && holdingRsp.holding != null) {
            bundle.putString("key_fd_name", holdingRsp.holding.name);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(91), bundle);
    }

    // Logs the same event for every type, then opens the trade entry with the type, code and
    // holding name once a response exists.
    @Override
    public final void onContactUsClick() {
        //点击联系投顾
        DJEvent event = new DJEvent(12000, 8);
        EventTracker.getInstance().track(event);
        if (holdingRsp != null) {
            FundRouter.openTradeEntry(windowController, type, code, holdingRsp.holding.name);
        }
    }

    // Handles the transform from the toolbar. plan logs and marks the origin as plan. mf and
    // fiscal log, set their origin type, and stop with a toast when the change button is disabled.
    // Other types set no origin type. The chained assignment gives fd_code and origin_code the
    // same code, and the name is added when the response has a holding.
    @Override
    public final void onTransformClick() {
        //点击转换
        TransformOrder order = new TransformOrder();
        if (ProductBatch.isPlanType(type)) {
            DJEvent event = new DJEvent(12100, 9);
            EventTracker.getInstance().track(event);
            order.origin_type = "plan";
        } else if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
            DJEvent event = new DJEvent(12200, 4);
            EventTracker.getInstance().track(event);
            order.origin_type = "";
            if (!toolbar.changeButton.isEnabled()) {
                Toast.makeText(windowController.getActivity(), "暂不支持转换", Toast.LENGTH_LONG).show();
                return;
            }
        }
        order.origin_code = order.fd_code = code;
        if (holdingRsp != null && holdingRsp.holding != null) {
            order.origin_name = holdingRsp.holding.name;
        }
        TransformOrderManager.getInstance().transform(order, windowController);
    }

    // Logs trackClick(7) and shows a confirm dialog. Confirm closes it and starts an ACTION_DIAL
    // intent with the parsed uri, which opens the dialer rather than placing a call; cancel only
    // closes it.
    @Override
    public final void onContractsClick() {
        trackClick(7);
        String mobileNums = "";
        AlertDialog alertDialog = new AlertDialog.Builder(windowController.getActivity()).
                setTitle("").
                setMessage(mobileNums).
                setPositiveButton(ResourceHelper.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        Uri uri = Uri.parse("");
                        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                        windowController.getActivity().startActivity(intent);
                    }
                }).
                setNegativeButton(ResourceHelper.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).create();
        alertDialog.show();

    }

    // Opens the same page with the same bundle as onRecordClick.
    @Override
    public final void onSyncOptClick() {
        Bundle bundle = new Bundle();
        bundle.putString("key_code", code);
        bundle.putString("key_type", type);
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(182), bundle);
    }


    // Opens the reserve order page with the keys that PeMyReserveOrderPage defines; onEvent also
    // calls this for GO_BOOK_ORDER.
    @Override
    public final void onBookingOrdersClick() {
        //点击预约订单
        trackClick(3);
        Bundle bundle = new Bundle();
        bundle.putString(PeMyReserveOrderPage.peCodeKey, code);
        if (holdingRsp != null && holdingRsp.holding != null) {
            bundle.putString(PeMyReserveOrderPage.peNameKey, holdingRsp.holding.name);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(151), bundle);
    }

    // Not an interface method; onEvent calls it for GO_CONTRACTS. It logs trackClick(4) and opens
    // page 152 with the code and, when known, the holding name.
    public final void onContractsClickDetail() {
        trackClick(4);
        Bundle bundle = new Bundle();
        bundle.putString("key_code", code);
        if (holdingRsp != null && holdingRsp.holding != null) {
            bundle.putString("key_name", holdingRsp.holding.name);
        }
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(152), bundle);
    }

    // Logs trackClick(6) and opens page 161 with the code; onEvent calls it for GO_FIELDS.
    @Override
    public final void onFieldsClick() {
        //点击管理情况
        trackClick(6);
        Bundle bundle = new Bundle();
        bundle.putString("key_code", code);
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(161), bundle);
    }

    // Logs by type using the same grouping as the other handlers, with pf going through
    // trackClick(5), then opens page 92; onEvent calls it for GO_TRADE_DETAIL.
    @Override
    public final void onTradeDetailClick() {
        if ("fund".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12000, 4);
            EventTracker.getInstance().track(event);
        } else if (ProductBatch.isPlanType(type)) {
            if (!FundStringUtil.isEmpty(subType)) {
                if ("2".equals(subType)) {
                    DJEvent event = new DJEvent(12300, 4);
                    EventTracker.getInstance().track(event);
                } else if ("3".equals(subType)) {
                    DJEvent event = new DJEvent(12400, 4);
                    EventTracker.getInstance().track(event);
                } else {
                    DJEvent event = new DJEvent(12100, 4);
                    EventTracker.getInstance().track(event);
                }
            } else {
                DJEvent event = new DJEvent(12100, 4);
                EventTracker.getInstance().track(event);
            }
        } else if (!ProductBatch.isMfType(type) && !ProductBatch.isFiscalType(type)) {
            if (ProductBatch.isPfType(type)) {
                trackClick(5);
            }
        } else {
            DJEvent event = new DJEvent(12200, 5);
            EventTracker.getInstance().track(event);
        }
        Bundle bundle = new Bundle();
        bundle.putString("key_code", code);
        bundle.putString("key_type", type);
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(92), bundle);
    }

    // The parameter named type shadows the field, so this.type is tested while the parameter goes
    // into the bundle. Only type fund, matched exactly, does anything, and holdingRsp with a
    // holding must then be present. support_type 1 or 2 shows the server's message. support_type 3
    // opens page 33 and, when that page returns a bundle, passes its key_type to the bottom bar.
    // Other values only log.
    @Override
    public final void onDividendsWayClick(String type) {
        if ("fund".equals(this.type)) {
            DJEvent event = new DJEvent(12000, 9);
            EventTracker.getInstance().track(event);
            Bundle bundle = new Bundle();
            bundle.putString("key_type", type);
            bundle.putString("key_fd_code", code);
            if (holdingRsp != null) {
                bundle.putString("key_name", holdingRsp.holding.name);
            }
            bundle.putBoolean("key_need", true);
            switch (holdingRsp.holding.support_type) {
                case 1: {
                    Toast.makeText(windowController.getActivity(), holdingRsp.holding.message, Toast.LENGTH_SHORT).show();
                    return;
                }
                case 2: {
                    Toast.makeText(windowController.getActivity(), holdingRsp.holding.message, Toast.LENGTH_SHORT).show();
                    return;
                }
                case 3: {
                    UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(33), bundle, new FunctionPage.BundleCallback() {
                        @Override
                        public final void onBundle(Bundle bundle) {
                            // The callback's local type shadows both the field and the parameter;
                            // a null bundle leaves the bottom bar unchanged.
                            if (bundle != null) {
                                String type = bundle.getString("key_type");
                                bottom.setDividendsWay(holdingRsp.holding.support_type, type);
                            }
                        }
                    });
                    break;
                }
                default:
                    break;
            }
        }
    }

    // Logs by type and, once a response is present, opens the fund AIP flow with the holding name
    // and can_aip.
    @Override
    public final void onOpenAipClick() {
        if ("fund".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12000, 5);
            EventTracker.getInstance().track(event);
        } else if ("plan".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12100, 5);
            EventTracker.getInstance().track(event);
        } else if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
            DJEvent event = new DJEvent(12200, 6);
            EventTracker.getInstance().track(event);
        }
        if (holdingRsp != null && holdingRsp.holding != null) {
            AipOrderHandler.getInstance().openFundIfAvailable(code, type, holdingRsp.holding.name, holdingRsp.holding.can_aip, windowController);
        }
    }

    // Fund products show the AIP dialog through DialogUtils; every other type goes to
    // AipOrderHandler.dispatchByFundType. Unlike onOpenAipClick, this handler does not read the
    // holding response.
    @Override
    public final void onAipClick() {
        if ("fund".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12000, 3);
            EventTracker.getInstance().track(event);
        } else if ("plan".equalsIgnoreCase(type)) {
            DJEvent event = new DJEvent(12100, 3);
            EventTracker.getInstance().track(event);
        } else if (ProductBatch.isMfType(type) || ProductBatch.isFiscalType(type)) {
            DJEvent event = new DJEvent(12200, 2);
            EventTracker.getInstance().track(event);
        }
        if (ProductBatch.isFundType(type)) {
            DialogUtils.loadAndShowAipDialog(code, type, "", windowController);
            return;
        }
        AipOrderHandler.getInstance().dispatchByFundType(code, type, "", null, windowController);
    }

    // First pending PE sale from the latest PE_HOLDING_SALE_BEHAVIER event, with fd_code filled
    // from planCode when empty; hasPeSale records whether that event carried any order.
    PeOrder peOrder;
    private boolean hasPeSale;
    /** True while the page is still initializing; holding responses are then stored but not bound. */
    boolean pendingInit;

    // Dispatches bus events by key, which must be a String. The four holding keys record the
    // payload's sub type, and the cash and PE holding keys do nothing at first; all six break out
    // of the switch and fall through to bindHolding below. Every other key returns inside the
    // switch.
    @Override
    public final void onEvent(BusEvent busEvent) {
        String name = (String) busEvent.key;
        switch (name) {
            case "FISCAL_HOLDING":
            case "BROKER_HOLDING":
            case "FUND_HOLDING":
            case "PLAN_HOLDING":
                // The payload must be a HoldingNodeRsp with trade_info; the sub type is recorded
                // before binding so that analytics and plan orders see it.
                subType = ((HoldingNodeRsp) busEvent.payload).trade_info.sub_type;
                break;
            case "CASH_HOLDING":
            case "PE_HOLDING":
                break;
            case "PE_HOLDING_SALE_BEHAVIER": {
                Logger2.logTag("bus", name);
                // An empty or null list clears hasPeSale and keeps the previous peOrder.
                List<PeOrder> orders = (List<PeOrder>) busEvent.payload;
                if (orders != null && orders.size() > 0) {
                    peOrder = orders.get(0);
                    if (FundStringUtil.isEmpty(peOrder.fd_code)) {
                        peOrder.fd_code = peOrder.planCode;
                    }
                    hasPeSale = true;
                    return;
                }
                hasPeSale = false;
                return;
            }
            case "PE_HOLDING_TRADE_STATUS":
                Logger2.logTag("bus", name);
                bindTradeStatus((HoldingNodeRsp) busEvent.payload);
                return;
            case "GO_TRADE_DETAIL":
                onTradeDetailClick();
                return;
            case "GO_BOOK_ORDER":
                onBookingOrdersClick();
                return;
            case "GO_FIELDS":
                onFieldsClick();
                return;
            case "GO_CONTRACTS":
                onContractsClickDetail();
                return;
            case "GROUP_ADJUST_DATA": {
                TradeHistoryBean bean = (TradeHistoryBean) busEvent.payload;
                // Only the first trade history item is shown. With a non-empty remark, the title,
                // divider and remark are shown. Without one, all three are hidden while the date
                // text is still set. The divider gets a record click listener in both cases.
                if (bean != null && bean.getItems() != null && bean.getItems().size() > 0) {
                    TradeHistoryBean.Item item = bean.getItems().get(0);
                    center.changeHoldingTitle.setVisibility(View.VISIBLE);
                    center.adjustDivider.setVisibility(View.VISIBLE);
                    center.changeDate.setText("最新操作方案："
                            + DateUtils.formatDay(item.getTradeDate()));
                    if (bean != null && !FundStringUtil.isEmpty(item.getRemark())) {
                        center.remark.setVisibility(View.VISIBLE);
                        center.remark.setText("本期投资说明：" + item.getRemark());
                    } else {
                        center.adjustDivider.setVisibility(View.GONE);
                        center.changeHoldingTitle.setVisibility(View.GONE);
                        center.remark.setVisibility(View.GONE);
                    }
                    center.adjustDivider.setOnClickListener(new RecordClickListener(center));
                }
                return;
            }
            // There is no break or return, so control falls into default and returns without
            // binding.
            case "HIDE_TRANSFORM_RECORD": {
                center.recordText.setVisibility(View.GONE);
                center.arrowNext.setVisibility(View.GONE);
                center.recordText.setOnClickListener(null);
            }
            default:
                return;
        }
        // Reached only from the six holding keys.
        Logger2.logTag("bus", name);
        bindHolding((HoldingNodeRsp) busEvent.payload);
    }

    // Back first closes an open explain overlay and consumes the press; otherwise the base class
    // handles it.
    @Override
    public final boolean onBackPressed() {
        if (explainContainer.getVisibility() == View.VISIBLE) {
            explainContainer.setVisibility(View.GONE);
            return true;
        }
        return super.onBackPressed();
    }


    // pf events share group 12500, and the id differs by handler, for example 2 in onSaleClick and
    // 7 in onContractsClick.
    private static void trackClick(int id) {
        DJEvent event = new DJEvent(12500, id);
        EventTracker.getInstance().track(event);
    }


    // Pages over the prebuilt cardViews of the enclosing page. As an inner class it reads the
    // field at call time, so it sees the array from the latest bind. It is created in bindHolding
    // only after cardViews is set.
    class ExplainPagerAdapter extends PagerAdapter {

        private ExplainPagerAdapter() {}

        @Override
        public int getCount() {
            return cardViews.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the card view itself, so object identity is the match.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the card from the pager but keeps it in cardViews, so the same view can be
            // added again when the page comes back.
            container.removeView(cardViews[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Guard for an empty array; with the three cards built in bindHolding it is not taken.
            if (cardViews.length == 0) {
                return null;
            }
            container.addView(cardViews[position]);
            return cardViews[position];
        }
    }

    // Matches the pageId in the route annotation.
    @Override
    public final int getPageId() {
        return 93;
    }

}
