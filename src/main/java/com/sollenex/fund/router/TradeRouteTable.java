/*
 * Registers the trade pages with the router: init gives each page class a path entry and a numeric
 * page-id entry, so the page can be opened by either key. The entries fall into groups for trade
 * passwords, trade results, coupons, PE, XJB, group and plan portfolios, licai, single-fund
 * trades, transforms and AIP. Keys are plain strings, ids included, and getHost ties the table to
 * the same host as the community table.
 */
package com.sollenex.fund.router;

import com.sollenex.fund.commonlib.ui.route.AbstractPageRouter;
import com.sollenex.fund.trade.aip.AIPExplainPage;
import com.sollenex.fund.trade.aip.AIPFundConfirmPage;
import com.sollenex.fund.trade.aip.AIPFundStop;
import com.sollenex.fund.trade.aip.AIPFundSucc;
import com.sollenex.fund.trade.aip.AipAdvancedSettingPage;
import com.sollenex.fund.trade.aip.IntelligentAIPPage;
import com.sollenex.fund.trade.aip.NormalAIPPage;
import com.sollenex.fund.trade.coupon.CouponPage;
import com.sollenex.fund.trade.password.PasswordForAIPPage;
import com.sollenex.fund.trade.password.PasswordForCancelLicaiPage;
import com.sollenex.fund.trade.password.PasswordForCancelPEPage;
import com.sollenex.fund.trade.password.PasswordForGroupPlanPage;
import com.sollenex.fund.trade.password.SetTradePasswordPage;
import com.sollenex.fund.trade.result.GroupAdjustSuccessPage;
import com.sollenex.fund.trade.result.PurchasingSuccessPage;
import com.sollenex.fund.trade.result.RedemingSuccessPage;
import com.sollenex.fund.trade.tradepages.fund.FundBuyPage;
import com.sollenex.fund.trade.tradepages.fund.FundSalePage;
import com.sollenex.fund.trade.tradepages.licai.BookingFixedPage;
import com.sollenex.fund.trade.tradepages.licai.BookingSuccPage;
import com.sollenex.fund.trade.tradepages.licai.ConfirmFixedDetailPage;
import com.sollenex.fund.trade.tradepages.licai.FixedBuyPage;
import com.sollenex.fund.trade.tradepages.licai.FixedSalePage;
import com.sollenex.fund.trade.tradepages.licai.PESaleModifySuccPage;
import com.sollenex.fund.trade.tradepages.pe.PEAuthProcessPage;
import com.sollenex.fund.trade.tradepages.pe.PEBookBuyPage;
import com.sollenex.fund.trade.tradepages.pe.PEBuyPage;
import com.sollenex.fund.trade.tradepages.pe.PESalePage;
import com.sollenex.fund.trade.tradepages.pe.PeAuthPage;
import com.sollenex.fund.trade.tradepages.pe.PeAuthStatusPage;
import com.sollenex.fund.trade.tradepages.pe.PeTransformerResultPage;
import com.sollenex.fund.trade.tradepages.plan.GroupAdjustBuyPage;
import com.sollenex.fund.trade.tradepages.plan.GroupAdjustSalePage;
import com.sollenex.fund.trade.tradepages.plan.GroupPlanAdjustPage;
import com.sollenex.fund.trade.tradepages.plan.GroupPlanAdjustShowPage;
import com.sollenex.fund.trade.tradepages.plan.GroupPlanBuyPageNew;
import com.sollenex.fund.trade.tradepages.plan.GroupSalePage;
import com.sollenex.fund.trade.tradepages.plan.PlanBuyPageNew;
import com.sollenex.fund.trade.tradepages.plan.PlanConfirmInfoPage;
import com.sollenex.fund.trade.tradepages.plan.PlanSalePage;
import com.sollenex.fund.trade.tradepages.plan.PlanTradeResultPage;
import com.sollenex.fund.trade.tradepages.plan.PlanTransformDetailPage;
import com.sollenex.fund.trade.tradepages.xjb.TransformerResultPage;
import com.sollenex.fund.trade.tradepages.xjb.XJBBuyPage;
import com.sollenex.fund.trade.tradepages.xjb.XJBSalePage;
import com.sollenex.fund.trade.tradepages.xjb.XJBTradeResultPage;
import com.sollenex.fund.trade.transform.PlanConvertListPage;
import com.sollenex.fund.trade.transform.TransformConfirmInfoPage;
import com.sollenex.fund.trade.transform.TransformPage;
import com.sollenex.fund.trade.transform.TransformSuccPage;
import com.sollenex.fund.trade.transform.cash.CashTransformExplainPage;
import com.sollenex.fund.trade.transform.cash.CashTransformListPage;
import com.sollenex.fund.trade.transform.cash.TransformSearchPage;

/**
 * Maps page paths and page ids to the trade page classes.
 */

public final class TradeRouteTable extends AbstractPageRouter {

    @Override
    public final void init() {
        // The base setup runs first. Every path and every id in this method is distinct, and each
        // page class is entered once per map, so no key is registered twice here; new entries
        // should stay unique across this table and DanjuanRouteTable.
        super.init();
        // Password pages for group plan, licai cancel, PE cancel and AIP actions, plus the page
        // that sets the trade password; most paths start with /pwd, the exceptions being
        // /set/trade/pwd and /aip/pwd.
        pathRoutes.put("/pwd/group/plan", PasswordForGroupPlanPage.class);
        pageIdRoutes.put("142", PasswordForGroupPlanPage.class);

        pathRoutes.put("/pwd/cancel/licai", PasswordForCancelLicaiPage.class);
        pageIdRoutes.put("131", PasswordForCancelLicaiPage.class);

        pathRoutes.put("/pwd/cancel/pe", PasswordForCancelPEPage.class);
        pageIdRoutes.put("155", PasswordForCancelPEPage.class);

        pathRoutes.put("/set/trade/pwd", SetTradePasswordPage.class);
        pageIdRoutes.put("26", SetTradePasswordPage.class);

        pathRoutes.put("/aip/pwd", PasswordForAIPPage.class);
        pageIdRoutes.put("95", PasswordForAIPPage.class);

        // The group adjust result page is reached by its id only; "/purchase/succ" is the
        // purchase result page's path (below), which fund and plan buys open as id 16.
        pageIdRoutes.put("185", GroupAdjustSuccessPage.class);

        // Redeem and purchase results take ids 17 and 16, next to the single-fund sale and buy ids
        // 15 and 14 registered further down.
        pathRoutes.put("/redeming/succ", RedemingSuccessPage.class);
        pageIdRoutes.put("17", RedemingSuccessPage.class);

        pathRoutes.put("/purchase/succ", PurchasingSuccessPage.class);
        pageIdRoutes.put("16", PurchasingSuccessPage.class);

        // The coupon page is a standalone route pair outside the other groups.
        pathRoutes.put("/coupon", CouponPage.class);
        pageIdRoutes.put("79", CouponPage.class);

        // PE pages: /pe/auth, /pe/auth/service and /pe/auth/process are three exact keys for three
        // different classes, so a longer path here names its own page rather than a part of
        // /pe/auth; the same holds for /pe/sale and /pe/sale/modify/succ.
        pathRoutes.put("/pe/auth/process", PEAuthProcessPage.class);
        pageIdRoutes.put("146", PEAuthProcessPage.class);

        pathRoutes.put("/pe/sale", PESalePage.class);
        pageIdRoutes.put("158", PESalePage.class);

        pathRoutes.put("/pe/buy", PEBuyPage.class);
        pageIdRoutes.put("157", PEBuyPage.class);

        pathRoutes.put("/pe/auth/service", PeAuthStatusPage.class);
        pageIdRoutes.put("168", PeAuthStatusPage.class);

        pathRoutes.put("/pe/auth", PeAuthPage.class);
        pageIdRoutes.put("166", PeAuthPage.class);

        // The PE remittance result (id 171) is a separate class from the XJB remittance result at
        // /xjb/remittance/result (id 170).
        pathRoutes.put("/pe/remittance/result", PeTransformerResultPage.class);
        pageIdRoutes.put("171", PeTransformerResultPage.class);

        pathRoutes.put("/pe/book/buy", PEBookBuyPage.class);
        pageIdRoutes.put("156", PEBookBuyPage.class);

        // XJB buy (28), sale (56), trade result (29) and remittance result (170) each get one path
        // and one id; the ids do not follow path order.
        pathRoutes.put("/xjb/sale", XJBSalePage.class);
        pageIdRoutes.put("56", XJBSalePage.class);

        pathRoutes.put("/xjb/trade/result", XJBTradeResultPage.class);
        pageIdRoutes.put("29", XJBTradeResultPage.class);

        pathRoutes.put("/xjb/buy", XJBBuyPage.class);
        pageIdRoutes.put("28", XJBBuyPage.class);

        pathRoutes.put("/xjb/remittance/result", TransformerResultPage.class);
        pageIdRoutes.put("170", TransformerResultPage.class);

        // Group adjust buy and sale (183, 184) sit with the id-only group adjust result 185,
        // /group/plan/adjust (181) and /group/plan/adjust_show (182), whose last segment uses an
        // underscore rather than a slash.
        pathRoutes.put("/group/adjust/buy", GroupAdjustBuyPage.class);
        pageIdRoutes.put("183", GroupAdjustBuyPage.class);

        pathRoutes.put("/group/plan/adjust", GroupPlanAdjustPage.class);
        pageIdRoutes.put("181", GroupPlanAdjustPage.class);

        // /plan/buy and /group/plan/buy map to different classes (PlanBuyPageNew and
        // GroupPlanBuyPageNew), as do /plan/sale and /group/plan/sale, so the /group prefix
        // selects the group variant of each page.
        pathRoutes.put("/plan/trans/detail", PlanTransformDetailPage.class);
        pageIdRoutes.put("44", PlanTransformDetailPage.class);

        pathRoutes.put("/group/adjust/sale", GroupAdjustSalePage.class);
        pageIdRoutes.put("184", GroupAdjustSalePage.class);

        pathRoutes.put("/plan/trade/result", PlanTradeResultPage.class);
        pageIdRoutes.put("49", PlanTradeResultPage.class);

        pathRoutes.put("/group/plan/buy", GroupPlanBuyPageNew.class);
        pageIdRoutes.put("140", GroupPlanBuyPageNew.class);

        pathRoutes.put("/plan/sale", PlanSalePage.class);
        pageIdRoutes.put("48", PlanSalePage.class);

        pathRoutes.put("/plan/confirm/info", PlanConfirmInfoPage.class);
        pageIdRoutes.put("52", PlanConfirmInfoPage.class);

        pathRoutes.put("/plan/buy", PlanBuyPageNew.class);
        pageIdRoutes.put("47", PlanBuyPageNew.class);

        pathRoutes.put("/group/plan/adjust_show", GroupPlanAdjustShowPage.class);
        pageIdRoutes.put("182", GroupPlanAdjustShowPage.class);

        pathRoutes.put("/group/plan/sale", GroupSalePage.class);
        pageIdRoutes.put("141", GroupSalePage.class);

        // Licai pages: confirm (70), buy (67), book (77) and sale (68) use /licai/..., while the
        // booking result is /book/succ (78) without that prefix; the PE sale modify result (162)
        // sits in this block though its path starts with /pe.
        pathRoutes.put("/licai/confirm", ConfirmFixedDetailPage.class);
        pageIdRoutes.put("70", ConfirmFixedDetailPage.class);

        pathRoutes.put("/licai/buy", FixedBuyPage.class);
        pageIdRoutes.put("67", FixedBuyPage.class);

        pathRoutes.put("/pe/sale/modify/succ", PESaleModifySuccPage.class);
        pageIdRoutes.put("162", PESaleModifySuccPage.class);

        pathRoutes.put("/book/succ", BookingSuccPage.class);
        pageIdRoutes.put("78", BookingSuccPage.class);

        pathRoutes.put("/licai/book", BookingFixedPage.class);
        pageIdRoutes.put("77", BookingFixedPage.class);

        pathRoutes.put("/licai/sale", FixedSalePage.class);
        pageIdRoutes.put("68", FixedSalePage.class);

        // Single-fund buy and sale take ids 14 and 15; these paths share the /fund prefix with the
        // community /fund/comment route but are separate keys.
        pathRoutes.put("/fund/buy", FundBuyPage.class);
        pageIdRoutes.put("14", FundBuyPage.class);

        pathRoutes.put("/fund/sale", FundSalePage.class);
        pageIdRoutes.put("15", FundSalePage.class);

        // Transform pages: /transform and /transform/search are separate keys, as are
        // /trans/confirm and /trans/succ; cash transform pages use /cash/trans/..., and the plan
        // convert list uses /plan/trans/list beside /plan/trans/detail (44) above.
        pathRoutes.put("/trans/confirm", TransformConfirmInfoPage.class);
        pageIdRoutes.put("74", TransformConfirmInfoPage.class);

        pathRoutes.put("/cash/trans/list", CashTransformListPage.class);
        pageIdRoutes.put("121", CashTransformListPage.class);

        pathRoutes.put("/transform/search", TransformSearchPage.class);
        pageIdRoutes.put("125", TransformSearchPage.class);

        pathRoutes.put("/cash/trans/explain", CashTransformExplainPage.class);
        pageIdRoutes.put("122", CashTransformExplainPage.class);

        pathRoutes.put("/trans/succ", TransformSuccPage.class);
        pageIdRoutes.put("73", TransformSuccPage.class);

        pathRoutes.put("/transform", TransformPage.class);
        pageIdRoutes.put("72", TransformPage.class);

        pathRoutes.put("/plan/trans/list", PlanConvertListPage.class);
        pageIdRoutes.put("75", PlanConvertListPage.class);

        // AIP pages for explain, success, stop, intelligent, normal, confirm and advanced setting,
        // each under /aip/... with ids ranging from 35 to 145.
        pathRoutes.put("/aip/explain", AIPExplainPage.class);
        pageIdRoutes.put("113", AIPExplainPage.class);

        pathRoutes.put("/aip/succ", AIPFundSucc.class);
        pageIdRoutes.put("37", AIPFundSucc.class);

        pathRoutes.put("/aip/stop", AIPFundStop.class);
        pageIdRoutes.put("38", AIPFundStop.class);

        pathRoutes.put("/aip/intelligent", IntelligentAIPPage.class);
        pageIdRoutes.put("124", IntelligentAIPPage.class);

        pathRoutes.put("/aip/normal", NormalAIPPage.class);
        pageIdRoutes.put("35", NormalAIPPage.class);

        pathRoutes.put("/aip/confirm", AIPFundConfirmPage.class);
        pageIdRoutes.put("36", AIPFundConfirmPage.class);

        pathRoutes.put("/aip/adv/setting", AipAdvancedSettingPage.class);
        pageIdRoutes.put("145", AipAdvancedSettingPage.class);
    }

    @Override
    public final String getHost() {
        // Same host string as DanjuanRouteTable returns; the paths and ids of the two tables do
        // not overlap.
        return "fundapp.example";
    }
}
