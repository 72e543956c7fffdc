/*
 * Base for the amount-entry hints: it holds the bound views, order state and pay channels, and
 * runs the refresh pipeline that subclasses fill in. refresh parses the input amount, lets the
 * subclass write fee text and extra text into one builder, and stores computeFee's answer in
 * hasFee. It then shows the builder through setTipText, enables the button only when hasFee is
 * true, and calls updateHint with the detail view. bindViews must run first, since refresh returns
 * early while input is null.
 */
package com.sollenex.fund.trade.cashsale;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.Order;

public abstract class TradeFeeHintBase {

    protected Context context;

    protected Order order;

    protected Object target;

    protected String fundCode;

    protected Object extra;

    protected PayChannel payChannel;

    protected EditText input;

    protected TextView tipView;

    protected Button button;

    protected TextView detailView;

    protected final int maxAmount = 999999999;

    protected final int noValue = -1;

    protected double feeRate = -1;

    /**
     * Returned by getChannelAmount when no channel matches; -1 unless a subclass changes it.
     */
    protected double defaultAmount = -1;

    /**
     * Last cash channel amount seen by getCashAmount; -1 until one is found.
     */
    protected double cashAmount = -1;

    protected boolean hasInput;

    /**
     * Indexed by setUnitLabel, one label per power of ten from 10^4 to 10^8.
     */
    String[] unitNames = new String[]{"万", "十万", "百万", "千万", "亿"};

    protected boolean hasFee = false;

    /**
     * context comes from the first non-null view among input, tipView and button; with all three
     * null it stays unset.
     */
    protected final void bindViews(EditText input, TextView tipView, Button button, TextView detailView) {
        this.input = input;
        this.tipView = tipView;
        this.button = button;
        this.detailView = detailView;

        if (input != null) {
            this.context = input.getContext();
        } else if (tipView != null) {
            this.context = tipView.getContext();
        } else if (button != null) {
            this.context = button.getContext();
        }
    }

    /**
     * Only stores the state; the next refresh replaces target, order and payChannel with its own
     * arguments.
     */
    public final void setOrderInfo(Object target, PayChannel payChannel, Order order) {
        this.order = order;
        this.payChannel = payChannel;
        this.target = target;
    }

    public final void setFundCode(String fundCode) {
        this.fundCode = fundCode;
    }

    public abstract void updateFeeText(double amount, SpannableStringBuilder builder, Order order);

    public abstract void updateExtraText(SpannableStringBuilder spannableStringBuilder, Object target, Order order);

    public abstract void updateHint(TextView detailView);

    public abstract boolean computeFee(double amount, SpannableStringBuilder builder, Object target, Order order);

    public abstract double getRate();

    public abstract double getDiscountRate();


    protected static void setButtonEnabled(Button button, boolean enabled) {
        if (button == null) {
            return;
        }
        button.setEnabled(enabled);
    }


    /**
     * An empty builder hides the tip. Otherwise the trailing newline that fee builders append
     * after each block is dropped, so the view ends without a blank line.
     */
    protected static void setTipText(TextView tipView, SpannableStringBuilder builder) {
        if (tipView == null) {
            return;
        }
        if (FundStringUtil.isEmpty(builder)) {
            tipView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.VISIBLE);
            if (builder.toString().endsWith("\n")) {
                tipView.setText(builder.subSequence(0, builder.length() - 1));
            } else {
                tipView.setText(builder);
            }
        }
    }

    /**
     * For example, 2,500,000 passes the 10^6 check but not 10^7, so unitNames[2] is shown;
     * anything under 10,000 hides the label.
     */
    public final void setUnitLabel(TextView unitView, double amount) {
        if (amount >= 10000) {
            unitView.setVisibility(View.VISIBLE);
            if (amount >= 100000000) {
                //8
                unitView.setText(unitNames[4]);
            } else if (amount >= 10000000) {
                //7
                unitView.setText(unitNames[3]);
            } else if (amount >= 1000000) {
                //6
                unitView.setText(unitNames[2]);
            } else if (amount >= 100000) {
                //5
                unitView.setText(unitNames[1]);
            } else {
                //4
                unitView.setText(unitNames[0]);
            }
            if (input != null) {
                // The cast requires unitView to sit in a FrameLayout; the margin is input's left
                // edge plus the width of one digit minus 40 px.
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) unitView.getLayoutParams();
                float textSize = input.getPaint().measureText("1");
                layoutParams.leftMargin = (int) (input.getLeft() + textSize - 40.0F);
                unitView.requestLayout();
            }
        } else {
            unitView.setVisibility(View.GONE);
        }
    }

    public final void refresh(Object target, Order order, Object extra, PayChannel payChannel) {
        this.target = target;
        this.order = order;
        this.payChannel = payChannel;
        this.extra = extra;

        if (input == null) {
            return;
        }

        Editable editable = input.getText();
        double amount;

        // A parse failure is logged and treated as 0, as is an empty field.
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

        // The fee check runs after both text hooks, so it receives the builder they have already
        // filled.
        hasFee = computeFee(amount, builder, target, order);

        setTipText(tipView, builder);

        // A null button is skipped by setButtonEnabled.
        setButtonEnabled(button, hasFee);

        updateHint(detailView);
    }

    public double getChannelAmount() {
        if (payChannel != null) {
            // order must be set whenever payChannel is, because the order's channel selects the
            // entry.
            PayChannel.Channel channel = payChannel.getChannel(order.channel);
            if (channel != null) {
                return channel.amount;
            }
        }
        return defaultAmount;
    }

    /**
     * Caches the cash channel's amount; with no pay channels or no cash channel, it returns the
     * previously cached value.
     */
    public double getCashAmount() {
        if (payChannel != null) {
            PayChannel.Channel channel = PayChannel.getCashChannel(payChannel.list);
            if (channel != null) {
                cashAmount = channel.amount;
            }
        }
        return cashAmount;
    }
}
