/*
 * Asks for a six-digit trade password for an order on a custom pay keypad. First it fills the
 * header with a name, an amount or share count, and an optional tip, chosen by the order's
 * concrete type. Some headers need network data: a missing fund or plan name, or a coupon-adjusted
 * amount, is fetched and filled in when the response arrives, and each request is registered with
 * the page through addSubscriber. Each key press fills the next of six boxes. The sixth digit
 * joins all six, stores them encrypted in order.password, calls callback.onConfirmed with the
 * order and dismisses. A null order makes the constructor dismiss at once and build nothing else.
 */
package com.sollenex.fund.trade.ui.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.model.CheckAmountRsp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.pe.PEBookRsp;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.AIPOrder;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.model.trade.GroupPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.NormalPlanTransformOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.PayKeyboardView;
import com.sollenex.fund.commonlib.ui.widget.dialog.ChoosePictureDialog;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.gear.common.util.PasswordEncryptor;

import java.util.ArrayList;

/**
 * 输入交易密码
 * 交易输入密码
 *
 */

public final class TradePasswordDialog extends ChoosePictureDialog {
    WindowController windowController;
    View contentView;
    Order order;
    /**
     * Index of the next box to fill, kept between 0 and 5. The sixth key is handled at index 5 and
     * is not followed by an increment.
     */
    int inputIndex = 0;
    private final FunctionPage page;
    /**
     * The order of the boxes is the digit order, because they are joined in list order when the
     * password is built.
     */
    private ArrayList<TextView> pwdViews = new ArrayList<>();
    private TextView tipsView;
    private TextView fundCountView;
    private TradeOrderHandler.OrderCallback callback;
    private TextView fundNameView;

    public TradePasswordDialog(final FunctionPage page, Order order, TradeOrderHandler.OrderCallback callback) {
        super(page.windowController.getActivity());
        this.page = page;
        this.callback = callback;
        windowController = page.windowController;
        setWindowAnimation(R.style.scaledialogWindowAnim);
        contentView = LayoutInflater.from(page.windowController.getActivity()).inflate(R.layout.trade_password, null, false);
        // With no order, the constructor dismisses and returns before setContentView. No views,
        // header or keypad are set up, and this.order stays null.
        if (order == null) {
            this.dismiss();
            return;
        }
        setContentView(contentView);
        this.order = order;
        final View chooseCount;
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                dismiss();
            }
        });
        chooseCount =  contentView.findViewById(R.id.choose_trade_count);
        // The share-count chooser is shown but never enabled, and the sale branch below disables
        // it again.
        chooseCount.setEnabled(false);
        fundNameView = (TextView) contentView.findViewById(R.id.trade_fund_name);
        fundCountView = (TextView) contentView.findViewById(R.id.fund_count);
        tipsView = (TextView) contentView.findViewById(R.id.tips);
        // The type checks form a single if/else chain, so the first type that matches decides the
        // header, and the later checks are never reached for that order.
        if (this.order instanceof CashOrder) {
            chooseCount.setVisibility(View.GONE);
            // A cash buy shows its amount through updateAmount, which may replace it with a
            // coupon-adjusted value. A large remittance also gets a fixed reminder tip.
            if (TradeOrderHandler.isBuyAction(this.order)) {
                updateAmount();
                if(((CashOrder) this.order).isBigRemit){
                    fundNameView.setText("现金宝(汇款交易)");
                    tipsView.setVisibility(View.VISIBLE);
                    tipsView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    tipsView.setText("提交订单后，请根据提示尽快完成汇款");
                }else {
                    fundNameView.setText(R.string.trade_income_cash);
                }
            } else {
                // A cash withdrawal shows its amount directly, grouped with a ￥ prefix, with no
                // server check.
                fundNameView.setText(R.string.trade_out_to_bank);
                fundCountView.setText("￥" + FormatUtils.formatGrouped(order.count));
            }
        } else if (this.order instanceof TransformOrder) {
            TransformOrder transformOrder = (TransformOrder) this.order;
            // A plan origin shows count as a percentage, for example 50 → "50%". An mf or fund
            // origin shows it as shares. Any other origin type leaves the count view as the layout
            // had it.
            if (ProductBatch.isPlanType(transformOrder.origin_type)) {
                fundCountView.setText(FormatUtils.doubleToString(order.count) + "%");
            } else if (ProductBatch.isMfType(transformOrder.origin_type) || ProductBatch.isFundType(transformOrder.origin_type)) {
                fundCountView.setText(FormatUtils.formatGrouped(order.count) + "份");
            }
            // The name is replaced only when origin_name is non-empty. Otherwise the layout's
            // default text stays.
            if (!TextUtils.isEmpty(transformOrder.origin_name)) {
                fundNameView.setText(transformOrder.origin_name);
            }
        } else if (this.order instanceof GroupPlanTransformOrder) {
            GroupPlanTransformOrder groupPlanTransformOrder = (GroupPlanTransformOrder) this.order;
            // A group plan transform shows transVolume, not order.count, as the share amount.
            fundCountView.setText(FormatUtils.formatGrouped(((GroupPlanTransformOrder) order).transVolume) + "份");
            if (!TextUtils.isEmpty(groupPlanTransformOrder.originName)) {
                fundNameView.setText(groupPlanTransformOrder.originName);
            }
        } else if (this.order instanceof NormalPlanTransformOrder) {
            NormalPlanTransformOrder normalPlanTransformOrder = (NormalPlanTransformOrder) this.order;
            // Like the group plan case, this reads transVolume rather than order.count.
            fundCountView.setText(FormatUtils.formatGrouped(((NormalPlanTransformOrder) order).transVolume) + "份");
            if (!TextUtils.isEmpty(normalPlanTransformOrder.originName)) {
                fundNameView.setText(normalPlanTransformOrder.originName);
            }
        } else if (this.order instanceof PlanOrder) {
            // The name is resolved first. A plan sale is shown as a percentage of count, and a
            // plan buy shows its amount through updateAmount.
            updateFundName();
            if (TradeOrderHandler.isSaleAction(this.order)) {
                fundCountView.setText(FormatUtils.doubleToString(order.count) + "%");
            } else {
                updateAmount();
            }
        } else if (this.order instanceof FixedOrder && this.order instanceof PEBookRsp.Item) {
            final PEBookRsp.Item item = (PEBookRsp.Item) this.order;
            // A buy shows the item's own amount and warn_msg. A sale shows count with exactly two
            // decimals as shares.
            if (TradeOrderHandler.isBuyAction(this.order)) {
                fundNameView.setText(((PEBookRsp.Item) order).plan_name);
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                tipsView.setText(((PEBookRsp.Item) order).warn_msg);
                fundCountView.setText("￥" + FormatUtils.formatGrouped(((PEBookRsp.Item) order).amount));
            } else {
                fundNameView.setText(item.plan_name);
                fundCountView.setText(FormatUtils.formatFixedTwo(item.count) + "份");
            }
        } else {
            // A PeOrder always shows its warn_msg as a tip, whatever its action.
            if (order instanceof PeOrder) {
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                tipsView.setText(((PeOrder) order).warn_msg);
            }
            // A buy shows an amount through updateAmount. Any other action shows count as shares,
            // written with a space before the unit.
            if (TradeOrderHandler.isBuyAction(order)) {
                updateAmount();
            } else {
                fundCountView.setText(FormatUtils.formatGrouped(order.count) + " 份");
                chooseCount.setEnabled(false);
            }
            // This runs last in this branch, so a fetched name can fill in after the amount and
            // tip are set.
            updateFundName();
        }

        // The keypad's overlay is hidden, and its listener is set below, after the six boxes are
        // collected.
        PayKeyboardView keyboardView = (PayKeyboardView) contentView.findViewById(R.id.keyboard);
        keyboardView.hideOverlay();
        // Boxes are added in order one to six, and that order becomes the digit order of the
        // password.
        pwdViews.add((TextView) contentView.findViewById(R.id.password_one));
        pwdViews.add((TextView) contentView.findViewById(R.id.password_two));
        pwdViews.add((TextView) contentView.findViewById(R.id.password_three));
        pwdViews.add((TextView) contentView.findViewById(R.id.password_four));
        pwdViews.add((TextView) contentView.findViewById(R.id.password_five));
        pwdViews.add((TextView) contentView.findViewById(R.id.password_six));
        keyboardView.listener = new PayKeyboardView.PayKeyboardListener() {
            @Override
            public final void onKey(String key) {
                // At index 5 the digit is written, and all six boxes are read in order, joined,
                // encrypted and confirmed. For example, after five keys inputIndex is 5, so the
                // sixth key ends here.
                if(inputIndex == pwdViews.size()-1){
                    pwdViews.get(inputIndex).setText(String.valueOf(key));
                    // order.password must already hold a SoterData, because only its password
                    // field is set here.
                    SoterData password = TradePasswordDialog.this.order.password;
                    StringBuilder builder = new StringBuilder();
                    for (TextView pwdView : pwdViews) {
                        builder.append(pwdView.getText());
                    }
                    // Only the encrypted form of the joined six-digit string is stored on the
                    // order.
                    password.password = PasswordEncryptor.encrypt(builder.toString());
                    // The callback receives the order before the dialog is dismissed.
                    callback.onConfirmed(order);
                    dismiss();
                    return;
                }
                // For keys before the last one, the digit goes into the current box, then the
                // index moves on.
                pwdViews.get(inputIndex).setText(String.valueOf(key));
                inputIndex++;
            }

            @Override
            public final void onHide() {
            }

            @Override
            public final void onDelete() {
                // This steps back, never going below 0, and clears the last typed box.
                if(inputIndex > 0){
                    // Moving the index back first means the next key overwrites the box that was
                    // just cleared.
                    inputIndex--;
                    pwdViews.get(inputIndex).setText("");
                }
            }
        };
    }

    /**
     * Uses the order's fd_name when it is present, adding a remittance suffix for a PeOrder on a
     * remittance channel. Without a name but with an fd_code, it fetches the name, storing it on
     * the order and in the view. With neither, the name view is left unchanged.
     */
    private void updateFundName() {
        if (!TextUtils.isEmpty(order.fd_name)) {
            if (order instanceof PeOrder && (PayChannel.isRemittanceChannel(order.channel))) {
                fundNameView.setText(order.fd_name + "(汇款交易)");
            } else {
                fundNameView.setText(order.fd_name);
            }
        } else if (!TextUtils.isEmpty(order.fd_code)) {
            if (order instanceof PlanOrder) {
                // The response is cast to PlanTradeInfoRsp, and its planName becomes both the
                // order's fd_name and the shown name.
                ApiSubscriber apiSubscriber = new ApiSubscriber() {
                    @Override
                    public final void onNext(Object o) {
                        final PlanTradeInfoRsp rsp = (PlanTradeInfoRsp) o;
                        order.fd_name = rsp.planName;
                        fundNameView.setText(rsp.planName);
                    }
                };
                // The subscriber is registered with the page before the request starts.
                page.addSubscriber(apiSubscriber);
                FundCore.getInstance().getTradeApi().getPlanTradeInfo(order.fd_code, order.action, order.channel, apiSubscriber);
            } else {
                ApiSubscriber apiSubscriber = new ApiSubscriber() {
                    @Override
                    public final void onNext(Object o) {
                        final TradeFundInfo rsp = (TradeFundInfo) o;
                        order.fd_name = rsp.fd_name;
                        fundNameView.setText(rsp.fd_name);
                    }
                };
                page.addSubscriber(apiSubscriber);
                // A non-plan order's name is looked up by code, action and channel, and the
                // response is cast to TradeFundInfo.
                FundCore.getInstance().getFundApi().getTradeInfoByChannel(order.fd_code, order.action, order.channel, apiSubscriber);
            }
        }
    }

    /**
     * With a coupon, and when the order is not an AIPOrder, it asks the server for the real amount
     * to pay and an optional description. Otherwise it shows order.count grouped with a ￥ prefix,
     * and it does so at once.
     */
    private void updateAmount() {
        if (order.coupon != null && !(order instanceof AIPOrder)) {
        	ApiSubscriber apiSubscriber = new ApiSubscriber() {
                @Override
                public final void onNext(Object o) {
                	final CheckAmountRsp rsp = (CheckAmountRsp) o;
                    ((TextView) contentView.findViewById(R.id.fund_count)).setText("￥" + FormatUtils.formatGrouped(rsp.real_amount));
                    // The tip is shown only when pay_desc is non-empty and is hidden otherwise, so
                    // a tip set earlier can be hidden by this response.
                    if (!TextUtils.isEmpty(rsp.pay_desc)) {
                        contentView.findViewById(R.id.tips).setVisibility(View.VISIBLE);
                        ((TextView) contentView.findViewById(R.id.tips)).setText(rsp.pay_desc);
                    } else {
                        contentView.findViewById(R.id.tips).setVisibility(View.GONE);
                    }
                }
            };
            page.addSubscriber(apiSubscriber);
            // order.coupon.couponId is sent along with the code, the count, the channel and the
            // code type.
            FundCore.getInstance().getCouponApi().checkPreBuyCoupon(order.fd_code, order.count, order.channel, order.code_type, order.coupon.couponId, apiSubscriber);
        }else {
            ((TextView) contentView.findViewById(R.id.fund_count)).setText("￥" + FormatUtils.formatGrouped(order.count));
        }
    }
}
