/*
 * Builds the purchase tip text and validates the typed amount for a buy whose loaded info object
 * is a CashInfo. The fee line is always a fixed no-subscription-fee notice, and remittance
 * channels also get a manual-transfer notice appended after it. computeFee decides whether the
 * amount can be bought and writes a warning only when the amount is over a limit. The minimum
 * comes from CashInfo.buy_limit through getDiscountRate(), and the maximum is the smaller of a
 * fixed cap and the inherited channel amount.
 */
package com.sollenex.fund.trade.cashsale;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.trade.R;

/**
 * Description: 现金宝输入监听
 */

final class CashBuyInput extends TradeFeeHintBase {

    public CashBuyInput(EditText input, TextView tip, Button button, TextView tipDetail) {
        this.bindViews(input, tip, button, tipDetail);
    }

    /**
     * Ignores the amount and the order: the builder is cleared and then holds only the no-fee
     * line, so any earlier fee text is dropped on every call.
     */
    @Override
    public void updateFeeText(double tradingAmount, SpannableStringBuilder tipBuilder, Order order) {
        tipBuilder.clear();
        tipBuilder.append("\u00B7 免申购费");
    }

    /**
     * Appends and never clears, so the remittance notice follows the fee line already in the
     * builder; its leading newline puts it on its own row.
     */
    @Override
    public void updateExtraText(SpannableStringBuilder tipBuilder, Object fundTradeInfoRsp,
                                Order o) {
        if (PayChannel.isRemittanceChannel(o.channel)) {
            tipBuilder.append("\n\u00B7 提交订单后，请根据提示手动汇款到示例财富监管账户");
        }
    }

    @Override
    public void updateHint(TextView tipView) {
        tipView.setText(ResourceHelper.getString(R.string.xjb_buy_bottom_tips));
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * Remittance orders only need to reach the minimum, so no maximum applies to them. Other
     * channels must reach the minimum, have a positive channel amount, and not exceed the smaller
     * of that amount and getRate(). Only the over-limit case writes a warning, and it replaces
     * earlier tips when hasInput is set.
     */
    @Override
    public boolean computeFee(double tradingAmount, SpannableStringBuilder tipBuilder,
                              Object fundTradeInfoRsp, Order order) {
        if (PayChannel.isRemittanceChannel(order.channel)) {
            if (hasInput) {
                tipBuilder.clear();
            }
            // With no CashInfo loaded the minimum is -1, so any amount of zero or more passes
            // here.
            return getDiscountRate() <= tradingAmount;
        } else {
            if (getDiscountRate() > tradingAmount) {
                return false;
            }
            // A channel amount of zero or below rejects the amount without adding any warning
            // text.
            if (getChannelAmount() > 0) {
                // Example: a channel amount of 50000 gives rate 50000, so 60000 fails with the
                // bank-card-limit warning. Rate equals the cap only when the channel amount is
                // larger than getRate(), and that shows the maximum-amount message instead.
                double rate = Math.min(getRate(), getChannelAmount());
                if (tradingAmount > rate) {
                    if (hasInput) {
                        tipBuilder.clear();
                    }
                    // This test runs before the cap comparison, so when both values are equal the
                    // bank-card wording is shown.
                    if (rate == getChannelAmount()) {
                        SpannableString tip = new SpannableString("买入金额超过银行卡限额");
                        tip.setSpan(
                                new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                                0,
                                tip.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tipBuilder.append(tip);
                    } else if (rate == getRate()) {
                        // %1$s prints the double through Double.toString, so 20000.0 appears as
                        // "20000.0" and the fixed cap as "9.9999999E7".
                        String t = String.format("本次最高买入金额%1$s元", rate);
                        SpannableString tip = new SpannableString(t);
                        tip.setSpan(
                                new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                                0,
                                tip.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tipBuilder.append(tip);
                    } else {
                        SpannableString tip = new SpannableString("买入金额超过银行卡限额");
                        tip.setSpan(
                                new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                                0,
                                tip.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tipBuilder.append(tip);
                    }
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public double getRate() {
        // A fixed cap of 99,999,999.0 that does not depend on the loaded CashInfo; in computeFee
        // it decides the result only when the channel amount is larger.
        return 9.9999999E07;
    }

    @Override
    public double getChannelAmount() {
        return super.getChannelAmount();
    }

    @Override
    public double getCashAmount() {
        return super.getCashAmount();
    }

    @Override
    public double getDiscountRate() {
        if (target == null) {
            return -1;
        }
        // The cast expects target to be a CashInfo; any other type throws ClassCastException.
        return ((CashInfo) target).buy_limit;
    }
}
