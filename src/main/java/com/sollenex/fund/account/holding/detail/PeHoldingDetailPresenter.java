/*
 * Collects a private fund's card detail, holding, trade status and open tips with four requests
 * started together. tryAssemble merges them into one HoldingNodeRsp and posts it under PE_HOLDING.
 * It then starts a separate trade status request whose result is posted through publishTradeStatus
 * under PE_HOLDING_TRADE_STATUS. The results, the four flags and the node all live on this
 * instance, so each round builds on the state the previous round left.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.bus.EventSender;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.Holding;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.HoldingNodeRsp;
import com.sollenex.fund.commonlib.model.TradeStatus;
import com.sollenex.fund.commonlib.model.fund.FundOpenTipRsp;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.model.pe.PeTradeStatusRsp;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Presenter for a private fund holding page: four requests fill fields here, and once all four
 * have answered, tryAssemble builds one HoldingNodeRsp and posts it.
 */
public final class PeHoldingDetailPresenter extends EventSender<HoldingServiceLocator> implements FundInfoService {
    String fundCode;
    HoldingFund holdingFund;
    TradeStatus tradeStatus;
    FundOpenTipRsp openTip;
    PeDetailRsp peDetail;
    HoldingNodeRsp holdingNode;

    /**
     * Set by each subscriber's onNext; tryAssemble only builds once all four are true, then clears
     * them so the next full round rebuilds.
     */
    boolean fundLoaded;
    boolean tradeStatusLoaded;
    boolean openTipLoaded;
    boolean peDetailLoaded;

    @Override
    public void loadFundInfo(String fundCode) {
        // Kept because tryAssemble reuses it for the trade status request sent after assembly.
        this.fundCode = fundCode;

        // 1.获取PE 基金卡片详情信息
        PeDetailSubscriber mPeDetailSubscriber = new PeDetailSubscriber(this);
        // The four requests run in parallel and can answer in any order. Nothing here waits for
        // them.
        FundCore.getInstance().getPrivateFundApi().fetchPrivateFund(fundCode, mPeDetailSubscriber);

        // 2.获取持仓信息
        HoldingFundSubscriber subscriber = new HoldingFundSubscriber(this);
        FundCore.getInstance().getFundApi().getHoldingFund(fundCode, subscriber);

        // 3. 获取交易状态
        TradeStatusSubscriber tradeStatusSubscriber = new TradeStatusSubscriber(this);
        FundCore.getInstance().getFundApi().getTradeStatus(fundCode, tradeStatusSubscriber);

        // 4. 获取开放情况
        OpenTipSubscriber openTipSubscriber = new OpenTipSubscriber(this);
        FundCore.getInstance().getFundApi().getFundTips(fundCode, openTipSubscriber);

    }

    /**
     * Called from every subscriber; only the callback that completes the set of four gets past the
     * guard, so whichever request answers last triggers assembly.
     */
    void tryAssemble() {
        // If one reply never sets its flag, no node is posted for that round.
        if (!fundLoaded || !tradeStatusLoaded || !openTipLoaded || !peDetailLoaded) {
            return;
        }
        // Created once and reused on later rounds, so any field not reassigned keeps its value
        // from the previous round.
        if (holdingNode == null) {
            holdingNode = new HoldingNodeRsp();
        }

        // Without both holding and card data no Holding is built, and holdingNode.holding keeps
        // the previous round's value, which is null on the first round.
        if (holdingFund != null && peDetail != null) {
            Holding holding = new Holding();
            holding.code = peDetail.fdCode;
            holding.name = peDetail.name;
            // The same pf type is written to trade_info below.
            holding.type = "pf";
            holding.usable_remain_share = holdingFund.usableRemainShare;//可用份额
            holding.market_value = holdingFund.marketValue;//总资产(基金市值)
            holding.unpaid_income = holdingFund.unpaid_income;//管理人未派发净收益
            holding.daily_gain = holdingFund.dailyGain;//持有收益(每日派发)
            // Throws if rateType is null; any value other than "1" gives "all".
            holding.timePeriod = peDetail.rateType.equals("1") ? "1y" : "all";
            DateUtils.formatDay(holdingFund.ts);
            holding.daily_gain_explain = "持有收益(元)";
            holding.total_gain = holdingFund.totalGain;// 累计收益
            holding.total_gain_explain = "累计收益";
            holding.volume = holdingFund.volume;
            holding.hold_gain_rate = holdingFund.holdGainRate;
            holding.hold_gain = holdingFund.holdGain;// 持有收益(累计)
            holding.total_gain_explain = "持有收益";
            // Integer.valueOf throws on a null or non-numeric autoInvestStatus; any nonzero number
            // enables auto invest.
            holding.can_aip = Integer.valueOf(peDetail.autoInvestStatus) != 0;//是否可设置基金定投
            holding.aip_count = holdingFund.auto_invest_count;
            holding.holding_status_tip = "";
            holding.can_dividends = true;
            holding.dividends_way = holdingFund.dividendsWay;//分红方式
            holding.holding_cost = holdingFund.holdingCost;//持仓成本
            holding.nav_grtd = holdingFund.navGrtd;
            holding.nav = holdingFund.nav;
            holding.total_gain_rate = holdingFund.totalGainRate;
            holding.unconfirmed_amount = holdingFund.unconfirmedAmount;//未确认金额
            holding.unconfirmed_count = holdingFund.unconfirmed_count;
            holding.unconfirmed_volume = holdingFund.unconfirmedVolume;
            holding.div_tip = holdingFund.divTip;

            if (peDetail.beforeSale() || peDetail.closed()) {
                holding.market_value_explain = "认购金额(元)";
                // buy_text is only set when a TradeStatus response is present.
                if (tradeStatus != null) {
                    tradeStatus.buy_text = "认购";
                }
            } else {
                holding.market_value_explain = "总金额(元)";
                if (tradeStatus != null) {
                    tradeStatus.buy_text = "买入";
                }
            }
            // Runs after the branch above, so buy_text always ends as "追加" and
            // market_value_explain as "持有资产(元)".
            if (tradeStatus != null) {
                tradeStatus.buy_text = "追加";
            }
            holding.market_value_explain = "持有资产(元)";
            // Checked in order: on collection, then stop collection, then closed; the first match
            // sets the tip.
            if (peDetail.onCollection()) {
                // Dividend changes are blocked during and just after collection. Every other state
                // keeps the true set earlier.
                holding.can_dividends = false;
                holding.holding_status_tip = "当前基金处于募集期,待基金正式成立后才能确认份额信息,请耐心等待。";

            } else if (peDetail.stopCollection()) {
                holding.can_dividends = false;
                holding.holding_status_tip = "当前基金已结束募集,待基金正式成立后才能确认份额信息,请耐心等待。";
            } else if (peDetail.closed()) {
                holding.holding_status_tip = "";
            }
            holdingNode.holding = holding;
        }

        // Trade info is only attached when all three responses are present; otherwise
        // holdingNode.trade_info keeps any earlier value.
        if (peDetail != null&& tradeStatus != null && holdingFund != null) {
            // The same TradeStatus object is edited in place, so the buy_text set above is carried
            // into trade_info.
            tradeStatus.type = "pf";
            tradeStatus.name = peDetail.name;
            // Integer.valueOf throws if riskRatingLevel or fdStatus is null or not numeric.
            tradeStatus.risk_level = Integer.valueOf(peDetail.riskRatingLevel);
            tradeStatus.fd_status = Integer.valueOf(peDetail.fdStatus);
            tradeStatus.sale_text = "预约赎回";
            // Only convert_status 1 allows transform. For example, 0 or 2 gives false.
            if (tradeStatus.convert_status == 1) {
                tradeStatus.can_transform = true;
            } else {
                tradeStatus.can_transform = false;
            }
            tradeStatus.sale_text_new = "预约赎回";
            holdingNode.trade_info = tradeStatus;
        }
        if (openTip != null) {
            List<FundOpenTipRsp.Item> items = openTip.getItems();
            List<String> tips = new ArrayList<>();
            // items must be non-null here; an empty list gives an empty tips list.
            for (FundOpenTipRsp.Item item : items) {
                // One tip string per item, in the server's order.
                tips.add(item.getTip());
            }
            // A new list replaces the previous round's tips.
            holdingNode.tips = tips;
        }

        // 获取交易状态
        PeTradeStatusSubscriber mTradeStatusRspApiSubscriber = new PeTradeStatusSubscriber(this);
        PrivateFundApi privateFundApi = FundCore.getInstance().getPrivateFundApi();
        // The fund code is sent with a fixed type value of 2. The reply goes to
        // PeTradeStatusSubscriber and is not counted by the four flags.
        BasicNameValuePair[] params = {new BasicNameValuePair("fd_code", fundCode), new BasicNameValuePair("type", "2")};
        // Runs on the IO scheduler and delivers on the main thread, so the subscriber can touch UI
        // state.
        privateFundApi.client.get("/private_fund/trade_status", params,
                new ObjectParser(PeTradeStatusRsp.class))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mTradeStatusRspApiSubscriber);

        // Reset before posting so a later full set of four responses assembles again.
        fundLoaded = false;
        openTipLoaded = false;
        tradeStatusLoaded = false;
        peDetailLoaded = false;
        // Posted before the trade status reply arrives; that reply is posted separately as
        // "PE_HOLDING_TRADE_STATUS".
        send("PE_HOLDING",holdingNode);
    }

    // 供交易状态回调发布结果
    static void publishTradeStatus(HoldingNodeRsp rsp) {
        // Static, so the caller needs no presenter instance to post.
        send("PE_HOLDING_TRADE_STATUS", rsp);
    }
}
