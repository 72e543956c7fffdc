/*
 * Fee hint for the fund code type that writes no fee or tip text. Instead, updateHint turns part
 * of a resource string into a tappable link. Tapping the link builds a CashOrder for the fund code
 * given through setFundCode and passes it to CashTreasureTrader with the host window controller.
 * The fee hooks are empty and both rates are 0, so the base refresh gets an empty builder and
 * hides the tip view. Because computeFee returns false, that refresh also disables the button.
 */
package com.sollenex.fund.trade.cashsale;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.order.CashTreasureTrader;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.trade.R;

public final class CashChargeHint extends TradeFeeHintBase {

    public CashChargeHint(EditText input, TextView tipView, Button button, TextView detailView) {
        bindViews(input, tipView, button, detailView);
    }

    @Override
    public void updateFeeText(double amount, SpannableStringBuilder spannableStringBuilder, Order order) {

    }

    @Override
    public void updateExtraText(SpannableStringBuilder spannableStringBuilder, Object target, Order order) {

    }

    @Override
    public final boolean computeFee(final double amount, SpannableStringBuilder builder, Object target, Order order) {
        return false;
    }

    @Override
    public void updateHint(final TextView view) {
        String fundName = ResourceHelper.getString(R.string.charge_xjb);
        String waitTimeChar = ResourceHelper.getString(R.string.large_amount_charge_xjb_tips);
        // The view is shown only for buy actions that are not isBuyFrist; the span and text below
        // are set either way, and order must already be set.
        if (!Action.isBuyFrist(order.action) && Action.isBuy(order.action)) {
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
        // The clickable range is where the charge_xjb text occurs inside the tips text, so the
        // tips string is expected to contain it.
        SpannableString sp = new SpannableString(waitTimeChar);
        sp.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
                // A transparent highlight keeps the default tinted background from appearing while
                // the link is pressed.
                view.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                CashOrder independenceOrder = new CashOrder();
                independenceOrder.action = "022";
                independenceOrder.fd_code = fundCode;
                independenceOrder.source = "";
                independenceOrder.orderRisk = 1;
                independenceOrder.code_type = "xjb";
                CashTreasureTrader.getInstance().buy(independenceOrder,
                        FundWindowManager.getInstance().hostActivity.getWindowController());
            }
        }, waitTimeChar.indexOf(fundName), waitTimeChar.indexOf(fundName) + fundName.length(), Spanned
                .SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan's onClick.
        view.setMovementMethod(LinkMovementMethod.getInstance());
        view.setText(sp);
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
