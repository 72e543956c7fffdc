/*
 * Drives the sell screen for a held product on top of the shared money-input page.
 * updateLimitViews starts two independent requests: one loads the trading rules into
 * latestPlanTradeInfo and copies risk level and name into the order, the other loads the holding
 * into selectedChannelView. The limit getters read those two fields and return -1 until the
 * matching response has arrived. appendSaleWarning compares the entered share count with the
 * limits to build red warning text and to enable or disable the confirm button. submitOrder hands
 * the order to FundOrderManager as a sell.
 */
package com.sollenex.fund.trade.tradepages.licai;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.FundOrderManager;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.MoneyInputPage;

import java.util.Date;
import java.util.List;

@DJRouteNode(pageId = 68, path = "/licai/sale", desc = "理财产品赎回")
public class FixedSalePage extends MoneyInputPage {

    /**
     * Trading rules for this fund and channel from getTradeInfoByChannel; while null, the minimum
     * limits return -1, appendSaleTips adds nothing and getTradeTips returns null.
     */
    TradeFundInfo latestPlanTradeInfo;
    /**
     * Holding returned by getHoldingFund; its usableRemainShare is the upper sale limit, and
     * getMaxLimit returns -1 while this is null.
     */
    HoldingFund selectedChannelView;

    public FixedSalePage(WindowController windowController, Bundle arg) {
        super(windowController, arg);
    }

    @Override
    public final void submitOrder() {
        // The cast requires the page's order to be a FixedOrder; any other order type throws
        // ClassCastException here.
        FundOrderManager.getInstance().sell((FixedOrder) order,windowController);
    }

    @Override
    public final int getPageId(){
        return 68;
    }

    @Override
    public final void initView(){
        super.initView();
        // super.initView runs first so the inherited views exist; the lines after it turn them
        // into a sell form, and the input title reads as a share amount.
        saleToView.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.confirm_sale);
        ((TextView) inputContainer.findViewById(R.id.item_title)).setText(R.string.trade_fund_amount);
    }

    @Override
    public final double getFeeRate() {
        // -1 is the same value this class returns for a limit it cannot know; no fee rate is
        // supplied on this page.
        return -1;
    }

    @Override
    public final void appendFeeLink(SpannableStringBuilder ssb) {

    }

    @Override
    public final void appendSaleTips(SpannableStringBuilder ssb){
        // A query_date of zero or less counts as unknown, so no arrival tip is shown.
        if (latestPlanTradeInfo != null && latestPlanTradeInfo.query_date > 0){
            String date = DateUtils.formatDate(new Date(latestPlanTradeInfo.query_date), DateUtils.patternDateTime);
            String tip = String.format("卖出资金预计到账 %1$s前\n", date);
            SpannableString dateSpan = new SpannableString(tip);
            // Only the formatted date inside the tip is coloured; its range comes from indexOf, so
            // the surrounding fixed text keeps the default colour.
            dateSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)), tip.indexOf(date),
                    tip.indexOf(date) + date.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.append(dateSpan);
        }

    }

    @Override
    public final double getOriginalFeeRate() {
        return -1;
    }

    @Override
    public final double getMaxLimit() {
        if (selectedChannelView != null) {
            return this.selectedChannelView.usableRemainShare;
        }
        return -1;
    }

    @Override
    public final double getMinLimit() {
        if (latestPlanTradeInfo != null) {
            return latestPlanTradeInfo.min;
        } else {
            return -1;
        }
    }

    @Override
    public final double getMinSaleLimit() {
        if (latestPlanTradeInfo != null){
            return latestPlanTradeInfo.minHold;
        }
        return -1;
    }

    @Override
    public final void appendSaleWarning(double sale, SpannableStringBuilder ssb, boolean fromInputChange) {
        // Zero or negative input appends nothing and leaves the confirm button as it is.
        if(sale <= 0){
            return;
        }

        // The checks run in order and the first one that matches returns. Over the holding, for
        // example holding 150 and sale 200, the sale is blocked.
        if(getMaxLimit() != -1 && sale > getMaxLimit()){
            if(fromInputChange){
                // For an input-change call the builder is cleared, so this warning replaces any
                // earlier text instead of following it.
                ssb.clear();
            }
            String msg = String.format("·最少卖出份额%1$s份，最多可卖出%2$s份", FundStringUtil.formatTwoDecimal(getMinLimit()), FundStringUtil.formatTwoDecimal(getMaxLimit()));
            SpannableString msgSS = new SpannableString(msg);
            msgSS.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, msgSS.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(msgSS);
            setConfirmEnabled(false);
            return;
        }

        // Selling exactly the whole holding is allowed even when it is below the minimum sale,
        // because this returns before the minimum checks: holding 50, minimum 100, sale 50 enables
        // confirm.
        if(getMaxLimit() != -1 && sale == getMaxLimit()){
            setConfirmEnabled(true);
            return;
        }

        // Holding is too small to leave the minimum holding after a minimum sale: only selling everything is allowed
        if (getMinSaleLimit() != -1 && sale < getMaxLimit() && getMaxLimit() < getMinSaleLimit() + getMinLimit()) {
            // Example: holding 150, minimum sale 100, minimum hold 100; 150 < 200, so any sale
            // under 150 lands here. With the holding not yet loaded, getMaxLimit is -1 and no
            // positive sale can match.
            if(fromInputChange){
                ssb.clear();
            }
            String msg = "·根据基金卖出份额的规定，请卖出全部份额";
            SpannableString warinngSpan = new SpannableString(msg);
            warinngSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, warinngSpan.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(warinngSpan);
            setConfirmEnabled(false);
            return;
        }

        // Only applies when a partial sale is possible. Example: holding 1000, minimum 100,
        // minimum hold 100, sale 50 is blocked. The double is concatenated directly, so 100 shows
        // as "100.0".
        if (getMinSaleLimit() != -1 && sale < getMinLimit() && getMaxLimit() >= getMinSaleLimit() + getMinLimit()) {
            if(fromInputChange){
                ssb.clear();
            }
            String msg = "·最低卖出份额" + getMinLimit() + "份 ";
            SpannableString warinngSpan = new SpannableString(msg);
            warinngSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, warinngSpan.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(warinngSpan);
            setConfirmEnabled(false);
            return;
        }

        // The remaining share after this sale would fall below the minimum holding
        if (getMinSaleLimit() != -1 && sale > getMinLimit() && getMaxLimit() >= getMinSaleLimit() + getMinLimit() && (getMaxLimit() - sale) < getMinSaleLimit()) {
            // Example: holding 1000, minimum 100, minimum hold 100; sale 950 leaves 50, below 100,
            // and is blocked. Sale 500 matches no branch, so nothing is appended and the button
            // state is left unchanged.
            if(fromInputChange){
                ssb.clear();
            }
            String msg = "·根据基金卖出份额的规定，请卖出全部份额";
            SpannableString warinngSpan = new SpannableString(msg);
            warinngSpan.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, warinngSpan.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            ssb.append(warinngSpan);
            setConfirmEnabled(false);
            return;
        }
    }

    @Override
    public final void appendTipsByAction(double sale, SpannableStringBuilder ssb, boolean fromInputChange){
        super.appendTipsByAction(sale, ssb, true); //理财一直传true
    }

    @Override
    public final void appendTradeTips(SpannableStringBuilder ssb){

    }

    @Override
    public final void updateLimitViews() {
        // Both requests start without waiting for each other, so either response may arrive first;
        // each callback hides loading on success and on either kind of error.
        ApiSubscriber<TradeFundInfo> tradeInfoSubscriber = new ApiSubscriber<TradeFundInfo>() {
            @Override
            public final void onNext(TradeFundInfo tradeFundInfo) {
                hideLoading();

                // Stored before onPayChannelChanged runs, so any limit getter called during that
                // refresh already returns the new values.
                latestPlanTradeInfo = tradeFundInfo;
                order.orderRisk = tradeFundInfo.risk_level;
                order.fd_name = tradeFundInfo.fd_name;
                onPayChannelChanged();
            }

            @Override
            public final void onHttpError(VolleyError err) {
                super.onHttpError(err);
                hideLoading();
            }

            @Override
            public final void onRspError(int errCode, String errMsg) {
                super.onRspError(errCode, errMsg);

                hideLoading();

            }
        };

        addSubscriber(tradeInfoSubscriber);
        FundCore.getInstance().getFundApi().getTradeInfoByChannel(order.fd_code, "024", order.channel, tradeInfoSubscriber);

        ApiSubscriber<HoldingFund> holdingSubscriber = new ApiSubscriber<HoldingFund>() {
            @Override
            public final void onNext(HoldingFund item) {
                hideLoading();

                // Once stored, getMaxLimit returns usableRemainShare instead of -1 when
                // refreshHint rebuilds the hint.
                selectedChannelView = item;
                refreshHint();

            }

            @Override
            public final void onHttpError(VolleyError err) {
                super.onHttpError(err);
                hideLoading();
            }


            @Override
            public final void onRspError(int errCode, String errMsg) {
                super.onRspError(errCode, errMsg);
                hideLoading();
            }
        };

        addSubscriber(holdingSubscriber);
        FundCore.getInstance().getFundApi().getHoldingFund(order.fd_code, holdingSubscriber);
    }

    @Override
    public final List<String> getTradeTips(){
        if (latestPlanTradeInfo != null) {
            // The server-supplied detail list, returned as is.
            return latestPlanTradeInfo.detail;
        } else {
            return null;
        }
    }
}
