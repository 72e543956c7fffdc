/*
 * Shows the result of a redemption order in a frame that inflates one layout and keeps references
 * to its child views. showOrder fills the title, amount and payment line according to the order's
 * ttype. Fund-like types show a share count. "plan" shows a percentage or the sell label, reveals
 * the pay-method frame and adds one row per sub-order. After that part, every call passes the
 * order to the step view and shows or hides the tips block from the order's remind text.
 */
package com.sollenex.fund.trade.result;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.ui.widget.OrderStepView;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;

public class RedemingSuccessView extends FrameLayout implements RedemingSuccessPage.RedemingResultView {

    TextView titleView;
    TextView amountView;
    TextView paymentView;
    OrderStepView orderStepView;
    LinearLayout fundsContainer;
    View payMethodFrame;
    View tipsContainer;
    TextView tipsView;

    /**
     * Inflates page_redeming into this frame and caches the views that showOrder writes to, so
     * showOrder can be called any time after construction.
     */
    public RedemingSuccessView(Context context) {
        super(context);
        View inflate = ViewInflater.inflate(R.layout.page_redeming, this);

        this.titleView = (TextView) inflate.findViewById(R.id.tv_goods_title);
        this.amountView = (TextView) inflate.findViewById(R.id.tv_amount);
        this.paymentView = (TextView) inflate.findViewById(R.id.tv_target_payment);
        this.orderStepView = (OrderStepView) inflate.findViewById(R.id.v_order_step);
        this.fundsContainer = (LinearLayout) inflate.findViewById(R.id.vg_funds);
        this.payMethodFrame = inflate.findViewById(R.id.frame_pay_method);
        this.tipsContainer = inflate.findViewById(R.id.vg_tips);
        this.tipsView = (TextView) inflate.findViewById(R.id.tv_tips);
    }

    @Override
    public final void showOrder(OrderResp orderResp, String type) {

        // Switching on a String requires ttype to be non-null. Unlisted types leave the title,
        // amount and payment views untouched but still reach the step and tips code below.
        switch (orderResp.ttype) {
            case "licai":
            case "mf":
            case "fiscal":
            case "fund":
                titleView.setText(orderResp.fdName);
                amountView.setText(String.format("%s份", FormatUtils.formatTwoDecimalsFromString(orderResp.volume)));
                if (PayChannel.isCashChannel(orderResp.channel)) {
                    this.paymentView.setText("现金宝");
                } else {
                    // Keeps the last four characters of the card number, so "6222001234" gives
                    // "1234". Numbers of four characters or fewer are shown whole.
                    String substring = orderResp.bankcardNo.length() > 4
                            ? orderResp.bankcardNo.substring(orderResp.bankcardNo.length() - 4) : orderResp.bankcardNo;
                    this.paymentView.setText(String.format("%s储蓄卡(%s)", orderResp.bankName, substring));
                }
                break;
            case "plan":
                titleView.setText(orderResp.name);
                // A type of "2" shows a fixed sell label instead of a percentage. Any other value,
                // including null, falls through to the percentage.
                if (!FormatUtils.isEmpty(type) && "2".equals(type)) {
                    amountView.setText("卖出");
                } else {
                    try {
                        // The volume is parsed as a float and truncated toward zero, so "12.7"
                        // shows "12%". A non-numeric or null volume throws, and the catch shows
                        // "--%".
                        amountView.setText(String.format("%d%%", (int) Float.parseFloat(orderResp.volume)));
                    } catch (Exception e) {
                        amountView.setText("--%");
                    }
                }
                if (PayChannel.isCashChannel(orderResp.channel)) {
                    this.payMethodFrame.setVisibility(View.VISIBLE);
                    this.paymentView.setText("现金宝");
                } else {
                    this.payMethodFrame.setVisibility(View.VISIBLE);
                    String cardTail = orderResp.bankcardNo.length() > 4
                            ? orderResp.bankcardNo.substring(orderResp.bankcardNo.length() - 4) : orderResp.bankcardNo;
                    this.paymentView.setText(String.format("%s储蓄卡(%s)", orderResp.bankName, cardTail));
                }
                OrderResp.SubOrder[] subOrderArr = orderResp.subOrders;
                // With no sub-orders the fund list is hidden. Otherwise one inflated row per
                // sub-order, holding its name and two-decimal real volume, is appended to the
                // container.
                if (subOrderArr == null || subOrderArr.length == 0) {
                    this.fundsContainer.setVisibility(View.GONE);
                    break;
                } else {
                    for (OrderResp.SubOrder subOrder : subOrderArr) {
                        View row = ViewInflater.inflate(R.layout.item_trade_success, this.fundsContainer, false);
                        TextView nameText = (TextView) row.findViewById(R.id.tv_title);
                        TextView volumeText = (TextView) row.findViewById(R.id.tv_content);
                        nameText.setText(subOrder.fdName);
                        volumeText.setText(String.format("%s份", FormatUtils.formatTwoDecimals(subOrder.volumeReal)));
                        this.fundsContainer.addView(row);
                    }
                    break;
                }
            default:
                break;
        }
        // Runs for every ttype, including unlisted ones, once the switch is done.
        this.orderStepView.showOrderSteps("024", orderResp);
        if (!TextUtils.isEmpty(orderResp.remind)) {
            this.tipsContainer.setVisibility(View.VISIBLE);
            this.tipsView.setText(orderResp.remind);
            return;
        }
        this.tipsContainer.setVisibility(View.GONE);
    }
}
