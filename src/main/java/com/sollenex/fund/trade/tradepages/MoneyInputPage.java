/*
 * Abstract trade page for entering a money amount to buy or sell. createMainView inflates the
 * layout, wires the helper listeners and sets visibility by order action. Those listeners and the
 * async callbacks read and write this class's package-private fields. Text changes flow from
 * AmountTextWatcher into onAmountChanged, which runs the parent's checks and then keeps confirm
 * disabled while a shown agreement is unticked. Coupons are fetched for the current amount and
 * channel and applied through applyCoupon, with autoInputting and skipCouponRefresh as one-shot
 * flags against refetching. Subclasses supply submitOrder and may override showFeeDetail,
 * onAmountUpdated and createTradeHelper.
 */
package com.sollenex.fund.trade.tradepages;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.TradeFeeHintBase;
import com.sollenex.fund.trade.ui.AmountInputFilter;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class MoneyInputPage extends TradePayChannelPage {

    protected Button confirmButton;

    protected EditText amountInput;
    protected TextView largeIncomeText;
    public TextView payTipsText;
    public TextView contentText;

    public LinearLayout chooseContainer;

    /**
     * AmountTextWatcher indexes these in ascending order for thresholds 10^4 through 10^8, so the
     * order and the five entries must stay in step with it.
     */
    String[] unitNames = {"万", "十万", "百万", "千万", "亿"};

    ImageView deleteIcon;

    protected View inputContainer;
    protected View rateContainer;

    TextView allAmountView;

    TextView cutExplainText;

    CheckBox agreementCheckBox;
    View confirmContainer;
    TextView confirmAgreementText;
    String protocolText;

    View rootView;

    InputFilter[] inputFilters = {new AmountInputFilter()};

    public MoneyInputPage(WindowController windowController, Bundle pageParams) {
        super(windowController, pageParams);
    }

    /**
     * Formats the large-amount hint with a verb (one for Xjb products, another otherwise) and a
     * link word, then makes that word clickable. The text is hidden for first-time buys, non-buy
     * actions and the "licai" code type, compared case-insensitively.
     */
    protected void updateAlert() {
        String hint = ResourceHelper.getString(R.string.trade_large_income_text);
        String word = ResourceHelper.getString(R.string.trade_large_income_in);
        String buyorin = ProductBatch.isXjbType(order.code_type) ? ResourceHelper.getString(R.string.in)
                : ResourceHelper.getString(R.string.trade_buy);
        hint = String.format(hint, buyorin, word);

        if (Action.isBuyFrist(order.action) || !Action.isBuy(order.action) || order.code_type.equalsIgnoreCase("licai")) {
            largeIncomeText.setVisibility(View.GONE);
        } else {
            largeIncomeText.setVisibility(View.VISIBLE);
        }
        SpannableString ss = new SpannableString(hint);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
                contentText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                UrlRouter.getInstance().openUrlWithBundle(windowController, "https://fundapp.example/single/large-amount-intro", null);
            }
        };
        // The formatted hint must contain the word; otherwise indexOf returns -1 and setSpan
        // rejects the range.
        ss.setSpan(clickableSpan, hint.indexOf(word), hint.indexOf(word) + word.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // A LinkMovementMethod is needed for the ClickableSpan to receive taps.
        largeIncomeText.setMovementMethod(LinkMovementMethod.getInstance());
        largeIncomeText.setText(ss);
    }

    View cutTipsView;

    @Override
    public final View createMainView(ViewGroup container) {
        // Every view is looked up before any listener is attached, because the listeners
        // dereference fields such as unitText, deleteIcon and confirmButton when they fire.
        rootView = ViewInflater.inflate(R.layout.input_money, container, false);
        largeIncomeText = (TextView) rootView.findViewById(R.id.large_income);
        payTipsText = (TextView) rootView.findViewById(R.id.pay_tips);
        contentText = (TextView) rootView.findViewById(R.id.content_text);
        agreementCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox);
        confirmContainer = rootView.findViewById(R.id.confirm_container);
        confirmAgreementText = (TextView) rootView.findViewById(R.id.confirm_agreement);
        cutExplainText = (TextView) rootView.findViewById(R.id.cut_explain);
        allAmountView = (TextView) rootView.findViewById(R.id.all_amount);
        inputContainer = rootView.findViewById(R.id.input_container);
        rateContainer = rootView.findViewById(R.id.rate_container);
        chooseContainer = (LinearLayout) rootView.findViewById(R.id.choose_container);
        deleteIcon = (ImageView) rootView.findViewById(R.id.delete);
        amountInput = (EditText) rootView.findViewById(R.id.input_money);
        unitText = (TextView) rootView.findViewById(R.id.tv_unit);
        amountInput.setFilters(inputFilters);
        confirmButton = (Button) rootView.findViewById(R.id.buy);
        // Confirm starts disabled and only becomes enabled through setConfirmEnabled, driven by
        // the parent's amount checks.
        confirmButton.setEnabled(false);
        cutTipsView = rootView.findViewById(R.id.cut_tips);

        agreementCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this));
        allAmountView.setOnClickListener(new MaxAmountClickListener(this));
        cutTipsView.setOnClickListener(new CouponClickListener(this));

        deleteIcon.setOnClickListener(new ClearClickListener(this));

        amountInput.addTextChangedListener(new AmountTextWatcher(this));
        confirmButton.setOnClickListener(new BuyClickListener(this));

        tradeHelper = createTradeHelper();
        updateAlert();
        // Buys hide the max button, show the input row and hide the rate row. Sales only show the
        // max button, and other actions keep the layout defaults.
        if (Action.isBuy(order.action)) {
            allAmountView.setVisibility(View.GONE);
            inputContainer.setVisibility(View.VISIBLE);
            rateContainer.setVisibility(View.GONE);
        } else if (Action.isSale(order.action)) {
            allAmountView.setVisibility(View.VISIBLE);
        }

        if (Action.isBuyFrist(order.action)) {
            confirmButton.setText(R.string.trade_confirm_buy_frist);
        } else {
            confirmButton.setText(R.string.trade_confirm_buy);
        }

        updateCashTip();


        return rootView;
    }

    TextView unitText;

    @Override
    protected double getAmount() {
        double amount = 0.0;
        try {
            amount = Double.valueOf(amountInput.getText().toString());
        } catch (Exception e) {
            Logger2.d(e);
        }
        return amount;
    }

    @Override
    protected final void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    @Override
    protected void updateConfirmState(double inputAmount) {
        super.updateConfirmState(inputAmount);
    }

    public final void refreshHint() {
        amountInput.setHint(getHintText());
    }

    /**
     * First-time buys and buys show the minimum limit; sales show the maximum; both are formatted
     * with grouping. isBuyFrist is tested first, so its template wins whenever both tests would
     * pass.
     */
    protected String getHintText() {
        if (Action.isBuyFrist(order.action)) {
            return String.format(ResourceHelper.getString(R.string.trade_input_text_hint_buy_frist), FormatUtils.formatGrouped(getMinLimit()));
        } else if (Action.isBuy(order.action)) {
            return String.format(ResourceHelper.getString(R.string.trade_input_text_hint_buy), FormatUtils.formatGrouped(getMinLimit()));
        } else if (Action.isSale(order.action)) {
            return String.format(ResourceHelper.getString(R.string.hint_sale_limit_channel_max), FormatUtils.formatGrouped(getMaxLimit()));
        } else {
            return "";
        }
    }

    /**
     * The cash tip shows only for sales through a cash channel, and a null order hides it.
     */
    protected void updateCashTip() {
        if (order != null && Action.isSale(order.action) && PayChannel.isCashChannel(order.channel)) {
            payTipsText.setVisibility(View.VISIBLE);
        } else {
            payTipsText.setVisibility(View.GONE);
        }
    }

    @Override
    protected final void setTitle(CharSequence title) {
        contentText.setMovementMethod(LinkMovementMethod.getInstance());
        if (TextUtils.isEmpty(title)) {
            contentText.setVisibility(View.GONE);
        } else {
            contentText.setVisibility(View.VISIBLE);
            if (title.toString().endsWith("\n")) {
                contentText.setText(title.subSequence(0, title.length() - 1));
            } else {
                contentText.setText(title);
            }
        }
    }

    @Override
    public final void onPayChannelChanged() {
        onAmountChanged(amountInput.getText().toString());
    }

    @Override
    protected final void updateSelectedChannel(boolean updateOfLatest) {
        super.updateSelectedChannel(updateOfLatest);
        updateCashTip();
        if (!skipCouponRefresh) {
            requestCoupons();
        } else {
            skipCouponRefresh = false;
        }
    }

    @Override
    protected final void showTips(SpannableStringBuilder sb) {
        if (!Action.isBuy(order.action)) {
            if (Action.isSale(order.action)) {
                if (!ProductBatch.isMfType(order.code_type)) {
                    if (!ProductBatch.isFiscalType(order.code_type)) {
                        appendFeeLink(sb);
                    }
                }
            }
        }
    }

    /**
     * Appends a separator, a phrase whose whole length is a span calling showFeeDetail, and a
     * newline. The span length comes from the same literal, so editing the phrase keeps it
     * covered.
     */
    protected void appendFeeLink(SpannableStringBuilder sb) {
        sb.append("·");
        SpannableString key = new SpannableString("参考卖出费率和资金到账时间");
        key.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
                contentText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                showFeeDetail();
            }
        }, 0, "参考卖出费率和资金到账时间".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.append(key);
        sb.append("\n");
    }

    @Override
    public final void onAmountChanged(String amount) {
        super.onAmountChanged(amount);
        updateConfirmButton();
    }

    // 有交易协议且未勾选时禁用确认按钮
    private void updateConfirmButton() {
        // All three must hold: the agreement row is visible, protocol text is non-empty, and the
        // box is unticked. This method never re-enables the button.
        if (confirmContainer.getVisibility() == View.VISIBLE && !TextUtils.isEmpty(protocolText)
                && !agreementCheckBox.isChecked()) {
            setConfirmEnabled(false);
        }
    }

    /**
     * One-shot flag set by CouponResultListener and applyCoupon. The next AmountTextWatcher call
     * or updateSelectedChannel, whichever comes first, clears it instead of fetching.
     */
    boolean skipCouponRefresh = false;

    /**
     * Sales never fetch coupons. Unparseable text throws before the request, so no fetch happens.
     * A non-empty result shows the coupon row and applies the first item marked selected, or
     * applies null (the "please use coupon" text) when none is. An empty or null list hides the
     * row. inputAmount is captured so applyCoupon can tell whether the text changed while the
     * request was in flight.
     */
    protected final void requestCoupons() {
        if (Action.isSale(order.action)) {
            return;
        }
        String inputText = amountInput.getText().toString();
        try {
            final double inputAmount = TextUtils.isEmpty(inputText) ? 0.0 : Double.valueOf(inputText);
            ApiSubscriber s = new ApiSubscriber() {
                @Override
                public void onNext(Object o) {
                    List<CouponItem> items = (List<CouponItem>) o;
                    if (items != null && items.size() != 0) {
                        cutTipsView.setVisibility(View.VISIBLE);
                        boolean selectCoupon = false;
                        for (int i = 0; i < items.size(); i++) {
                            CouponItem item = items.get(i);
                            if (item.selected) {
                                selectCoupon = true;
                                applyCoupon(item, inputAmount, false);
                                break;
                            }
                        }
                        if (!selectCoupon) {
                            applyCoupon(null, inputAmount, false);
                        }
                    } else {
                        cutTipsView.setVisibility(View.GONE);
                    }
                }
            };
            addSubscription(s);
            FundCore.getInstance().getCouponApi().getCouponList(order.fd_code, order.code_type, inputAmount, order.channel, s);
        } catch (Exception e) {
            Logger2.d(e);
        }
    }

    /**
     * Clears the order's passwords, the risk-check flag and the amount, resetting it to -1 (the
     * unset marker), so a reopened page does not carry them over.
     */
    @Override
    public final boolean onBackPressed() {
        if (order != null) {
            order.clearAllPwd();
            order.count = -1;
            order.hasCheckRisk = false;
        }
        return super.onBackPressed();
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        if (Action.isBuyFrist(order.action)) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.plan_trade_buy_frist));
        } else if (Action.isBuy(order.action)) {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.plan_trade_buy));
        } else {
            return Titlebar.createConfig(ResourceHelper.getString(R.string.trade_sale_title));
        }
    }

    @Override
    public void onFirstShow() {
        super.onFirstShow();
        loadTradeProtocol();
    }

    /**
     * Loads what the trade needs once the page is first shown; subclasses add their own steps.
     */
    public void loadTradeProtocol() {
        // Runs only for fund-type buys. The request parses the body as a String, runs on the io
        // scheduler and is delivered on the main thread, since ProtocolCallback touches views.
        if (order != null && ProductBatch.isFundType(order.code_type) && Action.isBuy(order.action)) {
            ProtocolCallback s = new ProtocolCallback(this);
            addSubscription(s);
            FundApi fundApi = FundCore.getInstance().getFundApi();
            String fd_code = order.fd_code;
            BasicNameValuePair[] pairs = {new BasicNameValuePair("fd_code", fd_code)};
            fundApi.client.get("/fund/order/trade_protocol", pairs, new ObjectParser(String.class))
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(s);
        }
    }

    /**
     * Called by BuyClickListener, RedeemCallback and RedeemConfirmListener once the order may go
     * ahead.
     */
    protected abstract void submitOrder();

    /**
     * Default no-op for the fee link; subclasses override it to show the fee details.
     */
    protected void showFeeDetail() {

    }

    /**
     * Hook run after amount-related changes by AmountTextWatcher, CheckedChangeListener and
     * CouponResultListener.
     */
    protected void onAmountUpdated() {

    }

    @Override
    protected View createTransferView(ViewGroup container) {
        return null;
    }

    /**
     * One-shot flag telling AmountTextWatcher that the next edit comes from applyCoupon, so no
     * coupon fetch follows.
     */
    boolean autoInputting = false;

    /**
     * Records the coupon on the order, where null clears it. A coupon changes the field only while
     * the text still equals inputAmount. For example, with value2 1000, text "500" and inputAmount
     * 500, the text becomes 1000, a toast appears and the description is set. If the text is now
     * "600", only order.coupon changes. A null item shows the "not used" text and sets
     * skipCouponRefresh when showTips is true, and the "please use" text otherwise.
     */
    void applyCoupon(CouponItem item, double inputAmount, boolean showTips) {
        order.coupon = item;
        if (item != null) {
            String text = amountInput.getText().toString();
            double amount = 0;
            if (!TextUtils.isEmpty(text)) {
                try {
                    amount = Double.valueOf(text);
                } catch (Exception e) {
                    Logger2.d(e);
                }
            }
            // Both values are parsed from the same string when nothing changed, so exact equality
            // holds in that case.
            if (inputAmount - amount == 0.0) {
                if (amount < item.value2) {
                    // The flag is set before setText because setText runs AmountTextWatcher
                    // synchronously.
                    autoInputting = true;
                    amountInput.setText(FormatUtils.doubleToString(item.value2));
                    amountInput.setSelection(amountInput.getText().toString().length());
                    Toast.makeText(windowController.getActivity(), R.string.coupon_auto_input, Toast.LENGTH_LONG).show();
                }
                cutExplainText.setText(item.couponDesc);

            }
        } else if (showTips) {
            cutExplainText.setText(ResourceHelper.getString(R.string.not_use_coupon));
            skipCouponRefresh = true;
        } else {
            cutExplainText.setText(ResourceHelper.getString(R.string.plz_use_coupon));
        }
    }

    /**
     * Assigned in createMainView from createTradeHelper, which returns null unless a subclass
     * overrides it.
     */
    public TradeFeeHintBase tradeHelper;

    protected TradeFeeHintBase createTradeHelper() {
        return null;
    }

}
