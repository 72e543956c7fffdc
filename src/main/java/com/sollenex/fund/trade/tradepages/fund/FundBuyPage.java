/*
 * Drives the ordinary fund buy screen on top of MoneyInputPage, plus an embedded panel that
 * converts shares from a held source fund into a target fund. The buy side loads trade limits and
 * fee rates into fundInfo, which the limit, fee and tip getters read, returning -1 or null until
 * that request succeeds. The conversion panel is built by createTransferView: a channel request
 * fills transformItems, the entry at selectedIndex picks the source fund, and a convert-info
 * request fills the min, max and minimum-hold fields that updateFeeHint checks. Picker choices,
 * text edits and convert-info responses all lead to updateFeeHint, which rewrites the hint text
 * and turns the sale button on or off. Submitting copies the selected source and the typed share
 * count into transformOrder and hands it to TransformOrderManager.
 */
package com.sollenex.fund.trade.tradepages.fund;

import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.order.FundTrader;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TransformOrderManager;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.TransformFundInfo;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.TradeFeeHintBase;
import com.sollenex.fund.trade.cashsale.TradeFeeHintFactory;
import com.sollenex.fund.trade.tradepages.MoneyInputPage;
import com.sollenex.fund.trade.ui.widget.TransformModeView;

import java.util.ArrayList;
import java.util.List;

/**
 * The pageId in this route annotation is the same value that getPageId returns, so the two should
 * be changed together.
 */
@DJRouteNode(pageId = 14, desc = "普通基金买入页", path = "/fund/buy")
public class FundBuyPage extends MoneyInputPage implements TransformModeView.OnModeChangeListener {
    public FundBuyPage(WindowController windowController, Bundle args) {
        super(windowController, args);
        DJEvent djEvent = new DJEvent(10601, 0);
        // The symbol property is attached only when the order carries a non-empty fund code; the
        // event is tracked either way.
        if (order != null && !FundStringUtil.isEmpty(order.fd_code)) {
            djEvent.addProperty("symbol", order.fd_code);
        }
        EventTracker.getInstance().track(djEvent);
    }

    /**
     * Runs the base protocol loading first, then asks for the money fund info so the fee hint
     * helper knows which fund code to use.
     */
    @Override
    public final void loadTradeProtocol() {
        super.loadTradeProtocol();
        ApiSubscriber sub = new ApiSubscriber() {
            @Override
            public void onNext(Object obj) {
                CashInfo cashInfo = (CashInfo) obj;
                // tradeHelper may not exist yet when the response arrives, so the code is only
                // passed on when a helper is present.
                if (tradeHelper != null) {
                    tradeHelper.setFundCode(cashInfo.fd_code);
                }
            }
        };
        addSubscriber(sub);
        FundCore.getInstance().getTradeApi().getMoneyFundInfo(sub);

        // Attaches SubmitOrderManager to this page's window controller after the request is
        // issued; it does not wait for the response.
        SubmitOrderManager.getInstance().attach(windowController);
    }

    /**
     * Fetches the limits for the current fund, action and channel; the limit and fee getters below
     * read the fundInfo this callback stores.
     */
    @Override
    public final void updateLimitViews() {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object obj) {
                TradeFundInfo info = (TradeFundInfo) obj;
                hideLoading();
                if (info != null) {
                    // Copies the risk level, name and minimum amount into the shared order so
                    // later order handling sees the loaded values.
                    fundInfo = info;
                    order.orderRisk = info.risk_level;
                    order.fd_name = info.fd_name;
                    order.minMount = fundInfo.min;
                }
                // onPageShown and refreshHint run even when the response body is null, so the page
                // still finishes showing with the -1 fallbacks from the getters.
                onPageShown();
                refreshHint();
            }

            // Both error paths only clear the loading state and leave fundInfo unchanged;
            // onRspError also runs the base class handling first.
            @Override
            public void onHttpError(VolleyError error) {
                hideLoading();
            }

            @Override
            public void onRspError(int apiCode, String msg) {
                super.onRspError(apiCode, msg);
                hideLoading();
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getFundApi().getTradeInfoByChannel(order.fd_code, order.action, order.channel, subscriber);
    }
    /**
     * Builds the fee hint helper around the shared input, content, button and large-income views;
     * the helper type is selected by the two string keys.
     */
    @Override
    public final TradeFeeHintBase createTradeHelper() {
        return TradeFeeHintFactory.createHint("fund", "022", amountInput, contentText, saleButton, largeIncomeText);
    }

    /**
     * Gives the helper the latest fund info, pay channel and order before it redraws the
     * large-amount hint, so those must be loaded for the hint to reflect them.
     */
    @Override
    public final void updateAlert() {
        if (tradeHelper != null) {
            tradeHelper.setOrderInfo(fundInfo, payChannel, order);
            tradeHelper.updateHint(largeIncomeText);
        }
    }

    /**
     * Returns the discounted rate from fundInfo, or -1 while fundInfo has not been loaded;
     * getOriginalFeeRate follows the same rule for the undiscounted rate.
     */
    @Override
    public final double getFeeRate() {
        double rate = -1;
        if (fundInfo == null) {
            return rate;
        }
        return fundInfo.realRate;
    }

    @Override
    public final double getOriginalFeeRate() {
        double rate = -1;
        if (fundInfo == null) {
            return rate;
        }
        return fundInfo.feeRate;
    }


    /**
     * Returns null, not an empty list, until fundInfo is loaded, so callers must check for null.
     */
    @Override
    public final List<String> getTradeTips() {
        if (fundInfo == null) {
            return null;
        }
        return fundInfo.detail;
    }


    @Override
    public final double getMaxLimit() {
        double limit = -1;
        if (fundInfo == null) {
            return limit;
        }
        // The cap is the smaller of the per-order maximum and the daily limit; for example max
        // 50000 and dailyLimit 20000 give 20000.
        return Math.min(fundInfo.max,fundInfo.dailyLimit);
    }

    @Override
    public final double getMinLimit() {
        double limit = -1;
        if (fundInfo == null) {
            return limit;
        }
        return fundInfo.min;
    }

    /**
     * Always -1: this buy page sets no minimum sale amount.
     */
    @Override
    public final double getMinSaleLimit() {
        return -1;
    }

    /**
     * Null until updateLimitViews receives a response; every getter above checks it first.
     */
    protected TradeFundInfo fundInfo;
    View transformView;
    LinearLayout outLayout;
    TextView saleFundName;
    TextView saleCode;
    TextView buyFundName;
    TextView buyCode;
    Button saleButton;
    EditText inputMoney;
    TextView contentTextView;
    TextView allAmountView;
    View deleteView;
    TransformOrder transformOrder;
    TransformModeView modeView;
    /**
     * Source funds that can be converted, replaced by each channel response; selectedIndex points
     * into this list.
     */
    List<TransformTypeRsp.ItemsBean> transformItems = new ArrayList<>();
    TransformTypeRsp transformRsp;
    double selectedVolume = 0; // 选中转换类型的份额
    /**
     * Smallest share count that may remain in the source fund after a partial conversion; set by
     * loadTransferInfo and 0 until then.
     */
    double minHold = 0;
    /**
     * minAmount and maxAmount are the conversion bounds from the convert-info response; both stay
     * 0 until that response arrives.
     */
    double minAmount = 0;
    double maxAmount = 0;
    /**
     * Shared by binding, the picker callback, fill-all and submit, which all read transformItems
     * at this index.
     */
    int selectedIndex = 0;
    private long queryDate;



    /**
     * Returns the inflated panel at once; it is only filled in later when the channel list
     * response arrives.
     */
    @Override
    public final View createTransferView(ViewGroup parent) {
        transformView = ViewInflater.inflate(R.layout.transform_page, parent, false);
        // The rate row is hidden, and the arrow icon marks the source row as something that can be
        // tapped.
        transformView.findViewById(R.id.rate_container).setVisibility(View.GONE);
        ImageView rightIconView = transformView.findViewById(R.id.right_icon);
        rightIconView.setImageDrawable(ResourceHelper.getDrawable(R.drawable.common_icon_arrow));

        // The order object is kept across calls so values set earlier are not lost when the panel
        // is created again.
        if (transformOrder == null) {
            transformOrder = new TransformOrder();
        }

        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object obj) {
                TransformTypeRsp transformTypeRsp = (TransformTypeRsp) obj;
                // Skips the update when there is no data or the panel view is gone, because
                // bindTransformView needs transformView to find its children.
                if (transformTypeRsp == null || transformView == null) {
                    return;
                }
                transformRsp = transformTypeRsp;
                transformItems = transformRsp.getItems();
                // The origin type is fixed to "mf" for every conversion started from this panel.
                transformOrder.origin_type = "mf";
                if (transformItems != null && transformItems.size() > 0) {
                    // Convert info is requested only when there is at least one source fund, using
                    // the currently selected one and the target from the same response.
                    loadTransferInfo(transformItems.get(selectedIndex).getFd_code(), transformRsp.getTarget_fd_code());
                }
                bindTransformView(transformRsp);
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getAccountApi().listHbPayChannels(order.fd_code, order.action, subscriber);
        return transformView;
    }

    /**
     * Passes the buy order and window controller to FundTrader.showPasswordResetDialog; the
     * conversion panel submits through submitListener instead.
     */
    @Override
    public final void submitOrder() {
        FundTrader.getInstance().showPasswordResetDialog(order, windowController);
    }

    /**
     * Called again on each picker choice, so every view lookup and listener registration below
     * runs each time the selection changes.
     */
    private void bindTransformView(TransformTypeRsp rsp) {
        String buyFundNameStr = rsp.getTarget_fd_name();
        String buyCodeStr = rsp.getTarget_fd_code();
        String saleCodeStr = "";
        String saleFundNameStr = ResourceHelper.getString(R.string.no_transform_type_msg);

        outLayout = transformView.findViewById(R.id.ll_out);
        saleFundName = transformView.findViewById(R.id.sale_fund_name);
        saleCode = transformView.findViewById(R.id.sale_code);
        buyFundName = transformView.findViewById(R.id.buy_fund_name);
        buyCode = transformView.findViewById(R.id.buy_code);
        saleButton = transformView.findViewById(R.id.sale);
        inputMoney = transformView.findViewById(R.id.input_money);
        contentTextView = transformView.findViewById(R.id.content_text);
        allAmountView = transformView.findViewById(R.id.all_amount);
        deleteView = transformView.findViewById(R.id.delete);

        // With source funds present, the row shows the selected fund's name and its volume
        // formatted to two decimals, and selectedVolume is set from that same entry.
        if (transformItems != null && transformItems.size() > 0) {
            saleFundNameStr = transformItems.get(selectedIndex).getFd_name();
            saleCodeStr = String.format("可转出%s份", FundStringUtil.formatTwoDecimal(transformItems.get(selectedIndex).getVolume()));
            selectedVolume = transformItems.get(selectedIndex).getVolume();
            // The picker is created once and its sheet is added to bottomLayout only on the first
            // bind, so later selections reuse the same sheet.
            if (modeView == null) {
                modeView = new TransformModeView(windowController.getActivity(), transformItems, maskView, this);
                modeView.listener = this;
                bottomLayout.addView(modeView.sheetView);
            }
            outLayout.setClickable(true);
            outLayout.setOnClickListener(modeSwitchListener);
        }else {
            outLayout.setClickable(false);
            transformView.findViewById(R.id.right_icon).setVisibility(View.GONE);
        }
        saleFundName.setText(saleFundNameStr);
        saleCode.setText(saleCodeStr);
        buyFundName.setText(buyFundNameStr);
        buyCode.setText(buyCodeStr);
        // With no volume to convert, fill-all is greyed out and the submit button is disabled,
        // whatever is typed.
        if (selectedVolume <= 0) {
            allAmountView.setClickable(false);
            allAmountView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            inputMoney.setHint(ResourceHelper.getString(R.string.no_trans_holding_msg));
            saleButton.setEnabled(false);
        } else {
            allAmountView.setClickable(true);
            allAmountView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            // maxAmount is still 0 on the first bind; the convert-info callback sets this hint
            // again once the real maximum is known.
            inputMoney.setHint("最多可转出" + FundStringUtil.formatTwoDecimal(maxAmount) + "份");
            saleButton.setEnabled(true);
        }

        inputMoney.addTextChangedListener(amountWatcher);
        saleButton.setOnClickListener(submitListener);
        allAmountView.setOnClickListener(fillAllListener);
        deleteView.setOnClickListener(clearListener);

        // Greys out the source name when either the name or the code is empty, which is always the
        // case in the no-source branch.
        if (FundStringUtil.isEmpty(saleCodeStr) || FundStringUtil.isEmpty(saleFundNameStr)) {
            saleFundName.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
    }

    /**
     * Does nothing when either fund code is empty, so the fields from any earlier response stay in
     * place.
     */
    private void loadTransferInfo(String sourceCode, String targetCode) {
        if (FundStringUtil.isEmpty(sourceCode) || FundStringUtil.isEmpty(targetCode)) {
            return;
        }

        // Fills the conversion order and the min, max and minimum-hold bounds, then checks the
        // current input against them again.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object obj) {
                TransformFundInfo info = (TransformFundInfo) obj;
                if (info == null) {
                    return;
                }
                detailList = info.detail;
                if (transformOrder == null) {
                    transformOrder = new TransformOrder();
                }
                queryDate = info.queryDate;
                transformOrder.orderRisk = info.riskLevel;
                transformOrder.fd_name = info.fdName;
                transformOrder.target_code = info.targetFdCode;
                transformOrder.target_name = info.targetFdName;
                transformOrder.target_type = order.code_type;
                transformOrder.orderRisk = info.riskLevel;
                minAmount = info.min;
                maxAmount = info.max;
                inputMoney.setHint("最多可转出" + FundStringUtil.formatTwoDecimal(maxAmount) + "份");
                minHold = info.minHold;

                // A negative risk level from the server is replaced by 1 before the order is used.
                if (transformOrder.orderRisk < 0) {
                    transformOrder.orderRisk = 1;
                }
                // Checks the text already in the field again, so a value typed before the bounds
                // arrived gets the right warning and button state.
                updateFeeHint(inputMoney.getText().toString());
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getFundApi().getConvertInfo(sourceCode, targetCode, subscriber);
    }

    /**
     * Swaps each link span for URLSpanNoUnderline over the same range, so links open through
     * UrlRouter and lose their underline; empty input is returned unchanged.
     */
    private Spannable replaceUrlSpans(Spannable spannable) {
        if (TextUtils.isEmpty(spannable)) {
            return spannable;
        }
        URLSpan[] spans = spannable.getSpans(0, spannable.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = spannable.getSpanStart(span);
            int end = spannable.getSpanEnd(span);
            spannable.removeSpan(span);
            spannable.setSpan(new URLSpanNoUnderline(span.getURL()), start, end, 0);
        }
        return spannable;
    }

    /**
     * Besides returning the selected source's volume, this sets the submit button: disabled for an
     * empty list or a zero or negative volume, enabled otherwise.
     */
    private double getAvailableVolume() {
        if (transformItems == null || transformItems.size() <= 0 || transformItems.get(selectedIndex).getVolume() <= 0) {
            saleButton.setEnabled(false);
            return 0;
        } else {
            saleButton.setEnabled(true);
            return transformItems.get(selectedIndex).getVolume();
        }
    }

    /**
     * Opens the source-fund picker after raising the mask and bottom sheet above the other
     * children of channelContainer.
     */
    private View.OnClickListener modeSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //将并列的View排到前面以显示全部区域
            channelContainer.bringChildToFront(maskView);
            channelContainer.bringChildToFront(bottomLayout);
            // Focus is cleared before the picker opens so the input does not keep focus behind the
            // sheet.
            if (inputMoney.hasFocus()) {
                inputMoney.clearFocus();
            }
            modeView.show();
        }
    };

    /**
     * Redraws the panel for the new source, puts focus back on the amount field, and asks for that
     * source's conversion bounds.
     */
    @Override
    public final void onWaySelected(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        bindTransformView(transformRsp);
        if (!inputMoney.hasFocus()) {
            inputMoney.setFocusable(true);
            inputMoney.requestFocus();
        }
        if (transformItems != null && transformItems.size() > 0) {
            loadTransferInfo(transformItems.get(this.selectedIndex).getFd_code(), transformRsp.getTarget_fd_code());
        }
    }

    /**
     * Gives focus back to the amount field when the picker closes, unless it already has focus and
     * is focusable.
     */
    @Override
    public final void onDismissed() {
        if (!inputMoney.hasFocus() || !inputMoney.isFocusable()) {
            inputMoney.setFocusable(true);
            inputMoney.requestFocus();
        }
    }

    /**
     * Builds the conversion order from the typed share count and the selected source fund, then
     * passes it to TransformOrderManager.
     */
    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                // Non-numeric or empty text throws here, so the catch below logs it and no order
                // is sent.
                transformOrder.count = Double.valueOf(inputMoney.getText().toString());
                transformOrder.origin_code = transformItems.get(selectedIndex).getFd_code();
                transformOrder.origin_name = transformItems.get(selectedIndex).getFd_name();
                transformOrder.fd_code = transformItems.get(selectedIndex).getFd_code();
                transformOrder.hasCheck = true;

                Logger2.info("不是现金宝 不是基金");
                TransformOrderManager.getInstance().transform(transformOrder, windowController);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    };

    /**
     * Fills the field with maxAmount, but only when the selected source has volume;
     * getAvailableVolume also sets the button state as a side effect.
     */
    private View.OnClickListener fillAllListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (getAvailableVolume() <= 0) {
                return;
            }
            // Writes the value with two decimals, and setText triggers amountWatcher, which runs
            // the fee hint checks on it.
            inputMoney.setText(String.format("%.2f", maxAmount));
        }
    };

    private View.OnClickListener clearListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inputMoney.setText("");
        }
    };

    /**
     * Watches the amount field: it shows or hides the clear button and runs updateFeeHint after
     * every edit.
     */
    private TextWatcher amountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The check looks at the text before the change, so the button is disabled when the
            // field was empty before this edit.
            if (FundStringUtil.isEmpty(s.toString())) {
                saleButton.setEnabled(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // The clear button appears only while the field has text.
        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }
            updateFeeHint(s.toString());
        }
    };

    private List<String> detailList;


    /**
     * Builds the hint from the convert-info detail lines, then lets the bound checks replace it
     * with one warning. Each failed check turns the submit button off.
     */
    private void updateFeeHint(String origin) {
        double dataInputValue = 0;

        // With no available volume the hint is left as it is; getAvailableVolume has already
        // disabled the button.
        if (getAvailableVolume() <= 0) {
            return;
        }

        // Each detail line becomes a bullet followed by a newline.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (detailList != null && detailList.size() > 0) {
            for (String temp : detailList) {
                builder.append("· " + replaceUrlSpans((Spannable) Html.fromHtml(temp)));
                builder.append("\n");
            }
        }

        // Text that does not parse leaves the value at 0, which takes the disabled branch below.
        try {
            dataInputValue = Double.valueOf(origin);
        } catch (Exception e) {
            Logger2.error(e);
        }

        // A positive amount enables the button only when both the maximum and the selected volume
        // are above 0.
        if (dataInputValue > 0) {
            if (maxAmount > 0 && selectedVolume > 0) {
                saleButton.setEnabled(true);
            }
        } else {
            saleButton.setEnabled(false);
        }

        // The checks run in order and each failing one clears the builder, so the last failure's
        // message wins. With minAmount 10, maxAmount 1000, selectedVolume 800 and minHold 5: 5
        // gives the minimum warning, 900 exceeds min(1000, 800) = 800, 797 leaves 3 < 5, and 800
        // leaves 0, which passes.
        if (!TextUtils.isEmpty(origin) && dataInputValue < minAmount) {
            builder.clear();
            SpannableString spannableString = new SpannableString("转换份额不小于" + FundStringUtil.formatTwoDecimal(minAmount) + "份");
            spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, spannableString.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            saleButton.setEnabled(false);
        }

        // The message and the comparison both use the smaller of maxAmount and selectedVolume.
        if (dataInputValue > Math.min(maxAmount, selectedVolume)) {
            // Clearing drops the detail lines and any minimum warning so only this maximum message
            // is shown.
            builder.clear();
            String maxAmountStr = "最多可转出" + FundStringUtil.formatTwoDecimal(Math.min(maxAmount, selectedVolume)) + "份";
            SpannableString spannableString = new SpannableString(maxAmountStr);
            spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, spannableString.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            saleButton.setEnabled(false);
        }

        // Checks only partial conversions: the remaining amount must be above 0 and below minHold,
        // so converting the whole volume passes.
        if (!TextUtils.isEmpty(origin) && selectedVolume > 0 && selectedVolume - dataInputValue > 0
                && selectedVolume - dataInputValue < minHold) {
            builder.clear();
            SpannableString spannableString = new SpannableString("剩余份额低于最小保留份额，需全部转出");
            spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, spannableString.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            saleButton.setEnabled(false);
        }

        // LinkMovementMethod is set so that link spans in the hint text respond to taps.
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        contentTextView.setText(builder);
    }

    /**
     * Link span drawn in the support color with no underline, whose tap goes through the app's
     * router instead of the default URL handling.
     */
    class URLSpanNoUnderline extends URLSpan {
        public URLSpanNoUnderline(String url) {
            super(url);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
        }

        /**
         * Opens the link through UrlRouter with this page's window controller.
         */
        @Override
        public void onClick(View widget) {
            UrlRouter.getInstance().openWebUrl(FundBuyPage.this.windowController, getURL());
        }
    }

    /**
     * Returns the same page id as the route annotation on the class.
     */
    @Override
    public final int getPageId() {
        return 14;
    }
}
