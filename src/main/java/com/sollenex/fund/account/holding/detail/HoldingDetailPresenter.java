/*
 * Collects four replies for one fund code (the fund detail, the holding figures, the trade status
 * and the open tips) into a single HoldingNodeRsp and posts it on the bus as CASH_HOLDING.
 * loadHolding clears four loaded flags and fires the requests. Each callback stores its reply in a
 * package field, sets its flag and calls sendHoldingIfReady, which does nothing until all four
 * flags are true. That method then maps the holding figures, derives can_sale, can_buy and
 * can_transform, copies the tips, clears the flags and sends.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.bus.EventSender;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.Holding;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.HoldingNodeRsp;
import com.sollenex.fund.commonlib.model.TradeStatus;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.fund.FundOpenTipRsp;
import com.sollenex.fund.djbasiclib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

public final class HoldingDetailPresenter extends EventSender<HoldingServiceLocator> implements HoldingDetailView {
    /**
     * Created on the first full set of replies and reused afterwards, so a section whose inputs
     * are null keeps its value from an earlier load.
     */
    HoldingNodeRsp holdingNode;
    FundDetail fundDetail;
    HoldingFund holdingFund;
    TradeStatus tradeStatus;
    FundOpenTipRsp openTip;
    /**
     * One flag per request, set by its callback and cleared both in loadHolding and just before
     * each send.
     */
    boolean holdingFundLoaded;
    boolean tradeStatusLoaded;
    boolean openTipLoaded;
    boolean fundDetailLoaded;

    /**
     * Replies may arrive in any order, and only the last of the four triggers the build. Clearing
     * the flags first stops flags from an earlier batch from counting toward this one.
     */
    @Override
    public void loadHolding(String fundCode) {
        openTipLoaded = false;
        tradeStatusLoaded = false;
        holdingFundLoaded = false;
        fundDetailLoaded = false;
        FundDetailCallback fundDetailCallback = new FundDetailCallback(this);
        FundCore.getInstance().getFundApi().getFundDetail(fundCode, fundDetailCallback);
        HoldingFundCallback holdingFundCallback = new HoldingFundCallback(this);
        FundCore.getInstance().getFundApi().getHoldingFund(fundCode, holdingFundCallback);
        TradeStatusCallback tradeStatusCallback = new TradeStatusCallback(this);
        FundCore.getInstance().getFundApi().getTradeStatus(fundCode, tradeStatusCallback);
        OpenTipCallback openTipCallback = new OpenTipCallback(this);
        FundCore.getInstance().getFundApi().getFundTips(fundCode, openTipCallback);
    }

    /**
     * Copies each item's tip text into holdingNode.tips in order; a null openTip returns early and
     * leaves the tips from the previous send in place.
     */
    final void fillTips() {
        if (openTip == null) {
            return;
        }
        List<String> tips = new ArrayList<>();
        for (FundOpenTipRsp.Item rspTip : openTip.getItems()) {
            tips.add(rspTip.getTip());
        }
        holdingNode.tips = tips;
    }

    // Builds the holding node once all four requests have returned and posts it.
    final void sendHoldingIfReady() {
        if (holdingFundLoaded && tradeStatusLoaded && openTipLoaded && fundDetailLoaded) {
            if (holdingNode == null) {
                holdingNode = new HoldingNodeRsp();
            }

            // The holding section is rebuilt only when both the holding figures and the fund
            // detail arrived non-null. Its type is fixed to mf, and can_aip is true for any
            // nonzero auto_invest_status, e.g. 2.
            if (null != holdingFund && null != fundDetail) {
                Holding holding = new Holding();

                // 基金代码
                holding.code       = fundDetail.fd_code;

                // 基金名字
                holding.name = fundDetail.fd_name;

                // FundDetail里的
                holding.fd_status  = fundDetail.fd_status;

                // 标的类型
                holding.type = "mf";

                // 可用份额
                holding.usable_remain_share = holdingFund.usableRemainShare;

                // 待确认收益
                holding.unpaid_income = holdingFund.unpaid_income;

                // 总金额
                holding.market_value = holdingFund.marketValue;

                // beforeSale() selects the subscription-amount label; any other state gets the
                // total-amount label.
                if (fundDetail.beforeSale()) {
                    holding.market_value_explain = "认购金额(元)";
                } else {
                    holding.market_value_explain = "总金额(元)";
                }

                // 日收益
                holding.daily_gain = holdingFund.dailyGain;

                // 日收益说明
                holding.daily_gain_explain = "日收益(" + DateUtils.formatDay(holdingFund.ts) + ")";

                // 累计
                holding.total_gain_explain = "累计收益";

                // 累计收益
                holding.total_gain = holdingFund.totalGain;

                // 总份额
                holding.volume = holdingFund.volume;

                // 持有收益率
                holding.hold_gain_rate = holdingFund.holdGainRate;

                // 持有收益
                holding.hold_gain = holdingFund.holdGain;

                // 持有收益说明
                holding.hold_gain_explain = "持有收益";

                // 是否支持定投
                holding.can_aip = fundDetail.auto_invest_status != 0;

                //自动定投计划数量
                holding.aip_count = holdingFund.auto_invest_count;

                // 持有状态tip
                holding.holding_status_tip = "";

                // 是否支持分红调整
                holding.can_dividends = true;

                // 分红调整方式
                holding.dividends_way = holdingFund.dividendsWay;

                // 成本
                holding.holding_cost = holdingFund.holdingCost;

                holding.nav_grtd = holdingFund.navGrtd;

                // 单位净值
                holding.unit_nav = holdingFund.nav;

                // 累计收益率
                holding.total_gain_rate = holdingFund.totalGainRate;

                // 未确认交易条数
                holding.unconfirmed_count = holdingFund.unconfirmed_count;

                // 未确认份额
                holding.unconfirmed_volume = holdingFund.unconfirmedVolume;

                // 未确认金额
                holding.unconfirmed_amount = holdingFund.unconfirmedAmount;

                holding.profit_documents = holdingFund.profit_documents;

                holding.div_tip = holdingFund.divTip;

                // These checks run in order and the first match wins. On collection and stopped
                // collection both turn off can_dividends and set a resource tip, closed keeps the
                // blank tip, and any other status keeps the defaults set above.
                if (fundDetail.onCollection()) {
                    holding.can_dividends = false;
                    holding.holding_status_tip = ResourceHelper.getString(R.string.fund_is_on_collection);
                } else if (fundDetail.stopCollection()) {
                    holding.can_dividends = false;
                    holding.holding_status_tip = ResourceHelper.getString(R.string.fund_is_over_collection);
                } else if (fundDetail.closed()) {
                    holding.holding_status_tip = "";
                }

                holdingNode.holding = holding;
            }

            // Needs all three of fund detail, trade status and holding figures, and edits the
            // received TradeStatus object in place rather than a copy.
            if (null != fundDetail && null != tradeStatus && null != holdingFund) {
                TradeStatus tradeStatus = this.tradeStatus;

                tradeStatus.type = "mf";
                tradeStatus.name = fundDetail.fd_name;
                tradeStatus.risk_level = fundDetail.risk_level;

                // FundDetail里的
                tradeStatus.fd_status = fundDetail.fd_status;
                tradeStatus.sale_text = "卖出";

                // Only convert_status 1 allows transforming and uses the combined sell/convert
                // label; 0 or any other value gives plain sell.
                if (tradeStatus.convert_status == 1) {
                    tradeStatus.can_transform = true;
                    tradeStatus.sale_text_new = "卖出/转换";
                } else {
                    tradeStatus.can_transform = false;
                    tradeStatus.sale_text_new = "卖出";
                }

                HoldingFund holdingFund = this.holdingFund;

                // Selling needs the fund on market, withdraw_status 1 and some usable share. With
                // status 1, a share of 10.5 gives true and 0.0 gives false; on collection and
                // every other state give false.
                if (fundDetail.onMarket()) {
                    tradeStatus.can_sale = fundDetail.withdraw_status == 1
                            && holdingFund.usableRemainShare > 0.0;
                } else if (fundDetail.onCollection()) {
                    tradeStatus.can_sale = false;
                } else {
                    tradeStatus.can_sale = false;
                }

                // A stopped-trade fund can never be bought. Otherwise, on market uses
                // declare_status and on collection uses subscribe_status, and each needs the value
                // 1.
                if (!fundDetail.stopTrade()) {
                    if (fundDetail.onMarket()) {
                        tradeStatus.can_buy = fundDetail.declare_status == 1;
                    } else if (fundDetail.onCollection()) {
                        tradeStatus.can_buy = fundDetail.subscribe_status == 1;
                    } else {
                        tradeStatus.can_buy = false;
                    }

                } else {
                    tradeStatus.can_buy = false;
                }

                holdingNode.trade_info = tradeStatus;
            }


            // tips
            fillTips();

            Logger2.log("bus", "sendMessage CASH_HOLDING");

            // Flags are cleared before sending, so a duplicate reply after this point cannot send
            // again until all four requests answer anew.
            openTipLoaded = false;
            tradeStatusLoaded = false;
            holdingFundLoaded = false;
            fundDetailLoaded = false;

            // The same holdingNode instance is posted on each send.
            send("CASH_HOLDING", holdingNode);
        }
    }
}
