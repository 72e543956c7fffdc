/*
 * Lets the user choose how a trade is paid, between a card or cash channel row and a
 * large-remittance row. Subclasses supply the amount view, the extra views and refreshUi. The
 * constructor reads the Order, schedules a delayed loading view, inflates the layout and links the
 * two check boxes so that checking one unchecks the other. onFirstShow requests trade info and the
 * channel list, and the channel response picks a default channel, fills the card row and calls
 * refreshUi. order.channel drives the trade-info request and the alert tip, while firstChannel
 * drives the card row and is replaced when the user picks from the PaymentModeView.
 */
package com.sollenex.fund.trade.tradepages;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.TradeInfo;
import com.sollenex.fund.commonlib.model.trade.BankCardMap;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.TradeFeeHintBase;
import com.sollenex.fund.trade.ui.widget.PaymentModeView;

import java.util.Iterator;

public abstract class PayChannelPage extends FunctionPage {

    protected final int unsetValue = -1;
    /**
     * When non-empty, applyDefaultChannel puts this code into order.channel instead of the list's
     * first channel.
     */
    protected String preferredChannel;
    /**
     * Channel code shown on the card row. It starts as the first entry of the loaded list and
     * becomes the channel picked in the payment window; checking the card box copies it back into
     * order.channel.
     */
    protected String firstChannel;
    protected Order order;
    protected TradeFeeHintBase pageHelper;
    public ViewGroup pageRoot;
    protected SimpleDraweeView cardIcon;
    protected TextView cardTitle;
    protected TextView cardExplain;
    protected LinearLayout cardContainer;
    protected ImageView bigAmountIcon;
    protected TextView bigAmountTitle;
    protected TextView bigAmountExplain;
    protected CheckBox bigAmountCheck;
    protected LinearLayout bigAmountContainer;
    public View pageView;
    protected FrameLayout amountContainer;
    protected LinearLayout cardContent;
    protected CheckBox cardCheck;
    protected View channelBg;
    protected FrameLayout channelContainer;
    /**
     * Stays -1 until refreshCardInfo runs for a cash channel, then holds the cash channel's amount
     * or 0.
     */
    protected double cashAmount = -1.0;
    protected TextView chooseChannelView;
    public PayChannel payChannel;
    public TradeInfo tradeInfo;
    /**
     * Shows the default loading view when message 99 is delivered; any other code is ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 99:
                    PayChannelPage.this.showDefaultLoading();
                    return;
                default:
                    return;
            }
        }
    };
    public PayChannel.Channel selectedChannel;
    public PaymentModeView channelWindow;
    /**
     * Amount of the channel last shown on the card row, copied in refreshCardInfo.
     */
    double channelAmount;
    /**
     * True while the alert tip is visible; refreshAlert keeps it in step with the tip.
     */
    private boolean alertShown;
    protected ImageView tipIcon;
    protected TextView tipText;
    protected LinearLayout tipContainer;

    public PayChannelPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);

        try {
            this.order = (Order) bundle.getParcelable("key_order");
        } catch (Exception e) {
            Logger2.d(e.toString());
        }
        // Loading is shown only if the data has not arrived within 700 ms.
        handler.sendEmptyMessageDelayed(99, 700L);
        this.pageRoot = (ViewGroup) ViewInflater.inflate(R.layout.layout_check_channel, null);
        this.tipIcon = (ImageView) this.pageRoot.findViewById(R.id.iv_tip_icon);
        this.tipText = (TextView) this.pageRoot.findViewById(R.id.tv_pay_channel_block_tips);
        this.tipContainer = (LinearLayout) this.pageRoot.findViewById(R.id.tip_container);
        this.chooseChannelView = (TextView) this.pageRoot.findViewById(R.id.tv_choose_channel);
        this.cardIcon = (SimpleDraweeView) this.pageRoot.findViewById(R.id.iv_card_icon);
        this.cardTitle = (TextView) this.pageRoot.findViewById(R.id.tv_card_title);
        this.cardExplain = (TextView) this.pageRoot.findViewById(R.id.tv_card_explain);
        this.cardContent = (LinearLayout) this.pageRoot.findViewById(R.id.ll_card_content);
        this.cardCheck = (CheckBox) this.pageRoot.findViewById(R.id.cb_card);
        this.cardContainer = (LinearLayout) this.pageRoot.findViewById(R.id.ll_card_container);
        this.bigAmountIcon = (ImageView) this.pageRoot.findViewById(R.id.iv_big_amount_icon);
        this.bigAmountTitle = (TextView) this.pageRoot.findViewById(R.id.tv_big_amount_title);
        this.bigAmountExplain = (TextView) this.pageRoot.findViewById(R.id.tv_big_amount_explain);
        this.bigAmountCheck = (CheckBox) this.pageRoot.findViewById(R.id.cb_big_amount);
        this.bigAmountContainer = (LinearLayout) this.pageRoot.findViewById(R.id.ll_big_amount_container);
        this.amountContainer = (FrameLayout) this.pageRoot.findViewById(R.id.fl_amount_container);
        this.channelBg = this.pageRoot.findViewById(R.id.v_select_channel_bg);
        this.channelContainer = (FrameLayout) this.pageRoot.findViewById(R.id.fl_channel_container);
        this.cardIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_xjb_channel));
        this.bigAmountIcon.setImageResource(R.drawable.icon_transaciton_remittance);
        String large_amount_explain = ResourceHelper.getString(R.string.big_amount_explain);
        String pe_big_amount_see_guide = ResourceHelper.getString(R.string.pe_big_amount_see_guide);
        SpannableString spannableString = new SpannableString(large_amount_explain);
        // The explain text is expected to contain the guide text, and the clickable span covers
        // exactly that substring. For example, guide text starting at index 20 with 6 characters
        // spans 20 to 26.
        int indexOf = large_amount_explain.indexOf(pe_big_amount_see_guide);
        int length = pe_big_amount_see_guide.length() + indexOf;
        spannableString.setSpan(new ClickableSpan() {
            public final void updateDrawState(TextPaint textPaint) {
                super.updateDrawState(textPaint);
                textPaint.setColor(ResourceHelper.getColor(R.color.common_support_color));
                textPaint.setUnderlineText(false);
            }

            public final void onClick(View view) {
                UrlRouter.getInstance().openWebUrl(PayChannelPage.this.windowController, "https://fundapp.example/single/large-amount-intro");
            }
        }, indexOf, length, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes taps on the text to the ClickableSpan.
        this.bigAmountExplain.setMovementMethod(LinkMovementMethod.getInstance());
        this.bigAmountExplain.setText(spannableString);
        // Each box sets the other to the opposite state, and setChecked only fires a listener when
        // the state changes, so the chain stops. For example, checking the card unchecks the
        // large-remittance box if it was checked. That box's listener then sets the card to true,
        // which it already is, so no further callback runs. Checking the card puts firstChannel
        // back into order.channel and reloads trade info for it.
        this.cardCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PayChannelPage.this.bigAmountCheck.setChecked(!isChecked);
            if (isChecked) {
                PayChannelPage.this.order.channel = PayChannelPage.this.firstChannel;
                PayChannelPage.this.loadFundInfo();
            }
            PayChannelPage.this.refreshAlert();
            PayChannelPage.this.refreshUi();
        });
        // Checking this box sets order.channel to "r" and reloads trade info for that channel.
        // Both listeners then refresh the alert tip and call refreshUi.
        this.bigAmountCheck.setOnCheckedChangeListener((buttonView, isChecked) -> {
            PayChannelPage.this.cardCheck.setChecked(!isChecked);
            if (isChecked) {
                PayChannelPage.this.order.channel = "r";
                PayChannelPage.this.cardCheck.setChecked(false);
                PayChannelPage.this.loadFundInfo();
            }
            PayChannelPage.this.refreshAlert();
            PayChannelPage.this.refreshUi();
        });
        // A subclass may attach its view to the container itself. A view can have only one parent,
        // so it is added here only when it has none yet.
        this.pageView = createPageView(this.amountContainer);
        if (this.pageView != null && this.pageView.getParent() == null) {
            this.amountContainer.addView(this.pageView);
        }
        initExtraViews();
        // The payment window gets this page's order and the channel background view. Its content
        // goes into channelContainer, and its large-remittance option is turned off.
        this.channelWindow = new PaymentModeView(this, this.order, this.channelBg);
        this.channelContainer.addView(this.channelWindow.paymentView);
        this.channelWindow.showBigRemit = false;
    }

    protected abstract View createPageView(FrameLayout frameLayout);

    protected abstract void initExtraViews();

    public abstract void refreshUi();

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        if (this.order != null && ProductBatch.isFundType(this.order.code_type)) {
            Action.isBuy(this.order.action);
        }
        // Both requests start in parallel. Trade info is first loaded for the channel carried by
        // the bundle's order, then loaded again once the channel list picks a default.
        loadFundInfo();
        loadChannels(true);
    }

    /**
     * firstLoad is true only on the first load. On that load the default channel and the
     * large-remittance flag from a CashOrder are applied. Reloads only refresh the card.
     */
    public final void loadChannels(boolean firstLoad) {
        ApiSubscriber subscriber = new ApiSubscriber() {
            public final void onNext(Object obj) {
                PayChannel payChannel = (PayChannel) obj;
                PayChannelPage.this.cancelLoading();
                // Any response ends the loading state first. A null or empty list keeps the
                // previous payChannel and changes nothing else.
                if (payChannel == null || payChannel.list == null || payChannel.list.size() == 0) {
                    return;
                }
                PayChannelPage.this.payChannel = payChannel;
                // Only the first load applies the default channel, reloads trade info for it and
                // restores a CashOrder's large-remittance choice. setBigRemitChecked(true) fires
                // the box listener, which switches order.channel to "r".
                if (firstLoad) {
                    PayChannelPage.this.applyDefaultChannel();
                    PayChannelPage.this.loadFundInfo();
                    if (PayChannelPage.this.order instanceof CashOrder) {
                        CashOrder cashOrder = (CashOrder) PayChannelPage.this.order;
                        PayChannelPage.this.setBigRemitChecked(cashOrder.isBigRemit);
                    }
                }
                PayChannelPage.this.refreshCardInfo(false);
                PayChannelPage.this.refreshUi();
            }

            public final void onStart() {
                super.onStart();
            }

            public final void onHttpError(VolleyError volleyError) {
                super.onHttpError(volleyError);
                PayChannelPage.this.cancelLoading();
            }

            public final void onRspError(int code, String message) {
                super.onRspError(code, message);
                PayChannelPage.this.cancelLoading();
            }
        };
        addSubscriber(subscriber);
        // Uses the order's fund code and action, so order must be non-null here.
        FundCore.getInstance().getTradeApi().getPayChannels(this.order.fd_code, this.order.action, subscriber);
    }

    protected final void refreshAlert() {
        if (this.payChannel != null && this.payChannel.list != null && this.order != null) {
            // Finds the first channel whose code equals order.channel. Each listed channel needs a
            // non-null code, because equals is called on it.
            Iterator it = this.payChannel.list.iterator();
            PayChannel.Channel channel = null;
            while (true) {
                if (it.hasNext()) {
                    PayChannel.Channel candidate = (PayChannel.Channel) it.next();
                    if (candidate.channel.equals(this.order.channel)) {
                        channel = candidate;
                        break;
                    }
                } else {
                    break;
                }
            }
            // No matching channel, or an empty alert, hides the tip. Otherwise the alert text is
            // shown, and a non-empty alert_url makes tapping the text open that address.
            if (channel == null || channel.alert == null || FundStringUtil.isEmpty(channel.alert)) {
                this.tipContainer.setVisibility(View.GONE);
                this.alertShown = false;
                return;
            }
            this.alertShown = true;
            this.tipText.setText(channel.alert);
            this.tipContainer.setVisibility(View.VISIBLE);
            if (channel.alert_url != null && !FundStringUtil.isEmpty(channel.alert_url)) {
                final PayChannel.Channel finalChannel = channel;
                this.tipText.setOnClickListener(new View.OnClickListener() {
                    public final void onClick(View view) {
                        UrlRouter.getInstance().openWebUrl(PayChannelPage.this.windowController, finalChannel.alert_url);
                    }
                });
            }
        }
    }

    /**
     * Returns the cash channel's amount from the loaded list, or 0.0 when no list is loaded or the
     * list has no cash channel.
     */
    private double getCashAmount() {

        if (this.payChannel != null) {
            PayChannel.Channel cashChannel = PayChannel.getCashChannel(this.payChannel.list);
            if (cashChannel != null) {
                return cashChannel.amount;
            }
        }

        return 0.0d;
    }

    /**
     * Requests trade info for the order's current fund code, action and channel, so callers set
     * order.channel first. A null result leaves tradeInfo unchanged.
     */
    protected void loadFundInfo() {
        ApiSubscriber fundInfoSub = new ApiSubscriber() {
            public final void onNext(Object obj) {
                TradeFundInfo tradeFundInfo = (TradeFundInfo) obj;
                if (tradeFundInfo != null) {
                    PayChannelPage.this.tradeInfo = tradeFundInfo;
                    PayChannelPage.this.refreshUi();
                }
            }
        };
        addSubscriber(fundInfoSub);
        FundCore.getInstance().getFundApi().getTradeInfoByChannel(this.order.fd_code, this.order.action, this.order.channel, fundInfoSub);
    }

    @Override
    public final View getContentView() {
        return this.pageRoot;
    }

    protected final void cancelLoading() {
        // A pending 99 means the loading view was never shown, so removing it is enough. Otherwise
        // the view is on screen and gets hidden.
        if (handler.hasMessages(99)) {
            handler.removeMessages(99);
            return;
        }
        hideLoading();
    }

    /**
     * Only ever checks the box; false leaves it as it is. Checking fires the listener, which
     * unchecks the card and switches the channel.
     */
    public final void setBigRemitChecked(boolean checked) {
        if (checked) {
            this.bigAmountCheck.setChecked(true);
        }
    }

    void applyDefaultChannel() {
        // Called only after loadChannels has seen a non-empty list. firstChannel is always the
        // list's first code, while order.channel takes preferredChannel when one is set.
        this.firstChannel = PayChannel.getFirst(this.payChannel.list).channel;
        if (!FundStringUtil.isEmpty(this.preferredChannel)) {
            this.order.channel = this.preferredChannel;
        } else if (PayChannel.getFirst(this.payChannel.list) != null) {
            this.order.channel = this.firstChannel;
        }
    }

    /**
     * userPicked is true after the user picks a channel. In that case, if the picked channel is
     * missing from the cached list, the list is reloaded once without reapplying defaults. On a
     * normal refresh the first bank channel is used as a fallback.
     */
    void refreshCardInfo(boolean userPicked) {
        String str;
        String pe_change_card_usable_money = ResourceHelper.getString(R.string.pe_change_card_usable_money);
        // Looks up the card row's channel by firstChannel. After a pick with an unknown code,
        // loadChannels(false) reloads the list, and its response calls this method with false, so
        // the reload does not repeat. Without a pick, the first bank channel is used; when there
        // is none, the card row is left untouched.
        PayChannel.Channel channel = this.payChannel.getChannel(this.firstChannel);
        if (channel == null) {
            if (userPicked) {
                loadChannels(false);
                return;
            }
            channel = this.payChannel.getFirstBankChannel();
            if (channel == null) {
                return;
            }
        }
        if (channel != null) {
            // The shown channel's account id is copied into the order.
            this.order.transactionAccountId = channel.transaction_account_id;
        }
        // The cash branch is chosen by firstChannel's code. It shows the cash icon and title and
        // formats the cash amount into the usable-money text.
        if (PayChannel.isCashChannel(this.firstChannel)) {
            this.cashAmount = getCashAmount();
            this.cardIcon.setImageDrawable(ResourceHelper.getDrawable(R.drawable.icon_transaciton_xjb));
            str = String.format(ResourceHelper.getString(R.string.pe_card_usable_money), Double.valueOf(getCashAmount()));
            this.cardTitle.setText(ResourceHelper.getString(R.string.xianjinbao));
        } else if (channel != null) {
            this.cardTitle.setText(channel.name);
            BankCardMap.setBankIcon(channel.bank_serial, this.cardIcon);
            // A bank channel shows its name and bank icon, and the change-card suffix is appended
            // to its explain text for the colouring below.
            str = channel.explain + pe_change_card_usable_money;
        } else {
            str = "更改";
        }
        if (channel != null) {
            this.channelAmount = channel.amount;
        }
        // Colours the change-card suffix. When it is missing from str, for example in the cash or
        // "更改" text, str is shown without colouring.
        int indexOf = str.indexOf(pe_change_card_usable_money);
        int length = pe_change_card_usable_money.length() + indexOf;
        try {
            if (indexOf < 0) {
                this.cardExplain.setText(str);
            } else {
                this.cardExplain.setText(FundUiUtils.buildColoredSpannable(str, indexOf, length, R.color.common_support_color));
            }
        } catch (Exception unused) {
            // If building the span throws, only the suffix is shown, coloured.
            this.cardExplain.setText(FundUiUtils.buildColoredSpannable(pe_change_card_usable_money, 0, pe_change_card_usable_money.length(), R.color.common_support_color));
        }
        // Both row listeners are set again on every refresh, replacing the previous ones.
        this.cardContainer.setOnClickListener(new View.OnClickListener() {
            // Tapping the card row checks the card box if needed, then opens the payment window
            // with the current list. The callback installed first receives the picked order and
            // list and makes the picked channel the new firstChannel. It then copies that
            // channel's account id, reloads trade info and refreshes the card row with userPicked
            // true.
            public final void onClick(View view) {
                if (!PayChannelPage.this.cardCheck.isChecked()) {
                    PayChannelPage.this.cardCheck.setChecked(true);
                }
                PayChannelPage.this.channelWindow.callback = new FunctionPage.BundleCallback() {
                    public final void onBundle(Bundle bundle) {
                        if (bundle != null) {
                            PayChannelPage.this.order = (Order) bundle.getParcelable("key_order");
                            PayChannelPage.this.payChannel = (PayChannel) bundle.getParcelable("key_data");
                            PayChannelPage.this.firstChannel = PayChannelPage.this.order.channel;
                            PayChannelPage.this.selectedChannel = PayChannelPage.this.payChannel.getChannel(PayChannelPage.this.order.channel);
                            if (PayChannelPage.this.selectedChannel != null) {
                                PayChannelPage.this.order.transactionAccountId = PayChannelPage.this.selectedChannel.transaction_account_id;
                            }
                            PayChannelPage.this.cardCheck.setChecked(true);
                            PayChannelPage.this.loadFundInfo();
                            PayChannelPage.this.refreshCardInfo(true);
                            PayChannelPage.this.refreshUi();
                        }
                    }
                };
                PayChannelPage.this.channelWindow.show();
                PayChannelPage.this.channelWindow.setPayChannel(PayChannelPage.this.payChannel);
            }
        });
        this.bigAmountContainer.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // performClick toggles the check box and fires its listener, so tapping the row
                // acts like tapping the box.
                PayChannelPage.this.bigAmountCheck.performClick();
            }
        });
        // The tip follows order.channel, which differs from the card row's channel while the
        // large-remittance box is checked.
        refreshAlert();
    }
}
