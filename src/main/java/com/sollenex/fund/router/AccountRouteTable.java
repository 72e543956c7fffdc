/*
 * Builds the account-area routing table for the host "fundapp.example". init fills two inherited
 * tables: pathRoutes, keyed by URL path or by a regular-expression pattern, and pageIdRoutes,
 * keyed by a page ID written as a decimal string. Each key points at a page class. Most pages get
 * one path and one page ID. Some pages also get alias paths or patterns with named groups, so
 * several links can open one page. Lookup happens in AbstractPageRouter; this class supplies only
 * the host and the entries, and its entries exist only after init has run.
 */
package com.sollenex.fund.router;

import com.sollenex.fund.account.analyse.AnalysePage;
import com.sollenex.fund.account.asset.AssetProofPage;
import com.sollenex.fund.account.asset.AssetProofWaitPage;
import com.sollenex.fund.account.asset.InvestDataConnectPage;
import com.sollenex.fund.account.asset.InvestDataDisplayPage;
import com.sollenex.fund.account.asset.InvestDataModifyPage;
import com.sollenex.fund.account.asset.InvestDataWaitPage;
import com.sollenex.fund.account.asset.InvestExperiencePage;
import com.sollenex.fund.account.asset.UploadAssetProofPage;
import com.sollenex.fund.account.bankcard.BankCardPage;
import com.sollenex.fund.account.bankcard.BankCardsPage;
import com.sollenex.fund.account.bankcard.ChangeCardEmailPage;
import com.sollenex.fund.account.bankcard.ChangeCardEnterPage;
import com.sollenex.fund.account.bankcard.ChangeCardRecordPage;
import com.sollenex.fund.account.bankcard.ChangeCardUploadPage;
import com.sollenex.fund.account.bankcard.ChangeCardWaitPage;
import com.sollenex.fund.account.bankcard.ChangeSafetyCardExamplePage;
import com.sollenex.fund.account.bankcard.ChangeSafetyCardListPage;
import com.sollenex.fund.account.bankcard.ChangeSafetyCardSuccPage;
import com.sollenex.fund.account.bankcard.ChangeSafetyCardUploadImagePage;
import com.sollenex.fund.account.bankcard.OpenQuickPayPage;
import com.sollenex.fund.account.bankcard.PasswordForChangeBankcardPage;
import com.sollenex.fund.account.bankcard.PasswordForDeleteBankcardPage;
import com.sollenex.fund.account.bankcard.PasswordPageForChangeSafetyCardPage;
import com.sollenex.fund.account.bankcard.QuickPayPage;
import com.sollenex.fund.account.bankcard.SyncPhoneNOPage;
import com.sollenex.fund.account.changetel.BindNewTelPage;
import com.sollenex.fund.account.changetel.ChooseChangeTelPage;
import com.sollenex.fund.account.changetel.VerifyIDpage;
import com.sollenex.fund.account.changetel.VerifyOldTelPage;
import com.sollenex.fund.account.holding.DailyGainPage;
import com.sollenex.fund.account.holding.HoldingPage;
import com.sollenex.fund.account.holding.HoldingTradeDetailPage;
import com.sollenex.fund.account.holding.XJBHoldingPage;
import com.sollenex.fund.account.level.UserLevelPage;
import com.sollenex.fund.account.login.ChooseLoginPage;
import com.sollenex.fund.account.login.LoginPage;
import com.sollenex.fund.account.login.LoginResultPage;
import com.sollenex.fund.account.login.SetUserProfilePage;
import com.sollenex.fund.account.login.XueqiuLoginPage;
import com.sollenex.fund.account.message.inner.InnerMessageDetailPage;
import com.sollenex.fund.account.message.inner.InnerMessagePage;
import com.sollenex.fund.account.opentrade.AddBankPage;
import com.sollenex.fund.account.opentrade.BindBankPage;
import com.sollenex.fund.account.opentrade.EnterBankCardPage;
import com.sollenex.fund.account.opentrade.OpenTradeLoginPage;
import com.sollenex.fund.account.opentrade.SetRealNamePage;
import com.sollenex.fund.account.opentrade.SupportBankCardPage;
import com.sollenex.fund.account.password.ModifyTradePwdPage;
import com.sollenex.fund.account.password.ModifyUserPwdPage;
import com.sollenex.fund.account.password.PasswordForTencentSoter;
import com.sollenex.fund.account.password.PasswordPage;
import com.sollenex.fund.account.password.PasswordPageForLock;
import com.sollenex.fund.account.password.TradePasswordPage;
import com.sollenex.fund.account.password.lock.FingerprintLockPage;
import com.sollenex.fund.account.password.lock.LockPage;
import com.sollenex.fund.account.setting.AMLIdcardUploadPage;
import com.sollenex.fund.account.setting.AboutPage;
import com.sollenex.fund.account.setting.OnlineTimeSettingPage;
import com.sollenex.fund.account.setting.PaintedEggPage;
import com.sollenex.fund.account.setting.SetRiskWebviewPage;
import com.sollenex.fund.account.setting.TradeAccountSettingPage;
import com.sollenex.fund.account.setting.UserAccountPage;
import com.sollenex.fund.account.setting.XueqiuAccountPage;
import com.sollenex.fund.account.sharetype.SelectGainTransWayPage;
import com.sollenex.fund.account.sharetype.ShareTypeListPage;
import com.sollenex.fund.account.sharetype.ShareTypePage;
import com.sollenex.fund.account.tradeorder.AIPAndLicaiReservationPage;
import com.sollenex.fund.account.tradeorder.AIPDetailInfoPage;
import com.sollenex.fund.account.tradeorder.AIPItemDetailPage;
import com.sollenex.fund.account.tradeorder.CashUnpaidExplainPage;
import com.sollenex.fund.account.tradeorder.GroupOrderDetailPage;
import com.sollenex.fund.account.tradeorder.LicaiItemDetailPage;
import com.sollenex.fund.account.tradeorder.PEItemDetailPage;
import com.sollenex.fund.account.tradeorder.PeMyReserveOrderPage;
import com.sollenex.fund.account.tradeorder.PlanOrderDetailPage;
import com.sollenex.fund.account.tradeorder.PlanTradeDetailItemListPage;
import com.sollenex.fund.account.tradeorder.TradeOrderPage;
import com.sollenex.fund.account.tradeorder.XJBTradeOrderPage;
import com.sollenex.fund.commonlib.ui.route.AbstractPageRouter;

/**
 * 路由表
 */
public final class AccountRouteTable extends AbstractPageRouter {
    /**
     * QuotationRouteTable and SearchRouteTable return this same host, so paths and page IDs from
     * all three tables share one namespace. The page IDs in the three tables are currently all
     * distinct; keep them that way when adding routes.
     */
    @Override
    public final String getHost() {
        return "fundapp.example";
    }

    /**
     * Each page is registered under a path, a page ID or both, so either key reaches the same
     * class. For example, "/modify/pwd" and "21" both resolve to ModifyUserPwdPage. Page IDs are
     * stored as strings here, not as ints.
     */
    @Override
    public final void init() {
        // Runs the base router's setup first, so it happens before this table adds any entries.
        super.init();

        // Several password paths look alike but lead to different pages: "/modify/pwd" (21) versus
        // "/modifypwd" (24), and "/setting/password" (5) versus "/setting/pwd" (128). Links must
        // use the exact string for the intended page.
        pathRoutes.put("/modify/pwd", ModifyUserPwdPage.class);
        pageIdRoutes.put("21", ModifyUserPwdPage.class);
        pathRoutes.put("/pwd/lock", PasswordPageForLock.class);
        pageIdRoutes.put("174", PasswordPageForLock.class);
        pathRoutes.put("/finger/lock", FingerprintLockPage.class);
        pageIdRoutes.put("66", FingerprintLockPage.class);
        pathRoutes.put("/gesture/lock", LockPage.class);
        pageIdRoutes.put("32", LockPage.class);
        pathRoutes.put("/setting/password", PasswordPage.class);
        pageIdRoutes.put("5", PasswordPage.class);
        pathRoutes.put("/modifypwd", ModifyTradePwdPage.class);
        pageIdRoutes.put("24", ModifyTradePwdPage.class);
        pathRoutes.put("/pwd/soter", PasswordForTencentSoter.class);
        pageIdRoutes.put("127", PasswordForTencentSoter.class);
        pathRoutes.put("/setting/pwd", TradePasswordPage.class);
        pageIdRoutes.put("128", TradePasswordPage.class);
        // Investor data and asset proof pages each take one path and one ID from the 147 to 169
        // range. For example, "/asset/proof" is 148 and its "/wait" extension is 169.
        pathRoutes.put("/invest/data/collect", InvestDataConnectPage.class);
        pageIdRoutes.put("147", InvestDataConnectPage.class);
        pathRoutes.put("/invest/experience", InvestExperiencePage.class);
        pageIdRoutes.put("167", InvestExperiencePage.class);
        pathRoutes.put("/invest/data/waite", InvestDataWaitPage.class);
        pageIdRoutes.put("164", InvestDataWaitPage.class);
        pathRoutes.put("/invest/data/desplay", InvestDataDisplayPage.class);
        pageIdRoutes.put("159", InvestDataDisplayPage.class);
        pathRoutes.put("/upload/asset/proof", UploadAssetProofPage.class);
        pageIdRoutes.put("150", UploadAssetProofPage.class);
        pathRoutes.put("/invest/data/modify", InvestDataModifyPage.class);
        pageIdRoutes.put("165", InvestDataModifyPage.class);
        pathRoutes.put("/asset/proof", AssetProofPage.class);
        pageIdRoutes.put("148", AssetProofPage.class);
        pathRoutes.put("/asset/proof/wait", AssetProofWaitPage.class);
        pageIdRoutes.put("169", AssetProofWaitPage.class);
        // A path and its "/detail" extension get unrelated IDs (25 and 102); IDs carry identity
        // only, not order or grouping.
        pathRoutes.put("/inner/msg", InnerMessagePage.class);
        pageIdRoutes.put("25", InnerMessagePage.class);
        pathRoutes.put("/inner/msg/detail", InnerMessageDetailPage.class);
        pageIdRoutes.put("102", InnerMessageDetailPage.class);
        pathRoutes.put("/share/type", ShareTypePage.class);
        pageIdRoutes.put("33", ShareTypePage.class);
        // ShareTypeListPage is reached through "/dividend" rather than a "/share/type" path, so
        // trace links to it by class name, not by path prefix.
        pathRoutes.put("/dividend", ShareTypeListPage.class);
        pageIdRoutes.put("119", ShareTypeListPage.class);
        pathRoutes.put("/setting/sharetype/way", SelectGainTransWayPage.class);
        pageIdRoutes.put("132", SelectGainTransWayPage.class);
        // The four phone-change pages hold consecutive IDs, 97 through 100.
        pathRoutes.put("/change/tel", ChooseChangeTelPage.class);
        pageIdRoutes.put("97", ChooseChangeTelPage.class);
        pathRoutes.put("/verify/tel", VerifyOldTelPage.class);
        pageIdRoutes.put("98", VerifyOldTelPage.class);
        pathRoutes.put("/verify/id", VerifyIDpage.class);
        pageIdRoutes.put("99", VerifyIDpage.class);
        pathRoutes.put("/bind/tel", BindNewTelPage.class);
        pageIdRoutes.put("100", BindNewTelPage.class);
        pathRoutes.put("/set/realname", SetRealNamePage.class);
        pageIdRoutes.put("85", SetRealNamePage.class);
        pathRoutes.put("/enter/bank/card", EnterBankCardPage.class);
        pageIdRoutes.put("13", EnterBankCardPage.class);
        pathRoutes.put("/add/bank", AddBankPage.class);
        pageIdRoutes.put("104", AddBankPage.class);
        pathRoutes.put("/open/trade", OpenTradeLoginPage.class);
        pageIdRoutes.put("87", OpenTradeLoginPage.class);
        // SupportBankCardPage has two paths but a single page ID. The "/openaccount/bankLimit"
        // alias below adds only a path, so "40" stays its only pageIdRoutes key.
        pathRoutes.put("/bankLimit", SupportBankCardPage.class);
        pageIdRoutes.put("40", SupportBankCardPage.class);
        pathRoutes.put("/openaccount/bankLimit", SupportBankCardPage.class);
        pathRoutes.put("/bind/card", BindBankPage.class);
        pageIdRoutes.put("8", BindBankPage.class);
        // "/licai/detail" also fits QuotationRouteTable's "^/licai/(?<id>\\S+)" pattern under the
        // same host. Which page opens depends on how the base router ranks exact keys against
        // patterns.
        pathRoutes.put("/licai/detail", LicaiItemDetailPage.class);
        pageIdRoutes.put("130", LicaiItemDetailPage.class);
        pathRoutes.put("/aip/licai/reservation", AIPAndLicaiReservationPage.class);
        pageIdRoutes.put("96", AIPAndLicaiReservationPage.class);
        // "/plan/order/detail" and "/plan/tradedetail/list" also fit QuotationRouteTable's
        // "^/plan/(?<id>\\S+)", because \S+ spans slashes. The base router's ranking of exact keys
        // against patterns decides between this table and that one.
        pathRoutes.put("/plan/order/detail", PlanOrderDetailPage.class);
        pageIdRoutes.put("45", PlanOrderDetailPage.class);
        pathRoutes.put("/group/plan/trade/list", GroupOrderDetailPage.class);
        pageIdRoutes.put("172", GroupOrderDetailPage.class);
        pathRoutes.put("/pe/reserve/detail", PEItemDetailPage.class);
        pageIdRoutes.put("154", PEItemDetailPage.class);
        pathRoutes.put("/pe/reserve/orders", PeMyReserveOrderPage.class);
        pageIdRoutes.put("151", PeMyReserveOrderPage.class);
        pathRoutes.put("/trade/order", TradeOrderPage.class);
        pageIdRoutes.put("18", TradeOrderPage.class);
        pathRoutes.put("/plan/tradedetail/list", PlanTradeDetailItemListPage.class);
        pageIdRoutes.put("118", PlanTradeDetailItemListPage.class);
        pathRoutes.put("/xjb/trade/orders", XJBTradeOrderPage.class);
        pageIdRoutes.put("57", XJBTradeOrderPage.class);
        pathRoutes.put("/aip/detail", AIPDetailInfoPage.class);
        pageIdRoutes.put("64", AIPDetailInfoPage.class);
        pathRoutes.put("/aip/item/detail", AIPItemDetailPage.class);
        pageIdRoutes.put("117", AIPItemDetailPage.class);
        pathRoutes.put("/cash/unpaid/explain", CashUnpaidExplainPage.class);
        pageIdRoutes.put("126", CashUnpaidExplainPage.class);
        pathRoutes.put("/analysis/assets", AnalysePage.class);
        pageIdRoutes.put("103", AnalysePage.class);
        // Two change-card families use separate ID ranges. The six "/bank/cards/changecard/..."
        // pages take IDs 175 through 180; the five "/change/safecard/..." pages take 108 through
        // 112.
        pathRoutes.put("/pwd/delete/bank", PasswordForDeleteBankcardPage.class);
        pageIdRoutes.put("107", PasswordForDeleteBankcardPage.class);
        pathRoutes.put("/open/quick/pay", OpenQuickPayPage.class);
        pageIdRoutes.put("135", OpenQuickPayPage.class);
        pathRoutes.put("/bank/cards/changecard/email", ChangeCardEmailPage.class);
        pageIdRoutes.put("176", ChangeCardEmailPage.class);
        pathRoutes.put("/pwd/change/safecard", PasswordPageForChangeSafetyCardPage.class);
        pageIdRoutes.put("108", PasswordPageForChangeSafetyCardPage.class);
        pathRoutes.put("/change/safecard/list", ChangeSafetyCardListPage.class);
        pageIdRoutes.put("109", ChangeSafetyCardListPage.class);
        pathRoutes.put("/quick/pay", QuickPayPage.class);
        pageIdRoutes.put("134", QuickPayPage.class);
        pathRoutes.put("/bank/cards/changecard/password", PasswordForChangeBankcardPage.class);
        pageIdRoutes.put("179", PasswordForChangeBankcardPage.class);
        pathRoutes.put("/change/safecard/succ", ChangeSafetyCardSuccPage.class);
        pageIdRoutes.put("112", ChangeSafetyCardSuccPage.class);
        pathRoutes.put("/sync/phone", SyncPhoneNOPage.class);
        pageIdRoutes.put("106", SyncPhoneNOPage.class);
        pathRoutes.put("/bank/cards/changecard/entrance", ChangeCardEnterPage.class);
        pageIdRoutes.put("178", ChangeCardEnterPage.class);
        // "/bankcard" (BankCardPage, 105) and "/bankcards" (BankCardsPage, 30) differ by one
        // letter and open different pages.
        pathRoutes.put("/bankcard", BankCardPage.class);
        pageIdRoutes.put("105", BankCardPage.class);
        pathRoutes.put("/bank/cards/changecard/record", ChangeCardRecordPage.class);
        pageIdRoutes.put("175", ChangeCardRecordPage.class);
        pathRoutes.put("/bank/cards/changecard/wait", ChangeCardWaitPage.class);
        pageIdRoutes.put("180", ChangeCardWaitPage.class);
        pathRoutes.put("/change/safecard/upload", ChangeSafetyCardUploadImagePage.class);
        pageIdRoutes.put("110", ChangeSafetyCardUploadImagePage.class);
        pathRoutes.put("/bankcards", BankCardsPage.class);
        pageIdRoutes.put("30", BankCardsPage.class);
        pathRoutes.put("/change/safecard/example", ChangeSafetyCardExamplePage.class);
        pageIdRoutes.put("111", ChangeSafetyCardExamplePage.class);
        pathRoutes.put("/bank/cards/changecard/upload", ChangeCardUploadPage.class);
        pageIdRoutes.put("177", ChangeCardUploadPage.class);
        pathRoutes.put("/userlevel", UserLevelPage.class);
        pageIdRoutes.put("76", UserLevelPage.class);
        pathRoutes.put("/aml/idcard/upload", AMLIdcardUploadPage.class);
        pageIdRoutes.put("186", AMLIdcardUploadPage.class);
        pathRoutes.put("/online/time/setting", OnlineTimeSettingPage.class);
        pageIdRoutes.put("173", OnlineTimeSettingPage.class);
        // "/setting/account" (UserAccountPage, 3) and "/account/detail" (TradeAccountSettingPage,
        // 4) are easy to confuse: their adjacent IDs point at different classes.
        pathRoutes.put("/setting/account", UserAccountPage.class);
        pageIdRoutes.put("3", UserAccountPage.class);
        pathRoutes.put("/xueqiu/account", XueqiuAccountPage.class);
        pageIdRoutes.put("86", XueqiuAccountPage.class);
        pathRoutes.put("/about/us", AboutPage.class);
        pageIdRoutes.put("54", AboutPage.class);
        pathRoutes.put("/account/detail", TradeAccountSettingPage.class);
        pageIdRoutes.put("4", TradeAccountSettingPage.class);
        pathRoutes.put("/painted/egg", PaintedEggPage.class);
        pageIdRoutes.put("55", PaintedEggPage.class);
        pathRoutes.put("/set/risk/web", SetRiskWebviewPage.class);
        pageIdRoutes.put("94", SetRiskWebviewPage.class);
        // Each login page has its own path and ID. The general LoginPage sits under
        // "/account/login" with ID "9", not under a "/login" path.
        pathRoutes.put("/choose/login", ChooseLoginPage.class);
        pageIdRoutes.put("81", ChooseLoginPage.class);
        pathRoutes.put("/setprofile", SetUserProfilePage.class);
        pageIdRoutes.put("88", SetUserProfilePage.class);
        pathRoutes.put("/login/result", LoginResultPage.class);
        pageIdRoutes.put("51", LoginResultPage.class);
        pathRoutes.put("/xueqiu/login", XueqiuLoginPage.class);
        pageIdRoutes.put("82", XueqiuLoginPage.class);
        pathRoutes.put("/account/login", LoginPage.class);
        pageIdRoutes.put("9", LoginPage.class);
        pathRoutes.put("/daily/gain", DailyGainPage.class);
        pageIdRoutes.put("62", DailyGainPage.class);
        pathRoutes.put("/holding/trade/detail", HoldingTradeDetailPage.class);
        pageIdRoutes.put("92", HoldingTradeDetailPage.class);
        // HoldingPage has one page ID but three paths: the literal "/holding" and the two position
        // patterns below.
        pathRoutes.put("/holding", HoldingPage.class);
        pageIdRoutes.put("93", HoldingPage.class);
        // ^ anchors the match at the start of the path, and the named group key_code captures one
        // or more digits. For example, "/position/fund/12345" yields key_code "12345", while
        // "/position/fund/abc" does not fit.
        pathRoutes.put("^/position/fund/(?<key_code>\\d+)", HoldingPage.class);
        pathRoutes.put("^/position/strategy/(?<key_code>\\d+)", HoldingPage.class);
        // XJBHoldingPage answers to "/xjb", to ID "27" and to the fixed fund path below.
        pathRoutes.put("/xjb", XJBHoldingPage.class);
        pageIdRoutes.put("27", XJBHoldingPage.class);
        // This literal also fits QuotationRouteTable's "/fund/(?<id>\\d+)$" pattern under the same
        // host. Whether it opens XJBHoldingPage or FundDetailPage therefore depends on how the
        // base router ranks exact keys against patterns; check both tables when changing either.
        pathRoutes.put("/fund/000730", XJBHoldingPage.class);

    }

}
