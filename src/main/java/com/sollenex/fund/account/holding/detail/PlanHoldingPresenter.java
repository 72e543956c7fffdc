/*
 * Gathers a plan's holding detail from four server replies and merges them into one HoldingNodeRsp
 * for the UI. refreshFund starts the plan info, holding and convert flag requests.
 * PlanInfoSubscriber then chains the trade info request, because its endpoint depends on the plan
 * info. Each reply lands in a package field and sets its loaded flag. buildHolding waits for all
 * four flags, then fills the node, caches it, clears the flags and sends it on the PLAN_HOLDING
 * channel.
 */
package com.sollenex.fund.account.holding.detail;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.Holding;
import com.sollenex.fund.commonlib.model.HoldingNodeRsp;
import com.sollenex.fund.commonlib.model.TradeStatus;
import com.sollenex.fund.commonlib.model.plan.PlanConvertFlagRsp;
import com.sollenex.fund.commonlib.model.plan.PlanHoldingRsp;
import com.sollenex.fund.commonlib.model.plan.PlanHoldingTradeInfoRsp;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.commonlib.bus.EventSender;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

import java.util.ArrayList;
import java.util.Date;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PlanHoldingPresenter extends EventSender<HoldingServiceLocator>
        implements FundUpdateService {

    /**
     * Set by refreshFund and reused as the convert flag path segment, the trade info plan_code
     * parameter and the cache key suffix.
     */
    String planCode;
    PlanInfo planInfo;
    PlanHoldingRsp planHolding;
    HoldingNodeRsp holdingNode;
    PlanConvertFlagRsp convertFlag;
    PlanHoldingTradeInfoRsp tradeInfo;
    /**
     * Each subscriber sets its flag when its reply arrives. buildHolding clears all four together
     * after building, so every refresh must collect all four replies again before a new node goes
     * out.
     */
    boolean holdingLoaded;
    boolean convertFlagLoaded;
    boolean planInfoLoaded;
    boolean tradeInfoLoaded;

    /**
     * Fires three requests with no ordering between their replies. Trade info is not requested
     * here because loadTradeInfo needs planInfo, so it is chained from PlanInfoSubscriber.
     */
    @Override
    public final void refreshFund(String code) {
        planCode = code;

        final PlanInfoSubscriber planInfoSubscriber = new PlanInfoSubscriber(this)
                ;
        FundCore.getInstance().getPlanApi().getPlanInfo(planCode, planInfoSubscriber);

        PlanHoldingSubscriber planHoldingSubscriber = new PlanHoldingSubscriber(this)
                ;
        FundCore.getInstance().getFundApi().getPlanHolding(planCode, planHoldingSubscriber);

        final ConvertFlagSubscriber convertFlagSubscriber = new ConvertFlagSubscriber(this)
                ;
        FundApi api = FundCore.getInstance().getFundApi();
        // The request runs on the io scheduler and the reply is delivered on the Android main
        // thread. For planCode "ABC" the path is /holding/plan/ABC/convert_flag.
        api.client.get(String.format("/holding/plan/%s/convert_flag", planCode), null,
                new ObjectParser(PlanConvertFlagRsp.class))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(convertFlagSubscriber);

    }

    /**
     * 某一位的值，如果小于 10，就补一个 0 在前面，比如 3 -> "03"
     */
    private static String padTwoDigits(int n) {
        // For example 12 stays "12" and 0 becomes "00"; values of 100 or more come back with three
        // digits.
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    /**
     * 保存之前请求的结果并判断是否需要通知UI更新
     */
    static void buildHolding(PlanHoldingPresenter presenter) {

        // Every call before the last reply returns here with no effect, whatever order the replies
        // arrive in. planInfo is always stored before trade info is requested.
        if (!presenter.holdingLoaded) {
            return;
        }

        if (!presenter.convertFlagLoaded) {
            return;
        }

        if (!presenter.planInfoLoaded) {
            return;
        }

        if (!presenter.tradeInfoLoaded) {
            return;
        }

        if (presenter.holdingNode == null) presenter.holdingNode = new HoldingNodeRsp();

        boolean canBuy = false;
        boolean canSale = false;

        if (presenter.tradeInfo.status == 1) {
            canBuy = true;
        }

        final Date now = new Date();

        presenter.holdingNode.trade_info = new TradeStatus();
        // A normal plan may sell only on its open redeem day and only when sell ratios exist.
        // Other plans need a non-empty sale list in trade_map instead.
        if (presenter.planInfo != null && presenter.planInfo.isNormal()) {

            // -1 means every day of the month is open. Otherwise the day must match today, so a
            // value of 28 on the 15th leaves canSale false even when sell ratios are present.
            if (presenter.tradeInfo.open_redeem_day_of_month == -1
                    || now.getDate() == presenter.tradeInfo.open_redeem_day_of_month) {
                if (presenter.tradeInfo.sellRatio != null && presenter.tradeInfo.sellRatio.size() > 0) {
                    canSale = true;
                }
            }
        } else {

            if (presenter.tradeInfo.trade_map != null &&
                    presenter.tradeInfo.trade_map.saleList != null &&
                    presenter.tradeInfo.trade_map.saleList.size() > 0) {
                canSale = true;
            }
        }

        presenter.holdingNode.trade_info.type = "plan";
        // An empty plan type is reported as sub type "1"; otherwise the plan's own type is passed
        // through.
        presenter.holdingNode.trade_info.sub_type = FormatUtils.isEmpty(presenter.planInfo.type) ? "1" : presenter.planInfo.type;
        presenter.holdingNode.trade_info.name = presenter.planInfo.planName;
        presenter.holdingNode.trade_info.risk_level = presenter.tradeInfo.riskLevel;

        presenter.holdingNode.trade_info.sale_text = ResourceHelper.getString(R.string.trade_sale);
        presenter.holdingNode.trade_info.can_buy = canBuy;
        presenter.holdingNode.trade_info.can_sale = canSale;
        // Transform follows sale permission by default; the hide_transform flag and plan types 2
        // and 3 below can force it back to false.
        presenter.holdingNode.trade_info.can_transform = canSale;

        presenter.holdingNode.trade_info.hide_transform = presenter.tradeInfo.hide_transform;
        if (presenter.tradeInfo.hide_transform) {
            presenter.holdingNode.trade_info.sale_text_new = ResourceHelper.getString(R.string.trade_sale);
            presenter.holdingNode.trade_info.can_transform = false;
        } else {
            presenter.holdingNode.trade_info.sale_text_new = ResourceHelper.getString(R.string.trade_sale_or_trans);
        }

        // 类型 2 和 3 的计划单独设置卖出按钮文案，且不可转换
        if ("2".equals(presenter.planInfo.type)) {
            // These overrides run after the hide_transform step, so their text wins for types 2
            // and 3. The event is tracked on every build of such a plan.
            EventTracker.getInstance().track(new DJEvent(12300, 0));

            presenter.holdingNode.trade_info.can_transform = false;
            presenter.holdingNode.trade_info.sale_text_new = "卖出";
        } else if ("3".equals(presenter.planInfo.type)) {
            EventTracker.getInstance().track(new DJEvent(12400, 0));

            presenter.holdingNode.trade_info.sale_text_new = "卖出/手动调仓";
            presenter.holdingNode.trade_info.can_transform = false;
        }

        presenter.holdingNode.trade_info.buy_text = ResourceHelper.getString(R.string.trade_buy);

        final Date today = new Date();

        // A fresh Holding is made on each build, so fields left unset below keep the Holding
        // defaults rather than values from an earlier refresh.
        presenter.holdingNode.holding = new Holding();

        // The status tip is set only when a positive open day is configured, today is not that
        // day, and the plan code contains the given marker.
        if (presenter.tradeInfo.open_redeem_day_of_month > 0) {
            if (today.getDate() != presenter.tradeInfo.open_redeem_day_of_month) {
                if (presenter.planInfo.planCode.indexOf("CSI003BS") >= 0) {
                    presenter.holdingNode.holding.holding_status_tip = "示例组合每月28日定期开放赎回。可进行赎回和组合转换操作。";
                }
            }
        }
        presenter.holdingNode.holding.code = presenter.planInfo.planCode;
        presenter.holdingNode.holding.name = presenter.planInfo.planName;
        presenter.holdingNode.holding.type = "plan";
        presenter.holdingNode.holding.status_count = presenter.planInfo.statusCount;

        // Market value and daily gain are copied only when non-zero, so a zero leaves the fresh
        // Holding's default in place.
        if (presenter.planHolding.totalAssets != 0) {
            presenter.holdingNode.holding.market_value = presenter.planHolding.totalAssets;
        }

        presenter.holdingNode.holding.market_value_explain = "总金额(元)";

        if (presenter.planHolding.dailyGain != 0) {
            presenter.holdingNode.holding.daily_gain = presenter.planHolding.dailyGain;
        }

        // ts is read as milliseconds. getMonth is zero-based, hence the +1: month index 0 and day
        // 7 give "01-07" and the label "日收益(01-07)".
        final Date date = new Date(presenter.planHolding.ts);

        final String dateStr = padTwoDigits(date.getMonth() + 1) + "-" +
                padTwoDigits(date.getDate());

        presenter.holdingNode.holding.daily_gain_explain = "日收益(" + dateStr + ")";

        if (presenter.planHolding.totalGain != Double.NaN) {
            presenter.holdingNode.holding.total_gain = presenter.planHolding.totalGain;
        }

        presenter.holdingNode.holding.total_gain_explain = "累计收益";

        presenter.holdingNode.holding.items = presenter.planHolding.items;

        if (presenter.planHolding.holdGainRate != Double.NaN) {
            presenter.holdingNode.holding.hold_gain_rate = presenter.planHolding.holdGainRate;
        }

        presenter.holdingNode.holding.hold_gain_explain = "持有收益率";

        if (presenter.planHolding.holdGain != Double.NaN) {
            presenter.holdingNode.holding.hold_gain = presenter.planHolding.holdGain;
        }

        presenter.holdingNode.holding.hold_gain_explain = "持有收益";

        if (presenter.planInfo.autoInvestStatus == 0) {
            presenter.holdingNode.holding.can_aip = false;
        } else {
            presenter.holdingNode.holding.can_aip = true;
        }

        presenter.holdingNode.holding.nav_grtd = presenter.planHolding.navGrtd;
        presenter.holdingNode.holding.unit_nav = presenter.planHolding.nav;

        presenter.holdingNode.holding.total_gain_rate = presenter.planHolding.totalGainRate;
        presenter.holdingNode.holding.unconfirmed_count = presenter.planHolding.unconfirmedCount;
        presenter.holdingNode.holding.unconfirmed_amount = presenter.planHolding.unconfirmedAmount;
        presenter.holdingNode.holding.div_tip = presenter.planHolding.divTip;
        presenter.holdingNode.holding.unconfirmed_volume = presenter.planHolding.unconfirmedVolume;
        presenter.holdingNode.holding.aip_count = presenter.planHolding.autoInvestCount;

        presenter.holdingNode.holding.profit_documents = presenter.planHolding.profit_documents;

        if (presenter.convertFlag != null) {
            presenter.holdingNode.holding.transform_desc = presenter.convertFlag.desc;
            presenter.holdingNode.holding.is_transform = presenter.convertFlag.flag;
        }

        // Tips are collected in a fixed order, convert flag tip first and then trade info tip.
        // Empty tips are skipped, so the list may be empty.
        presenter.holdingNode.tips = new ArrayList<String>();

        if (!FormatUtils.isEmpty(presenter.convertFlag.tip)) {
            presenter.holdingNode.tips.add(presenter.convertFlag.tip);
        }

        if (!FormatUtils.isEmpty(presenter.tradeInfo.tip)) {
            presenter.holdingNode.tips.add(presenter.tradeInfo.tip);
        }

        // The node is cached under "holding_" plus the plan code, for example "holding_ABC".
        // Without a registered "Fund" plugin the cache write is skipped, but the node is still
        // sent.
        final AppConfig fundPlugin = (AppConfig) PluginRegistry.instance.get("Fund");

        if (fundPlugin != null) {
            CacheManager.getInstance(fundPlugin.getContext()).put("holding_" + presenter.planCode, presenter.holdingNode
            );
        }

        // The flags are cleared before sending, so the next build happens only after a new refresh
        // has delivered all four replies again.
        presenter.holdingLoaded = false;
        presenter.convertFlagLoaded = false;
        presenter.planInfoLoaded = false;
        presenter.tradeInfoLoaded = false;

        // 持仓
        send("PLAN_HOLDING", presenter.holdingNode);
    }

    /**
     * Picks the type parameter from the login state ("024" when logged in, "022" otherwise) and
     * the endpoint from planInfo.isNormal(). Both endpoints parse into PlanHoldingTradeInfoRsp.
     * Must run after planInfo is set.
     */
    static void loadTradeInfo(final PlanHoldingPresenter presenter) {
        String type = null;
        if (LoginManager.getInstance().isLoggedIn()) {
            type = "024";
        } else {
            type = "022";
        }

        if (presenter.planInfo.isNormal()) {
            // 普通计划
            PlanTradeInfoSubscriber subscriber = new PlanTradeInfoSubscriber(presenter);
            PlanApi api = FundCore.getInstance().getPlanApi();
            BasicNameValuePair[] params = {new BasicNameValuePair("plan_code", presenter.planCode),
                    new BasicNameValuePair("type", type)};
            api.client.get("/plan/order/trade_info", params,
                    new ObjectParser(PlanHoldingTradeInfoRsp.class))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        } else {
            // 非普通计划走虚拟计划的接口
            VirtualPlanTradeInfoSubscriber subscriber = new VirtualPlanTradeInfoSubscriber(presenter);
            PlanApi api = FundCore.getInstance().getPlanApi();
            BasicNameValuePair[] params = {new BasicNameValuePair("plan_code", presenter.planCode),
                    new BasicNameValuePair("type", type)};
            api.client.get("/virtual_plan/order/trade_info", params,
                    new ObjectParser(PlanHoldingTradeInfoRsp.class))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
        }
    }

    /**
     * 加载调仓历史记录
     */
    static void loadTradeHistory(PlanHoldingPresenter presenter, String planCode) {
        // The history reply is not part of the four-flag gate. TradeHistorySubscriber forwards it
        // on its own channel, and only type 2 plans request it.
        FundCore.getInstance().getPlanApi().getTradeHistory(planCode, 1, new TradeHistorySubscriber(presenter));
    }
}
