/*
 * Builds the purchase tip text and validates the typed amount for plan buys whose loaded info
 * object is a PlanTradeInfoRsp. updateFeeText turns planRates.realRate and planRates.feeRate into
 * a fee line. A zero real rate shows a free notice, and a positive one shows the percentage. When
 * the two rates differ, the feeRate appears struck through. Once a nonzero amount is given, the
 * line is replaced by an estimated fee and, for a discount, the amount saved. computeFee applies a
 * cash-balance check for cash channels and min, max/daily-limit and bank-channel-limit checks for
 * the others. updateExtraText then appends the plan's detail lines.
 */
package com.sollenex.fund.trade.cashsale;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.span.CustomTypefaceSpan;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.trade.R;

/**
 * Description: 智投输入监听
 */

final class PlanBuyInput extends TradeFeeHintBase {


    public PlanBuyInput(EditText input, TextView tip, Button button, TextView tipDetail) {
        this.bindViews(input, tip, button, tipDetail);
    }

    /**
     * Returns at once when getRate() is zero or below, which includes the -1 given when no plan
     * info is loaded. In that case the builder is left untouched and no trailing newline is added.
     */
    @Override
    public void updateFeeText(double tradingAmount, SpannableStringBuilder tipBuilder, Order order) {
        if (getRate() <= 0.0) {
            return;
        }

        // The builder is cleared first, so each call rebuilds the fee text from the start. An
        // action that is neither first buy nor buy gets no title, only the rate parts that follow.
        tipBuilder.clear();
        if (Action.isBuyFrist(order.action)) {
            tipBuilder.append(
                    "\u00B7 " + ResourceHelper.getString(R.string.trade_purchas_frist_cost));
        } else if (Action.isBuy(order.action)) {
            tipBuilder.append(
                    "\u00B7 " + ResourceHelper.getString(R.string.trade_purchas_cost));
        }
        // -1 means no target or no planRates, and that case appends "-- " in place of a rate.
        if (getRealRate() != -1) {
            // A real rate of exactly zero drops the title and shows the matching no-fee line for
            // the action.
            if (getRealRate() == 0.0) {
                tipBuilder.clear();
                if (Action.isBuyFrist(order.action)) {
                    tipBuilder.append("\u00B7 免认购费");
                } else if (Action.isBuy(order.action)) {
                    tipBuilder.append("\u00B7 免申购费");
                }
            } else {
                // The rate is formatted to two decimals, e.g. 0.15 becomes "0.15", and the whole
                // number is set in the medium typeface before the "%" is appended.
                SpannableString realFeeRate = new SpannableString(
                        FundStringUtil.formatTwoDecimal(getRealRate()));
                realFeeRate.setSpan(new CustomTypefaceSpan(
                                FundStringUtil.formatTwoDecimal(getRealRate()),
                                FontUtils.getMediumTypeface(
                                        context.getApplicationContext())), 0,
                        FundStringUtil.formatTwoDecimal(getRealRate()).length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tipBuilder.append(" ").append(realFeeRate).append("% ");
            }

        } else {
            tipBuilder.append("-- ");
        }

        // Entered only for a positive real rate that differs from the listed feeRate, i.e. a
        // discount to show.
        if (getFeeRate() != -1 && getRealRate() != -1 && getRealRate() > 0 && getFeeRate() != getRealRate()) {
            // The listed rate, e.g. "1.50%", is struck through, greyed and shrunk to the 12 size
            // so it reads as the replaced price.
            SpannableString tipFeeRate = new SpannableString(FundStringUtil.formatTwoDecimal(getFeeRate()) + "%");
            tipFeeRate.setSpan(new StrikethroughSpan(), 0, tipFeeRate.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipFeeRate.setSpan(
                    new CustomTypefaceSpan(tipFeeRate.toString(),
                            FontUtils.getMediumTypeface(context.getApplicationContext())), 0,
                    tipFeeRate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipFeeRate.setSpan(
                    new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level3_color)),
                    0,
                    tipFeeRate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipFeeRate.setSpan(
                    new AbsoluteSizeSpan(
                            ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12)), 0,
                    tipFeeRate.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipBuilder.append(tipFeeRate);

            // With a nonzero amount, the rate text built above is cleared and replaced by the fee
            // estimate line.
            if (tradingAmount != 0.0) {
                tipBuilder.clear();
                // The saving is the difference between the amount net of fees at each rate.
                // Example: 10000 at real 0.15 and listed 1.5 gives 10000/1.0015 - 10000/1.015 ≈
                // 132.81. The 0.01f factor is a float, so the results can differ slightly in the
                // last digits.
                double realFee =
                        tradingAmount / (1.0 + getRealRate() * 0.01f) - tradingAmount / (1.0
                                + getFeeRate() * 0.01f);
                // The fee is charged on top of the net amount: amount*r/(100+r). Example: 10000 at
                // 0.15 gives 15/1.0015 ≈ 14.98.
                String needFeeStr = FundStringUtil.formatTwoDecimal(
                        tradingAmount * getRealRate() * 0.01f / (1.0 + 0.01f * getRealRate()));
                final String feeLine = "\u00B7 估算费用 " + needFeeStr + " 元";
                // The prefix holds no digits, so indexOf finds the number itself and the medium
                // typeface covers only the fee value.
                int start = feeLine.indexOf(needFeeStr);
                int end = start + needFeeStr.length();
                SpannableString feeSpan = new SpannableString(feeLine);
                feeSpan.setSpan(new CustomTypefaceSpan(feeLine,
                                FontUtils.getMediumTypeface(context.getApplicationContext())), start,
                        end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                // %.2f follows the default locale, and the trailing space separates the number
                // from the currency word appended after it.
                String savedFee = String.format("%.2f ", realFee);
                SpannableString savedFeeSpan = new SpannableString(savedFee);
                savedFeeSpan.setSpan(
                        new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)), 0,
                        savedFeeSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                savedFeeSpan.setSpan(
                        new CustomTypefaceSpan(savedFee,
                                FontUtils.getMediumTypeface(context.getApplicationContext())), 0,
                        savedFeeSpan.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                tipBuilder
                        .append(feeSpan).append("（" + ResourceHelper.getString(R.string.trade_has_save_money))
                        .append(savedFeeSpan).append(ResourceHelper.getString(R.string.trade_money) + "）");
            }

        } else if (getFeeRate() != -1 && getRealRate() != -1 && getRealRate() > 0
                && tradingAmount != 0.0) {
            // This branch runs when the real rate equals the listed rate, so only the estimated
            // fee is shown and no saving.
            tipBuilder.clear();
            String needFeeStr = FundStringUtil.formatTwoDecimal(
                    tradingAmount * getRealRate() * 0.01f / (1.0 + 0.01f * getRealRate()));
            SpannableString feeSpan = new SpannableString(needFeeStr);
            feeSpan.setSpan(new CustomTypefaceSpan(needFeeStr,
                            FontUtils.getMediumTypeface(context.getApplicationContext())), 0,
                    needFeeStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipBuilder.append("\u00B7 估算费用 " + feeSpan + " 元");
        }

        // Logs the finished tip before the trailing newline is added.
        Logger2.log("交易提示", tipBuilder.toString());

        // The trailing newline makes the detail lines from updateExtraText start on a new row.
        tipBuilder.append("\n");
    }

    /**
     * Returns -1 when either target or its planRates is missing; callers treat -1 as "rate
     * unknown".
     */
    private double getRealRate() {
        if (target != null && ((PlanTradeInfoRsp) target).planRates != null) {
            return ((PlanTradeInfoRsp) target).planRates.realRate;
        }
        return -1;
    }

    /**
     * Uses the same -1 sentinel as getRealRate() for missing info, so the discount branch needs
     * both rates present.
     */
    private double getFeeRate() {
        if (target == null) {
            return -1;
        }

        if (((PlanTradeInfoRsp) target).planRates == null) {
            return -1;
        }
        return ((PlanTradeInfoRsp) target).planRates.feeRate;
    }


    /**
     * Appends one bullet per detail string, each ending in a newline, after whatever text is
     * already in the builder. A null response or an empty detail list adds nothing.
     */
    @Override
    public void updateExtraText(SpannableStringBuilder tipBuilder, Object fundTradeInfoRsp,
                                Order o) {
        if (fundTradeInfoRsp == null) {
            return;
        }
        PlanTradeInfoRsp info = (PlanTradeInfoRsp) fundTradeInfoRsp;
        if (info.detail == null || info.detail.size() <= 0) {
            return;
        }
        for (String t : info.detail) {
            tipBuilder.append("\u00B7 " + t + "\n");
        }
    }

    @Override
    public void updateHint(TextView tipView) {
    }

    /**
     * Returns whether the amount may be bought. Warnings are written only for the cash-balance and
     * over-limit cases. An amount below the minimum fails silently, after clearing the tip when
     * hasInput is set.
     */
    @Override
    public boolean computeFee(double tradingAmount, SpannableStringBuilder tipBuilder,
                              Object fundTradeInfoRsp, Order order) {

        // Cash channels skip the bank-limit check and are tested against the available cash
        // balance instead.
        if (PayChannel.isCashChannel(order.channel)) {
            // -1 means the cash balance is unknown, so the check is skipped. Example: a balance of
            // 500 with 800 entered fails with the insufficient-balance warning.
            if (getCashAmount() < tradingAmount && getCashAmount() != -1) {
                if (this.hasInput) {
                    tipBuilder.clear();
                }

                String t = "现金宝可用金额不足，请尝试使用银行卡支付";
                SpannableString string = new SpannableString(t);
                string.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                        0,
                        string.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tipBuilder.append(string);
                return false;
            }
            // The maximum applies only when getRate() is positive, so missing plan info (-1) never
            // triggers this warning.
            if (tradingAmount > getRate() && getRate() > 0) {
                if (this.hasInput) {
                    tipBuilder.clear();
                }

                String t = String.format("本次最高买入金额%1$s元", getRate());
                SpannableString string = new SpannableString(t);
                string.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                        0,
                        string.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tipBuilder.append(string);
                return false;
            }
            if (getDiscountRate() != -1 && tradingAmount < getDiscountRate()) {
                return false;
            }
            return true;
        }

        // -1 means no minimum is known, so any amount passes this step.
        if (getDiscountRate() != -1) {
            if (tradingAmount < getDiscountRate()) {
                if (this.hasInput) {
                    tipBuilder.clear();
                }
                return false;
            }
        }

        // The limit applies only when both values are positive. Example: getRate() 20000 and
        // channel amount 50000 give rate 20000, so 30000 fails with the maximum-amount message.
        if (getRate() > 0 && getChannelAmount() > 0) {
            double rate = Math.min(getRate(), getChannelAmount());
            if (tradingAmount > rate) {
                if (this.hasInput) {
                    tipBuilder.clear();
                }
                // This test runs before the getRate() comparison, so when both limits are equal
                // the bank-card wording is shown.
                if (rate == getChannelAmount()) {
                    SpannableString tip = new SpannableString("买入金额超过银行卡限额");
                    tip.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                            0,
                            tip.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tipBuilder.append(tip);
                } else if (rate == getRate()) {
                    String t = String.format("本次最高买入金额%1$s元", rate);
                    SpannableString tip = new SpannableString(t);
                    tip.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                            0,
                            tip.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tipBuilder.append(tip);
                } else {
                    SpannableString tip = new SpannableString("买入金额超过银行卡限额");
                    tip.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                            0,
                            tip.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tipBuilder.append(tip);
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public double getRate() {
        if (target == null) {
            return -1;
        }
        // The effective maximum is the smaller of the plan maximum and the daily limit, e.g. max
        // 50000 and dailyLimit 20000 give 20000.
        return Math.min(((PlanTradeInfoRsp) target).max, ((PlanTradeInfoRsp) target).dailyLimit);
    }

    @Override
    public double getDiscountRate() {
        if (target == null) {
            return -1;
        }
        // The minimum purchase is read directly from the plan info, and the -1 returned without
        // info disables the minimum checks in computeFee.
        return ((PlanTradeInfoRsp) target).min;
    }
}
