/*
 * Shows the entry page for booking a fixed-term product, or for changing an existing booking when
 * the incoming order is a booking item. The page shows the product name and open date and filters
 * and watches the amount field. Confirming either reserves the changed booking or buys directly.
 * Limits, fee rates and tips come from trade info fetched in updateLimitViews. Until that response
 * arrives, the getters return -1 or null. Both amount edits and pay channel changes go through the
 * inherited onAmountChanged with the current field text.
 */
package com.sollenex.fund.trade.tradepages.licai;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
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
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.FundOrderManager;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.trade.FixedOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.TradePayChannelPage;
import com.sollenex.fund.trade.ui.AmountInputFilter;

import java.util.Date;
import java.util.List;

@DJRouteNode(path = "/licai/book", pageId = 77, desc = "理财产品预约页")
public class BookingFixedPage extends TradePayChannelPage {

    ImageView deleteButton;

    EditText inputMoney;

    Button buyButton;

    /**
     * True only when the order is a booking item; it picks the title, the button text, the
     * prefilled amount and reserve instead of buyDirect.
     */
    boolean isChangeMode = false;
    TextView productNameView;
    TextView productTimeView;
    TextView pageExplainView;
    /**
     * Stays null until the trade info response arrives, so every getter that reads it needs its
     * own null check.
     */
    TradeFundInfo fundInfo;

    public BookingFixedPage(WindowController windowController, Bundle args) {
        super(windowController, args);
        // With no args the page returns before initView and its views are never built.
        if (args == null) {
            return;
        }
        //修改预约份额
        if (order instanceof LicaiBookRsp.Item){
            // The mode is set before initView runs, so anything reached from initView already sees
            // the final value.
            isChangeMode = true;
        }
        initView();
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        if (isChangeMode){
            return Titlebar.createConfig(ResourceHelper.getString(R.string.change_fixed_title));
        }
        return Titlebar.createConfig(ResourceHelper.getString(R.string.booking_fixed_title));
    }

    @Override
    public View createMainView(ViewGroup parent) {
        rootView = ViewInflater.inflate(R.layout.booking_fixed_page, parent, false);
        inputMoney = rootView.findViewById(R.id.input_money);
        buyButton = rootView.findViewById(R.id.buy);
        deleteButton = rootView.findViewById(R.id.delete);
        pageExplainView = rootView.findViewById(R.id.explain);
        productNameView = rootView.findViewById(R.id.product_name);
        productTimeView = rootView.findViewById(R.id.product_time);
        productNameView.setText(order.fd_name);

        // The open date is chosen in order: opentime when non-zero, otherwise the booking item's
        // next_execute_date_ts; failing both it stays 0.
        long openTime = 0;
        // The cast runs before the instanceof check below, so order must always be a FixedOrder,
        // including the booking items.
        if (((FixedOrder) order).opentime != 0) {
            openTime = ((FixedOrder) order).opentime;
        } else {
            if (order instanceof LicaiBookRsp.Item) {
                openTime = ((LicaiBookRsp.Item) order).next_execute_date_ts;
            }
        }
        String timeStr = DateUtils.formatDate(new Date(openTime), DateUtils.patternDate);
        productTimeView.setText(timeStr);

        InputFilter[] filters = {new AmountInputFilter()};
        inputMoney.setFilters(filters);
        inputMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s,
                    int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s,
                    int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including programmatic setText calls, passes the whole field text on
                // for recomputation.
                onAmountChanged(s.toString());
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // Clearing the field fires the watcher with an empty string, so the
                // amount-dependent display refreshes as well.
                inputMoney.setText("");
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The selected channel is looked up again from order.channel on each tap, before
                // validation, so a changed channel is picked up.
                BookingFixedPage.this.selectedChannel = payChannel.getChannel(order.channel);
                if (TextUtils.isEmpty(inputMoney.getText().toString())) {
                    Toast.makeText(windowController.getActivity(), R.string.plan_buy_page_input_null_toaster, Toast.LENGTH_SHORT).show();
                    return;
                }

                // getAmount yields 0 for text that does not parse, so only an empty field is
                // rejected above.
                order.count = getAmount();

                if (isChangeMode) {
                    // This cast holds because isChangeMode is true only for booking items.
                    FundOrderManager.getInstance().reserve((LicaiBookRsp.Item) order, windowController);
                } else {
                    FundOrderManager.getInstance().buyDirect((FixedOrder) order, windowController);
                }
            }
        });

        if (isChangeMode){
            buyButton.setText(ResourceHelper.getString(R.string.confirm));
            float amount = ((LicaiBookRsp.Item) order).amount;
            // Prefilling with two decimals, for example 1000 becomes "1000.00", also triggers the
            // text watcher.
            inputMoney.setText(String.format("%.2f", amount));
            productNameView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }

        return rootView;
    }

    @Override
    public void onPayChannelChanged() {
        // Re-runs the amount logic on the current text so channel-dependent lines are rebuilt.
        onAmountChanged(inputMoney.getText().toString());
    }

    @Override
    public int getPageId() {
        return 77;
    }

    @Override
    public void appendSaleWarning(double amount, SpannableStringBuilder sb, boolean isDCA) {
        super.appendSaleWarning(amount, sb, isDCA);
    }

    @Override
    public View createTransferView(ViewGroup parent) {
        return null;
    }

    @Override
    public void appendBuyWarning(double amount, SpannableStringBuilder sb, boolean isDCA) {
        // 现金渠道不展示提示文案
        if (PayChannel.isCashChannel(order.channel)) {
            return;
        }
        super.appendBuyWarning(amount, sb, isDCA);
    }

    @Override
    public void appendFeeInfo(double amount, SpannableStringBuilder sb) {
        // Only products with a positive yield get an expected-income line, and amounts below the
        // minimum get none. Before trade info loads the minimum is -1, so every amount passes.
        // Example: 10000 with income_yeild 350 gives 10000 * 350 / 10000 = 350.00.
        if (((FixedOrder) order).income_yeild > 0){
            if (amount < getMinLimit()){
                return;
            }
            // 预计收益 = 金额 * income_yeild / 10000
            String amountString = FundStringUtil.formatTwoDecimal(amount * ((FixedOrder) order).income_yeild / 10000);
            SpannableString spannableString = new SpannableString("预计到期后可获收益："+amountString+"元（收益为预估值，实际以到账金额为准。）");
            // Only the amount inside the sentence is coloured. The search finds its first
            // occurrence, and the text before it contains no digits.
            spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.dj_fund_up)),
                    spannableString.toString().indexOf(amountString),spannableString.toString().indexOf(amountString)+amountString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            sb.append(spannableString).append("\n");
        }
    }

    @Override
    public void showTips(SpannableStringBuilder sb) {

    }

    @Override
    public void updateLimitViews() {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object result) {
                TradeFundInfo info = (TradeFundInfo) result;
                // onPageShown is called on success and on both error paths, so the page leaves its
                // loading state whatever the outcome.
                onPageShown();
                fundInfo = info;
                // A null result leaves the order untouched, but amounts are still recomputed
                // below.
                if (info != null) {
                    order.orderRisk = info.risk_level;
                    order.fd_name  = info.fd_name;
                    order.minMount = fundInfo.min;
                    // The hint shows the freshly loaded minimum formatted to two decimals.
                    inputMoney.setHint(String.format(ResourceHelper.getString(R.string.trade_input_text_hint_fixed), FundStringUtil.formatTwoDecimal(getMinLimit())));
                }
                // Recomputes with the new limits and rates against whatever the user has already
                // typed.
                BookingFixedPage.this.onPayChannelChanged();
            }

            @Override
            public void onRspError(int code, String msg) {
                super.onRspError(code, msg);
                onPageShown();
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                onPageShown();
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getFundApi().getTradeInfo(order.fd_code, order.action, subscriber);
    }

    /** 费率 */
    @Override
    public double getFeeRate() {
        if (fundInfo == null) {
            // -1 means the rate is not yet known.
            return -1;
        }
        return fundInfo.realRate;
    }

    @Override
    public double getOriginalFeeRate() {
        if (fundInfo == null) {
            return -1;
        }
        return fundInfo.feeRate;
    }

    /** 费用告知 */
    @Override
    public List<String> getTradeTips() {
        if (fundInfo == null) {
            return null;
        }
        return fundInfo.detail;
    }

    @Override
    public double getAmount() {
        double amount = 0;
        try {
            // Empty or malformed text such as "" or "." throws, and the amount falls back to 0.
            amount = Double.valueOf(inputMoney.getText().toString());
        } catch (Exception e) {
            Logger2.d(e);
        }
        return amount;
    }

    @Override
    public double getMaxLimit() {
        if (fundInfo == null) {
            return -1;
        }
        // The effective maximum is the smaller of the single-order and daily limits, for example
        // max 50000 and dailyLimit 20000 gives 20000.
        return Math.min(fundInfo.max, fundInfo.dailyLimit);
    }

    @Override
    public double getMinLimit() {
        if (fundInfo == null) {
            return -1;
        }
        return fundInfo.min;
    }

    @Override
    public double getMinSaleLimit() {
        // -1 means no sale minimum applies on this page.
        return -1;
    }

    @Override
    public void setTitle(CharSequence title) {
        // Link movement makes clickable spans in the explanation text respond to taps.
        pageExplainView.setMovementMethod(LinkMovementMethod.getInstance());

        pageExplainView.setText(title);
    }

    @Override
    public void setConfirmEnabled(boolean enable) {
        buyButton.setEnabled(enable);
    }

    View rootView;

    @Override
    public void onFinish() {
        // Passwords are cleared and count is reset to -1 so the order object carries no entered
        // data after the page closes.
        if (order != null) {
            order.clearAllPwd();
            order.count = -1;
        }
        super.onFinish();
    }
}
