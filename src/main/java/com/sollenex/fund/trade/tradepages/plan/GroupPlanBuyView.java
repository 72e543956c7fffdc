/*
 * Drives the screen for buying a group plan. It lays out an amount card, a pay-channel bar, a
 * coupon row, fee text and an agreement row, then turns the user's input into an Order that it
 * hands to the PlanCallback. Trade data arrives through showError, which stores the
 * GroupTradeInfo, creates the change-order view once and sets the amount limits, while showResult
 * and setPayChannel supply channel data. Each amount change goes into buyAmount and on to the
 * change-order view; refresh then rebuilds the fee text through the GroupFeeHint and resizes the
 * spacer. updateNextButton gates the next button on three flags, fed by the checkbox, the
 * amount-range callbacks and the protocol switch.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.logging.LogManager;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.picker.builder.OptionsPickerBuilder;
import com.sollenex.fund.commonlib.ui.picker.listener.OnOptionsSelectListener;
import com.sollenex.fund.commonlib.ui.picker.view.PickerView;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.BottomTips;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.GroupFeeHint;
import com.sollenex.fund.trade.ui.widget.TradeChannelBar;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

/**
 * Takes several listener roles at once, so the amount card, change-order view, fee hint and
 * channel bar all call back into this one object, which holds the shared buyAmount, tradeInfo and
 * gating flags.
 */
public class GroupPlanBuyView extends FrameLayout implements GroupFeeHint.OrderListProvider, GroupPlanChangeOrderView.ChangeListener, TotalAmountCard.AmountCardListener, PlanPayView, TradeChannelBar.ChannelSelectListener {
    private boolean autoCouponFilled;
    GroupFeeHint calculator;
    /**
     * Set by the agreement checkbox, or forced to true by showConfirmOnly when the checkbox row is
     * hidden.
     */
    private boolean agreeBoxChecked = false;
    /**
     * Current purchase amount, written by the amount and total callbacks and copied into
     * order.count before the order or coupon page is opened.
     */
    private double buyAmount;
    PayChannel payChannel;
    GroupPlanChangeOrderView changeOrderView;
    GroupTradeInfo tradeInfo;
    /**
     * True only after the amount card calls onInRange; onOverMax and onBelowMin set it back to
     * false, whatever the name suggests.
     */
    private boolean agreementChecked;
    Order order;
    PlanCallback planCallback;
    private double maxAmount;
    private double minAmount;
    /**
     * Balance of the order's channel inside payChannel; it keeps its last value, 0 at first, when
     * that channel is not found.
     */
    private double channelAmount;
    /**
     * Set by onSwitchChanged, and it counts toward enabling the next button only for type "2"
     * plans.
     */
    private boolean protocolChecked;
    private final FunctionPage functionPage;
    WindowController windowController;
    protected TradeChannelBar lockConfirm;
    protected FrameLayout headerCardContainer;
    protected FrameLayout changeOrderContainer;
    protected ImageView arrowIcon;
    protected TextView couponExplainText;
    protected RelativeLayout couponContainer;
    protected DINTextView explainText;
    protected View marginView;
    protected LinearLayout bottomTipContainer;
    protected CheckBox agreeCheckBox;
    protected TextView agreementText;
    protected LinearLayout protocolContainer;
    protected Button nextButton;
    protected LinearLayout bottomConfirmContainer;
    /**
     * Taken from the trade info for type "2" plans; it is the base for the example amount and for
     * every ratio picker option.
     */
    double managerAmount;
    TotalAmountCard totalAmountCard;
    int sliderIndex; // 上次选择的比例下标

    /**
     * functionPage must not be null, because its windowController is read at once; the calculator
     * is built last because it needs the amount card's input, explainText and nextButton to exist.
     */
    public GroupPlanBuyView(@NonNull Context context, Order order, PlanCallback planCallback, FunctionPage functionPage) {
        super(context);
        this.order = order;
        this.planCallback = planCallback;
        this.functionPage = functionPage;
        this.windowController = functionPage.windowController;
        ViewInflater.inflate(R.layout.layout_group_plan_direct_buy, this);
        this.lockConfirm = (TradeChannelBar) findViewById(R.id.channel_bar);
        this.headerCardContainer = (FrameLayout) findViewById(R.id.fl_header_card_container);
        this.changeOrderContainer = (FrameLayout) findViewById(R.id.fl_change_order_container);
        this.arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
        this.couponExplainText = (TextView) findViewById(R.id.tv_coupon_explain);
        this.couponContainer = (RelativeLayout) findViewById(R.id.rl_select_coupon_container);
        this.explainText = (DINTextView) findViewById(R.id.tv_explain);
        this.marginView = findViewById(R.id.margin_view);
        this.bottomTipContainer = (LinearLayout) findViewById(R.id.ll_bottom_tip_container);
        this.agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        this.agreementText = (TextView) findViewById(R.id.confirm_agreement);
        this.protocolContainer = (LinearLayout) findViewById(R.id.ll_check_protocol);
        this.nextButton = (Button) findViewById(R.id.next);
        this.bottomConfirmContainer = (LinearLayout) findViewById(R.id.ll_bottom_confirm_container);

        this.totalAmountCard = new TotalAmountCard(getContext());
        this.totalAmountCard.listener = this;
        this.headerCardContainer.addView(totalAmountCard);

        BottomTips bottomTips = new BottomTips(getContext());
        bottomTipContainer.addView(bottomTips);

        // The channel bar reports clicks back to this view and works on the same Order instance.
        lockConfirm.clickListener = this;
        lockConfirm.order = this.order;

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (order != null) {
                    // The order is not updated as the amount changes, so the current amount is
                    // copied in just before the order is shown.
                    order.count = buyAmount;
                    // Without a change-order view the screen shows a message and logs, but it
                    // still passes the order on, with no tradeRequest.
                    if (changeOrderView == null) {
                        MessageBuilder.with(getContext()).setMessage("数据异常，请稍后重试").setDuration(0L).show();
                        LogManager logManager = LogManager.instance;
                        LogManager.error("GroupPlanBuyView exception:fd_code=" + order.fd_code + " | changeOrderView is null!");
                    } else {
                        JSONArray jarray = changeOrderView.buildOrderJson();
                        // An empty array leaves any earlier tradeRequest untouched, and only a
                        // PlanOrder can carry the JSON.
                        if (jarray.length() != 0) {
                            String tradeRequest = jarray.toString();
                            Logger2.log("交易", "tradeRequest = " + tradeRequest);
                            if (order instanceof PlanOrder) {
                                ((PlanOrder) order).tradeRequest = tradeRequest;
                            }
                        }
                    }
                    order.hasCheck = true;
                    // The order keeps the higher of the two risk levels; for example, orderRisk 2
                    // and userRisk 4 give 4.
                    order.orderRisk = Math.max(order.orderRisk, order.userRisk);
                    planCallback.showOrder(order);
                }
            }
        });

        couponContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Bundle bundle = new Bundle();
                // The coupon page gets the order with the current amount, so it can judge coupons
                // against that amount.
                order.count = buyAmount;
                bundle.putParcelable("key_order", order);
                FunctionPage.BundleCallback callback = new FunctionPage.BundleCallback() {
                    @Override
                    public final void onBundle(Bundle bundle) {
                        // A null bundle leaves the coupon as it was; a bundle with no coupon item
                        // means the user chose none, so applyCoupon shows the not-use text.
                        if (bundle != null) {
                            CouponItem couponItem = (CouponItem) bundle.getParcelable("key_coupon_item");
                            try {
                                // Any exception from applying the coupon or refreshing is logged
                                // and swallowed.
                                GroupPlanBuyView.this.applyCoupon(couponItem, buyAmount, couponItem == null);
                                refresh();
                            } catch (Exception e) {
                                Logger2.error(e);
                            }
                        }
                    }
                };
                // The result comes back through the callback above, not as a return value.
                UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(79), bundle, callback);
            }
        });

        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agreeBoxChecked = isChecked;
                // A change to the checkbox re-gates the button and runs refresh again, and refresh
                // also recomputes the spacer height.
                updateNextButton();
                refresh();
            }
        });

        String confirmExplain = ResourceHelper.getString(R.string.group_plan_confirm_explain);
        String plan = ResourceHelper.getString(R.string.group_plan_agreement);
        String noDuty = ResourceHelper.getString(R.string.group_plan_no_duty_agreement);
        SpannableString spannableString = new SpannableString(confirmExplain);
        // indexOf returns -1 when the agreement string is not in the text, and setSpan then
        // throws, so the two strings must stay inside confirmExplain.
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public final void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
            }

            @Override
            public final void onClick(View widget) {
                if (isSpecialType()) {
                    UrlRouter.getInstance().openWebUrl(windowController, "https://fund-site.example/article/542.html");
                } else {
                    UrlRouter.getInstance().openWebUrl(windowController, "https://fund-site.example/article/543.html");
                }
            }
        }, confirmExplain.indexOf(plan), confirmExplain.indexOf(plan) + plan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public final void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
            }

            @Override
            public final void onClick(View widget) {
                UrlRouter.getInstance().openWebUrl(windowController, "https://fund-site.example/article/528.html");
            }
        }, confirmExplain.indexOf(noDuty), confirmExplain.indexOf(noDuty) + noDuty.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the clickable spans would not get taps.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setText(spannableString);

        this.calculator = new GroupFeeHint(totalAmountCard.amountInput, explainText, nextButton, null);
    }

    /**
     * Hides the agreement row and treats the checkbox as ticked. The enabled state is not
     * recomputed here, so it takes effect at the next updateNextButton call, such as when the
     * amount comes into range.
     */
    public final void showConfirmOnly() {
        this.protocolContainer.setVisibility(View.GONE);
        this.nextButton.setText("确定");
        agreeBoxChecked = true;
    }

    /**
     * For type "2" plans the spacer is a fixed 30dp. For other plans it takes the screen height
     * left after the bars and cards, so the bottom tips sit at the page bottom. Heights come from
     * getHeight, which is 0 before layout, so the result is only right after measuring.
     */
    private void adjustContentHeight() {
        if (isSpecialType()) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.marginView.getLayoutParams();
            params.height = ResourceHelper.dpToPx(30);
            this.marginView.requestLayout();
            bottomTipContainer.setVisibility(View.VISIBLE);
            return;
        }
        try {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) this.marginView.getLayoutParams();
            // Example: a 2000px screen minus a 150px title bar, an 80px status bar and 40dp =
            // 120px leaves 1650. Taking away a 180px channel bar, 60dp = 180px of gaps, a 600px
            // header, a 300px confirm row, 100px of explain text and a 150px coupon row leaves a
            // 140px spacer.
            double contentViewHeight = ViewUtils.getScreenHeight(getContext()) - (ResourceHelper.getDimensionPixelSize(R.dimen.title_bar_height) + FundUiUtils.getStatusBarHeight())
                    - ResourceHelper.dpToPx(40);
            double channelBarHeight = lockConfirm.getHeight();
            double headerCardHeight = headerCardContainer.getHeight();
            double bottomConfirmHeight = bottomConfirmContainer.getHeight();
            double couponHeight = couponContainer.getHeight();
            double explainHeight = explainText.getHeight();
            // 用剩余高度把底部提示推到页面底部，底部提示自身高度按 0 计
            layoutParams.height = (int) (contentViewHeight - channelBarHeight - ViewUtils.dpToPx(getContext(), 10.0f) * 6.0f - 0.0 - headerCardHeight - bottomConfirmHeight - explainHeight - couponHeight);
            Logger2.log("底部文字", String.format("contentViewH = %s bottomTipH = %s headerCardH = %s explainH = %s",
                    Double.valueOf(contentViewHeight), Double.valueOf(0.0), Double.valueOf(headerCardHeight), Double.valueOf(explainHeight)));
            Logger2.log("底部文字", Integer.valueOf(layoutParams.height));
            this.marginView.requestLayout();
            bottomTipContainer.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }

    /**
     * Type "2" plans need the checkbox, an in-range amount and the protocol switch. Other plans
     * ignore the switch, so a ticked box with an in-range amount is enough.
     */
    private void updateNextButton() {
        if (isSpecialType()) {
            this.nextButton.setEnabled((this.agreeBoxChecked && this.protocolChecked && this.agreementChecked));
        } else {
            this.nextButton.setEnabled(agreeBoxChecked && agreementChecked);
        }
    }

    /**
     * The compare with "2" ignores case. It is false until tradeInfo is loaded, so before
     * showError every plan takes the non-special paths.
     */
    private boolean isSpecialType() {
        return tradeInfo != null && !FormatUtils.isEmpty(tradeInfo.getType()) && this.tradeInfo.getType().equalsIgnoreCase("2");
    }

    /**
     * Sends the current buyAmount to the callback after each amount change and after a channel is
     * bound.
     */
    private void notifyDirectAmount() {
        planCallback.showRemainAmount(buyAmount);
    }

    @Override
    public final void showResult(Object result) {
        // result is cast to PayChannel.Channel, so any other type throws here.
        this.lockConfirm.bindChannel((PayChannel.Channel) result, this.payChannel);
        PayChannel.Channel channel = null;
        if (this.payChannel != null) {
            channel = this.payChannel.getChannel(this.order.channel);
        }
        if (channel != null) {
            channelAmount = this.payChannel.getChannel(this.order.channel).amount;
        }
        // minAmount and maxAmount come from the last showError and are 0 before it runs.
        this.totalAmountCard.setLimits(this.minAmount, this.maxAmount, this.channelAmount);
        this.totalAmountCard.payChannel = this.order.channel;
        if (changeOrderView != null) {
            changeOrderView.setCodeType(this.order.channel);
        }
        this.totalAmountCard.refreshNotice();
        notifyDirectAmount();
    }

    @Override
    public final void setPayChannel(PayChannel payChannel) {
        this.payChannel = payChannel;
    }

    @Override
    public final TradeChannelBar getChannelBar() {
        return this.lockConfirm;
    }

    /**
     * A null or empty list hides the coupon row. Otherwise only the first item marked selected is
     * applied; if none is marked, the order's coupon is cleared and the prompt-to-use text is
     * shown.
     */
    @Override
    public final void setCoupons(List<CouponItem> couponItems) {
        if (couponItems != null && couponItems.size() != 0) {
            this.couponContainer.setVisibility(VISIBLE);
            // The row is shown first because its height is part of the spacer sum.
            adjustContentHeight();
            int i = 0;
            boolean hasCheck = false;
            while (true) {
                if (i < couponItems.size()) {
                    CouponItem couponItem = couponItems.get(i);
                    if (couponItem.selected) {
                        applyCoupon(couponItem, this.buyAmount, false);
                        hasCheck = true;
                        break;
                    }
                    i++;
                } else {
                    break;
                }
            }
            if (!hasCheck) {
                applyCoupon(null, this.buyAmount, false);
                return;
            }
            return;
        }
        this.couponContainer.setVisibility(GONE);
    }

    /**
     * order.coupon is set in every case. With no coupon, the text depends on isDefaultNotUse,
     * which is true only when the coupon page returns no item. When a coupon's value2 is above the
     * amount, the amount is raised to value2; for example, amount 300 with value2 500 puts 500 in
     * the input and shows a toast. value2 is read through longValue, so any fraction is dropped.
     */
    private void applyCoupon(CouponItem couponItem, double amount, boolean isDefaultNotUse) {
        order.coupon = couponItem;
        if (couponItem == null) {
            if (isDefaultNotUse) {
                couponExplainText.setText(ResourceHelper.getString(R.string.not_use_coupon));
            } else {
                couponExplainText.setText(ResourceHelper.getString(R.string.plz_use_coupon));
            }
        } else {
            if (amount < couponItem.value2.longValue()) {
                this.autoCouponFilled = true;
                this.totalAmountCard.applyAmountText(FormatUtils.doubleToString(couponItem.value2.longValue()));
                Toast.makeText(getContext(), R.string.coupon_auto_input, Toast.LENGTH_LONG).show();
            }
            couponExplainText.setText(couponItem.couponDesc);
        }
    }

    /**
     * For other plans the calculator gets the current data and sets the explain text and the fee
     * tip for the card's amount. For type "2" plans the calculator gets getOrderList as a
     * supplier, which reads changeOrderView, so showError must already have run. Both paths then
     * resize the spacer.
     */
    @Override
    public final void refresh() {
        if (!isSpecialType()) {
            this.calculator.setOrderInfo(tradeInfo, payChannel, order);
            explainText.setText(this.calculator.buildDetailText());
            planCallback.showTip(this.calculator.buildFeeText(this.totalAmountCard.amount, null));
        } else {
            this.calculator.refresh(tradeInfo, order, payChannel, this::getOrderList);
        }
        adjustContentHeight();
    }

    /**
     * The argument is the loaded GroupTradeInfo, cast directly, whatever the name suggests. Only
     * the first call creates the change-order view; later calls keep it. Type "2" plans embed it
     * with a restore footer, and other plans hand it to the callback. order must not be null,
     * because order.channel is read below.
     */
    @Override
    public final void showError(Object errorMessage) {
        tradeInfo = (GroupTradeInfo)errorMessage;
        if (changeOrderView == null) {
            changeOrderView = new GroupPlanChangeOrderView(getContext(), tradeInfo.getTradeMap(), tradeInfo.getType());
            if (order != null) {
                changeOrderView.setCodeType(order.channel);
            }
            changeOrderView.changeListener = this;
            if (isSpecialType()) {
                changeOrderView.addFooter("一键还原主理人配比", new GroupPlanChangeOrderView.FooterClickListener() {
                    @Override
                    public final void onClick() {
                        GroupPlanBuyView.this.changeOrderView.clearPlan();
                    }
                });
                this.changeOrderContainer.addView(changeOrderView);
            } else {
                planCallback.showView(changeOrderView);
            }
        }
        if (this.totalAmountCard != null) {
            maxAmount = this.tradeInfo.getMax();
            minAmount = this.tradeInfo.getMin();
            this.totalAmountCard.setLimits(minAmount, maxAmount, channelAmount);
        }
        if (isSpecialType()) {
            this.managerAmount = this.tradeInfo.getManagerAmount();
            this.totalAmountCard.showExampleAmount(this.managerAmount);
            this.totalAmountCard.isAip = true;
        } else {
            this.totalAmountCard.isAip = false;
            this.totalAmountCard.showRatioLink();
        }
        this.totalAmountCard.payChannel = this.order.channel;
        this.totalAmountCard.refreshNotice();
        adjustContentHeight();
    }

    /**
     * Main path for a typed amount: store it, push it to the change-order view, rebuild the fee
     * text and report the amount.
     */
    @Override
    public final void onAmountChanged(double amount) {
        buyAmount = amount;
        if (changeOrderView != null) {
            changeOrderView.setAmount(buyAmount);
        }
        refresh();
        notifyDirectAmount();
    }

    /**
     * Going above the maximum or below the minimum clears the range flag and silences the
     * change-order alerts, which disables the next button.
     */
    @Override
    public final void onOverMax() {
        if (changeOrderView != null) {
            changeOrderView.adapter.disableAlerts();
        }
        agreementChecked = false;
        updateNextButton();
    }

    @Override
    public final void onInRange() {
        if (changeOrderView != null) {
            changeOrderView.adapter.enableAlerts();
        }
        agreementChecked = true;
        updateNextButton();
    }

    @Override
    public final void onBelowMin() {
        if (changeOrderView != null) {
            changeOrderView.adapter.disableAlerts();
        }
        agreementChecked = false;
        updateNextButton();
    }

    /**
     * Asks for fresh trade info for the current amount. On success it swaps in tradeInfo and the
     * trade map of the existing changeOrderView, so showError must have run first. On error it
     * only hides the loading after the default handling.
     */
    @Override
    public final void onConfirm() {
        planCallback.showDefaultLoading();
        ApiSubscriber rspObserver = new ApiSubscriber() {
            @Override
            public final void onNext(Object response) {
                GroupTradeInfo groupTradeInfo = (GroupTradeInfo) response;
                tradeInfo = groupTradeInfo;
                planCallback.hideLoading();
                changeOrderView.setTradeMap(groupTradeInfo.getTradeMap());
                planCallback.showView(changeOrderView);
                refresh();
                planCallback.handleAction(PlanCallback.PlanAction.SHOW_ALLOCATION);
            }

            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                planCallback.hideLoading();
            }

            @Override
            public final void onRspError(int code, String message) {
                super.onRspError(code, message);
                planCallback.hideLoading();
            }
        };
        functionPage.addSubscriber(rspObserver);
        FundCore.getInstance().getTradeApi().getGroupTradeInfo(order.fd_code, order.action, null, Double.valueOf(buyAmount), "0", rspObserver);
    }

    /**
     * Puts the total into the card field and shows it with two decimals (1234.5 becomes
     * "1234.50"). It then takes the same path as onAmountChanged, except that the amount is not
     * pushed back to the change-order view.
     */
    @Override
    public final void onTotalChanged(double amount) {
        this.totalAmountCard.amount = amount;
        this.totalAmountCard.amountInput.setText(String.format("%.2f", Double.valueOf(amount)));
        this.totalAmountCard.refreshNotice();
        this.buyAmount = amount;
        refresh();
        notifyDirectAmount();
    }

    @Override
    public final void onSwitchChanged(boolean isChecked) {
        this.protocolChecked = isChecked;
        updateNextButton();
    }

    @Override
    public final void onItemClick() {
        UserPrefs.getInstance().markCheckedCash();
        this.planCallback.handleAction(PlanCallback.PlanAction.SELECT_BUY_CHANNEL);
    }

    /**
     * Returns the adapter's live list, not a copy, and needs changeOrderView to have been created
     * by showError.
     */
    @Override
    public List<GroupTradeInfo.TradeMapBean.TradeElement> getOrderList() {
        return changeOrderView.adapter.elements;
    }

    // 显示定投的比例
    @Override
    public final void onRatioClick() {
        // Builds 100 options, from 1% to 100% of managerAmount; with 2000, option 0 shows 1% for
        // 20 and option 99 shows 100% for 2000.
        String[] ratios = new String[100];
        for (int i = 0; i < 100; i++) {
            ratios[i] = (i + 1) + "%(￥" + FormatUtils.formatNumber(this.managerAmount * (i + 1) / 100, true, 2) + ")";
        }
        PickerView picker = new OptionsPickerBuilder(getContext(),
                new OnOptionsSelectListener() {
                    @Override
                    public final void onOptionSelected(int index, int groupIndex) {
                        // 手动回调函数后，马上改变sliderIndex，可记住上一次选择的ratio，作为初始位置
                        sliderIndex = index;
                        // The amount goes in through String.valueOf, not formatted; for example,
                        // index 24 with 2000 gives "500.0".
                        totalAmountCard.applyAmountText(String.valueOf(managerAmount * (index + 1) /100));
                    }
                }).setCyclic(true, true, true).hideTitle().setSelectedIndex(this.sliderIndex).setDialogStyle().setOutsideCancelable().setCenterLabel().setSubmitColor(ResourceHelper.getColor(R.color.common_main_color)).setCancelColor(ResourceHelper.getColor(R.color.common_main_color)).setContentTextSize().build();
        picker.setPicker(Arrays.asList(ratios));
        picker.show();
    }
}
