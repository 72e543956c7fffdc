/*
 * Builds the fee tip for group trades from the plan rates and per-fund elements carried by a
 * GroupTradeInfo target. Its own refresh stores the order state and parses the input amount. It
 * then fills one builder through updateFeeText, which delegates to buildFeeText, and
 * updateExtraText, which adds plan detail lines, before passing the builder to setTipText.
 * buildFeeText reads rates through getPlanRealRate and getPlanFeeRate, which give -1 when no plan
 * rates exist. It takes per-fund amounts from an OrderListProvider or, failing that, from the
 * target's buy elements.
 */
package com.sollenex.fund.trade.cashsale;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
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
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.ui.span.CustomTypefaceSpan;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;

public final class GroupFeeHint extends TradeFeeHintBase {

    /**
     * Set by refresh and may be null; buildFeeText then falls back to the target's buy element
     * list.
     */
    private OrderListProvider orderListProvider;

    /**
     * Supplies the current per-fund trade elements whose amounts and rates drive the estimated fee
     * when the plan is discounted.
     */
    public interface OrderListProvider {
        List<GroupTradeInfo.TradeMapBean.TradeElement> getOrderList();
    }

    public GroupFeeHint(EditText input, TextView tipView, Button button, TextView detailView) {
        bindViews(input, tipView, button, detailView);
    }


    /**
     * Unlike the base refresh, this also records the list provider and clears extra. It neither
     * sets the button state nor calls updateHint, so the confirm button and detail view keep their
     * previous state.
     */
    public final void refresh(Object target, Order order, PayChannel payChannel, OrderListProvider provider) {
        this.target = target;
        this.order = order;
        this.payChannel = payChannel;
        this.extra = null;
        orderListProvider = provider;
        if (input == null) {
            return;
        }

        Editable editable = input.getText();
        double amount;

        // Empty input, or text that fails to parse such as "12.3.4", counts as 0, which suppresses
        // the amount-based estimate.
        if (!TextUtils.isEmpty(editable)) {
            try {
                amount = Double.valueOf(editable.toString());
            } catch (Exception e) {
                Logger2.d(e);
                amount = 0;
            }
        } else {
            amount = 0;
        }

        SpannableStringBuilder builder = new SpannableStringBuilder();

        updateFeeText(amount, builder, order);

        updateExtraText(builder, target, order);

        hasFee = computeFee(amount, builder, target, order);

        setTipText(tipView, builder);
    }


    @Override
    public final void updateFeeText(double amount, SpannableStringBuilder builder, Order order) {
        buildFeeText(amount, builder);
    }


    /**
     * Clears builder, or creates one when it is null, writes the rate line and returns it with a
     * trailing newline; order must be set. When an amount is typed for a discounted plan but no
     * elements are available, it returns null and leaves builder empty.
     */
    public final SpannableStringBuilder buildFeeText(double amount, SpannableStringBuilder builder) {
        if (builder == null) {
            builder = new SpannableStringBuilder();
        }
        builder.clear();
        if (Action.isBuyFrist(order.action)) {
            builder.append("·" + ResourceHelper.getString(R.string.trade_purchas_frist_cost));
        } else if (Action.isBuy(order.action)) {
            builder.append("·" + ResourceHelper.getString(R.string.trade_purchas_cost));
        }
        // A rate of -1 means there are no plan rates and is shown as "-- ". A rate of 0 replaces
        // the label with a fee-free notice. Any other rate goes through formatTwoDecimal in the
        // medium typeface, followed by "% ".
        if (getPlanRealRate() != -1) {
            if (getPlanRealRate() == 0) {
                builder.clear();
                if (Action.isBuyFrist(order.action)) {
                    builder.append("·免认购费");
                } else if (Action.isBuy(order.action)) {
                    builder.append("·免申购费");
                }

            } else {
                SpannableString sp = new SpannableString(FundStringUtil.formatTwoDecimal(getPlanRealRate()));
                sp.setSpan(
                        new CustomTypefaceSpan(
                                FundStringUtil.formatTwoDecimal(getPlanRealRate()),
                                FontUtils.getMediumTypeface(context.getApplicationContext())
                        ),
                        0,
                        FundStringUtil.formatTwoDecimal(getPlanRealRate()).length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                builder.append(" ").append(sp).append("% ");
            }

        } else {
            builder.append("-- ");
        }
        // A discount exists only when both rates are known, the real rate is positive and it
        // differs from the fee rate. The original fee rate is then appended struck through, in the
        // level-3 text colour, in the medium typeface and at the common_fontsize_12 pixel size.
        if (getPlanFeeRate() != -1 && getPlanRealRate() != -1 && getPlanRealRate() > 0 && getPlanFeeRate() != getPlanRealRate()) {
            SpannableString sp = new SpannableString(FundStringUtil.formatTwoDecimal(getPlanFeeRate()) + "%");
            sp.setSpan(
                    new StrikethroughSpan(),
                    0,
                    sp.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            sp.setSpan(
                    new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level3_color)),
                    0,
                    sp.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            sp.setSpan(
                    new CustomTypefaceSpan(sp.toString(), FontUtils.getMediumTypeface(context.getApplicationContext())),
                    0,
                    sp.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            sp.setSpan(
                    new AbsoluteSizeSpan(
                            ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12)
                    ),
                    0,
                    sp.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            );
            builder.append(sp);

            // Provider elements take priority; the target's buy elements are used when there is no
            // provider or its list is empty.
            List<GroupTradeInfo.TradeMapBean.TradeElement> list = new ArrayList<>();
            if (orderListProvider != null) {
                list = orderListProvider.getOrderList();
            }
            if (list.size() == 0 && target instanceof GroupTradeInfo) {
                list = ((GroupTradeInfo) target).getTradeMap().getBuyElementList();
            }
            // With a typed amount, the rate line is discarded and replaced by the estimated fee
            // and the saving; with amount 0 the struck-through rate line stays.
            if (amount != 0) {
                builder.clear();
                if (list == null || list.size() == 0) {
                    return null;
                }
                // 按各基金折扣后费率与原费率分别估算费用
                double discountFee = 0;
                double originalFee = 0;
                // Each element's fee is amount × r / (1 + r), the fee contained in a gross amount.
                // For example, amount 1000 with declare rate 1.5 and discount 0.1 gives r = 0.015,
                // an original fee of about 14.78 and a discounted fee of about 1.50 (rate 0.0015),
                // so the saving is about 13.28. Only element amounts are used, not the typed
                // amount.
                for (GroupTradeInfo.TradeMapBean.TradeElement element : list) {
                    double rate = element.getDeclareRate() / 100.0;
                    double discountRate = element.getDiscount() * rate;
                    double elementAmount = element.getAmount();
                    discountFee += elementAmount * discountRate / (discountRate + 1.0);
                    originalFee += elementAmount * rate / (rate + 1.0);
                }
                String feeStr = FundStringUtil.formatTwoDecimal(discountFee);
                String feeText = "· 估算费用 " + feeStr + " 元";
                // The number's position inside feeText bounds the typeface span, so only the
                // figure is emphasised.
                int start = feeText.indexOf(feeStr);
                int end = feeStr.length() + start;
                SpannableString feeSp = new SpannableString(feeText);
                feeSp.setSpan(
                        new CustomTypefaceSpan(feeText, FontUtils.getMediumTypeface(context.getApplicationContext())),
                        start,
                        end,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                // The saving is formatted with String.format and a trailing space rather than
                // formatTwoDecimal.
                String savedStr = String.format("%.2f ", Double.valueOf(originalFee - discountFee));
                SpannableString savedSp = new SpannableString(savedStr);
                savedSp.setSpan(
                        new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)),
                        0,
                        savedSp.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                savedSp.setSpan(
                        new CustomTypefaceSpan(savedStr, FontUtils.getMediumTypeface(context.getApplicationContext())),
                        0,
                        savedSp.length(),
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                );
                builder.append(feeSp)
                        .append("（" + ResourceHelper.getString(R.string.trade_has_save_money))
                        .append(savedSp).append(ResourceHelper.getString(R.string.trade_money) + "）");
            }

        } else {
            // Without a discount, the estimate applies the plan's real rate to the typed amount:
            // 1000 at rate 1.5 gives 1000 × 0.015 / 1.015 ≈ 14.78.
            if (getPlanFeeRate() != -1 && getPlanRealRate() != -1 && getPlanRealRate() > 0 && amount != 0) {
                // 计算费用
                double mFeeAmount = (amount * getPlanRealRate() * 0.01f) / (1f + (getPlanRealRate() * 0.01f));
                String mFeeAmountStr = FundStringUtil.formatTwoDecimal(mFeeAmount);
                SpannableString sp = new SpannableString(mFeeAmountStr);
                sp.setSpan(
                        new CustomTypefaceSpan(mFeeAmountStr, FontUtils.getMediumTypeface(context.getApplicationContext())),
                        0,
                        mFeeAmountStr.length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                );
                builder.append("· 估算费用").append(" ").append(sp).append(" ").append("元");
            }
        }
        // setTipText removes this final newline before display.
        builder.append("\n");
        return builder;
    }


    /**
     * Expects target to be a GroupTradeInfo; the cast is unchecked, so any other non-null type
     * throws ClassCastException.
     */
    private double getPlanRealRate() {
        if (target != null && ((GroupTradeInfo) target).getPlanRates() != null) {
            return ((GroupTradeInfo) target).getPlanRates().getRealRate();
        }
        return -1;
    }

    /**
     * Same precondition on target as getPlanRealRate; supplies the undiscounted rate for the
     * strike-through display and the discount check.
     */
    private double getPlanFeeRate() {
        if (target == null || ((GroupTradeInfo) target).getPlanRates() == null) {
            return -1;
        }
        // Like getPlanRealRate, missing plan rates give -1.
        return ((GroupTradeInfo) target).getPlanRates().getFeeRate();
    }

    @Override
    public final void updateExtraText(SpannableStringBuilder spannableStringBuilder, Object target, Order order) {
        // Only PlanOrder instances that report isAipPlan get detail lines; other orders add
        // nothing.
        if (order instanceof PlanOrder && ((PlanOrder) order).isAipPlan()) {
            SpannableStringBuilder detailText = buildDetailText();
            if (detailText != null) {
                spannableStringBuilder.append(detailText);
            }
        }
    }

    /**
     * Returns one "· line\n" entry per detail string, or null when target is null or has no
     * details; target must be a GroupTradeInfo.
     */
    public final SpannableStringBuilder buildDetailText() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (target == null) {
            return null;
        }

        List<String> detail = ((GroupTradeInfo) target).getDetail();
        if (detail == null || detail.size() <= 0) {
            return null;
        }
        for (String aDetail : detail) {
            stringBuilder.append("· " + aDetail + "\n");
        }
        return stringBuilder;
    }

    @Override
    public final boolean computeFee(final double amount, SpannableStringBuilder stringBuilder, Object target, Order order) {
        return false;
    }

    @Override
    public final void updateHint(TextView view) {
    }

    @Override
    public final double getRate() {
        return 0;
    }

    @Override
    public final double getDiscountRate() {
        return 0;
    }

}
