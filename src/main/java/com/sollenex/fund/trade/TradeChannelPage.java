/*
 * Abstract base for a trade page where the user enters an amount and picks a payment channel for
 * the buy or sale order passed in under key_order. createView inflates the layout and asks the
 * subclass for its inner view, then requests the channel list. Either the response or a pick in
 * the payment chooser updates order.channel, payChannel and the channel row, then calls the
 * subclass hooks onChannelChanged and onPayChannelChanged. updateHints turns the typed amount into
 * fee notes, restriction notes and red warnings, and switches submit on or off through
 * setSubmitEnabled. The limits it checks come from abstract getters plus cashBalance and
 * bankOnceLimit, which the channel refresh fills in; -1 means unknown and -2 means the bank sets
 * no limit.
 */
package com.sollenex.fund.trade;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.api.ApiClient;
import com.sollenex.fund.model.BankCallback;
import com.sollenex.fund.model.BankLogoLoader;
import com.sollenex.fund.model.db.Action;
import com.sollenex.fund.model.db.PayChannel;
import com.sollenex.fund.model.db.SupportBank;
import com.sollenex.fund.model.db.trade.Order;
import com.sollenex.fund.net.ResponseCallback;
import com.sollenex.fund.page.BasePage;
import com.sollenex.fund.page.BundleCallback;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.setting.SettingManager;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.StringUtil;

import java.util.List;

public abstract class TradeChannelPage extends BasePage {
    public Order order;
    /**
     * Marker for a bank with no per-payment limit; the code writes the literal -2.0 into
     * bankOnceLimit rather than reading this field.
     */
    protected final int noLimitValue;
    /**
     * Marker for a limit that is not known yet; the code compares against the literal -1.0 rather
     * than this field.
     */
    protected final int unsetValue;
    protected PayChannel payChannel;
    /**
     * Per-payment limit of the selected bank card. It starts at -1, becomes -2 when the bank
     * reports no limit, and is set asynchronously after a channel refresh, so a check can run
     * before it arrives.
     */
    protected double bankOnceLimit;
    /**
     * Last cap computed by appendBuyHints for a card channel; it is only written there, on each
     * buy-hint pass.
     */
    protected double effectiveLimit;
    /**
     * Balance of the cash channel, set only when the cash channel is the selected one; -1 makes
     * appendBuyHints skip the balance check.
     */
    protected double cashBalance;
    PaymentModePageView paymentModeView;
    ViewGroup contentView;
    @BindView(2131230774)
    View mAlphaBg;
    @BindView(2131230926)
    FrameLayout mContainer;
    @BindView(2131231145)
    SimpleDraweeView mIcon;
    @BindView(2131231268)
    View mLine;
    @BindView(2131231466)
    protected FrameLayout mPaymentItem;
    @BindView(2131231467)
    FrameLayout mPaymentView;
    @BindView(2131231564)
    View mRedTips;
    @BindView(2131231580)
    ImageView mRightIcon;
    @BindView(2131231719)
    TextView mText;
    @BindView(2131231753)
    TextView mTitle;
    Handler messageHandler;

    public TradeChannelPage(PageContext context, Bundle args) {
        super(context, args);
        this.noLimitValue = -2;
        this.unsetValue = -1;
        this.bankOnceLimit = -1.0d;
        this.effectiveLimit = -1.0d;
        this.cashBalance = -1.0d;
        // Bound to the main looper so showLoadingView runs on the UI thread even though the
        // message is posted with a delay; every message other than 99 is ignored.
        this.messageHandler = new Handler(Looper.getMainLooper()) {
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 99:
                        TradeChannelPage.this.showLoadingView();
                        return;
                    default:
                        return;
                }
            }
        };
        // Later methods read order.action, order.channel and order.fd_code without checking it, so
        // the args must carry an Order under key_order.
        this.order = (Order) args.getParcelable("key_order");
        // The loading view only appears if the channel request takes longer than 700 ms
        this.messageHandler.sendEmptyMessageDelayed(99, 700);
    }

    public abstract double getHoldingAmount();

    public abstract double getMinAmount();

    public abstract double getSaleThreshold();

    public abstract double getMaxAmount();

    /**
     * Adds at most one red warning for a buy and disables submit when it does. With canclerAll
     * set, the builder is cleared first so that only the warning remains.
     */
    protected void appendBuyHints(double buyAmount, SpannableStringBuilder spannableStringBuilder, boolean canclerAll) {
        if (PayChannel.isCashChannel(this.order.channel)) {
            // The balance check runs before the maximum check, so a cash buy that fails both shows
            // only the balance message.
            if (this.cashBalance < buyAmount && this.cashBalance != -1.0d) {
                if (canclerAll) {
                    spannableStringBuilder.clear();
                }
                SpannableString errorMsg = new SpannableString("·现金宝可用金额不足，请尝试使用银行卡支付");
                // 17 is SPAN_EXCLUSIVE_EXCLUSIVE, and the span covers the whole message, so the
                // full line is colored.
                errorMsg.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.home_tabstrip_bg)), 0, errorMsg.toString().length(), 17);
                spannableStringBuilder.append(errorMsg);
                setSubmitEnabled(false);
            } else if (buyAmount > getMaxAmount() && getMaxAmount() > 0.0d) {
                if (canclerAll) {
                    spannableStringBuilder.clear();
                }
                SpannableString maxMSg = new SpannableString(String.format("·本次最高买入金额%1$s元",
                        new Object[]{Double.valueOf(getMaxAmount())}));
                maxMSg.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.home_tabstrip_bg)), 0, maxMSg.toString().length(), 17);
                spannableStringBuilder.append(maxMSg);
                setSubmitEnabled(false);
            }
        } else if (getMaxAmount() > 0.0d) {
            // The effective cap is the smaller of the fund maximum and the bank's per-payment
            // limit. The -1 (unset) and -2 (no limit) markers leave the fund maximum alone.
            this.effectiveLimit = this.bankOnceLimit > 0.0d ? Math.min(getMaxAmount(), this.bankOnceLimit) : getMaxAmount();
            // Example: fund maximum 50000 and bank limit 20000 give an effectiveLimit of 20000, so
            // a buy of 30000 is flagged with the bank-limit message; with bankOnceLimit at -2, the
            // cap stays at 50000.
            if (buyAmount > this.effectiveLimit) {
                if (canclerAll) {
                    spannableStringBuilder.clear();
                }
                SpannableString bankLimitMsg = null;
                // When the bank limit equals the fund maximum, this test comes first, so the
                // bank-limit text is shown.
                if (this.effectiveLimit == this.bankOnceLimit) {
                    bankLimitMsg = new SpannableString("·买入金额超过银行卡限额");
                } else if (this.effectiveLimit == getMaxAmount()) {
                    bankLimitMsg = new SpannableString(String.format("·本次最高买入金额%1$s元",
                            new Object[]{Double.valueOf(this.effectiveLimit)}));
                } else {
                    bankLimitMsg = new SpannableString("·买入金额超过银行卡限额");
                }
                bankLimitMsg.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.home_tabstrip_bg)), 0, bankLimitMsg.toString().length(), 17);
                spannableStringBuilder.append(bankLimitMsg);
                setSubmitEnabled(false);
            }
        }
    }

    public abstract List<String> getRestrictionList();

    /**
     * Empty hook that subclasses override to add sale-specific notes; appendFeeHints calls it for
     * sales.
     */
    public void appendSaleNotes(SpannableStringBuilder spannableStringBuilder) {
    }

    public abstract double getOriginalFeeRate();

    public abstract double getFeeRate();

    /**
     * Buys get fee details and sales get the subclass's sale notes; any other action adds nothing.
     */
    public void appendFeeHints(double amount, SpannableStringBuilder spannableStringBuilder) {
        if (Action.isBuy(this.order.action)) {
            appendFeeDetails(amount, spannableStringBuilder);
        } else if (Action.isSale(this.order.action)) {
            appendSaleNotes(spannableStringBuilder);
        }
    }

    public void appendFeeDetails(double amount, SpannableStringBuilder spannableStringBuilder) {
        // Uses a different fee label for a first-time buy than for an ordinary buy.
        if (Action.isBuyFrist(this.order.action)) {
            spannableStringBuilder.append("·" + ResourceHelper.getString(R.string.msg_buy_fee_first));
        } else if (Action.isBuy(this.order.action)) {
            spannableStringBuilder.append("·" + ResourceHelper.getString(R.string.msg_buy_fee));
        }
        // A fee rate of -1 means it is unknown and shows as "--".
        if (getFeeRate() != -1.0d) {
            if (getFeeRate() == 0.0d) {
                // clear() empties the whole builder, not just the label; in updateHints the
                // builder is still empty here, so only the label just added is replaced by the
                // fee-free text.
                spannableStringBuilder.clear();
                if (Action.isBuyFrist(this.order.action)) {
                    spannableStringBuilder.append("·免认购费");
                } else if (Action.isBuy(this.order.action)) {
                    spannableStringBuilder.append("·免申购费");
                }
            } else {
                spannableStringBuilder.append(" " + StringUtil.formatTwoDecimals(getFeeRate()) + "% ");
            }
        } else {
            spannableStringBuilder.append("-- ");
        }
        // The struck-through original rate appears only when both rates are known, the current
        // rate is positive and the two differ; every other case falls through to the plain
        // estimate below.
        if (getOriginalFeeRate() == -1.0d || getFeeRate() == -1.0d || !(getFeeRate() > 0.0d) || getOriginalFeeRate() == getFeeRate()) {
            // With both rates known, a positive rate and an entered amount, the rate line is
            // replaced by a fee estimate.
            if (getOriginalFeeRate() != -1.0d && getFeeRate() != -1.0d && getFeeRate() > 0.0d && amount != 0.0d) {
                spannableStringBuilder.clear();
                // The amount is taken to include the fee, so fee = amount × r / (1 + r). Example:
                // 1000 at 1.5% gives 15 / 1.015 ≈ 14.78.
                spannableStringBuilder.append("· 估算费用 " + String.format("%.2f ",
                        getFeeRate() * amount * 0.01f / (1.0d + getFeeRate() * 0.01f)) + " 元");
            }
        } else {
            // Shows the original rate in gray, struck through and at body text size, after the
            // discounted rate.
            SpannableString originalString = new SpannableString(new StringBuilder(StringUtil.formatTwoDecimals(getOriginalFeeRate())).append("%").toString());
            originalString.setSpan(new StrikethroughSpan(), 0, originalString.length(), 17);
            originalString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.colorGray)), 0, originalString.length(), 17);
            originalString.setSpan(new AbsoluteSizeSpan(ResourceHelper.getDimensionPixel(R.dimen.textsize_body)), 0, originalString.length(), 17);
            spannableStringBuilder.append(originalString);
            // Once an amount is entered, the rate text, including the struck-through original, is
            // cleared and replaced by the estimate and the saving.
            if (amount != 0.0d) {
                spannableStringBuilder.clear();
                // Saving compared to paying the original fee rate
                double financebulFee = amount / (getFeeRate() * 0.01f + 1.0d) - amount / (getOriginalFeeRate() * 0.01f + 1.0d);
                spannableStringBuilder.append("· 估算费用 " + String.format("%.2f ",
                        getFeeRate() * amount * 0.01f / (1.0d + getFeeRate() * 0.01f)) + " 元");
                spannableStringBuilder.append("（" + ResourceHelper.getString(R.string.msg_saving));
                SpannableString save = new SpannableString(String.format("%.2f ", Double.valueOf(financebulFee)));
                save.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.fund_flashTv_nochange)), 0, save.length(), 17);
                spannableStringBuilder.append(save);
                spannableStringBuilder.append(ResourceHelper.getString(R.string.buy_ti_fei_switch) + "）");
            }
        }
        // Each path ends the fee block with a newline, so the restriction notes start on their own
        // line.
        spannableStringBuilder.append("\n");
    }

    public abstract View createInnerView(ViewGroup viewGroup);

    public abstract void setHintText(CharSequence charSequence);

    public abstract void setNoteText(SpannableStringBuilder spannableStringBuilder);

    public abstract void onChannelChanged();

    public abstract void onPayChannelChanged();

    public abstract void setSubmitEnabled(boolean z);

    /**
     * createView must call this before loading channels, because refreshChannelView writes into
     * views inside mPaymentItem that are bound here.
     */
    public void setupViews() {
        this.contentView = (ViewGroup) ViewInflater.inflate(R.layout.page_trade_choose_pay_channel, null);
        ButterKnife.bind(this, this.contentView);
        View view = createInnerView(this.mContainer);
        // A view that already has a parent is left where it is; adding it again would make addView
        // throw.
        if (view.getParent() == null) {
            this.mContainer.addView(view);
        }
        // The chooser overlay is built once and lives in mPaymentView. mAlphaBg is handed to it as
        // the dimmed background.
        this.paymentModeView = new PaymentModePageView(this.pageContext, this.order, this.mAlphaBg);
        this.mPaymentView.addView(this.paymentModeView.rootView);
        // 0 and 8 are View.VISIBLE and View.GONE. The "new" marker shows until the user has opened
        // the chooser once.
        if (!SettingManager.getInstance().isCashChecked()) {
            this.mPaymentItem.findViewById(R.id.guide_new).setVisibility(0);
        } else {
            this.mPaymentItem.findViewById(R.id.guide_new).setVisibility(8);
        }
        ((ImageView) this.mPaymentItem.findViewById(R.id.jian_tou)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.arrow_gray));
        this.mPaymentItem.findViewById(R.id.jian_tou).setVisibility(0);
        this.mPaymentItem.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Saving this flag hides the "new" marker on later visits and on the next
                // refreshChannelView.
                SettingManager.getInstance().prefs.edit().putBoolean("key_has_check_is_cash", true).commit();
                // Sets the order's count from the subclass's holding amount before the chooser
                // opens.
                TradeChannelPage.this.order.count = TradeChannelPage.this.getHoldingAmount();
                // A new callback is set on each click, replacing the one from any earlier click.
                TradeChannelPage.this.paymentModeView.chooseCallback = new BundleCallback() {
                    public final void onResult(Bundle data) {
                        // A null bundle, presumably when the chooser closes without a choice,
                        // leaves the current channel unchanged.
                        if (data != null) {
                            TradeChannelPage.this.order = (Order) data.getParcelable("key_order");
                            TradeChannelPage.this.payChannel = (PayChannel) data.getParcelable("key_data");
                            // The channel just chosen is saved under key_buy_fund_last_choose.
                            SettingManager.getInstance().prefs.edit().putString("key_buy_fund_last_choose", TradeChannelPage.this.order.channel).commit();
                            // Passing true makes refreshChannelView reload the channel list if the
                            // chosen channel is not in the current one.
                            TradeChannelPage.this.refreshChannelView(true);
                            TradeChannelPage.this.onPayChannelChanged();
                            TradeChannelPage.this.onChannelChanged();
                        }
                    }
                };
                // The current channel list is passed after show().
                TradeChannelPage.this.paymentModeView.show();
                TradeChannelPage.this.paymentModeView.setPayChannel(TradeChannelPage.this.payChannel);
            }
        });
    }

    /**
     * Example: with a minimum of 100, an amount of 50 disables submit and 150 enables it; a
     * minimum of -1 only requires an amount above zero.
     */
    public void updateSubmitState(double amount) {
        if ((getMinAmount() == -1.0d || amount >= getMinAmount()) && amount > 0.0d) {
            setSubmitEnabled(true);
        } else {
            setSubmitEnabled(false);
        }
    }

    /**
     * Runs the whole hint pass for the text typed so far.
     */
    public void updateHints(String inputValue) {
        SpannableStringBuilder hintBuilder = new SpannableStringBuilder();
        double amount = 0.0d;
        if (!TextUtils.isEmpty(inputValue)) {
            try {
                // Text that does not parse is logged and treated as 0, which disables submit.
                amount = Double.valueOf(inputValue).doubleValue();
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        // Submit is set from the minimum first; the later hint calls can still turn it off, or,
        // for a sale of exactly the maximum, on.
        updateSubmitState(amount);
        appendFeeHints(amount, hintBuilder);
        appendRestrictionNotes(hintBuilder);
        // The note gets the fee and restriction text. The same builder then has the red warnings
        // appended, with canclerAll false so the notes are kept, and is passed as the hint text.
        setNoteText(hintBuilder);
        appendHints(amount, hintBuilder, false);
        setHintText(hintBuilder);
    }

    private void appendRestrictionNotes(SpannableStringBuilder spannableStringBuilder) {
        // getRestrictionList is called again for the loop; a null or empty list adds nothing.
        if (getRestrictionList() != null && getRestrictionList().size() > 0) {
            for (String str : getRestrictionList()) {
                spannableStringBuilder.append("·" + str + "\n");
            }
        }
    }

    /**
     * Checks a sale amount against the maximum, the minimum and the sale threshold; an amount of
     * zero or less adds nothing and leaves submit as it was.
     */
    public void appendSaleHints(double amount, SpannableStringBuilder spannableStringBuilder, boolean canclerAll) {
        if (!(amount <= 0.0d)) {
            if (canclerAll) {
                spannableStringBuilder.clear();
            }
            // Example: with a maximum of 1000, selling 1200 shows the minimum-and-maximum message
            // and disables submit.
            if (getMaxAmount() != -1.0d && amount > getMaxAmount()) {
                SpannableString maxMsg = new SpannableString(String.format("·最少卖出份额%1$s份，最多可卖出%2$s份", new Object[]{StringUtil.formatTwoDecimals(getMinAmount()), StringUtil.formatTwoDecimals(getMaxAmount())}));
                maxMsg.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.home_tabstrip_bg)), 0, maxMsg.toString().length(), 17);
                spannableStringBuilder.append(maxMsg);
                setSubmitEnabled(false);
            } else if (getMaxAmount() == -1.0d || amount != getMaxAmount()) {
                // If the holding is smaller than the threshold plus the minimum, no partial sale
                // is allowed. Example: minimum 10, threshold 100, maximum 80: selling 50 asks for
                // the full amount.
                if (getSaleThreshold() != -1.0d && amount < getMaxAmount() && getMaxAmount() < getSaleThreshold() + getMinAmount()) {
                    SpannableString noSplitSaleNote = new SpannableString("·根据基金卖出份额的规定，请卖出全部份额");
                    noSplitSaleNote.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.home_tabstrip_bg)), 0, noSplitSaleNote.toString().length(), 17);
                    spannableStringBuilder.append(noSplitSaleNote);
                    setSubmitEnabled(false);
                    return;
                } else if (getSaleThreshold() != -1.0d && amount < getMinAmount() && getMaxAmount() >= getSaleThreshold() + getMinAmount()) {
                    SpannableString minSaleNote = new SpannableString("·最低卖出份额" + getMinAmount() + "份 ");
                    minSaleNote.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.home_tabstrip_bg)), 0, minSaleNote.toString().length(), 17);
                    spannableStringBuilder.append(minSaleNote);
                    setSubmitEnabled(false);
                    return;
                } else if (getSaleThreshold() != -1.0d && amount > getMinAmount() && getMaxAmount() >= getSaleThreshold() + getMinAmount() && getMaxAmount() - amount < getSaleThreshold()) {
                    SpannableString rightSaleNote = new SpannableString("·根据基金卖出份额的规定，请卖出全部份额");
                    rightSaleNote.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.home_tabstrip_bg)), 0, rightSaleNote.toString().length(), 17);
                    spannableStringBuilder.append(rightSaleNote);
                    setSubmitEnabled(false);
                    return;
                } else {
                    // No rule matched, so no text is added and submit keeps the state set by
                    // updateSubmitState.
                    return;
                }
            } else {
                setSubmitEnabled(true);
            }
        }
    }

    /**
     * Actions that are neither buy nor sale get no warnings.
     */
    public void appendHints(double amount, SpannableStringBuilder spannableStringBuilder, boolean canclerAll) {
        if (Action.isBuy(this.order.action)) {
            appendBuyHints(amount, spannableStringBuilder, canclerAll);
        } else if (Action.isSale(this.order.action)) {
            appendSaleHints(amount, spannableStringBuilder, canclerAll);
        }
    }

    // Cancels the pending loading view, or hides it if it is already shown
    public final void finishLoading() {
        // A pending message 99 means 700 ms have not passed and the loading view was never shown,
        // so removing the message is enough.
        if (this.messageHandler.hasMessages(99)) {
            this.messageHandler.removeMessages(99);
        } else {
            hideLoadingView();
        }
    }

    public void selectFirstChannel(PayChannel payChannel) {
        // Leaves order.channel unchanged when the list has no first entry.
        if (PayChannel.getFirst(payChannel.list) != null) {
            this.order.channel = PayChannel.getFirst(payChannel.list).channel;
        }
    }

    private void loadPayChannels(final boolean selectFirst) {
        // Channels are requested for the order's fund code and action; the callback updates the
        // page's fields.
        ApiClient.getInstance().getService().fetchPayChannels(this.order.fd_code, this.order.action, new ResponseCallback() {
            public final void onResponse(Object obj) {
                PayChannel payChannel = (PayChannel) obj;
                TradeChannelPage.this.finishLoading();
                // An empty or null list leaves payChannel and the views as they were; the loading
                // view is still dismissed above.
                if (payChannel != null && payChannel.list != null && payChannel.list.size() != 0) {
                    TradeChannelPage.this.payChannel = payChannel;
                    // Only the first load passes true. A reload after a pick keeps the user's
                    // chosen channel.
                    if (selectFirst) {
                        TradeChannelPage.this.selectFirstChannel(payChannel);
                    }
                    // The views are refreshed before the subclass hooks run, so the hooks see the
                    // current payChannel and order.channel.
                    TradeChannelPage.this.refreshPayChannel();
                    TradeChannelPage.this.onChannelChanged();
                    TradeChannelPage.this.onPayChannelChanged();
                }
            }

            public final void onError(VolleyError error) {
                TradeChannelPage.this.finishLoading();
            }

            // Each failure path also dismisses the loading view, so it does not stay on screen
            // after an error.
            public final void onFail(int code, String message) {
                super.onFail(code, message);
                TradeChannelPage.this.finishLoading();
            }
        });
    }

    /**
     * Refreshes without retry, so a missing channel here cannot start another request.
     */
    protected final void refreshPayChannel() {
        refreshChannelView(false);
    }

    /**
     * Returns 0 when no list is loaded or it has no cash channel.
     */
    public double getCashChannelAmount() {
        if (this.payChannel != null) {
            PayChannel.Channel cashChannel = PayChannel.getCashChannel(this.payChannel.list);
            if (cashChannel != null) {
                return cashChannel.amount;
            }
        }
        return 0.0d;
    }

    /**
     * Shows the selected channel in the payment row and records its limits. If the channel is not
     * in the list, nothing is drawn, and retry decides whether the list is fetched again.
     */
    protected void refreshChannelView(boolean retry) {
        if (this.payChannel != null) {
            PayChannel.Channel selectChannel = this.payChannel.getChannel(this.order.channel);
            if (selectChannel == null) {
                if (retry) {
                    loadPayChannels(false);
                }
            } else {
                // The "new" marker shows only for buys, and only until the chooser has been opened
                // once.
                if (SettingManager.getInstance().isCashChecked() || !Action.isBuy(this.order.action)) {
                    this.mPaymentItem.findViewById(R.id.guide_new).setVisibility(8);
                } else {
                    this.mPaymentItem.findViewById(R.id.guide_new).setVisibility(0);
                }
                if (PayChannel.isCashChannel(selectChannel)) {
                    // cashBalance is set only here; choosing a card later leaves the previous
                    // balance in place.
                    this.cashBalance = getCashChannelAmount();
                    ((SimpleDraweeView) this.mPaymentItem.findViewById(R.id.icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.poke));
                } else {
                    BankLogoLoader.load(selectChannel.bank_serial, (SimpleDraweeView) this.mPaymentItem.findViewById(R.id.icon));
                }
                ((TextView) this.mPaymentItem.findViewById(R.id.title)).setText(selectChannel.name);
                // An empty explanation hides the line under the title instead of showing blank
                // text.
                if (TextUtils.isEmpty(selectChannel.explain)) {
                    ((TextView) this.mPaymentItem.findViewById(R.id.text)).setVisibility(8);
                } else {
                    ((TextView) this.mPaymentItem.findViewById(R.id.text)).setVisibility(0);
                    ((TextView) this.mPaymentItem.findViewById(R.id.text)).setText(selectChannel.explain);
                }
                Drawable iconDrawable;
                if (selectChannel.master && Action.isSale(this.order.action)) {
                    TextView title = (TextView) this.mPaymentItem.findViewById(R.id.title);
                    iconDrawable = ResourceHelper.getDrawable(R.drawable.group_s);
                    // setCompoundDrawables draws nothing without bounds, so they are set to the
                    // drawable's intrinsic size.
                    iconDrawable.setBounds(0, 0, iconDrawable.getIntrinsicWidth(), iconDrawable.getIntrinsicHeight());
                    title.setCompoundDrawables(null, null, iconDrawable, null);
                    title.setCompoundDrawablePadding(ResourceHelper.getDimensionPixel(R.dimen.padding_minimum));
                }
                PayChannel.Channel channel = this.payChannel.getChannel(this.order.channel);
                if (channel != null) {
                    // The bank's per-payment limit comes back through this callback, so
                    // bankOnceLimit may still hold its previous value while hints are computed.
                    BankLogoLoader.load(channel.bank_serial, new BankCallback() {
                        public final void onBankLoaded(SupportBank bank) {
                            if (bank != null) {
                                // An empty limit is stored as -2, which appendBuyHints reads as no
                                // bank cap; a null bank leaves the value unchanged.
                                if (TextUtils.isEmpty(bank.onceLimit)) {
                                    TradeChannelPage.this.bankOnceLimit = -2.0d;
                                } else {
                                    TradeChannelPage.this.bankOnceLimit = Double.valueOf(bank.onceLimit).doubleValue();
                                }
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public final View createView() {
        // Views are bound before the request starts, since the response writes into them.
        setupViews();
        loadPayChannels(true);
        return this.contentView;
    }
}
