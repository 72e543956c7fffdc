/*
 * Builds the quotation-area routing table under the host shared with the other tables. init
 * registers detail, topic, rank and self-select pages in the inherited pathRoutes and pageIdRoutes
 * tables. Many detail pages get a plain path and an ID, plus one or more patterns whose named
 * group id carries the identifier from the link. That way a bare path and a path ending in an
 * identifier reach the same class.
 */
package com.sollenex.fund.router;

import com.sollenex.fund.quoation.detail.fiscal.FiscalDetailPage;
import com.sollenex.fund.quoation.detail.fund.FundDetailPage;
import com.sollenex.fund.quoation.detail.fund.FundInfoPage;
import com.sollenex.fund.quoation.detail.fund.FundRateV2Page;
import com.sollenex.fund.quoation.detail.fund.NoticeViewPage;
import com.sollenex.fund.quoation.detail.group.GroupPlanDetailPage;
import com.sollenex.fund.quoation.detail.group.InvestPlanPage;
import com.sollenex.fund.quoation.detail.group.PlanDetailPageNew;
import com.sollenex.fund.quoation.detail.group.YieldListPage;
import com.sollenex.fund.quoation.detail.licai.FixedincomePage;
import com.sollenex.fund.quoation.detail.mf.FundCashDetailPage;
import com.sollenex.fund.quoation.detail.pe.PEMyContractPage;
import com.sollenex.fund.quoation.detail.pe.PeContractDetailListPage;
import com.sollenex.fund.quoation.detail.pe.PeDetailPage;
import com.sollenex.fund.quoation.detail.pe.PeProductFieldPage;
import com.sollenex.fund.quoation.detail.plan.FundTopicPage;
import com.sollenex.fund.quoation.detail.plan.ValueHistoryPage;
import com.sollenex.fund.quoation.detail.plan.detail.PlanDetailExplainPage;
import com.sollenex.fund.quoation.detail.plan.planrate.PlanRatePage;
import com.sollenex.fund.quoation.rank.FundRankDetailPage;
import com.sollenex.fund.quoation.rank.FundRankPage;
import com.sollenex.fund.fundmarket.StockMarketPage;
import com.sollenex.fund.quoation.rank.RankDetailPage;
import com.sollenex.fund.quoation.rank.weeklysale.WeeklySalePage;
import com.sollenex.fund.quoation.selfselect.SelectFundChartPage;
import com.sollenex.fund.quoation.selfselect.SelfSelectManagePage;
import com.sollenex.fund.quoation.topic.TopicsDynamicPage;
import com.sollenex.fund.quoation.topic.TopicsPage;
import com.sollenex.fund.commonlib.ui.route.AbstractPageRouter;

/**
 * 路由表
 */
public final class QuotationRouteTable extends AbstractPageRouter {
    /**
     * The same host as AccountRouteTable and SearchRouteTable, so these path and ID keys share one
     * namespace with theirs.
     */
    @Override
    public final String getHost() {
        return "fundapp.example";
    }

    @Override
    public final void init() {
        super.init();

        pathRoutes.put("/mk-topic", TopicsDynamicPage.class);
        pageIdRoutes.put("163", TopicsDynamicPage.class);
        pathRoutes.put("/topics", TopicsPage.class);
        pageIdRoutes.put("63", TopicsPage.class);
        pathRoutes.put("/pe/contract/detail", PeContractDetailListPage.class);
        pageIdRoutes.put("160", PeContractDetailListPage.class);
        pathRoutes.put("/pe/my/contract", PEMyContractPage.class);
        pageIdRoutes.put("152", PEMyContractPage.class);
        pathRoutes.put("/pe/product/field", PeProductFieldPage.class);
        pageIdRoutes.put("161", PeProductFieldPage.class);
        pathRoutes.put("/pf", PeDetailPage.class);
        pageIdRoutes.put("153", PeDetailPage.class);
        // \S+ takes any run of non-whitespace, slashes included, so "/pf/ab/12" gives id "ab/12".
        // The digit-only patterns for "/mf" and "/fiscal" accept "/mf/42" but reject "/mf/x1".
        pathRoutes.put("^/pf/(?<id>\\S+)", PeDetailPage.class);
        pathRoutes.put("/mf", FundCashDetailPage.class);
        pageIdRoutes.put("123", FundCashDetailPage.class);
        pathRoutes.put("^/mf/(?<id>\\d+)", FundCashDetailPage.class);
        pathRoutes.put("/fiscal", FiscalDetailPage.class);
        pageIdRoutes.put("143", FiscalDetailPage.class);
        pathRoutes.put("^/fiscal/(?<id>\\d+)", FiscalDetailPage.class);
        pathRoutes.put("/plan", PlanDetailPageNew.class);
        pageIdRoutes.put("42", PlanDetailPageNew.class);
        pathRoutes.put("^/strategy/(?<id>\\S+)", PlanDetailPageNew.class);
        // PlanDetailPageNew has four paths: the plain "/plan" with ID 42 and three patterns. This
        // pattern also fits other "/plan/..." keys such as "/plan/explain", "/plan/trade/rule" and
        // AccountRouteTable's "/plan/order/detail", so exact-versus-pattern ranking in the base
        // router decides those.
        pathRoutes.put("^/plan/(?<id>\\S+)", PlanDetailPageNew.class);
        // This pattern, like the "/funding" and "/fund" ones, has no leading ^. Whether that
        // widens what it matches depends on whether the base router matches the whole path or
        // searches inside it.
        pathRoutes.put("/groupplan/(?<id>\\S+)", PlanDetailPageNew.class);
        pathRoutes.put("/yield/list", YieldListPage.class);
        pageIdRoutes.put("138", YieldListPage.class);
        pathRoutes.put("/group/plan/detail", GroupPlanDetailPage.class);
        pageIdRoutes.put("136", GroupPlanDetailPage.class);
        pathRoutes.put("/invest/plan", InvestPlanPage.class);
        pageIdRoutes.put("137", InvestPlanPage.class);
        pathRoutes.put("/nav/history", ValueHistoryPage.class);
        pageIdRoutes.put("60", ValueHistoryPage.class);
        pathRoutes.put("/plan/explain", PlanDetailExplainPage.class);
        pageIdRoutes.put("101", PlanDetailExplainPage.class);
        pathRoutes.put("/plan/trade/rule", PlanRatePage.class);
        pageIdRoutes.put("115", PlanRatePage.class);
        // FundTopicPage gets ID 50 and three paths, two of them fixed subject links with no ID of
        // their own.
        pathRoutes.put("/topic", FundTopicPage.class);
        pageIdRoutes.put("50", FundTopicPage.class);
        pathRoutes.put("/subject/column/9", FundTopicPage.class);
        pathRoutes.put("/subject/short-fund", FundTopicPage.class);
        pathRoutes.put("/licai", FixedincomePage.class);
        pageIdRoutes.put("71", FixedincomePage.class);
        pathRoutes.put("^/licai/(?<id>\\S+)", FixedincomePage.class);
        pathRoutes.put("^/bam/(?<id>\\S+)", FixedincomePage.class);
        pathRoutes.put("/trade/rule", FundRateV2Page.class);
        pageIdRoutes.put("114", FundRateV2Page.class);
        pathRoutes.put("/fund", FundDetailPage.class);
        pageIdRoutes.put("11", FundDetailPage.class);
        // The trailing $ requires the digits to end the path. "/fund/000001" gives id "000001",
        // while "/fund/info" and "/fund/notice" do not fit and resolve through their own exact
        // keys below.
        pathRoutes.put("/funding/(?<id>\\d+)$", FundDetailPage.class);
        pathRoutes.put("/fund/(?<id>\\d+)$", FundDetailPage.class);
        pathRoutes.put("/fund/info", FundInfoPage.class);
        pageIdRoutes.put("23", FundInfoPage.class);
        pathRoutes.put("/fund/notice", NoticeViewPage.class);
        pageIdRoutes.put("80", NoticeViewPage.class);
        pathRoutes.put("/select/sort", SelfSelectManagePage.class);
        pageIdRoutes.put("144", SelfSelectManagePage.class);
        pathRoutes.put("/select/chart", SelectFundChartPage.class);
        pageIdRoutes.put("129", SelectFundChartPage.class);
        pathRoutes.put("/rank/detail", FundRankDetailPage.class);
        pageIdRoutes.put("12", FundRankDetailPage.class);
        pathRoutes.put("/sales-rank", WeeklySalePage.class);
        pageIdRoutes.put("120", WeeklySalePage.class);
        // RankDetailPage answers to "/superrank" (133) and the alias "/bzb". FundRankPage likewise
        // answers to "/ranklist" (59) and "/rank/performance".
        pathRoutes.put("/superrank", RankDetailPage.class);
        pageIdRoutes.put("133", RankDetailPage.class);
        pathRoutes.put("/bzb", RankDetailPage.class);
        pathRoutes.put("/ranklist", FundRankPage.class);
        pageIdRoutes.put("59", FundRankPage.class);
        pathRoutes.put("/rank/performance", FundRankPage.class);
        // The quotes center is fundmarket's StockMarketPage (page id 116).
        pathRoutes.put("/quotes-center", StockMarketPage.class);
        pageIdRoutes.put("116", StockMarketPage.class);

    }

}
