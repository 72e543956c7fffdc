/*
 * Drives a private-equity fund page that takes an amount and submits a booking under the action
 * "buy", "rebuy" or "modify", which is read from the bundle. The constructor takes the order from
 * the parent, and createMainView builds the views and wires the input, clear and confirm handlers.
 * updateLimitViews loads trade info for the order's fund code, action and channel, and stores the
 * fee rate and limits. onAmountChanged and appendTips then use those values to show the fee
 * breakdown and range errors and to enable confirm. On confirm, "modify" sends a new item to
 * PeOrderHandler.buyFromBook and other actions send the order itself to reserveBuy.
 */
package com.sollenex.fund.trade.tradepages.pe;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.PeOrderHandler;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.pe.PEBookRsp;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.MathUtil;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.TradePayChannelPage;
import com.sollenex.fund.trade.ui.AmountInputFilter;

import java.util.Date;
import java.util.List;

/**
 * The route's pageId matches the value returned by getPageId.
 */
@DJRouteNode(desc = "私募-修改预约/预约购买/预约追加", path = "/pe/book/buy", pageId = 156)
public class PEBookBuyPage extends TradePayChannelPage {
    /**
     * 购买金额
     */
    EditText moneyInput;

    /**
     * 确认预约
     */
    Button confirmButton;
    /**
     * Shows the bulleted trade tips built by updateAlert, and is hidden when there are none.
     */
    TextView explainText;
    /**
     * 基金名字
     */
    TextView productName;
    /**
     * 购买时间
     */
    TextView timeText;
    /**
     * 费率
     */
    TextView warnText;
    /**
     * 错误
     */
    TextView errorText;
    /**
     * Limit of the order's pay channel, refreshed in updateSelectedChannel; appendTips checks the
     * amount against it.
     */
    double channelAmount;
    ImageView clearButton;
    /**
     * Shows the unitNames entry that matches the magnitude of the typed amount.
     */
    TextView unitText;
    /**
     * 中文单位
     */
    String[] unitNames = {"万", "十万", "百万", "千万", "亿"};
    /**
     * Fee rate as a percentage, taken from realRate; onAmountChanged divides the amount by 1 +
     * buyRate / 100.
     */
    double buyRate;
    /**
     * 页面view
     */
    View pageView;
    /**
     * 输入是否有效
     */
    boolean inputValid;
    /**
     * maxAmount and minAmount stay 0 until trade info arrives, so until then any positive amount
     * falls into the over-max branch of appendTips.
     */
    double maxAmount;
    double minAmount;
    TradeFundInfo fundInfo;
    /**
     * Fee text passed on with the order at confirm; it is only reassigned when the amount reaches
     * peOrder.minMount, otherwise it keeps its last text.
     */
    String warnMessage;
    PeOrder peOrder;
    /**
     * 单笔修改复用page
     */
    String action;

    public PEBookBuyPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // With a null bundle the constructor stops early. action and peOrder then stay null, and
        // the later methods that use them would fail.
        if (bundle == null) {
            return;
        }
        // A missing key defaults to "buy", which selects the booking title and the reserveBuy path
        // on confirm.
        action = bundle.getString("key_action", "buy");
        // The parent's order is treated as a PeOrder throughout the page.
        peOrder = (PeOrder) order;
        initView();
    }

    @Override
    public final int getPageId() {
        return 156;
    }

    @Override
    public final void onFinish() {
        // Clears the passwords held on the order before the page closes.
        if (peOrder != null) {
            peOrder.clearAllPwd();
        }
        super.onFinish();
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Attaches the submit manager to this window each time the page is shown.
        SubmitOrderManager.getInstance().attach(windowController);
    }

    @Override
    public final View createMainView(ViewGroup parent) {
        pageView = ViewInflater.inflate(R.layout.pe_book_buy_page, parent, false);
        moneyInput = pageView.findViewById(R.id.input_money);
        confirmButton = pageView.findViewById(R.id.buy);
        unitText = pageView.findViewById(R.id.tv_unit);
        clearButton = pageView.findViewById(R.id.delete);
        explainText = (TextView) pageView.findViewById(R.id.explain);
        warnText = (TextView) pageView.findViewById(R.id.tv_warn);
        errorText = (TextView) pageView.findViewById(R.id.tv_error);
        productName = (TextView) pageView.findViewById(R.id.product_name);
        timeText = (TextView) pageView.findViewById(R.id.product_time);
        // Needs peOrder from the constructor; the name is set again once trade info arrives.
        productName.setText(peOrder.planName);
        AmountInputFilter f = new AmountInputFilter();
        InputFilter[] filters = {f};
        moneyInput.setFilters(filters);
        moneyInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String amount = s.toString();
                clearButton.setVisibility(FormatUtils.isEmpty(amount) ? View.GONE : View.VISIBLE);
                try {
                    double result;
                    // Empty text fails to parse, so the catch only logs and the unit label keeps
                    // its previous state; onAmountChanged still runs below.
                    result = Double.valueOf(amount);
                    // Example: 250000 is at least 100000 but below 1000000, so unitNames[1] is
                    // shown; anything under 10000 hides the label.
                    if (result >= 10000) {
                        unitText.setVisibility(View.VISIBLE);
                        if (result >= 100000000) {
                            unitText.setText(unitNames[4]);
                        } else if (result >= 10000000) {
                            unitText.setText(unitNames[3]);
                        } else if (result >= 1000000) {
                            unitText.setText(unitNames[2]);
                        } else if (result >= 100000) {
                            unitText.setText(unitNames[1]);
                        } else {
                            unitText.setText(unitNames[0]);
                        }
                    } else {
                        unitText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Logger2.d(e);

                }
                // Runs after every edit, clears included, so the fee text, errors and confirm
                // state track the field.
                onAmountChanged(amount);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moneyInput.setText("");
                // Hidden here because the watcher's parse fails on empty text and leaves the unit
                // label unchanged.
                unitText.setVisibility(View.GONE);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The channel is looked up again from the order's channel on each tap.
                selectedChannel = payChannel.getChannel(peOrder.channel);
                String amount = moneyInput.getText().toString();
                // Empty input only shows a toast; nothing is submitted.
                if (TextUtils.isEmpty(amount)) {
                    Toast.makeText(windowController.getActivity(), R.string.plan_buy_page_input_null_toaster, Toast.LENGTH_SHORT).show();
                } else {
                    peOrder.count = getAmount();
                    peOrder.hasCheck = true;
                    peOrder.channelView = selectedChannel.channel;
                    peOrder.channel = selectedChannel.channel;
                    peOrder.hasCheckRisk = true;
                    // For "modify", a new PEBookRsp.Item copies the order's plan, investment id,
                    // channel and next execution date, using the typed amount as both amount and
                    // count; the return keeps reserveBuy from running.
                    if (action.equals("modify")) {
                        PEBookRsp.Item orderItem = new PEBookRsp.Item();
                        orderItem.plan_name = peOrder.planName;
                        orderItem.action = "022";
                        orderItem.amount = Double.valueOf(amount);
                        orderItem.count = orderItem.amount;
                        orderItem.hasCheck = true;
                        orderItem.channel = peOrder.channel;
                        orderItem.hasCheckRisk = true;
                        orderItem.orderRisk = 1;
                        orderItem.invest_id = peOrder.investId;
                        orderItem.warn_msg = warnMessage;
                        orderItem.fd_code = peOrder.planCode;
                        orderItem.plan_code = peOrder.planCode;
                        orderItem.fd_name = peOrder.planName;
                        orderItem.next_execute_date_ts = peOrder.nextExecuteDateTs;
                        PeOrderHandler.getInstance().buyFromBook(orderItem, windowController);
                        return;
                    }
                    // Other actions submit the order itself, with amount and count both set to the
                    // typed value and the latest fee message attached.
                    peOrder.hasCheck = true;
                    peOrder.orderRisk = 1;
                    peOrder.hasCheckRisk = true;
                    peOrder.warn_msg = warnMessage;
                    peOrder.amount = Double.valueOf(amount);
                    peOrder.count = Double.valueOf(amount);
                    PeOrderHandler.getInstance().reserveBuy(peOrder, windowController);
                }
            }
        });
        confirmButton.setText(ResourceHelper.getString(R.string.confirm));
        // -1.0 marks an order with no preset amount; otherwise setText fires the watcher, so the
        // unit, fee and validation appear at once.
        if (peOrder.count != -1.0) {
            moneyInput.setText(FormatUtils.formatFixedTwo(peOrder.count));
        }
        return pageView;
    }

    @Override
    public final void onAmountChanged(String amount) {
        // Empty input hides the fee and error text and disables confirm without parsing.
        if (FormatUtils.isEmpty(amount)) {
            warnText.setVisibility(View.GONE);
            warnText.setText("");
            errorText.setVisibility(View.GONE);
            inputValid = false;
            refreshConfirmButton();
            return;
        }
        double value;
        try {
            // Unparsable text counts as 0, which then fails the minimum check in appendTips.
            value = Double.parseDouble(amount);
        } catch (Exception e) {
            value = 0;
        }
        SpannableStringBuilder warn = new SpannableStringBuilder();
        // The amount is treated as including the fee. Example: value 10000 with buyRate 1.5 gives
        // realMoney of about 9852.22 and a fee of about 147.78.
        if (value >= peOrder.minMount) {
            double realMoney = MathUtil.divide(value, 1 + buyRate / 100);
            double fee = MathUtil.subtract(value, realMoney);
            // The fee label is chosen by Action.isBuyFrist; the same figures go into warnMessage
            // through a different template for the order.
            warn.append(String.format(ResourceHelper.getString(R.string.pe_fee_explain), FormatUtils.formatFixedTwo(realMoney), Action.isBuyFrist(order.action) ? "认购费" : "申购费", FormatUtils.formatFixedTwo(fee), FormatUtils.formatFixedTwo(value)));
            warnMessage = String.format(ResourceHelper.getString(R.string.pe_fee_warn), FormatUtils.formatFixedTwo(realMoney), Action.isBuyFrist(peOrder.action) ? "认购费" : "申购费", FormatUtils.formatFixedTwo(fee), FormatUtils.formatFixedTwo(value));
        }
        if (FormatUtils.isEmptySequence(warn)) {
            warnText.setVisibility(View.GONE);
        } else {
            warnText.setVisibility(View.VISIBLE);
            warnText.setText(warn);
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // appendTips sets inputValid as a side effect, so refreshConfirmButton must come after it.
        appendTips(value, spannableStringBuilder);
        if (FormatUtils.isEmptySequence(spannableStringBuilder)) {
            errorText.setVisibility(View.GONE);
        } else {
            errorText.setVisibility(View.VISIBLE);
            errorText.setText(spannableStringBuilder);
        }
        refreshConfirmButton();
    }

    private void refreshConfirmButton() {
        // Confirm follows inputValid from the most recent validation.
        confirmButton.setEnabled(inputValid);
    }

    /**
     * Channel changes need no handling beyond updateSelectedChannel.
     */
    @Override
    public final void onPayChannelChanged() {

    }

    @Override
    public final void updateSelectedChannel(boolean first) {
        super.updateSelectedChannel(first);
        // Caches the chosen channel's limit after the parent updates the selection.
        channelAmount = payChannel.getChannel(((PeOrder) order).channel).amount;
    }

    @Override
    public final void appendTips(double value, SpannableStringBuilder spannableStringBuilder) {
        String tips = "";
        // The checks run in the order minimum, maximum, then channel limit, and the first match
        // decides. Example: with min 1000000, a value of 500000 gets the below-min tip and is
        // invalid.
        if (value < minAmount) {
            inputValid = false;
            tips = String.format(ResourceHelper.getString(R.string.pe_below_min_warning), minAmount);
        } else if (value > maxAmount) {
            inputValid = false;
            tips = String.format(ResourceHelper.getString(R.string.pe_over_max_warning), maxAmount);
        } else if (value > channelAmount) {
            inputValid = false;
            /**超出银行卡限额**/
            if (!PayChannel.isCashChannel(order.channel)) {
                if (!PayChannel.isRemittanceChannel(order.channel)) {
                    tips = ResourceHelper.getString(R.string.buy_over_bank);
                } else {
                    inputValid = true;
                }
            } else {
                inputValid = true;
            }
        } else {
            inputValid = true;
        }
        // The newline only separates this tip from existing text; the builder passed by
        // onAmountChanged is new, so none is added there.
        if (spannableStringBuilder.length() > 0) {
            spannableStringBuilder.append("\n");
        }
        spannableStringBuilder.append(tips);
        // Colours the tip in the warning colour, finding it by its first occurrence in the
        // builder.
        spannableStringBuilder.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), spannableStringBuilder.toString().indexOf(tips), spannableStringBuilder.toString().indexOf(tips) + tips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    @Override
    public final void updateLimitViews() {
        // onPageShown is called in onNext and in both error callbacks, so it runs whatever the
        // result.
        ApiSubscriber<TradeFundInfo> apiSubscriber = new ApiSubscriber<TradeFundInfo>() {
            @Override
            public void onNext(TradeFundInfo tradeFundInfo) {
                onPageShown();
                if (tradeFundInfo != null) {
                    // fundInfo must be stored before getMaxLimit and getMinLimit run, since both
                    // read it.
                    fundInfo = tradeFundInfo;
                    buyRate = tradeFundInfo.realRate;
                    maxAmount = getMaxLimit();
                    minAmount = getMinLimit();
                    peOrder.orderRisk = tradeFundInfo.risk_level;
                    peOrder.fd_name = tradeFundInfo.fd_name;
                    peOrder.planCode = tradeFundInfo.fdCode;
                    peOrder.planName = tradeFundInfo.fd_name;
                    peOrder.minMount = fundInfo.min;
                    productName.setText(peOrder.planName);
                    timeText.setText(DateUtils.formatDate(new Date(tradeFundInfo.open_date), DateUtils.patternDate));
                }
                updateAlert();
                // Re-validates the current text against the newly loaded rate and limits.
                onAmountChanged(moneyInput.getText().toString());
                // The hint depends on the action: first-buy and buy show the minimum, sale shows
                // the maximum, and anything else gets an empty hint.
                moneyInput.setHint(Action.isBuyFrist(peOrder.action) ? String.format(ResourceHelper.getString(R.string.trade_input_text_hint_buy_frist), FormatUtils.formatGrouped(getMinLimit())) : (Action.isBuy(peOrder.action) ? String.format(ResourceHelper.getString(R.string.trade_input_text_hint_buy), FormatUtils.formatGrouped(getMinLimit())) : (Action.isSale(peOrder.action) ? String.format(ResourceHelper.getString(R.string.trade_most_can_sale), FormatUtils.formatGrouped(getMaxLimit())) : "")));
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                onPageShown();
            }

            @Override
            public void onRspError(int errorCode, String msg) {
                super.onRspError(errorCode, msg);
                onPageShown();
            }
        };
        // Registers the subscriber with the page before the request starts.
        addSubscriber(apiSubscriber);
        FundCore.getInstance().getFundApi()
                .getTradeInfoByChannel(peOrder.fd_code, peOrder.action, peOrder.channel, apiSubscriber);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        int title = 0;
        // Uses the action from the constructor; an unmatched value leaves the title id at 0.
        switch (action) {
            case "buy":
                title = R.string.booking_fixed_title;
                break;
            case "rebuy":
                title = R.string.reserve_book;
                break;
            case "modify":
                title = R.string.change_fixed_title;
                break;
            default:
                break;
        }
        return Titlebar.createConfig(ResourceHelper.getString(title));
    }

    @Override
    public final View createTransferView(ViewGroup group) {
        // This page has no transfer view.
        return null;
    }

    @Override
    public final double getAmount() {
        double c = 0.0;
        try {
            // Empty or non-numeric text leaves the result at 0.0.
            c = Double.valueOf(moneyInput.getText().toString());
        } catch (Exception e) {
            Logger2.d(e);
        }
        return c;
    }

    @Override
    public final void setTitle(CharSequence charSequence) {
        // Title changes are ignored; the title comes only from createTitlebar.
        return;
    }

    protected final void updateAlert() {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Each tip becomes a bulleted line. A null list, as before trade info loads, or an empty
        // one hides the text.
        if (getTradeTips() != null && getTradeTips().size() > 0) {
            for (String str : getTradeTips()) {
                Logger2.log("交易提示", str);
                spannableStringBuilder.append("·" + str + "\n");
            }
        }
        if (FormatUtils.isEmptySequence(spannableStringBuilder)) {
            explainText.setVisibility(View.GONE);
        } else {
            explainText.setVisibility(View.VISIBLE);
            explainText.setText(spannableStringBuilder);
        }
    }

    @Override
    public final double getFeeRate() {
        // Returns -1 until trade info is loaded; realRate is the fee actually applied, and
        // getOriginalFeeRate returns feeRate.
        if (fundInfo == null) {
            return -1;
        }
        return fundInfo.realRate;
    }

    @Override
    public final double getOriginalFeeRate() {
        if (fundInfo == null) {
            return -1;
        }
        return fundInfo.feeRate;
    }

    @Override
    public final void appendFeeInfo(double feeRate, SpannableStringBuilder sb) {
    }

    @Override
    public final List<String> getTradeTips() {
        if (fundInfo == null) {
            return null;
        }
        return fundInfo.detail;
    }

    @Override
    public final double getMaxLimit() {
        if (fundInfo == null) {
            return -1;
        }
        // The effective maximum is the smaller of the fund maximum and the daily limit, e.g.
        // 5000000 and 3000000 give 3000000.
        return Math.min(fundInfo.max, fundInfo.dailyLimit);
    }

    @Override
    public final void showTips(SpannableStringBuilder spannableStringBuilder) {
        // Tips are shown through errorText by onAmountChanged instead.
        return;
    }

    @Override
    public final void appendSaleWarning(double realValue, SpannableStringBuilder saleDrawWarning, boolean hasSaleFee) {
        super.appendSaleWarning(realValue, saleDrawWarning, hasSaleFee);
    }

    @Override
    public final  void appendBuyWarning(double realValue, SpannableStringBuilder buyWarning, boolean hasBuyFee) {
        // Cash channels get no buy warning.
        if (PayChannel.isCashChannel(peOrder.channel)) {
            return;
        }
        super.appendBuyWarning(realValue, buyWarning, hasBuyFee);
    }

    @Override
    public final double getMinSaleLimit() {
        // -1 means there is no sale minimum on this page.
        return -1;
    }

    @Override
    public final double getMinLimit() {
        if (fundInfo == null) {
            return -1;
        }
        return fundInfo.min;
    }

    @Override
    public final void setConfirmEnabled(boolean enabled) {
        // Sets the button directly, whatever inputValid is; the next refreshConfirmButton
        // overwrites it.
        confirmButton.setEnabled(enabled);
    }
}
