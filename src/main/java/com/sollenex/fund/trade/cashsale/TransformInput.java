/*
 * Validates the share amount for a plan conversion and builds its tip text. The loaded info can be
 * either a PlanTradeInfoRsp or a GroupPlanTransformInfo. bindData must be called whenever the
 * info, the order or the selected conversion item changes. It stores them, re-reads the input
 * field, rebuilds the detail lines and reruns computeFee, and isValid() later returns that result.
 * An amount is accepted only when it is nonzero, at least the minimum, at most the smaller of the
 * plan maximum and the item's volume, and leaves either nothing or at least minHold shares.
 */
package com.sollenex.fund.trade.cashsale;

import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.GroupPlanTransformInfo;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.djbasiclib.utils.MathUtil;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 组合转换输入监听
 */

public final class TransformInput extends TradeFeeHintBase {

    /**
     * The conversion choice whose volume caps the amount; a null value makes getItemVolume()
     * return -1.
     */
    private TransformTypeRsp.ItemsBean selectedItem;
    /**
     * Copied from the current info in computeFee. When the info is neither supported type, it
     * keeps the value from the previous call.
     */
    private double minHold;

    public TransformInput(EditText input, TextView tip, Button button, TextView tipDetail) {
        this.bindViews(input, tip, button, tipDetail);
    }

    /**
     * Replaces the bound info and resets the inherited extra field. When no input view is bound it
     * returns before validating, so hasFee keeps its previous value.
     */
    public void bindData(Object planInfo, Order order, TransformTypeRsp.ItemsBean itemsBean) {
        this.target = planInfo;
        this.order = order;
        this.selectedItem = itemsBean;

        extra = null;

        if (input == null) {
            return;
        }

        // An empty field or unparsable text counts as 0, which computeFee always rejects.
        double amount;
        Editable text = input.getText();
        if (!TextUtils.isEmpty(text)) {
            try {
                amount = Double.valueOf(text.toString());
            } catch (Exception e) {
                Logger2.d(e);
                amount = 0;
            }
        } else {
            amount = 0;
        }

        // updateExtraText clears the builder, so it must run before computeFee, which appends its
        // warning after the detail lines.
        SpannableStringBuilder tipBuilder = new SpannableStringBuilder();
        updateExtraText(tipBuilder, target, this.order);
        hasFee = computeFee(amount, tipBuilder, target, this.order);
        Logger2.log("组合转换", "kit valid: " + hasFee);
        setTipText(tipView, tipBuilder);

        // The button is updated only for PlanTradeInfoRsp info; with GroupPlanTransformInfo its
        // state is left as it was.
        if (target instanceof PlanTradeInfoRsp) {
            setButtonEnabled(button, hasFee);
        }
    }


    public boolean isValid() {
        return hasFee;
    }

    /**
     * Clears the builder and writes one bullet line per detail string of either supported info
     * type. A null or empty detail list leaves the builder empty.
     */
    @Override
    public void updateExtraText(SpannableStringBuilder tipBuilder, Object fundTradeInfoRsp,
                                Order o) {
        tipBuilder.clear();
        if (fundTradeInfoRsp == null) {
            return;
        }
        List<String> detail = new ArrayList<>();
        if (fundTradeInfoRsp instanceof PlanTradeInfoRsp) {
            detail = ((PlanTradeInfoRsp) fundTradeInfoRsp).detail;
        } else if (fundTradeInfoRsp instanceof GroupPlanTransformInfo) {
            detail = ((GroupPlanTransformInfo) fundTradeInfoRsp).detail;
        }

        if (detail == null || detail.size() <= 0) {
            return;
        }
        for (String t : detail) {
            tipBuilder.append("· " + t);
            tipBuilder.append("\n");
        }
    }

    @Override
    public void updateHint(TextView tipView) {
    }

    /**
     * Returns whether the amount can be converted. At most one warning is appended, for the first
     * failed check. A zero amount fails without any text.
     */
    @Override
    public boolean computeFee(double tradingAmount, SpannableStringBuilder tipBuilder,
                              Object fundTradeInfoRsp, Order order) {

        if (tradingAmount == 0.0) {
            return false;
        }

        // With no info loaded the minimum is -1, so every positive amount passes this step.
        // Example: min 10 rejects 5 with the "not less than 10.00" warning.
        if (tradingAmount < getDiscountRate()) {
            SpannableString ss = new SpannableString(
                    "转换份额不小于" + FundStringUtil.formatTwoDecimal(getDiscountRate()) + "份");
            ss.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0,
                    ss.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipBuilder.append(ss);
            return false;
        }

        // Example: plan max 1000 and item volume 800 cap the amount at 800, so 900 fails and the
        // warning shows 800.00.
        if (tradingAmount > Math.min(getRate(), getItemVolume())) {
            SpannableString ls = new SpannableString("最多可转出" + FundStringUtil.formatTwoDecimal(
                    Math.min(getRate(), getItemVolume())) + "份");
            ls.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0,
                    ls.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipBuilder.append(ls);
            return false;
        }

        if (fundTradeInfoRsp instanceof PlanTradeInfoRsp) {
            minHold = ((PlanTradeInfoRsp) fundTradeInfoRsp).minHold;
        }
        if (fundTradeInfoRsp instanceof GroupPlanTransformInfo) {
            minHold = ((GroupPlanTransformInfo) fundTradeInfoRsp).minHold;
        }

        // remaining shares after the transfer must not fall below the minimum hold
        if (tradingAmount > 0 && MathUtil.subtract(getRate(), tradingAmount) > 0
                && MathUtil.subtract(getRate(), tradingAmount)
                < minHold) {
            // Example: max 1000 with minHold 100 rejects 950, which would leave 50. Converting all
            // 1000 leaves 0, which passes because the remainder is not positive.
            SpannableString ls = new SpannableString("剩余份额低于最小保留份额，需全部转出");
            ls.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0,
                    ls.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tipBuilder.append(ls);
            return false;
        }

        return true;
    }

    @Override
    public void updateFeeText(double tradingAmount, SpannableStringBuilder tipBuilder, Order order) {
    }

    /**
     * The plan maximum read from whichever supported info type is bound, or -1 when the info is
     * missing or of another type.
     */
    @Override
    public double getRate() {
        if (target == null) {
            return -1;
        }
        if (target instanceof GroupPlanTransformInfo) {
            return ((GroupPlanTransformInfo) target).max;
        }
        if (target instanceof PlanTradeInfoRsp) {
            return ((PlanTradeInfoRsp) target).max;
        }
        return -1;
    }

    /**
     * The minimum read from the bound info, with the same -1 fallback as getRate().
     */
    @Override
    public double getDiscountRate() {
        if (target == null) {
            return -1;
        }
        if (target instanceof GroupPlanTransformInfo) {
            return ((GroupPlanTransformInfo) target).min;
        }
        if (target instanceof PlanTradeInfoRsp) {
            return ((PlanTradeInfoRsp) target).min;
        }
        return -1;
    }

    /**
     * Returns the selected item's volume, or -1 when no item is selected.
     */
    private double getItemVolume() {
        if (selectedItem == null) {
            return -1;
        }
        return selectedItem.getVolume();
    }

}
