/*
 * Builds the amount-entry form for buying into a plan: a channel bar, a money field, a coupon row
 * and a buy button, with fee and limit hints handled by a TradeFeeHintBase created at the end of
 * the constructor. Each edit of the field passes through a TextWatcher that toggles the clear
 * icon, updates the unit label, refreshes the hint helper and reports the amount to the
 * PlanCallback. The host pushes state in through the PlanPayView methods: setPayChannel stores the
 * channel list, showError stores the plan info and fills the order, setCoupons applies a
 * preselected coupon, and showResult binds the chosen channel. The buy button, the coupon row and
 * applyCoupon all write to the shared Order before it is handed on.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.plan.PlanTradeInfoRsp;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.TradeFeeHintBase;
import com.sollenex.fund.trade.cashsale.TradeFeeHintFactory;
import com.sollenex.fund.trade.ui.widget.TradeChannelBar;

import java.util.List;

public class PlanBuyView extends FrameLayout implements PlanPayView, TradeChannelBar.ChannelSelectListener {

    protected TradeChannelBar channelBar;
    protected TextView inputTitle;
    protected EditText moneyInput;
    protected ImageView deleteIcon;
    protected TextView allAmount;
    protected LinearLayout inputContainer;
    protected TextView cutTitle;
    protected TextView cutExplain;
    protected LinearLayout couponContainer;
    protected DINTextView explainText;
    protected Button buyButton;
    protected TextView payTips;
    protected TextView largeIncome;
    protected TextView unitText;

    PlanCallback callback;
    WindowController windowController;
    Order order;

    private PlanTradeInfoRsp planTradeInfo;
    private PayChannel payChannel;

    /**
     * Set by applyCoupon just before it rewrites the field, and cleared by the watcher. Because
     * setText fires the watcher at once, that one programmatic edit skips reportAmount.
     */
    private boolean couponAutoFilled;

    /**
     * Stays null until the last constructor step, which is why refresh checks it.
     */
    TradeFeeHintBase inputHelper;

    String[] unitLabels = {"万", "十万", "百万", "千万", "亿"};

    /***********************************************************
     * constructor
     ***********************************************************/
    public PlanBuyView(@NonNull Context context, Order order, PlanCallback callback, WindowController controller) {
        super(context);

        this.order = order;
        this.callback = callback;
        windowController = controller;

        ViewInflater.inflate(R.layout.layout_plan_direct_buy, this);

        channelBar = (TradeChannelBar) findViewById(R.id.trade_channel_bar);

        inputTitle = (TextView) findViewById(R.id.tv_input_title);
        moneyInput = (EditText) findViewById(R.id.et_input_money);
        deleteIcon = (ImageView) findViewById(R.id.iv_delete);
        allAmount = (TextView) findViewById(R.id.tv_all_amount);
        inputContainer = (LinearLayout) findViewById(R.id.ll_input_container);
        cutTitle = (TextView) findViewById(R.id.tv_cut_title);
        cutExplain = (TextView) findViewById(R.id.tv_cut_explain);
        couponContainer = (LinearLayout) findViewById(R.id.ll_coupon_container);

        explainText = (DINTextView) findViewById(R.id.tv_explain);
        buyButton = (Button) findViewById(R.id.btn_buy);
        payTips = (TextView) findViewById(R.id.tv_pay_tips);
        largeIncome = (TextView) findViewById(R.id.tv_large_income);

        unitText = (TextView) findViewById(R.id.tv_unit);

        // The bar reports taps to onItemClick and works on the same Order object as this view.
        channelBar.clickListener = this;
        channelBar.order = this.order;

        moneyInput.addTextChangedListener(inputWatcher);
        deleteIcon.setOnClickListener(clearInputListener);
        buyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or non-numeric field becomes 0 here, since getInputAmount swallows the
                // parse error.
                order.count = getInputAmount();
                // When there is no channel or it has no if_open value the order proceeds as if the
                // channel were open; only an explicit false shows the open-quick-pay dialog.
                PayChannel.Channel selChannel = payChannel == null ? null : payChannel.getChannel(order.channel);
                Boolean if_open = selChannel == null ? null : selChannel.if_open;
                if (if_open != null) {
                    if (!if_open) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(windowController.getActivity());
                        dialog.setTitle(R.string.open_quick_title);
                        dialog.setMessage(ResourceHelper.getString(R.string.open_quick_msg));
                        dialog.setPositiveButton(ResourceHelper.getString(R.string.open_quick_btn), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The bundle carries the selected channel under "key_channel" to
                                // routed page 135. There is no negative button, so closing the
                                // dialog leaves the order unsent.
                                Bundle bundle = new Bundle();
                                bundle.putParcelable("key_channel", payChannel.getChannel(order.channel));
                                UrlRouter.getInstance().openPageId(windowController, 135, bundle);
                            }
                        });
                        dialog.show();
                    } else {
                        callback.showOrder(order);
                    }
                } else {
                    callback.showOrder(order);
                }
            }
        });
        couponContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The current amount goes into order.count before the order is passed under
                // "key_order", so the opened page sees it. Text that cannot be parsed is logged
                // and counts as 0.
                double amount = 0;
                String moneyStr = moneyInput.getText().toString();
                if (!TextUtils.isEmpty(moneyStr)) {
                    try {
                        amount = Double.valueOf(moneyStr);
                    } catch (Exception e) {
                        Logger2.d(e);
                    }
                }
                order.count = amount;
                bundle.putParcelable("key_order", order);

                FunctionPage.BundleCallback bundleCallback = new FunctionPage.BundleCallback() {
                    @Override
                    public void onBundle(Bundle bundle) {
                        // A null bundle changes nothing. A bundle without "key_coupon_item" clears
                        // the coupon and counts as a manual choice, which shows the not-use
                        // message.
                        if (bundle != null) {
                            CouponItem couponItem = bundle.getParcelable("key_coupon_item");
                            try {
                                double value = 0;
                                String moneyStr = moneyInput.getText().toString();
                                if (!TextUtils.isEmpty(moneyStr)) {
                                    // The value is read again at callback time, so it matches the
                                    // field inside applyCoupon and the auto-fill branch can run.
                                    value = Double.valueOf(moneyInput.getText().toString());
                                }
                                applyCoupon(couponItem, value, couponItem == null);
                                refresh();
                            } catch (Exception e) {
                                Logger2.d(e);
                            }
                        }
                    }
                };
                UrlRouter.getInstance().openPageId(windowController, 79, bundle, bundleCallback);
            }
        });

        // inputHelper does not exist yet, so this call does nothing because of the null check in
        // refresh.
        refresh();

        inputHelper = TradeFeeHintFactory.createHint("plan", "022", moneyInput, explainText, buyButton, payTips);
    }

    /***********************************************************
     * private methods
     ***********************************************************/
    protected final double getInputAmount() {
        // Empty text makes Double.valueOf throw. The error is logged and 0 is returned, so ""
        // gives 0 and "12.5" gives 12.5.
        String moneyStr = "";
        double amount = 0;
        try {
            moneyStr = moneyInput.getText().toString();
            amount = Double.valueOf(moneyStr);
        } catch (Exception e) {
            Logger2.d(e);
        }
        return amount;
    }

    /**
     * The coupon is stored on the order first, even when null. With no coupon, manual picks the
     * not-use text over the please-use text.
     */
    private void applyCoupon(CouponItem couponItem, double curAmount, boolean manual) {
        order.coupon = couponItem;

        if (couponItem == null) {
            if (manual) {
                cutExplain.setText(ResourceHelper.getString(R.string.not_use_coupon));
            } else {
                cutExplain.setText(ResourceHelper.getString(R.string.plz_use_coupon));
            }
            return;
        }

        double amount = 0;
        String moneyStr = moneyInput.getText().toString();
        if (!TextUtils.isEmpty(moneyStr)) {
            try {
                amount = Double.valueOf(moneyStr);
            } catch (Exception e) {
                Logger2.d(e);
            }
        }

        // curAmount is the amount the caller read. Only when the field still holds it are the text
        // and description updated. Example: value2 = 100 and field "50" gives 50 == 50 and 50 <
        // 100, so the field becomes "100", the cursor moves to the end and a toast appears. If the
        // values differ, the coupon is still stored but nothing on screen changes.
        if (curAmount == amount) {
            if (amount < couponItem.value2) {
                // The flag is set before setText because setText triggers afterTextChanged right
                // away, and that call must see the flag.
                couponAutoFilled = true;
                moneyInput.setText(FormatUtils.doubleToString(couponItem.value2));
                // setText puts the cursor at the start, so this moves it to the end of the new
                // text.
                moneyInput.setSelection(moneyInput.getText().toString().length());
                Toast.makeText(getContext(), R.string.coupon_auto_input, Toast.LENGTH_LONG).show();
            }
            cutExplain.setText(couponItem.couponDesc);
        }
    }

    /**
     * Sends the parsed amount to the callback, with 0 for empty or bad text.
     */
    private void reportAmount() {
        callback.showRemainAmount(getInputAmount());
    }

    private View.OnClickListener clearInputListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            moneyInput.setText("");
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // s is the text before the edit. The button is disabled when an edit starts from an
            // empty field, and this watcher never enables it again.
            if (FormatUtils.isEmpty(s.toString())) {
                buyButton.setEnabled(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                deleteIcon.setVisibility(View.GONE);
            } else {
                deleteIcon.setVisibility(View.VISIBLE);
            }
            try {
                // The unit label changes only when the text parses. Empty text throws, which is
                // logged, and refresh and reporting still run.
                double amount = Double.valueOf(s.toString());
                inputHelper.setUnitLabel(unitText, amount);
            } catch (Exception e) {
                Logger2.d(e);
            }
            refresh();

            // the amount was filled in from a coupon, so it is not reported once
            if (couponAutoFilled) {
                couponAutoFilled = false;
                return;
            }
            reportAmount();
        }
    };

    @Override
    public final void showResult(Object result) {
        // The result must be a PayChannel.Channel. It is bound together with the stored channel
        // list, and the amount of the order's channel is cached when that channel is found.
        channelBar.bindChannel((PayChannel.Channel) result, payChannel);
        if (payChannel != null && payChannel.getChannel(order.channel) != null) {
            channelAmount = payChannel.getChannel(order.channel).amount;
        }
        reportAmount();
    }

    /**
     * Written only by showResult.
     */
    private double channelAmount;

    @Override
    public final void refresh() {
        if (inputHelper != null) {
            inputHelper.refresh(planTradeInfo, order, null, payChannel);
        }
    }

    @Override
    public final void showError(Object result) {
        // The result must be a PlanTradeInfoRsp. Risk, name and minimum are copied into the order
        // before the helper receives it, so the helper sees them. payChannel is whatever
        // setPayChannel last stored, possibly null.
        planTradeInfo = (PlanTradeInfoRsp) result;
        order.orderRisk = planTradeInfo.riskLevel;
        order.fd_name = planTradeInfo.planName;
        order.minMount = planTradeInfo.min;
        inputHelper.setOrderInfo(planTradeInfo, payChannel, order);

        String limitHint = "";
        // The buy-first check comes before the general buy check. Both buy hints show the helper's
        // cash amount, sale shows its rate, and any other action leaves the hint empty.
        if (Action.isBuyFrist(order.action)) {
            limitHint = String.format(ResourceHelper.getString(R.string.trade_input_text_hint_buy_frist), FormatUtils.formatGrouped(inputHelper.getCashAmount()));
        } else if (Action.isBuy(order.action)) {
            limitHint = String.format(ResourceHelper.getString(R.string.trade_input_text_hint_buy), FormatUtils.formatGrouped(inputHelper.getCashAmount()));
        } else {
            if (Action.isSale(order.action)) {
                limitHint = String.format(ResourceHelper.getString(R.string.hint_sale_limit_channel_max), FormatUtils.formatGrouped(inputHelper.getRate()));
            }
        }
        moneyInput.setHint(limitHint);

        refresh();
    }

    @Override
    public final void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public final TradeChannelBar getChannelBar() {
        return channelBar;
    }

    @Override
    public final void setCoupons(List<CouponItem> coupons) {
        // A null or empty list only hides the row, leaving order.coupon as it was.
        if (coupons == null || coupons.size() == 0) {
            couponContainer.setVisibility(GONE);
        } else {
            couponContainer.setVisibility(VISIBLE);
            boolean hasSelected = false;
            for (int i = 0; i < coupons.size(); i++) {
                CouponItem couponItem = coupons.get(i);
                if (couponItem.selected) {
                    hasSelected = true;
                    // Only the first selected coupon is applied. Empty or non-numeric text is read
                    // as 0, as in the other parsing paths.
                    applyCoupon(couponItem, getInputAmount(), false);
                    break;
                }
            }
            // With coupons but none selected, the order's coupon is cleared and the please-use
            // text is shown.
            if (!hasSelected) {
                applyCoupon(null, getInputAmount(), false);
            }
        }
    }

    @Override
    public final void onItemClick() {
        // The preference is marked before the callback, even when callback is null.
        UserPrefs.getInstance().markCheckedCash();
        if (callback != null) {
            callback.handleAction(PlanCallback.PlanAction.SELECT_BUY_CHANNEL);
        }
    }
}
