/*
 * Drives a trade amount-entry window: it loads the payment channels for an order, shows the chosen
 * channel with its icon, explanation and alert, and rebuilds fee and limit tips each time the
 * entered amount changes. createView runs initView, which inflates the layout and asks the
 * subclass for a main view. For plain buys of supported product types it also asks for a transfer
 * view, switched with a two-tab header. Channel lists arrive through loadPayChannels on first
 * show, on resume and when a picked channel is not in the current list; updateSelectedChannel then
 * refreshes the payment row and the shared bankLimit and cashBalance fields that the buy warning
 * later reads. A delayed handler message shows a loading indicator only when the first load takes
 * longer than 700 ms, and subclasses supply limits, fee rates, tips and the views that display the
 * built text.
 */
package com.sollenex.fund.trade.tradepages;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.span.CustomTypefaceSpan;
import com.sollenex.fund.commonlib.ui.widget.CommonStickHeader;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.widget.PaymentModeView;

import java.util.List;

/**
 * 支付通道弹窗
 */

public abstract class TradePayChannelPage extends FunctionPage implements CommonStickHeader.OnTabClickListener {

    /**
     * Width and height constants used for the bottom container's layout params built in initView.
     */
    protected final int wrapSize = ViewGroup.LayoutParams.WRAP_CONTENT;
    protected final int matchSize = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Order being traded, first read from the "key_order" parcel and later replaced by the order
     * the payment mode view returns. Its channel field names the channel that
     * updateSelectedChannel and updateAlert look up.
     */
    public Order order;

    /**
     * Latest non-empty channel list, from the server or from the payment mode view; it stays null
     * until one arrives, and updateSelectedChannel and updateAlert return early while it is null.
     */
    public PayChannel payChannel;
    /**
     * Channel shown in the payment row, resolved from order.channel by updateSelectedChannel;
     * onResume copies it back into order.channel before reloading.
     */
    public PayChannel.Channel selectedChannel;

    //支付方式窗口
    public PaymentModeView payChannelWidget;

    // 顶部根View
    public ViewGroup channelContainer;
    // 转入视图的父容器
    public FrameLayout contentContainer;
    // 支付方式视图的父容器
    public FrameLayout paymentView;
    // 转入视图
    View transferView;
    // 主视图
    protected View mainView;
    // 蒙层
    public View maskView;

    // 支付方式
    public FrameLayout paymentItem;
    /**
     * Assigned by initView from the inflated layout; updateSelectedChannel reaches the row's
     * children through paymentItem.findViewById rather than through these fields.
     */
    public SimpleDraweeView icon;
    public TextView titleView;
    public TextView explainView;
    public TextView warnSaleView;
    public View redTipsView;
    public ImageView rightIcon;
    public View lineView;

    public TextView saleToView;

    // 底部容器
    public FrameLayout bottomLayout;

    // 支付通道游览提示框
    public View tipContainer;

    // 支付通道游览提示语
    public TextView blockTipsView;

    /**
     * Holds the buy/transfer tab header; made visible only when initView adds the tabs.
     */
    public LinearLayout tabContainer;

    /**
     * Handed to PaymentModeView together with the order when the picker is built.
     */
    public View alphaBgView;


    /**
     * If reading the order parcel fails, the exception is only logged and order stays null.
     * Message 99 is posted with a 700 ms delay so the loading indicator appears only if no channel
     * response has reached onPageShown by then; onPageShown removes the message while it is still
     * pending.
     */
    public TradePayChannelPage(WindowController windowController, Bundle data) {
        super(windowController, data);

        try {
            order = data.getParcelable("key_order");
        } catch (Exception e) {
            Logger2.d(e.toString());
        }

        handler.sendEmptyMessageDelayed(99, 700);
    }

    /**
     * Main-thread handler whose only handled message, 99, shows the default loading indicator.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 99) {
                showDefaultLoading();
            }
        }
    };


    // 支持的支付方式通道
    protected void initView() {

        // Inflated without a parent; createView returns it as the page's root view.
        channelContainer = (ViewGroup) ViewInflater.inflate(R.layout.trade_channel_layout, null);

        tabContainer = channelContainer.findViewById(R.id.ll_tab_container);
        blockTipsView = channelContainer.findViewById(R.id.tv_pay_channel_block_tips);
        saleToView = channelContainer.findViewById(R.id.tv_sale_to);
        tipContainer = (LinearLayout) channelContainer.findViewById(R.id.tip_container);

        icon = channelContainer.findViewById(R.id.icon);
        titleView = (DINTextView) channelContainer.findViewById(R.id.title);
        explainView = (DINTextView) channelContainer.findViewById(R.id.text);
        redTipsView = channelContainer.findViewById(R.id.red_tips);
        rightIcon = channelContainer.findViewById(R.id.right_icon);
        lineView = channelContainer.findViewById(R.id.line);
        paymentItem = channelContainer.findViewById(R.id.payment_item);
        warnSaleView = channelContainer.findViewById(R.id.tv_warn_sale);
        contentContainer = channelContainer.findViewById(R.id.container);
        alphaBgView = channelContainer.findViewById(R.id.alpha_bg);
        paymentView = channelContainer.findViewById(R.id.payment_view);

        // The subclass may attach its view to the container itself, so it is added here only when
        // it still has no parent; adding a view that already has a parent would throw.
        mainView = createMainView(contentContainer);
        if (mainView.getParent() == null) {
            contentContainer.addView(mainView);
        }

        // The payment mode picker is built with this page and the current order, and its view is
        // placed inside paymentView.
        payChannelWidget = new PaymentModeView(this, order, alphaBgView);
        paymentView.addView(payChannelWidget.paymentView);

        // For a PeOrder the picker's big remittance option is switched off.
        if (order instanceof PeOrder) {
            payChannelWidget.showBigRemit = false;
        }

        // 未查看过支付方式时显示小红点提醒
        if (!UserPrefs.getInstance().hasCheckedCash()) {
            paymentItem.findViewById(R.id.red_tips).setVisibility(View.VISIBLE);
        } else {
            paymentItem.findViewById(R.id.red_tips).setVisibility(View.GONE);
        }

        // 初始化右箭头，显示小箭头
        ((ImageView) paymentItem.findViewById(R.id.right_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.common_icon_arrow));
        paymentItem.findViewById(R.id.right_icon).setVisibility(View.VISIBLE);

        // The click first marks the red dot as seen and copies the amount on screen into
        // order.count, so the picker works with the current amount. The callback is set before
        // show: it takes the new order and channel list from the bundle, saves the chosen channel
        // as the last used one, and refreshes with loadMore true, so a channel missing from the
        // list triggers a reload before the limits and subclass are updated. A null bundle leaves
        // everything unchanged.
        paymentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserPrefs.getInstance().markCheckedCash();
                double amount = getAmount();
                TradePayChannelPage.this.order.count = amount;
                payChannelWidget.callback = new BundleCallback() {
                    @Override
                    public void onBundle(Bundle data) {
                        if (data == null) {
                            return;
                        }

                        TradePayChannelPage.this.order = data.getParcelable("key_order");
                        TradePayChannelPage.this.payChannel = data.getParcelable("key_data");
                        //保存上次使用支付方式
                        UserPrefs.getInstance().setBuyFundLastChoose(TradePayChannelPage.this.order.channel);

                        updateSelectedChannel(true);
                        updateLimitViews();
                        // 支付方式改变时的通知回调
                        onPayChannelChanged();

                    }
                };

                payChannelWidget.show();
                payChannelWidget.setPayChannel(payChannel);
            }
        });

        boolean showTab;
        // Counts as a buy only when Action.isBuy holds and Action.isAIP does not.
        final boolean isBuy = Action.isBuy(order.action) && !Action.isAIP(order.action);
        //定投不支持货基转入
        final boolean isReserve = !(order instanceof FixedOrder) || !Action.isReserveBuy(order.action);
        //是否是否支持的基金
        boolean isSupported = false;
        if (ProductBatch.isMfType(order.code_type) || ProductBatch.isFundType(order.code_type)
                || ProductBatch.isLicaiType(order.code_type) || ProductBatch.isPlanType(order.code_type))
            isSupported = true;
        // Tabs appear only when all three checks hold. For example a FixedOrder whose action is a
        // reserve buy never gets tabs, whatever its code type, and neither does an order whose
        // code type is none of the four product batches tested above.
        showTab = isReserve && isBuy && isSupported;
        if (showTab) {

            // Index 0 is the buy view and index 1 the transfer view; onTabClick receives these
            // indexes because this page is registered as the tab listener.
            String[] tabNames = new String[]{"买入", "从货基转入"};
            CommonStickHeader.Builder builder = new CommonStickHeader.Builder(windowController.getActivity());
            builder.titles = tabNames;
            builder.titleTextSize = 14;
            builder.normalTextColor = ResourceHelper.getColor(R.color.text_level2_color);
            builder.selectedTextColor = ResourceHelper.getColor(R.color.text_level1_color);
            builder.normalTypeface = Typeface.DEFAULT;
            builder.selectedTypeface = Typeface.DEFAULT_BOLD;
            builder.indicatorWidth = ResourceHelper.dpToPx(20);
            builder.tabListener = this;
            CommonStickHeader tabLayout = builder.build();

            tabLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tabContainer.addView(tabLayout);
            tabContainer.setVisibility(View.VISIBLE);

            //遮罩
            maskView = new View(windowController.getActivity());
            // The mask fills the whole container and uses a translucent black background.
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            maskView.setLayoutParams(params);
            maskView.setBackgroundColor(ResourceHelper.getColor(R.color.alpha_black));

            // 底部容器
            FrameLayout bottomLayout = new FrameLayout(windowController.getActivity());
            // Bottom container anchored to the bottom edge with the payment-mode height from
            // resources; it is also kept in the bottomLayout field.
            FrameLayout.LayoutParams bottomLayoutParams = new FrameLayout.LayoutParams(matchSize, wrapSize);
            bottomLayoutParams.height = ResourceHelper.getDimensionPixelSize(R.dimen.payment_mode_height);
            bottomLayoutParams.gravity = Gravity.BOTTOM;
            bottomLayout.setLayoutParams(bottomLayoutParams);

            this.bottomLayout = bottomLayout;

            // The mask and bottom container are attached only when the subclass returns a transfer
            // view that has no parent yet; otherwise the mask is created but never added. The
            // transfer view and mask start hidden so the buy tab is what shows first.
            transferView = createTransferView(contentContainer);
            if (transferView != null && transferView.getParent() == null) {
                contentContainer.addView(transferView);

                channelContainer.addView(maskView);
                channelContainer.addView(bottomLayout);

                transferView.setVisibility(View.GONE);
                maskView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        // Orders of type LicaiBookRsp.Item or PeOrder keep the channel they already carry; every
        // other order gets the first returned channel selected by default.
        if (order instanceof LicaiBookRsp.Item || order instanceof PeOrder) {
            loadPayChannels(false);
        } else {
            loadPayChannels(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Writing the selected channel back into the order before reloading lets the reload, which
        // selects no default, keep the user's choice.
        if (selectedChannel != null) {
            order.channel = selectedChannel.channel;
        }

        loadPayChannels(false);
    }

    /**
     * 支付方式改变
     */
    protected abstract void onPayChannelChanged();

    /**
     * 金额信息刷新
     */
    protected abstract void updateLimitViews();

    /**
     * 当前金额
     */
    protected abstract double getAmount();

    /**
     * 交易标题
     */
    protected abstract void setTitle(CharSequence title);

    /**
     * 提示语
     */
    protected abstract void showTips(SpannableStringBuilder destination);

    /**
     * 提示语
     */
    protected void appendTips(double feeNumber, SpannableStringBuilder destination) {
        // Passes clear as false, so any warning is appended after the text already in the builder.
        appendTipsByAction(feeNumber, destination, false);
    }

    /**
     * Set by updateAlert when the selected channel has an alert; onTabClick reads it to show the
     * tip again on returning to the buy tab.
     */
    private boolean alertShown;


    /**
     * 设置确认按钮是否可用
     */
    protected abstract void setConfirmEnabled(boolean enabled);

    /**
     * 最小限额
     */
    protected abstract double getMinLimit();

    /**
     * 最小卖出限额
     */
    protected abstract double getMinSaleLimit();

    /**
     * 最大限额
     */
    protected abstract double getMaxLimit();

    /**
     * 手续费
     */
    protected abstract double getFeeRate();

    /**
     * 原手续费
     */
    protected abstract double getOriginalFeeRate();

    /**
     * 交易提示列表
     */
    protected abstract List<String> getTradeTips();

    /**
     * 创建主视图，子类完成
     */
    protected abstract View createMainView(ViewGroup parent);

    /**
     * 创建转入视图，子类完成
     */
    protected abstract View createTransferView(ViewGroup parent);

    protected void updateConfirmState(double feeNumber) {
        // A minimum of -1 means there is no minimum. With a minimum of 10, an amount of 5 disables
        // confirm and 10 enables it; zero or a negative amount disables it whatever the minimum.
        if ((getMinLimit() == -1 || feeNumber >= getMinLimit()) && feeNumber > 0) {
            setConfirmEnabled(true);
        } else {
            setConfirmEnabled(false);
        }
    }

    /**
     * 输入金额变化时刷新确认状态和提示语
     */
    public void onAmountChanged(String amountText) {
        // Empty or unparsable text counts as 0, which disables confirm. updateConfirmState runs
        // before appendTips so a buy or sale warning can turn confirm off again. showTips is
        // handed the builder holding fee info and trade tips; the warning is appended to the same
        // builder afterwards, and setTitle receives the whole text.
        SpannableStringBuilder destination = new SpannableStringBuilder();
        double feeNumber;
        if (!TextUtils.isEmpty(amountText)) {
            try {
                feeNumber = Double.valueOf(amountText);
            } catch (Exception e) {
                Logger2.d(e);
                feeNumber = 0;
            }
        } else {
            feeNumber = 0;
        }
        updateConfirmState(feeNumber);
        appendFeeInfo(feeNumber, destination);
        appendTradeTips(destination);
        showTips(destination);
        appendTips(feeNumber, destination);
        setTitle(destination);
    }

    /**
     * Actions that are neither buys nor sales add no warning.
     */
    protected void appendTipsByAction(double feeNumber, SpannableStringBuilder destination, boolean clear) {
        if (Action.isBuy(order.action)) {
            appendBuyWarning(feeNumber, destination, clear);
        } else if (Action.isSale(order.action)) {
            appendSaleWarning(feeNumber, destination, clear);
        }
    }

    /**
     * A maximum of -1 means no maximum, and a minimum sale limit of -1 skips every remaining-share
     * rule. Branches are tried in order and the first match wins. Example with maximum 100,
     * minimum 10, minimum sale 10 (sum 20): 120 shows the maximum, 100 enables confirm, 5 shows
     * the minimum, 95 would leave 5 shares below the minimum sale so it asks to sell all, and 50
     * matches nothing. With a maximum of 15, below the sum 20, any amount under 15 asks to sell
     * all.
     */
    protected void appendSaleWarning(double feeNumber, SpannableStringBuilder destination, boolean clear) {

        // Zero or negative amounts return before the clear, leaving the builder untouched.
        if (feeNumber <= 0) {
            return;
        }

        if (clear) {
            destination.clear();
        }

        if (getMaxLimit() != -1 && feeNumber > getMaxLimit()) {
            // The wording depends on whether the order uses the cash channel; the number, located
            // with indexOf, is set in the medium typeface.
            String num = FundStringUtil.formatTwoDecimal(getMaxLimit());
            Logger2.log("max = " + num);
            String finalWarn;
            if (PayChannel.isCashChannel(order.channel)) {
                finalWarn = String.format("最多可卖出%s份", num);
            } else {
                finalWarn = String.format("该渠道最多可卖出%s份", num);
            }
            SpannableString destinationfinal = new SpannableString(finalWarn);
            destinationfinal.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning))
                    , 0, destinationfinal.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            destinationfinal.setSpan(new CustomTypefaceSpan(finalWarn, FontUtils.getMediumTypeface(windowController.getActivity())),
                    finalWarn.indexOf(num), finalWarn.indexOf(num) + num.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            destination.append(destinationfinal);

            setConfirmEnabled(false);
        } else if (getMaxLimit() != -1 && feeNumber == getMaxLimit()) {
            setConfirmEnabled(true);
        } else if (getMinSaleLimit() != -1 && feeNumber < getMaxLimit() && getMaxLimit() < getMinSaleLimit() + getMinLimit()) {
            SpannableString destinationfinal = new SpannableString("根据基金卖出份额的规定，请卖出全部份额");

            destinationfinal.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning))
                    , 0, destinationfinal.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            destination.append(destinationfinal);

            setConfirmEnabled(false);
        } else if (getMinSaleLimit() != -1 && feeNumber < getMinLimit() && getMaxLimit() >= getMinSaleLimit() + getMinLimit()) {
            // The minimum is shown with two decimals, and the number alone gets the medium
            // typeface.
            String num = String.format("%.2f", getMinLimit());
            String finalWarn = "最低卖出份额" + num + "份 ";
            SpannableString destinationfinal = new SpannableString(finalWarn);
            destinationfinal.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning))
                    , 0, destinationfinal.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            destinationfinal.setSpan(new CustomTypefaceSpan(finalWarn, FontUtils.getMediumTypeface(windowController.getActivity())),
                    finalWarn.indexOf(num), finalWarn.indexOf(num) + num.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            destination.append(destinationfinal);

            setConfirmEnabled(false);

        } else if (getMinSaleLimit() != -1 && feeNumber > getMinLimit() && getMaxLimit() >= getMinSaleLimit() + getMinLimit() && (getMaxLimit() - feeNumber) < getMinSaleLimit()) {

            SpannableString destinationfinal = new SpannableString("根据基金卖出份额的规定，请卖出全部份额");

            destinationfinal.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning))
                    , 0, destinationfinal.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            destination.append(destinationfinal);

            setConfirmEnabled(false);

        }
    }

    /**
     * On the cash channel, a cashBalance of -1 means the balance is unknown and the balance check
     * is skipped; the maximum applies only when positive. A double passed to %1$s prints in Java's
     * default form, so a maximum of 50000 shows as 50000.0. Each warning disables confirm and
     * returns; with no warning confirm stays as updateConfirmState left it.
     */
    protected void appendBuyWarning(double feeNumber, SpannableStringBuilder destination, boolean clear) {
        if (PayChannel.isCashChannel(order.channel)) {
            if (cashBalance < feeNumber && cashBalance != -1) {
                if (clear) {
                    destination.clear();
                }
                SpannableString destinationfinal = new SpannableString("现金宝可用金额不足，请尝试使用银行卡支付");
                destinationfinal.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning))
                        , 0, destinationfinal.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                destination.append(destinationfinal);

                setConfirmEnabled(false);
                return;
            } else if ((feeNumber > getMaxLimit() && getMaxLimit() > 0)) {
                if (clear) {
                    destination.clear();
                }

                SpannableString destinationfinal = new SpannableString(String.format("本次最高买入金额%1$s元", getMaxLimit()));

                destinationfinal.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning))
                        , 0, destinationfinal.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                destination.append(destinationfinal);
                setConfirmEnabled(false);
                return;
            }
        } else {
            // When the bank card limit and the product maximum are both positive, the lower of the
            // two decides the limit and the message names which one was hit; without a bank card
            // limit the product maximum alone is checked.
            if (getMaxLimit() > 0) {
                // Example: a maximum of 50000 and bankLimit 20000 give 20000, so 30000 shows the
                // bank card message; with bankLimit -1 or 0 the limit is 50000 and 60000 shows the
                // maximum message. The result is kept in effectiveLimit.
                this.effectiveLimit = bankLimit > 0 ? Math.min(getMaxLimit(), bankLimit) : getMaxLimit();
                if (feeNumber > effectiveLimit) {
                    if (clear) {
                        destination.clear();
                    }

                    SpannableString destinationfinal;
                    if (effectiveLimit == bankLimit) {
                        destinationfinal = new SpannableString("买入金额超过银行卡限额");
                    } else if (effectiveLimit == getMaxLimit()) {
                        destinationfinal = new SpannableString(String.format("本次最高买入金额%1$s元", effectiveLimit));
                    } else {
                        destinationfinal = new SpannableString("买入金额超过银行卡限额");
                    }


                    destinationfinal.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning))
                            , 0, destinationfinal.toString().length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    destination.append(destinationfinal);
                    setConfirmEnabled(false);
                    return;
                }
            }
        }
    }

    /**
     * Each tip becomes a "· tip" line ending in a newline; a null or empty list adds nothing.
     */
    protected void appendTradeTips(SpannableStringBuilder destination) {
        if (getTradeTips() != null && getTradeTips().size() > 0) {
            for (String tip : getTradeTips()) {
                Logger2.log("交易提示", tip);
                destination.append("· " + tip + "\n");
            }
        }
    }

    /**
     * On the sale path appendSaleTips adds nothing here, leaving any sale text to a subclass
     * override.
     */
    protected void appendFeeInfo(double feeNumber, SpannableStringBuilder destination) {
        if (Action.isBuy(order.action)) {
            appendFee(feeNumber, destination);
        } else if (Action.isSale(order.action)) {
            appendSaleTips(destination);
        }
    }

    protected void appendSaleTips(SpannableStringBuilder destination) {

    }

    /**
     * Appends the fee line: a label, then the rate, "--" when the rate is -1, or a fee-free label
     * when it is 0. When a positive rate differs from the original, the struck-through original
     * follows, and with a nonzero amount the line is replaced by an estimated fee and saving. With
     * no discount and a nonzero amount the line becomes the estimate alone. A newline always ends
     * the fee text.
     */
    protected void appendFee(double feeNumber, SpannableStringBuilder destination) {
        if (Action.isBuyFrist(order.action)) {
            destination.append("· " + ResourceHelper.getString(R.string.trade_purchas_frist_cost));
        } else if (Action.isBuy(order.action)) {
            destination.append("· " + ResourceHelper.getString(R.string.trade_purchas_cost));
        }

        if (getFeeRate() != -1) {
            if (getFeeRate() == 0) {
                // The clear removes the label appended just above, and anything the builder held
                // before, so only the fee-free text remains.
                destination.clear();
                if (Action.isBuyFrist(order.action)) {
                    destination.append("· 免认购费");
                } else if (Action.isBuy(order.action)) {
                    destination.append("· 免申购费");
                }
            } else {
                SpannableString destinationfinal = new SpannableString(FundStringUtil.formatTwoDecimal(getFeeRate()));

                destinationfinal.setSpan(new CustomTypefaceSpan(
                                FundStringUtil.formatTwoDecimal(getFeeRate()), FontUtils.getMediumTypeface(windowController.getActivity())), 0,
                        FundStringUtil.formatTwoDecimal(getFeeRate()).length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                destination.append(" ").append(destinationfinal).append("% ");
            }
        } else {
            destination.append("-- ");
        }

        // A discount is shown only when both rates are known, the current rate is positive and the
        // two differ.
        if (getOriginalFeeRate() != -1
                && getFeeRate() != -1
                && getFeeRate() > 0
                && getOriginalFeeRate() != getFeeRate()) {
            //显示原始费率

            SpannableString destinationfinal = new SpannableString(FundStringUtil.formatTwoDecimal(getOriginalFeeRate()) + "%");

            destinationfinal.setSpan(new StrikethroughSpan(), 0, destinationfinal.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            destinationfinal.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.text_level3_color))
                    , 0, destinationfinal.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            destinationfinal.setSpan(new CustomTypefaceSpan(destinationfinal.toString(), FontUtils.getMediumTypeface(windowController.getActivity())), 0,
                    destinationfinal.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            destinationfinal.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_12)), 0
                    , destinationfinal.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            destination.append(destinationfinal);

            // With a nonzero amount the label, rate and struck-through original are all replaced
            // by the estimate and saving.
            if (feeNumber != 0) {
                destination.clear();
                // The entered amount is treated as including the fee, so the net sum is amount /
                // (1 + rate%). Example: amount 1000, rate 0.15, original 1.5 give a net of about
                // 998.50 at the current rate and 985.22 at the original, so the saving is about
                // 13.28; the fee is about 1000 × 0.0015 / 1.0015 ≈ 1.50.
                double rate = (feeNumber / (1 + getFeeRate() * 0.01f));
                double originalFee = (feeNumber / (1 + getOriginalFeeRate() * 0.01f));
                double feeAmount = getFeeRate() * feeNumber * 0.01f / (getFeeRate() * 0.01f + 1);
                double saveNumber = rate - originalFee;

                String feeAmountFinal = FundStringUtil.formatTwoDecimal(feeAmount);
                String saveNumberFinal = FundStringUtil.formatTwoDecimal(saveNumber);

                String appendString = "· 估算费用 " + feeAmountFinal + " 元";

                // s and e mark where the fee number sits in the line so only that number gets the
                // medium typeface.
                int s = appendString.indexOf(feeAmountFinal);
                int e = feeAmountFinal.length() + s;

                SpannableString cu = new SpannableString(appendString);
                cu.setSpan(new CustomTypefaceSpan(appendString,
                                FontUtils.getMediumTypeface(windowController.getActivity())),
                        s,
                        e,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                destination.append(cu);
                destination.append("（" + ResourceHelper.getString(R.string.trade_has_save_money));


                SpannableString savedFormated = new SpannableString(saveNumberFinal);
                savedFormated.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up))
                        , 0, savedFormated.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                savedFormated.setSpan(new CustomTypefaceSpan(saveNumberFinal,
                                FontUtils.getMediumTypeface(windowController.getActivity())), 0, savedFormated.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                destination.append(savedFormated);
                destination.append(ResourceHelper.getString(R.string.trade_money) + "）");

            }
        } else if (getOriginalFeeRate() != -1 && getFeeRate() != -1 && getFeeRate() > 0 && feeNumber != 0) {
            // Without a discount but with a positive rate and a nonzero amount, the line is
            // replaced by the estimate alone, using the same formula; for example rate 1.5 and
            // amount 1000 give about 14.78.
            destination.clear();
            double feeAmount = getFeeRate() * feeNumber * 0.01f / (getFeeRate() * 0.01f + 1);

            String feeAmountFinal = FundStringUtil.formatTwoDecimal(feeAmount);

            SpannableString cu = new SpannableString(feeAmountFinal);
            cu.setSpan(new CustomTypefaceSpan(feeAmountFinal,
                            FontUtils.getMediumTypeface(windowController.getActivity())),
                    0,
                    feeAmountFinal.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            destination.append("· 估算费用 ").append(cu).append(" 元");

        }
        Logger2.log("交易提示", destination.toString());
        destination.append("\n");
    }

    /**
     * Called on every load outcome. While message 99 is still pending the loading indicator was
     * never shown, so only the message is removed; once it has fired, or on any later load,
     * hideLoading runs instead.
     */
    public final void onPageShown() {
        if (handler.hasMessages(99)) {
            handler.removeMessages(99);
        } else {
            hideLoading();
        }
    }

    /**
     * If the list has no first entry, order.channel keeps its current value.
     */
    protected void selectDefaultChannel(PayChannel channel) {
        if (PayChannel.getFirst(channel.list) != null) {
            order.channel = PayChannel.getFirst(channel.list).channel;
        }
    }

    /**
     * Requests the channels for the order's fd_code and action, with the subscriber registered
     * through addSubscription. Success, response error and HTTP error all call onPageShown. A null
     * or empty list keeps the previous payChannel and skips the refresh; otherwise the row is
     * refreshed, the subclass is notified and the limit views are updated, in that order.
     */
    private void loadPayChannels(final boolean selectDefault) {

        ApiSubscriber sub = new ApiSubscriber() {

            @Override
            public void onNext(Object object) {
                final PayChannel payChannel = (PayChannel) object;
                onPageShown();
                if (payChannel == null || payChannel.list == null || payChannel.list.size() == 0) {
                    return;
                }

                TradePayChannelPage.this.payChannel = payChannel;

                // 默认选择第一项
                if (selectDefault) {
                    selectDefaultChannel(payChannel);
                }
                refreshChannels();
                onPayChannelChanged();

                updateLimitViews();
            }


            @Override
            public void onRspError(int errorCode, String message) {
                super.onRspError(errorCode, message);
                onPageShown();
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);

                onPageShown();
            }

        };
        addSubscription(sub);
        FundCore.getInstance().getTradeApi().getPayChannels(order.fd_code, order.action, sub);
    }

    /**
     * Finds the channel equal to order.channel. A non-empty alert shows its text and sets
     * alertShown, and a non-empty alert_url makes the tip open that web page. No match, or an
     * empty alert, hides the tip and clears the flag.
     */
    private void updateAlert() {
        if (payChannel == null || payChannel.list == null || order == null) {
            return;
        }
        PayChannel.Channel selectChannel = null;
        for (PayChannel.Channel channel : payChannel.list) {
            if (channel.channel.equals(order.channel)) {
                selectChannel = channel;
                break;
            }
        }

        if (selectChannel != null && selectChannel.alert != null && !FundStringUtil.isEmpty(selectChannel.alert)) {
            alertShown = true;
            blockTipsView.setText(selectChannel.alert);
            tipContainer.setVisibility(View.VISIBLE);

            if (selectChannel.alert_url != null && !FundStringUtil.isEmpty(selectChannel.alert_url)) {
                final PayChannel.Channel channel = selectChannel;
                tipContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UrlRouter.getInstance().openWebUrl(windowController, channel.alert_url);
                    }
                });
            }
        } else {
            tipContainer.setVisibility(View.GONE);
            alertShown = false;
        }
    }

    /**
     * 刷新支付通道，默认不会重新加载
     */
    protected final void refreshChannels() {
        // Uses loadMore false, so a chosen channel missing from the list falls back to the first
        // bank channel instead of reloading.
        updateSelectedChannel(false);
    }


    /**
     * 现金宝余额
     */
    protected double getCashAmount() {
        // Returns 0 when no list is loaded or the list has no cash channel.
        double amount = 0;
        if (payChannel != null) {
            PayChannel.Channel ch = PayChannel.getCashChannel(payChannel.list);
            if (ch != null) {
                amount = ch.amount;
            }
        }
        return amount;
    }

    /**
     * 刷新所选支付通道，找不到所选通道且 loadMore 为 true 时重新加载通道
     */
    protected void updateSelectedChannel(boolean loadMore) {
        // Resolution order: the channel matching order.channel; if that is missing and loadMore is
        // true, a reload starts and this call stops; otherwise the first bank channel; if there is
        // none, the row is left as it was. The fallback does not change order.channel.
        if (payChannel == null) {
            return;
        }
        selectedChannel = payChannel.getChannel(order.channel);
        if (selectedChannel == null && loadMore) {
            loadPayChannels(false);
            return;
        } else if (selectedChannel == null) {
            selectedChannel = payChannel.getFirstBankChannel();
            if (selectedChannel == null) {
                return;
            }
        }

        // The red dot is shown only for buy actions the user has not yet checked.
        if (!UserPrefs.getInstance().hasCheckedCash() && Action.isBuy(order.action)) {
            paymentItem.findViewById(R.id.red_tips).setVisibility(View.VISIBLE);
        } else {
            paymentItem.findViewById(R.id.red_tips).setVisibility(View.GONE);
        }

        // For the cash channel, cashBalance is refreshed from the cash channel's amount, which
        // appendBuyWarning compares against; other channels get their icon from bank_serial.
        if (PayChannel.isCashChannel(selectedChannel)) {
            cashBalance = getCashAmount();
            ((SimpleDraweeView) paymentItem.findViewById(R.id.icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_transaciton_xjb));
        } else {
            BankCardMap.setBankIcon(selectedChannel.bank_serial, (SimpleDraweeView) paymentItem.findViewById(R.id.icon));
        }

        ((TextView) paymentItem.findViewById(R.id.title)).setText(selectedChannel.name);

        if (TextUtils.isEmpty(selectedChannel.explain)) {
            paymentItem.findViewById(R.id.text).setVisibility(View.GONE);
        } else {

            paymentItem.findViewById(R.id.text).setVisibility(View.VISIBLE);

            // The highlight text is colored where it first occurs in the explanation. When it does
            // not occur, indexOf gives -1 and setSpan throws; the catch logs it, and the
            // explanation is then shown without color.
            SpannableString ss = new SpannableString(selectedChannel.explain);
            int start;
            int end;
            try {
                start = selectedChannel.explain.indexOf(String.valueOf(selectedChannel.highlight));
                end = selectedChannel.explain.indexOf(String.valueOf(selectedChannel.highlight)) + String.valueOf(selectedChannel.highlight).length();
                ss.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.orange)), start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } catch (Exception e) {
                e.printStackTrace();
                ((TextView) paymentItem.findViewById(R.id.text)).setText(selectedChannel.explain);
            }
            ((TextView) paymentItem.findViewById(R.id.text)).setText(ss);

        }

        // The default-card tag is drawn at the right of the title only when the channel is the
        // master one and the order is a sale; otherwise compound drawables are cleared.
        if (selectedChannel.master && Action.isSale(order.action)) {
            TextView title = (TextView) paymentItem.findViewById(R.id.title);
            Drawable drawable = ResourceHelper.getDrawable(R.drawable.tag_transaciton_defaultcard);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            title.setCompoundDrawables(null, null, drawable, null);
            title.setCompoundDrawablePadding(ResourceHelper.getDimensionPixelSize(R.dimen.common_3dp));
        } else {
            ((TextView) paymentItem.findViewById(R.id.title)).setCompoundDrawables(null, null, null, null);
        }

        // 更新银行限额
        PayChannel.Channel channel = payChannel.getChannel(order.channel);
        // bankLimit changes only when order.channel matches a channel in the list; after the
        // bank-channel fallback it keeps its previous value. The alert is refreshed last.
        if (channel != null) {
            bankLimit = channel.amount;
        }
        updateAlert();
    }

    /**
     * 银行限额
     */
    protected double bankLimit = -1;

    /**
     * 有效限额
     */
    protected double effectiveLimit = -1;

    /**
     * 可用余额
     */
    protected double cashBalance = -1;

    @Override
    public final View createView() {
        // Kept final so subclasses add their views through createMainView and createTransferView,
        // which initView calls.
        initView();
        return channelContainer;
    }

    @Override
    public final void onTabClick(int position) {
        // Tab 0 shows the payment row and main view and hides the transfer view; tab 1 does the
        // reverse and also hides the top margin and tip.
        switch (position) {
            case 0:
                Logger2.log("支付");

                // Tab 1 hides the tip without clearing alertShown, so the tip returns here only
                // when the selected channel has an alert.
                if (alertShown) {
                    tipContainer.setVisibility(View.VISIBLE);
                }

                channelContainer.findViewById(R.id.top_margin_view).setVisibility(View.VISIBLE);

                if (paymentItem != null) {
                    paymentItem.setVisibility(View.VISIBLE);
                }

                if (mainView != null) {
                    mainView.setVisibility(View.VISIBLE);
                }

                if (transferView != null) {
                    transferView.setVisibility(View.GONE);
                }
                break;
            case 1:
                Logger2.log("货基转入");

                // Records an analytics event each time the transfer tab is clicked.
                EventTracker.getInstance().track(new DJEvent(10601, 1));

                if (tipContainer.getVisibility() == View.VISIBLE) {
                    tipContainer.setVisibility(View.GONE);
                }

                if (paymentItem != null) {
                    paymentItem.setVisibility(View.GONE);
                }

                channelContainer.findViewById(R.id.top_margin_view).setVisibility(View.GONE);

                if (transferView != null) {
                    transferView.setVisibility(View.VISIBLE);
                }

                if (mainView != null) {
                    mainView.setVisibility(View.GONE);
                }

                break;
        }
    }
}
