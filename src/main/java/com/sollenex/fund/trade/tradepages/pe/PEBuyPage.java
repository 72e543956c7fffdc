/*
 * Lets the user enter an amount for a private-fund buy or top-up order taken from the bundle,
 * choose between the first listed pay channel (the card row) and the fixed remittance code "r"
 * (the big-amount row), and submit it. onShow calls loadPayChannels; on a non-empty reply
 * applyPayChannel picks the current channel, fetchFundInfo loads fee rate and limits for that
 * channel, refreshChannelDisplay draws the card row, and updateAmountState recomputes fee text,
 * warnings and canBuy. The static helpers take the page and read and write its fields, so
 * fundInfo, minAmount, maxAmount, channelMaxAmount and currentChannel are the shared state. Most
 * paths dereference order, so the bundle is expected to carry one.
 */
package com.sollenex.fund.trade.tradepages.pe;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.PeOrderHandler;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.MathUtil;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.ui.widget.PaymentModeView;
import com.sollenex.android.foundation.c.Logger2;

import java.math.BigDecimal;
import java.util.Iterator;
import java.util.List;

/**
 * The pageId here is the same 157 that getPageId returns.
 */
@DJRouteNode(path = "/pe/buy", pageId = 157, desc = "私募立即购买/追加")
public class PEBuyPage extends FunctionPage implements View.OnClickListener {

    /**
     * Unit labels picked by magnitude in the text watcher: index 0 from 10,000, 1 from 100,000, 2
     * from 1,000,000, 3 from 10,000,000, 4 from 100,000,000; for example 250000 selects index 1.
     */
    String[] amountUnits = new String[]{"万", "十万", "百万", "千万", "亿"};
    int zeroIndex = 0;
    int oneIndex = 1;


    protected final int unsetIndex = -1;
    protected ImageView warnIcon;
    protected LinearLayout tipContainer;
    protected TextView tipBlockText;
    protected TextView chooseChannelText;
    protected LinearLayout cardContainer;
    protected SimpleDraweeView cardIcon;
    protected TextView cardTitle;
    protected TextView cardExplain;
    protected CheckBox cardCheck;
    protected LinearLayout bigAmountContainer;
    protected SimpleDraweeView bigAmountIcon;
    protected TextView bigAmountTitle;
    protected TextView bigAmountExplain;
    protected CheckBox bigAmountCheck;
    protected EditText amountInput;
    protected ImageView deleteIcon;
    protected TextView warningText;
    protected Button buyButton;
    protected TextView unitText;
    protected View channelBg;

    protected FrameLayout channelContainer;
    PaymentModeView channelPicker;
    View contentView;
    /**
     * Percentage taken from TradeFundInfo.realRate; updateAmountState divides it by 100 before
     * use.
     */
    double feeRate;
    /**
     * The -1 values mark fields not yet loaded; with minAmount at -1 any non-negative amount
     * passes the minimum check until fund info arrives.
     */
    protected double feeBase = -1;
    protected double feeAmount = -1;
    protected double cashBalance = -1;
    protected double minAmount = -1;
    /**
     * Last fee sentence built by updateAmountState; onClick copies it into order.warn_msg.
     */
    String warnMessage;
    /**
     * Amount of the channel shown in the card row, set by refreshChannelDisplay and used as a
     * per-channel cap.
     */
    double channelMaxAmount;
    TradeFundInfo fundInfo;
    /**
     * Code of the first channel in the loaded list, or of the channel returned by the picker.
     */
    String defaultChannel;
    boolean canBuy;
    PayChannel payChannel;
    /**
     * Selected channel code: either defaultChannel or "r"; it is also written into order.channel
     * so fetchFundInfo queries it.
     */
    String currentChannel;
    /**
     * min(max, dailyLimit) rounded to two decimals; set together with fundInfo, and
     * updateAmountState reads it only when fundInfo is non-null.
     */
    BigDecimal maxAmount;
    PeOrder order;

    /**
     * Runs on the main thread; a message with what 99 pauses the page, and cancelPendingLoad
     * either drops a queued 99 or finishes the page.
     */
    Handler messageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            if (msg.what == 99) {
                pauseSelf();
            }
        }
    };

    /**
     * canBuy is computed in updateAmountState; this only mirrors it onto the button.
     */
    final void refreshBuyButton() {
        buyButton.setEnabled(canBuy);
    }

    /**
     * Reads the order from the bundle, inflates and binds views, wires the link, checkbox, text
     * and click listeners, adds the channel picker, then pre-fills the amount.
     */
    public PEBuyPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        if (bundle != null) {
            order = (PeOrder) bundle.getParcelable("key_order");
        }
        contentView = ViewInflater.inflate(R.layout.layout_pe_buy, null);

        warnIcon = (ImageView) contentView.findViewById(R.id.iv_tip_icon);
        tipBlockText = (TextView) contentView.findViewById(R.id.tv_pay_channel_block_tips);
        tipContainer = (LinearLayout) contentView.findViewById(R.id.tip_container);
        chooseChannelText = (TextView) contentView.findViewById(R.id.tv_choose_channel);
        cardIcon = (SimpleDraweeView) contentView.findViewById(R.id.iv_card_icon);
        cardTitle = (TextView) contentView.findViewById(R.id.tv_card_title);
        cardExplain = (TextView) contentView.findViewById(R.id.tv_card_explain);
        cardCheck = (CheckBox) contentView.findViewById(R.id.cb_card);
        cardContainer = (LinearLayout) contentView.findViewById(R.id.ll_card_container);
        bigAmountIcon = (SimpleDraweeView) contentView.findViewById(R.id.iv_big_amount_icon);
        bigAmountTitle = (TextView) contentView.findViewById(R.id.tv_big_amount_title);
        bigAmountExplain = (TextView) contentView.findViewById(R.id.tv_big_amount_explain);
        bigAmountCheck = (CheckBox) contentView.findViewById(R.id.cb_big_amount);
        bigAmountContainer = (LinearLayout) contentView.findViewById(R.id.ll_big_amount_container);
        amountInput = (EditText) contentView.findViewById(R.id.et_amount);
        deleteIcon = (ImageView) contentView.findViewById(R.id.iv_delete);
        warningText = (TextView) contentView.findViewById(R.id.tv_warning);
        buyButton = (Button) contentView.findViewById(R.id.buy);
        unitText = (TextView) contentView.findViewById(R.id.tv_unit);
        channelBg = contentView.findViewById(R.id.v_select_channel_bg);
        channelContainer = (FrameLayout) contentView.findViewById(R.id.fl_channel_container);

        cardIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_xjb_channel));
        bigAmountIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_pf_transaciton_remittance));
        String text = ResourceHelper.getString(R.string.pe_big_amount_explain);
        String target = ResourceHelper.getString(R.string.pe_big_amount_see_guide);
        SpannableString content = new SpannableString(text);

        // The span covers the first occurrence of the guide phrase inside the explanation, so only
        // that phrase is tappable.
        int start = text.indexOf(target);
        int end = start + target.length();
        content.setSpan(new ClickableSpan() {
            @Override
            public final void updateDrawState(TextPaint paint) {
                super.updateDrawState(paint);
                // Link drawn in the support color without an underline.
                paint.setColor(ResourceHelper.getColor(R.color.common_support_color));
                paint.setUnderlineText(false);
            }

            @Override
            public final void onClick(View widget) {

                // Opens the large-amount guide as a web page through the window controller.
                UrlRouter.getInstance().openWebUrl(PEBuyPage.this.windowController, "https://fund-app.example/single/private-large-amount-intro");
            }

        }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes taps on the TextView to the ClickableSpan.
        bigAmountExplain.setMovementMethod(LinkMovementMethod.getInstance());
        bigAmountExplain.setText(content);

        // The two boxes are kept mutually exclusive: checking the card box unchecks the big-amount
        // box, whose listener then calls cardCheck.setChecked(true) on an already checked box,
        // which fires nothing further.
        cardCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                bigAmountCheck.setChecked(!isChecked);
                if (isChecked) {
                    currentChannel = defaultChannel;
                    // Stored in the order so the following fetchFundInfo asks for this channel's
                    // limits.
                    order.channel = currentChannel;
                    // On the first load fundInfo is still null, so this skips a fetch that
                    // loadPayChannels already makes right after applyPayChannel.
                    if (fundInfo != null) {
                        fetchFundInfo(PEBuyPage.this);
                    }
                }
            }
        });

        bigAmountCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cardCheck.setChecked(!isChecked);
                if (isChecked) {
                    // The big-amount option always uses the fixed channel code "r".
                    currentChannel = "r";
                    order.channel = currentChannel;
                    if (fundInfo != null) {
                        fetchFundInfo(PEBuyPage.this);
                    }
                }
            }
        });

        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public final void afterTextChanged(Editable es) {
                // The clear icon shows only while there is text.
                if (TextUtils.isEmpty(es)) {
                    deleteIcon.setVisibility(View.GONE);
                } else {
                    deleteIcon.setVisibility(View.VISIBLE);
                }
                try {
                    // Empty text or a lone "." throws here, which the catch turns into a hidden
                    // unit label.
                    double value = Double.valueOf(es.toString());
                    // Below 10,000 the label text is left as it was; for example 3500000 fails the
                    // two higher tests and takes index 2.
                    if (value >= 10000) {
                        if (value >= 100000000) {
                            unitText.setText(amountUnits[4]);
                        } else if (value >= 10000000) {
                            unitText.setText(amountUnits[3]);
                        } else if (value >= 1000000) {
                            unitText.setText(amountUnits[2]);
                        } else if (value >= 100000) {
                            unitText.setText(amountUnits[1]);
                        } else {
                            unitText.setText(amountUnits[0]);
                        }
                    }

                    // The label is shown only after fund info has loaded; adjustUnitPosition later
                    // applies its own 10,000 threshold.
                    if (fundInfo != null) {
                        unitText.setVisibility(View.VISIBLE);
                    } else {
                        unitText.setVisibility(View.GONE);
                    }

                } catch (Exception e) {
                    Logger2.error(e);
                    unitText.setVisibility(View.GONE);
                }
                // Runs even when parsing failed, so warnings and the button state follow every
                // edit.
                updateAmountState(PEBuyPage.this, es.toString());

            }
        });

        // The picker gets the page, the order and the dim background view; its view is hosted in
        // channelContainer with the big-remittance option turned off.
        channelPicker = new PaymentModeView(this, order, channelBg);
        channelContainer.addView(channelPicker.paymentView);
        channelPicker.showBigRemit = false;

        deleteIcon.setOnClickListener(this);
        buyButton.setOnClickListener(this);

        // Pre-fills a stored count with two decimals and moves the cursor to the end; setText
        // fires the watcher, so state is recomputed at once.
        if (order != null && order.count >= 0) {
            amountInput.setText(FormatUtils.formatFixedTwo(order.count));
            amountInput.setSelection(amountInput.getText().length());
        }
    }

    @Override
    public final void onShow() {
        super.onShow();
        this.loadPayChannels();
        this.amountInput.requestFocus();
        SubmitOrderManager.getInstance().checkForcedUserInfo(this.windowController);
    }

    /**
     * Adds one line per item, each prefixed with a dot and ending in a newline, so ["a","b"]
     * becomes "·a\n·b\n"; a null or empty list adds nothing.
     */
    private static void appendItems(SpannableStringBuilder builder, List<String> items) {
        if (items != null && items.size() > 0) {
            Iterator<String> iterator = items.iterator();
            while (iterator.hasNext()) {
                String item = iterator.next();
                builder.append("·" + item + "\n");
            }
        }
    }

    /**
     * Called on success and on both error paths of loadPayChannels: a pending 99 message is
     * removed, otherwise the page finishes.
     */
    protected final void cancelPendingLoad() {
        if (messageHandler.hasMessages(99)) {
            messageHandler.removeMessages(99);
        } else {
            finishSelf();
        }
    }


    /**
     * Pauses the page when the request starts and ends it through cancelPendingLoad; the
     * subscriber is registered with addSubscriber before the request is sent.
     */
    final void loadPayChannels() {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public final void onStart() {
                super.onStart();
                pauseSelf();
            }

            @Override
            public final void onNext(Object data) {
                PayChannel channel = (PayChannel) data;
                cancelPendingLoad();
                // A null or empty list leaves the previous payChannel and UI untouched.
                if (channel != null && channel.list != null && channel.list.size() != 0) {
                    payChannel = channel;
                    // applyPayChannel must run first so order.channel is set before fetchFundInfo;
                    // refreshChannelDisplay gets false so a missing default falls back to the
                    // first bank channel instead of reloading again.
                    applyPayChannel(PEBuyPage.this);
                    fetchFundInfo(PEBuyPage.this);
                    refreshChannelDisplay(PEBuyPage.this, false);
                    updateAmountState(PEBuyPage.this, amountInput.getText().toString());
                }
            }

            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                cancelPendingLoad();
            }

            @Override
            public final void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                cancelPendingLoad();
            }
        };
        this.addSubscriber(subscriber);
        FundCore.getInstance().getTradeApi().getPayChannels(this.order.fd_code, this.order.action, subscriber);
    }

    @Override
    public final View getContentView() {
        return this.contentView;
    }

    /**
     * Top-up orders get the add title, other orders the buy title, and no order gives an empty
     * title.
     */
    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        if (order != null) {
            if (order.isAddOrder()) {
                return Titlebar.createConfig("追加");
            }
            return Titlebar.createConfig("购买");

        } else {
            return Titlebar.createConfig("");
        }

    }

    @Override
    public void onClick(View v) {
        // Clearing the text fires the watcher, which turns canBuy off for empty input.
        int id = v.getId();
        if (id == R.id.iv_delete) {
            amountInput.setText("");

        } else if (id == R.id.buy) {
            // Amount and channel are copied into both field pairs of the order, count/amount and
            // channel/channelView, before PeOrderHandler takes over the order.
            double amount = Double.parseDouble(amountInput.getText().toString());
            order.count = amount;
            order.amount = order.count;
            order.channel = currentChannel;
            order.channelView = order.channel;
            order.warn_msg = warnMessage;
            PeOrderHandler.getInstance().buy(order, windowController);
        }
    }

    /**
     * Rebuilds the warning text and canBuy from the typed amount: empty input shows only the
     * fund's detail bullets and disables buying; otherwise it adds the fee breakdown, the bullets
     * and at most one limit warning.
     */
    static void updateAmountState(PEBuyPage page, String s) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (FormatUtils.isEmpty(s)) {
            if (page.fundInfo != null) {
                appendItems(builder, page.fundInfo.detail);
            }
            page.warningText.setText(builder);
            page.canBuy = false;
            page.refreshBuyButton();
            return;
        }
        if (page.fundInfo != null) {
            if (page.order.isAddOrder()) {
                // The hint shows the fund minimum with two decimals, using a different string for
                // top-up orders.
                page.amountInput.setHint(String.format(ResourceHelper.getString(R.string.trade_input_text_hint_add_buy), String.format("%.2f", page.fundInfo.min)));
            } else {
                page.amountInput.setHint(String.format(ResourceHelper.getString(R.string.trade_input_text_hint_buy), String.format("%.2f", page.fundInfo.min)));

            }

        }
        // A lone "." is treated as 0.
        double amount = Double.parseDouble(s.equalsIgnoreCase(".") ? "0" : s);
        String warnText;
        // The amount includes the fee: net = amount / (1 + feeRate/100), fee = amount - net; with
        // 1,000,000 and feeRate 1 that gives about 990,099.01 net and 9,900.99 fee. Below the
        // minimum warnMessage keeps its previous value.
        if (amount >= page.minAmount) {
            double netAmount = MathUtil.divide(amount, (page.feeRate / (double) 100) + (double) 1);
            double fee = MathUtil.subtract(amount, netAmount);
            // The fee label depends on whether Action.isBuyFrist holds for the order's action.
            warnText = Action.isBuyFrist(page.order.action) ? "认购费" : "申购费";
            builder.append(String.format(ResourceHelper.getString(R.string.pe_fee_explain), FormatUtils.formatFixedTwo(netAmount), warnText, FormatUtils.formatFixedTwo(fee), FormatUtils.formatFixedTwo(amount)) + "\n");
            page.warnMessage = String.format(ResourceHelper.getString(R.string.pe_fee_warn), FormatUtils.formatFixedTwo(netAmount), warnText, FormatUtils.formatFixedTwo(fee), FormatUtils.formatFixedTwo(amount));
        }

        // Checks run in order: minimum, overall maxAmount, then the channel's own amount; only the
        // first failing one sets the warning.
        if (page.fundInfo != null) {
            appendItems(builder, page.fundInfo.detail);
            warnText = "";

            if (amount < page.minAmount) {
                page.canBuy = false;
                warnText = String.format(ResourceHelper.getString(R.string.pe_below_min_warning), page.minAmount);

            } else if (amount > page.maxAmount.doubleValue()) {
                page.canBuy = false;

                // If the daily limit is above the product maximum, maxAmount came from the
                // maximum, so the over-max text is used; otherwise the daily-limit text.
                if (page.fundInfo.dailyLimit > page.fundInfo.max) {
                    warnText = String.format(ResourceHelper.getString(R.string.pe_over_max_warning), page.maxAmount);

                } else {
                    warnText = String.format(ResourceHelper.getString(R.string.buy_over_daily_max), page.maxAmount);

                }

            } else if (amount > page.channelMaxAmount) {
                page.canBuy = false;
                // Over the channel amount, the cash channel and bank channels get their own
                // messages, while a remittance channel has no channel cap and stays buyable with
                // no warning.
                if (PayChannel.isCashChannel(page.currentChannel)) {
                    warnText = ResourceHelper.getString(R.string.pe_over_xjb_max_warning);
                } else if (!PayChannel.isRemittanceChannel(page.currentChannel)) {
                    warnText = ResourceHelper.getString(R.string.buy_over_bank);
                } else {
                    page.canBuy = true;
                }
            } else {
                page.canBuy = true;
            }

            // The warning is colored from its first occurrence in the built text to its end.
            builder.append(warnText);
            builder.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), builder.toString().indexOf(warnText), builder.toString().indexOf(warnText) + warnText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        // Without fund info only the fee line is shown, and canBuy keeps its previous value.
        page.warningText.setText(builder);
        page.refreshBuyButton();
    }

    /**
     * Requests trade info for the order's fund, action and current channel; a null reply is
     * ignored, and on success the fee rate and limits are stored and the amount state recomputed.
     */
    static void fetchFundInfo(final PEBuyPage page) {
        Logger2.log("channel", page.order.channel);
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public final void onNext(Object data) {
                TradeFundInfo info = (TradeFundInfo) data;
                if (info != null) {
                    page.fundInfo = info;
                    page.feeRate = info.realRate;
                    // Takes the lower limit, so max 5,000,000 with daily 2,000,000 gives
                    // 2,000,000.00; new BigDecimal(double) keeps the exact binary value, hence the
                    // rounding to two places.
                    page.maxAmount = new BigDecimal(Math.min(info.max, info.dailyLimit));
                    // BigDecimal is immutable, so the rounded result of setScale is stored back.
                    page.maxAmount = page.maxAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
                    page.minAmount = info.min;
                    updateAmountState(page, page.amountInput.getText().toString());
                }
            }
        };
        page.addSubscriber(subscriber);
        FundCore.getInstance().getFundApi().getTradeInfoByChannel(page.order.fd_code, page.order.action, page.order.channel, subscriber);
    }


    /**
     * The first channel in the list becomes the default; it is selected only when it is a usable
     * cash channel, otherwise "r" and the big-amount box are selected. setChecked fires the
     * checkbox listeners.
     */
    static void applyPayChannel(PEBuyPage page) {
        PayChannel.Channel bank = PayChannel.getFirst(page.payChannel.list);
        if (bank != null) {
            page.defaultChannel = bank.channel;
        }
        if (PayChannel.isCashChannel(bank) && bank.if_usable) {
            page.currentChannel = page.defaultChannel;
            page.cardCheck.setChecked(true);
        } else {
            page.currentChannel = "r";
            page.bigAmountCheck.setChecked(true);
        }
        page.order.channel = page.currentChannel;
        page.order.channelView = page.order.channel;
    }

    /**
     * Draws the card row for defaultChannel, sets checkbox enablement and selection,
     * channelMaxAmount, the alert banner and the unit label position. reloadIfMissing, true only
     * from the picker callback, reloads channels instead of falling back when the default is not
     * in the list.
     */
    static void refreshChannelDisplay(final PEBuyPage page, boolean reloadIfMissing) {
        String explain;
        String surfix;
        ResourceHelper.getString(R.string.pe_change_card_usable_money);
        surfix = ResourceHelper.getString(R.string.pe_change_card_usable_money);
        // hide the usable-money link when no channel is usable
        boolean shouldHide = true;
        // A null or empty list also counts as having no usable channel.
        if (page.payChannel != null && page.payChannel.list != null && page.payChannel.list.size() > 0) {
            for (PayChannel.Channel iter : page.payChannel.list) {
                if (iter.if_usable) {
                    shouldHide = false;
                    break;
                }
            }
        }
        // With no usable channel the link suffix is dropped and the card box disabled.
        if (shouldHide) {
            surfix = "";
            page.cardCheck.setEnabled(false);
        }
        if (page.payChannel != null) {
            PayChannel.Channel channel = page.payChannel.getChannel(page.defaultChannel);
            // Without reload, the first bank channel stands in; if there is none nothing is drawn.
            if (channel == null) {
                if (reloadIfMissing) {
                    page.loadPayChannels();
                    return;
                }
                channel = page.payChannel.getFirstBankChannel();
                if (channel == null) {
                    return;
                }
            }

            // For a cash default, cashBalance takes the cash channel's amount, or 0 when the list
            // has none, and the row gets the cash icon and title.
            if (PayChannel.isCashChannel(page.defaultChannel)) {
                double cashAmount = 0.0d;
                if (page.payChannel != null) {
                    PayChannel.Channel cashChannel = PayChannel.getCashChannel(page.payChannel.list);
                    if (cashChannel != null) {
                        cashAmount = cashChannel.amount;
                    }
                }
                page.cashBalance = cashAmount;
                page.cardIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_transaciton_xjb));
                // Uses the channel resolved above, which includes the first-bank fallback.
                explain = channel.explain + surfix;
                page.cardTitle.setText(ResourceHelper.getString(R.string.xianjinbao));
            } else {
                page.cardTitle.setText(channel.name);
                BankCardMap.setBankIcon(channel.bank_serial, page.cardIcon);
                explain = channel.explain + surfix;
            }

            // An unusable channel greys the row and disables both boxes; a usable one restores
            // colors and enables both.
            if (!channel.if_usable) {
                page.cardIcon.setAlpha(0.6f);
                page.cardTitle.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                page.cardExplain.setTextColor(ResourceHelper.getColor(R.color.text_level4_color));
                page.cardCheck.setBackground(ResourceHelper.getDrawable(R.drawable.icon_common_select_disable));
                page.cardCheck.setEnabled(false);
                page.bigAmountCheck.setEnabled(false);
            } else {
                page.cardIcon.setAlpha(1.0f);
                page.cardTitle.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
                page.cardExplain.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
                page.cardCheck.setBackground(ResourceHelper.getDrawable(R.drawable.check_box_selector));
                page.cardCheck.setEnabled(true);
                page.bigAmountCheck.setEnabled(true);
            }

            // A usable cash default forces the card box; otherwise the box follows whether
            // currentChannel is the default channel.
            if (PayChannel.isCashChannel(page.defaultChannel) && channel.if_usable) {
                page.cardCheck.setChecked(true);
            } else {
                if (page.currentChannel == page.defaultChannel) {
                    page.cardCheck.setChecked(true);
                } else {
                    page.bigAmountCheck.setChecked(true);
                }
            }
            // This amount becomes the per-channel cap checked in updateAmountState.
            page.channelMaxAmount = channel.amount;

            SpannableString content = new SpannableString(explain);
            // The span covers the suffix inside the explanation; tapping it opens the channel
            // picker.
            int start = explain.indexOf(surfix);
            int end = start + surfix.length();
            content.setSpan(new ClickableSpan() {
                @Override
                public final void updateDrawState(TextPaint paint) {
                    super.updateDrawState(paint);
                    paint.setColor(ResourceHelper.getColor(R.color.common_support_color));
                    paint.setUnderlineText(false);
                    // A transparent highlight keeps the tapped link from flashing a background
                    // color.
                    page.cardExplain.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
                }

                @Override
                public final void onClick(View widget) {
                    // The callback is set before showing the picker; a returned bundle replaces
                    // order and payChannel, makes the chosen channel both default and current,
                    // then refetches, redraws with reload enabled and recomputes. A null bundle is
                    // ignored.
                    page.channelPicker.callback = new FunctionPage.BundleCallback() {
                        @Override
                        public final void onBundle(Bundle bundle) {
                            if (bundle != null) {
                                page.order = (PeOrder) bundle.getParcelable("key_order");
                                page.payChannel = (PayChannel) bundle.getParcelable("key_data");
                                page.defaultChannel = page.order.channel;
                                page.currentChannel = page.order.channel;
                                fetchFundInfo(page);
                                refreshChannelDisplay(page, true);
                                updateAmountState(page, page.amountInput.getText().toString());
                            }
                        }
                    };
                    page.channelPicker.show();
                    page.channelPicker.setPayChannel(page.payChannel);
                }
            }, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            page.cardExplain.setMovementMethod(LinkMovementMethod.getInstance());
            page.cardExplain.setText(content);

            // The alert banner shows only when the channel has alert text, and is tappable only
            // when it also has a URL.
            if (!FormatUtils.isEmpty(channel.alert)) {
                page.tipContainer.setVisibility(View.VISIBLE);
                page.tipBlockText.setVisibility(View.VISIBLE);
                page.tipBlockText.setText(channel.alert);
                if (!FormatUtils.isEmpty(channel.alert_url)) {
                    // Copied into a final local so the anonymous listener can use it.
                    final PayChannel.Channel clicked = channel;
                    page.tipContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public final void onClick(View v) {
                            UrlRouter.getInstance().openWebUrl(page.windowController, clicked.alert_url);
                        }
                    });
                }
            } else {
                page.tipContainer.setVisibility(View.GONE);
            }

            // Posted so it runs after layout, when the measured heights it sums are available
            // instead of 0.
            page.unitText.post(new Runnable() {
                @Override
                public final void run() {
                    adjustUnitPosition(page);
                }
            });

        }
    }

    /**
     * Places the unit label under the amount field by summing the heights of the views above it
     * plus font padding; the left margin is the field's left edge plus the width of "1" minus 40
     * pixels. Any exception, such as a parse failure, is only logged.
     */
    static void adjustUnitPosition(PEBuyPage page) {
        try {
            FrameLayout.LayoutParams unitLp = (FrameLayout.LayoutParams) page.unitText.getLayoutParams();
            Logger2.log("单位", "tipH = " + page.tipContainer.getHeight() + "|chooseChannelH = " + page.chooseChannelText.getHeight() + "|cardH = " + page.cardContainer.getHeight() +
                    "|bigAmountH = " + page.bigAmountContainer.getHeight() + "|etH = " + page.amountInput.getHeight());

            // The tip banner adds height only while visible.
            int tipH = page.tipContainer.getVisibility() == View.VISIBLE ? page.tipContainer.getHeight() : 0;

            // Padding is twice the scaled size for 10.
            float fontPadding = FundUiUtils.getFontSizeScale(10) * 2;

            unitLp.topMargin = (int) (tipH + page.chooseChannelText.getHeight() + page.cardContainer.getHeight() +
                    page.bigAmountContainer.getHeight() + fontPadding + page.amountInput.getHeight());
            unitLp.leftMargin = (int) (page.amountInput.getLeft() + page.amountInput.getPaint().measureText("1") - 40.0f);

            page.unitText.requestLayout();
            String number = page.amountInput.getText().toString();
            double value = FundStringUtil.isEmpty(number) ? 0 : Double.valueOf(number);
            // Here the label shows only above 10,000, stricter than the watcher's own check.
            if (value > 10000) {
                page.unitText.setVisibility(View.VISIBLE);
            } else {
                page.unitText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger2.error(e.toString());
        }
    }


    @Override
    public final int getPageId() {
        return 157;
    }
}
