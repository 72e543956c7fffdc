/*
 * Runs a purchase page for a fixed-term product that also lets the user convert shares held in
 * another fund into the target product. updateLimitViews loads trade info into fundInfo, which
 * drives the limit, fee-rate and tips getters and the estimated-income line. createTransferView
 * builds the conversion panel and requests the list of source holdings into items, then bindView
 * fills the panel and queryTransformInfo loads minAmount, maxAmount and minHoldRemain for the item
 * at selectedIndex. Each edit of the share input, and each new set of limits, runs
 * checkInputAmount, which sets the warning text and the submit button state; the submit listener
 * then fills transformOrder and hands it to TransformOrderManager.
 */
package com.sollenex.fund.trade.tradepages.licai;

import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.TransformFundInfo;
import com.sollenex.fund.commonlib.model.TransformTypeRsp;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.model.trade.TransformOrder;
import com.sollenex.fund.commonlib.order.FundOrderManager;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TransformOrderManager;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.MoneyInputPage;
import com.sollenex.fund.trade.ui.widget.TransformModeView;

import java.util.List;

/**
 * 理财产品购买
 */
@DJRouteNode(pageId = 67, desc = "理财产品购买", path = "/licai/buy")
public class FixedBuyPage extends MoneyInputPage implements TransformModeView.OnModeChangeListener {
    /**
     * Root of the conversion panel; bindView looks up every child view from it, so bindView must
     * not run before createTransferView has set it.
     */
    View transferRootView;
    Button submitButton;
    TextView saleCodeView;
    TextView saleFundNameView;
    TextView buyCodeView;
    TextView buyFundNameView;
    TextView transferContentText;
    EditText inputMoney;
    /**
     * Conversion request built up over time: created lazily in createTransferView or
     * queryTransformInfo, filled with target data from queryTransformInfo and with source data and
     * count on submit.
     */
    TransformOrder transformOrder;
    TransformTypeRsp transformRsp;
    TextView transferAllAmountView;
    TradeFundInfo fundInfo;
    LinearLayout outLayout;
    /**
     * Source holdings from the pay-channel response; selectedIndex points into this list, and most
     * conversion logic does nothing when it is null or empty.
     */
    List<TransformTypeRsp.ItemsBean> items;
    /**
     * Volume of the selected source item, copied in bindView; it stays 0 until bindView runs with
     * a non-empty items list.
     */
    double holdVolume = 0.0;
    /**
     * Index of the chosen source holding; 0 until onWaySelected changes it.
     */
    int selectedIndex;
    View deleteView;
    TransformModeView modeView;
    /**
     * These three limits come from queryTransformInfo and stay 0 until its response arrives.
     */
    double minHoldRemain = 0.0;
    double minAmount = 0.0;
    double maxAmount = 0.0;
    private long queryDate;
    private List<String> detailList;

    public FixedBuyPage(WindowController controller, Bundle params) {
        super(controller, params);
    }

    /**
     * Runs the superclass protocol loading, then attaches SubmitOrderManager to this page's window
     * controller.
     */
    @Override
    public void loadTradeProtocol() {
        super.loadTradeProtocol();
        SubmitOrderManager.getInstance().attach(windowController);
    }

    /**
     * Adds the estimated-income line only for FixedOrder orders with a positive rate and an input
     * that is positive and not below getMinLimit.
     */
    @Override
    public void appendFeeInfo(double inputValue, SpannableStringBuilder spannableStringBuilder) {
        if (!(order instanceof FixedOrder)) {
            return;
        }
        double r = ((FixedOrder) order).income_yeild;
        // While fundInfo is unloaded getMinLimit returns -1, so only the positive-input and
        // positive-rate checks then filter.
        if (inputValue <= 0 || inputValue < getMinLimit() || r <= 0) {
            return;
        }
        // Example: input 5000 with income_yeild 3.5 gives 5000 * 3.5 / 10000 = 1.75, formatted as
        // "1.75".
        String profit = FundStringUtil.formatTwoDecimal(inputValue * r / 10000);
        String s = "预计到期后可获收益：" + profit + "元（收益为预估值，实际以到账为准）\n";
        SpannableString spannableString = new SpannableString(s);
        // The prefix holds no digits, so the first occurrence of profit is the inserted value and
        // the colour span covers exactly that number.
        int start = spannableString.toString().indexOf(profit);
        int end = spannableString.toString().indexOf(profit) + profit.length();
        spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
    }

    /**
     * Fetches trade info for the order's fund code and action; on success it copies risk level,
     * name and minimum into the order, keeps fundInfo for the getters, and refreshes the pay
     * channel.
     */
    @Override
    public void updateLimitViews() {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                TradeFundInfo tradeFundInfo = (TradeFundInfo) o;
                // onPageShown is called on every outcome, success, response error and HTTP error
                // alike.
                onPageShown();
                // A null response leaves fundInfo and the order unchanged, but onPayChannelChanged
                // still runs.
                if (tradeFundInfo != null) {
                    fundInfo = tradeFundInfo;
                    order.orderRisk = tradeFundInfo.risk_level;
                    order.fd_name = tradeFundInfo.fd_name;
                    order.minMount = fundInfo.min;
                }
                onPayChannelChanged();
                onPageShown();
            }

            @Override
            public void onRspError(int ret, String msg) {
                super.onRspError(ret, msg);
                onPageShown();
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                onPageShown();
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getFundApi()
                .getTradeInfo(order.fd_code, order.action, subscriber);
    }

    /**
     * Inflates the conversion panel, hides its rate row and sets the arrow icon, then returns the
     * view at once; its text is filled later by bindView when the asynchronous holdings list
     * arrives.
     */
    @Override
    public View createTransferView(ViewGroup superView) {
        transferRootView = ViewInflater.inflate(R.layout.transform_page, superView, false);
        transferRootView.findViewById(R.id.rate_container).setVisibility(View.GONE);
        ((ImageView) transferRootView.findViewById(R.id.right_icon)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.common_icon_arrow));
        if (transformOrder == null) {
            transformOrder = new TransformOrder();
        }
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                TransformTypeRsp transFundObject = (TransformTypeRsp) o;
                // Skips a null response, and also the case where the panel root is gone, since
                // bindView needs it.
                if (transFundObject == null || transferRootView == null) {
                    return;
                }
                transformRsp = transFundObject;
                items = transFundObject.getItems();
                transformOrder.origin_type = "mf";
                // Convert limits are requested only when at least one source holding exists, for
                // the item at selectedIndex.
                if (items != null && items.size() > 0) {
                    queryTransformInfo(items.get(selectedIndex).getFd_code(), transformRsp.getTarget_fd_code());
                }
                bindView(transformRsp);
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getAccountApi()
                .listHbPayChannels(order.fd_code, order.action, subscriber);
        return transferRootView;
    }

    /**
     * Casts order to FixedOrder, so this page expects its order to be of that type; the cast
     * throws otherwise.
     */
    @Override
    public void submitOrder() {
        FixedOrder fixedOrder = (FixedOrder) order;
        FundOrderManager.getInstance().buy(fixedOrder, windowController);
    }

    /**
     * Looks up all panel views on each call, which lets onWaySelected call it again after a new
     * item is chosen.
     */
    private void bindView(TransformTypeRsp transFundObject) {
        String target_fd_name = transFundObject.getTarget_fd_name();
        String target_fd_code = transFundObject.getTarget_fd_code();
        // Defaults used when there are no holdings: an empty volume line and the no-transform
        // message as the source name.
        String output = "";
        String name = ResourceHelper.getString(R.string.no_transform_type_msg);

        outLayout = (LinearLayout) transferRootView.findViewById(R.id.ll_out);

        saleFundNameView = (TextView) transferRootView.findViewById(R.id.sale_fund_name);
        saleCodeView = (TextView) transferRootView.findViewById(R.id.sale_code);
        buyFundNameView = (TextView) transferRootView.findViewById(R.id.buy_fund_name);
        buyCodeView = (TextView) transferRootView.findViewById(R.id.buy_code);
        submitButton = (Button) transferRootView.findViewById(R.id.sale);
        inputMoney = (EditText) transferRootView.findViewById(R.id.input_money);
        transferContentText = (TextView) transferRootView.findViewById(R.id.content_text);
        transferAllAmountView = (TextView) transferRootView.findViewById(R.id.all_amount);
        deleteView = transferRootView.findViewById(R.id.delete);

        // With holdings, shows the selected item's name and volume and makes the source row open
        // the mode chooser.
        if (null != items && items.size() > 0) {
            name = items.get(selectedIndex).getFd_name();
            output = "可转出" + FundStringUtil.formatTwoDecimal(items.get(selectedIndex).getVolume()) + "份";
            holdVolume = items.get(selectedIndex).getVolume();
            // The chooser sheet is created and added to bottomLayout only once; later calls reuse
            // it.
            if (modeView == null) {
                modeView = new TransformModeView(windowController.getActivity(), items, maskView, FixedBuyPage.this);
                modeView.listener = this;
                bottomLayout.addView(modeView.sheetView);
            }
            outLayout.setClickable(true);
            outLayout.setOnClickListener(modeClickListener);
        } else {
            outLayout.setClickable(false);
            transferRootView.findViewById(R.id.right_icon).setVisibility(View.GONE);
        }
        saleFundNameView.setText(name);
        saleCodeView.setText(output);
        buyFundNameView.setText(target_fd_name);
        buyCodeView.setText(target_fd_code);
        // With no holding volume, the all-amount link and submit are disabled and the no-holding
        // hint is shown.
        if (holdVolume <= 0) {
            transferAllAmountView.setClickable(false);
            transferAllAmountView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
            inputMoney.setHint(ResourceHelper.getString(R.string.no_trans_holding_msg));
            submitButton.setEnabled(false);
        } else {
            transferAllAmountView.setClickable(true);
            transferAllAmountView.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
            // maxAmount is still 0 before convert info arrives; queryTransformInfo rewrites this
            // hint with the loaded maximum.
            inputMoney.setHint("最多可转出" + FundStringUtil.formatTwoDecimal(maxAmount) + "份");
            submitButton.setEnabled(true);
        }
        inputMoney.addTextChangedListener(inputWatcher);
        submitButton.setOnClickListener(submitClickListener);
        transferAllAmountView.setOnClickListener(allAmountClickListener);
        deleteView.setOnClickListener(clearClickListener);

        // The source name is greyed whenever no volume line was built, as in the no-holdings case.
        if (FundStringUtil.isEmpty(output) || FundStringUtil.isEmpty(name)) {
            saleFundNameView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }
    }

    /**
     * Returns -1 while fundInfo is unloaded; the other limit and rate getters below use the same
     * convention.
     */
    @Override
    public double getFeeRate() {
        if (fundInfo == null) {
            return -1.0d;
        }
        return fundInfo.realRate;
    }

    @Override
    public double getOriginalFeeRate() {
        if (fundInfo == null) {
            return -1.0d;
        }
        return fundInfo.feeRate;
    }

    /**
     * Uses the tighter of the per-order and daily limits, e.g. max 50000 and dailyLimit 20000 give
     * 20000.
     */
    @Override
    public double getMaxLimit() {
        if (fundInfo == null) {
            return -1.0d;
        }
        return Math.min(fundInfo.max, fundInfo.dailyLimit);
    }

    @Override
    public double getMinLimit() {
        if (fundInfo == null) {
            return -1.0d;
        }
        return fundInfo.min;
    }

    /**
     * Always -1.
     */
    @Override
    public double getMinSaleLimit() {
        return -1.0d;
    }

    /**
     * Switching the source item rebinds the panel, returns focus to the share input, and reloads
     * convert limits for the new item.
     */
    @Override
    public void onWaySelected(int index) {
        selectedIndex = index;
        bindView(transformRsp);
        if (!inputMoney.hasFocus() || !inputMoney.isFocusable()) {
            inputMoney.setFocusable(true);
            inputMoney.requestFocus();
        }
        if (null != items && items.size() > 0) {
            queryTransformInfo(items.get(selectedIndex).getFd_code(), transformRsp.getTarget_fd_code());
        }
    }

    /**
     * Returns focus to the share input when the chooser sheet closes.
     */
    @Override
    public void onDismissed() {
        if (!inputMoney.hasFocus() || !inputMoney.isFocusable()) {
            inputMoney.setFocusable(true);
            inputMoney.requestFocus();
        }
    }

    /**
     * Raises the mask and then the bottom layout within channelContainer so the sheet draws above
     * the mask and page content; input focus is cleared before showing it.
     */
    private View.OnClickListener modeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            channelContainer.bringChildToFront(maskView);
            channelContainer.bringChildToFront(bottomLayout);
            if (inputMoney.hasFocus()) {
                inputMoney.clearFocus();
            }
            modeView.show();
        }
    };

    /**
     * Parses the typed share count and fills the source fields of transformOrder; any exception,
     * such as empty or non-numeric text or a null items list, is logged and nothing is submitted.
     */
    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                transformOrder.count = Double.valueOf(inputMoney.getText().toString());
                transformOrder.origin_code = items.get(selectedIndex).getFd_code();
                transformOrder.origin_name = items.get(selectedIndex).getFd_name();
                // The source fund code is written both as origin_code and as fd_code.
                transformOrder.fd_code = items.get(selectedIndex).getFd_code();
                transformOrder.hasCheck = true;
                TransformOrderManager.getInstance().transform(transformOrder, windowController);
            } catch (Exception exception) {
                Logger2.d(exception);
            }
        }
    };

    /**
     * Does nothing unless the selected item has positive volume; otherwise fills the input with
     * maxAmount, e.g. 1234.5 becomes "1234.50", which the input watcher then validates.
     */
    private View.OnClickListener allAmountClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (refreshSubmitState() <= 0) {
                return;
            }
            inputMoney.setText(String.format("%.2f", maxAmount));
        }
    };

    private View.OnClickListener clearClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inputMoney.setText("");
        }
    };

    /**
     * Disables submit before an edit of empty text; after each edit it toggles the clear button
     * and revalidates the amount.
     */
    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            if (FundStringUtil.isEmpty(s.toString())) {
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                deleteView.setVisibility(View.GONE);
            } else {
                deleteView.setVisibility(View.VISIBLE);
            }
            checkInputAmount(s.toString());
        }
    };

    @Override
    public void appendTradeTips(SpannableStringBuilder spannableStringBuilder) {
    }

    /**
     * Ignores the caller's showShareConfirm and always passes true to the superclass.
     */
    @Override
    public void appendTipsByAction(double inputValue, SpannableStringBuilder spannableStringBuilder, boolean showShareConfirm) {
        super.appendTipsByAction(inputValue, spannableStringBuilder, true);
    }

    /**
     * Returns null until trade info has loaded.
     */
    @Override
    public List<String> getTradeTips() {
        if (fundInfo == null) {
            return null;
        }
        return fundInfo.detail;
    }

    /**
     * Enables submit and returns the selected volume when it is positive; otherwise disables
     * submit and returns 0, which callers use as a gate.
     */
    private double refreshSubmitState() {
        if (items != null && items.size() > 0 && items.get(selectedIndex).getVolume() > 0) {
            submitButton.setEnabled(true);
            return items.get(selectedIndex).getVolume();
        } else {
            submitButton.setEnabled(false);
            return 0.0;
        }
    }

    /**
     * Loads conversion limits for a source and target pair; it makes no request when either code
     * is empty.
     */
    private void queryTransformInfo(String fd_code, String target_code) {
        if (FundStringUtil.isEmpty(fd_code) || FundStringUtil.isEmpty(target_code)) {
            return;
        }
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                TransformFundInfo transformFundInfo = (TransformFundInfo) o;
                // On a null response the previous limits and order fields are kept.
                if (transformFundInfo == null) {
                    return;
                }
                detailList = transformFundInfo.detail;
                if (transformOrder == null) {
                    transformOrder = new TransformOrder();
                }
                queryDate = transformFundInfo.queryDate;
                transformOrder.orderRisk = transformFundInfo.riskLevel;
                transformOrder.fd_name = transformFundInfo.fdName;
                transformOrder.target_code = transformFundInfo.targetFdCode;
                transformOrder.target_name = transformFundInfo.targetFdName;
                // The target type is taken from the page's main order.
                transformOrder.target_type = order.code_type;
                queryDate = transformFundInfo.queryDate;
                transformOrder.orderRisk = transformFundInfo.riskLevel;
                minAmount = transformFundInfo.min;
                maxAmount = transformFundInfo.max;
                minHoldRemain = transformFundInfo.minHold;
                inputMoney.setHint("最多可转出" + FundStringUtil.formatTwoDecimal(maxAmount) + "份");
                // A negative risk level from the response is raised to 1.
                if (transformOrder.orderRisk < 0) {
                    transformOrder.orderRisk = 1; // 不能<0
                }
                // Revalidates whatever is already typed against the limits just loaded.
                checkInputAmount(inputMoney.getText().toString());//判断输入值
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getFundApi().getConvertInfo(fd_code, target_code, subscriber);
    }

    /**
     * Validates the typed share count; each failing check clears the message and writes its own,
     * so only the last failing one shows, in the order minimum, maximum, remaining holding.
     */
    private void checkInputAmount(String input) {
        // Stops with submit disabled and the message left as it was when the selected item has no
        // volume.
        double d = refreshSubmitState();
        if (d <= 0) {
            return;
        }
        double inputAmount = 0.0;
        SpannableStringBuilder inputStr = new SpannableStringBuilder();
        try {
            // Unparseable or empty input leaves inputAmount at 0, which disables submit below.
            inputAmount = Double.valueOf(input);
        } catch (Exception e) {
            Logger2.d(e);
        }
        // A positive amount turns submit back on only when maximum and holding are both positive;
        // zero, negative or unparsed input disables it.
        if (inputAmount > 0) {
            if (maxAmount > 0 && holdVolume > 0) {
                submitButton.setEnabled(true);
            }
        } else {
            submitButton.setEnabled(false);
        }

        //输入份额小于最小转换份额
        if (!TextUtils.isEmpty(input) && inputAmount < minAmount) {
            inputStr.clear();
            SpannableString spannableString = new SpannableString("转换份额不小于" + FundStringUtil.formatTwoDecimal(minAmount) + "份");
            spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0,
                    spannableString.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            inputStr.append(spannableString);
            submitButton.setEnabled(false);
        }

        //转出份额超过最大限额
        if (inputAmount > Math.min(maxAmount, holdVolume)) {
            inputStr.clear();
            SpannableString spannableString = new SpannableString("最多可转出" + FundStringUtil.formatTwoDecimal(Math.min(maxAmount, holdVolume)) + "份");
            spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0,
                    spannableString.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            inputStr.append(spannableString);
            submitButton.setEnabled(false);
        }

        //最小持有份额
        if (!TextUtils.isEmpty(input) && holdVolume > 0 && holdVolume - inputAmount > 0 && holdVolume - inputAmount < minHoldRemain) {
            inputStr.clear();
            SpannableString spannableString = new SpannableString("剩余份额低于最小保留份额，需全部转出");
            spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0,
                    spannableString.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            inputStr.append(spannableString);
            submitButton.setEnabled(false);
        }

        // LinkMovementMethod makes clickable spans in the message respond to taps.
        transferContentText.setMovementMethod(LinkMovementMethod.getInstance());
        transferContentText.setText(inputStr);
    }

    /**
     * Returns the same id as the route annotation's pageId.
     */
    @Override
    public int getPageId() {
        return 67;
    }

    /**
     * Link span drawn without underline in the support colour; a click opens getURL() through
     * UrlRouter with the windowController of the span's page field.
     */
    class URLSpanNoUnderline extends URLSpan {
        FixedBuyPage page;

        /**
         * Passes a null URL string to URLSpan.
         */
        protected URLSpanNoUnderline() {
            super((String) null);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);    //去掉下滑线
            ds.setColor(ResourceHelper.getColor(R.color.common_support_color));    //改变字体颜色
        }

        @Override
        public void onClick(View widget) {
            UrlRouter.getInstance().openWebUrl(page.windowController, this.getURL());
        }
    }
}
