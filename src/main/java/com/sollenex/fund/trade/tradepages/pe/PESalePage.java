/*
 * Runs a reserved share-redemption screen where the user enters a share count to sell, in either a
 * new-sale flow or a modify flow chosen by the bundle's action. The constructor copies the
 * incoming order into bookItem, and createMainView wires up the input. updateLimitViews then loads
 * the fund limits into fundInfo. After that, each text change runs updatePreview, which prices the
 * shares at the fund's net value and calls showLimitHint to enable or block the confirm button.
 * onFirstShow fetches the next execution date for a new sale into peOrder. Confirm either passes
 * bookItem to PeOrderHandler.buyFromBook for a modify or builds a fresh PeOrder for
 * PeOrderHandler.sell.
 */
package com.sollenex.fund.trade.tradepages.pe;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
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
import com.sollenex.fund.commonlib.order.PeOrderHandler;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.pe.PEBookRsp;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.djbasiclib.utils.MathUtil;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.TradePayChannelPage;
import com.sollenex.fund.trade.ui.AmountInputFilter;

import java.util.Date;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(
        path = "/pe/sale", pageId = 158, desc = "私募-预约赎回")
public class PESalePage extends TradePayChannelPage {

    /**
     * Fund limits, net value and fee data from the channel trade-info query. It stays null until
     * updateLimitViews gets a response, and the limit and fee getters return -1 or null until
     * then.
     */
    TradeFundInfo fundInfo;
    /**
     * Working copy of the order, built in the constructor. The limit response fills in its name,
     * risk and minimum, and confirm fills in its count and channel.
     */
    PEBookRsp.Item bookItem;
    /**
     * Assigned only by the reserve workday response in onFirstShow. Confirm prefers its
     * nextExecuteDateTs over the one copied from the incoming order.
     */
    PeOrder peOrder;

    /**
     * Flow selector read from the bundle, defaulting to sale. Modify routes confirm to buyFromBook
     * and picks the other title.
     */
    String action;

    View rootView;
    EditText amountInput;
    Button confirmButton;
    TextView unitView;
    ImageView clearButton;
    TextView errorView;
    private TextView allInView;
    TextView pageExplainView;
    TextView warnView;
    TextView productNameView;
    TextView productTimeView;


    /**
     * Magnitude labels indexed by the entered amount's size, from index 0 at 10,000 up to index 4
     * at 100,000,000.
     */
    String[] unitNames = new String[]{"万", "十万", "百万", "千万", "亿"};

    public PESalePage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        // A null bundle returns before action and bookItem are set and before initView runs.
        if (bundle == null) {
            return;
        }
        action = bundle.getString("key_action", "sale");
        // This local variable shadows the peOrder field, which is left null by the constructor.
        PeOrder peOrder = (PeOrder) order;
        bookItem = new PEBookRsp.Item();
        bookItem.action = peOrder.action;
        bookItem.next_execute_date_ts = peOrder.nextExecuteDateTs;
        bookItem.fd_code = peOrder.planCode;

        // The plan code takes precedence, and the fund code is used only when the order carries no
        // plan code.
        if (FormatUtils.isEmpty(bookItem.fd_code)) {
            bookItem.fd_code = peOrder.fd_code;
        }

        bookItem.fd_name = peOrder.planName;
        bookItem.invest_id = peOrder.investId;
        bookItem.volume = peOrder.volume;
        bookItem.channel = peOrder.channelView;
        initView();
    }


    @Override
    public final void initView() {
        super.initView();
        // Shown after the base view setup, since the inherited saleToView is otherwise left to the
        // base class's visibility.
        saleToView.setVisibility(View.VISIBLE);
    }

    @Override
    public final View createMainView(ViewGroup mainviewParent) {
        rootView = ViewInflater.inflate(R.layout.pe_book_sale_page, mainviewParent, false);
        amountInput = (EditText) rootView.findViewById(R.id.input_money);
        confirmButton = (Button) rootView.findViewById(R.id.buy);
        unitView = (TextView) rootView.findViewById(R.id.tv_unit);
        clearButton = (ImageView) rootView.findViewById(R.id.delete);
        errorView = (TextView) rootView.findViewById(R.id.tv_error);
        allInView = (TextView) rootView.findViewById(R.id.tv_all_in);
        pageExplainView = (TextView) rootView.findViewById(R.id.explain);
        warnView = (TextView) rootView.findViewById(R.id.tv_warn);
        productNameView = (TextView) rootView.findViewById(R.id.product_name);
        productTimeView = (TextView) rootView.findViewById(R.id.product_time);
        amountInput.setFilters(new InputFilter[]{new AmountInputFilter()});
        allInView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shortcut fills in the fund's maximum, not the channel-capped value from
                // getMaxLimit, and does nothing before the limits load.
                if (fundInfo != null) {
                    amountInput.setText(FundStringUtil.formatTwoDecimals(fundInfo.max));
                }
            }
        });
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String text = editable.toString();
                clearButton.setVisibility(FormatUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
                try {
                    // Empty text or a lone decimal point throws here; the exception is logged and
                    // the unit label keeps its previous state.
                    double amount = Double.valueOf(text);
                    // Example: 2,500,000 is at least 1,000,000 but below 10,000,000, so index 2 is
                    // shown. Below 10,000 the label is hidden.
                    if (amount >= 10000) {
                        unitView.setVisibility(View.VISIBLE);
                        if (amount >= 100000000) {
                            unitView.setText(unitNames[4]);
                        } else if (amount >= 10000000) {
                            unitView.setText(unitNames[3]);
                        } else if (amount >= 1000000) {
                            unitView.setText(unitNames[2]);
                        } else if (amount >= 100000) {
                            unitView.setText(unitNames[1]);
                        } else {
                            unitView.setText(unitNames[0]);
                        }
                    } else {
                        unitView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Logger2.d(e);
                }
                // Runs even when parsing failed, because updatePreview treats unparsable text as
                // zero.
                updatePreview(text);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                amountInput.setText("");
                // Setting empty text also fires afterTextChanged, which hides the clear button and
                // refreshes the preview.
                unitView.setVisibility(View.GONE);
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payChannel is inherited. Without it no channel can be resolved, so the tap is
                // ignored.
                if (payChannel == null)
                    return;
                // Resolving the channel here sets selectedChannel, which getMaxLimit needs. Until
                // this runs, the maximum limit reads as -1.
                selectedChannel = payChannel.getChannel(bookItem.channel);
                if (TextUtils.isEmpty(amountInput.getText().toString())) {
                    Toast.makeText(windowController.getActivity(), "请输入份额", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getAmount returns 0 for unparsable text, so count can be 0 here.
                bookItem.count = getAmount();
                bookItem.hasCheck = true;
                bookItem.hasCheckRisk = true;
                // Modify reuses bookItem and takes its channel from the original order rather than
                // from bookItem's channel.
                if (action.equals("modify")) {
                    bookItem.hasCheck = true;
                    bookItem.hasCheckRisk = true;
                    bookItem.channel = order.channel;
                    PeOrderHandler.getInstance().buyFromBook(bookItem, windowController);
                    return;
                }
                // This local order shadows the inherited order field, so the original order is
                // reached through PESalePage.this.
                PeOrder order = new PeOrder();
                // Same action code that onFirstShow sends in the reserve workday query.
                order.action = "025";
                order.fd_code = bookItem.fd_code;
                order.fd_name = bookItem.fd_name;
                order.planName = bookItem.fd_name;
                order.planCode = bookItem.fd_code;
                order.count = bookItem.count;
                order.channel = PESalePage.this.order.channel;
                order.transactionAccountId = PESalePage.this.order.transactionAccountId;
                order.investId = bookItem.invest_id;
                // Prefers the date fetched in onFirstShow and falls back to the one copied from
                // the incoming order.
                order.nextExecuteDateTs = (peOrder != null && peOrder.nextExecuteDateTs != null) ? peOrder.nextExecuteDateTs : bookItem.next_execute_date_ts;
                PeOrderHandler.getInstance().sell(order, windowController);

            }
        });
        confirmButton.setText(ResourceHelper.getString(R.string.confirm));
        // Prefills the held volume at two decimals. This fires the text watcher, but the estimate
        // lines stay unchanged until fundInfo arrives.
        if (0 != bookItem.volume) {
            amountInput.setText(String.format("%.2f", bookItem.volume));
        }

        productNameView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        return rootView;
    }

    @Override
    public final void updateLimitViews() {
        ApiSubscriber<TradeFundInfo> limitSubscriber = new ApiSubscriber<TradeFundInfo>() {
            @Override
            public void onNext(TradeFundInfo tradeFundInfo) {
                // Called here and in both error handlers, so every outcome of the request reaches
                // onPageShown.
                onPageShown();
                if (tradeFundInfo != null) {
                    fundInfo = tradeFundInfo;
                    bookItem.orderRisk = tradeFundInfo.risk_level;
                    bookItem.fd_name = tradeFundInfo.fd_name;
                    bookItem.plan_name = tradeFundInfo.fd_name;
                    bookItem.minMount = fundInfo.min;
                }
                String text = amountInput.getText().toString();
                // Runs the preview again, because text entered or prefilled before the limits
                // loaded was skipped while fundInfo was null.
                updatePreview(text);
                // The hint shows getMaxLimit, which still reads -1 if selectedChannel has not been
                // resolved yet.
                amountInput.setHint(String.format(ResourceHelper.getString(R.string.trade_most_can_sale) ,
                        FormatUtils.formatGrouped(getMaxLimit())));
                if (null != bookItem && !FormatUtils.isEmpty(bookItem.fd_name)) {
                    productNameView.setText(bookItem.fd_name);
                }else{
                    productNameView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                onPageShown();
            }

            @Override
            public void onRspError(int errorCode, String errorMessage) {
                super.onRspError(errorCode, errorMessage);
                onPageShown();
            }
        };
        addSubscription(limitSubscriber);
        // Limits are keyed by the fund code, action and channel held in bookItem.
        FundCore.getInstance().getFundApi().getTradeInfoByChannel(bookItem.fd_code, bookItem.action, bookItem.channel, limitSubscriber);
    }

    /**
     * Rebuilds the two estimate lines in warnView from the entered share count and the fund's
     * current net value, then validates the count. Empty or unparsable text counts as 0 and shows
     * placeholder lines. Example: cur_nav 1.25, an entry of 1000 and a fund max of 5000 give an
     * estimated redemption of 1250.00 and a remaining value of 1.25 × 4000 = 5000.00. Nothing
     * changes while fundInfo is null, and empty text leaves errorView and the confirm button as
     * they were.
     */
    private void updatePreview(String text) {
        double sellCount = 0;
        if (!FormatUtils.isEmpty(text)) {
            try {
                sellCount = Double.valueOf(text);
            } catch (Exception e) {
                Logger2.d(e);
            }
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (fundInfo != null) {
            spannableStringBuilder.clear();
            if (sellCount == 0) {
                spannableStringBuilder.append("·预估赎回金额：--元");
            } else {
                SpannableString amount = new SpannableString(String.format(ResourceHelper.getString(R.string.preview_sale_count), FormatUtils.formatFixedTwo(MathUtil.multiply(fundInfo.cur_nav, sellCount))));
                // Colours from index 8 up to just before the last character. The highlight
                // therefore depends on the prefix and suffix lengths of the formatted resource
                // string.
                amount.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 8, amount.toString().length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(amount);
            }
            spannableStringBuilder.append("\n");
            if (sellCount == 0) {
                spannableStringBuilder.append("·预估剩余金额：--元");
            } else {
                // The remaining value is based on the fund maximum, not on the channel-capped
                // getMaxLimit.
                SpannableString amount = new SpannableString(String.format(ResourceHelper.getString(R.string.preview_sale_remaining_count), FormatUtils.formatFixedTwo(MathUtil.multiply(fundInfo.cur_nav, fundInfo.max - sellCount))));
                amount.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 8, amount.toString().length() - 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.append(amount);
            }
            warnView.setText(spannableStringBuilder);


            if (!FormatUtils.isEmpty(text)) {
                // The first call appends to the builder already passed to warnView. The second
                // writes into a fresh builder, so the emptiness test sees only the limit message.
                // Both calls get the same inputs, so they leave the button in the same state.
                showLimitHint(sellCount, spannableStringBuilder);
                SpannableStringBuilder errorTextStr = new SpannableStringBuilder();
                showLimitHint(sellCount, errorTextStr);
                if (FormatUtils.isEmptySequence(errorTextStr)) {
                    errorView.setVisibility(View.GONE);
                } else {
                    errorView.setVisibility(View.VISIBLE);
                    errorView.setText(errorTextStr);
                }
            }

        }
    }

    /**
     * Has an empty body, so tips passed to this page are not displayed.
     */
    @Override
    public final void showTips(SpannableStringBuilder spannableStringBuilder) {

    }

    /**
     * For a new sale, fetches the next reserve workday for the fund and shows its date. Otherwise
     * it shows the execution date already on the incoming order, when that order is a PeOrder with
     * a date. The workday request runs on the IO scheduler and delivers on the main thread. Its
     * result is kept in peOrder so confirm can use it.
     */
    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        if (action.equalsIgnoreCase("sale")) {
            if (null != bookItem) {
                ApiSubscriber subscriber = new ApiSubscriber() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(Object o) {
                        PeOrder order = (PeOrder) o;
                        peOrder = order;
                        if (null != peOrder) {
                            productTimeView.setText(DateUtils.formatDate(new Date(peOrder.nextExecuteDateTs), DateUtils.patternDate));
                        }
                    }
                };
                addSubscription(subscriber);
                PrivateFundApi privateFundApi = FundCore.getInstance().getPrivateFundApi();
                String fdCode = bookItem.fd_code;
                BasicNameValuePair[] pairs = {new BasicNameValuePair("fd_code", fdCode),
                        new BasicNameValuePair("reserve_time", null), new BasicNameValuePair("action", "025")};
                privateFundApi.client.get("/trade/reserve/workday", pairs, new ObjectParser(PeOrder.class))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
            }
        }else{
            if(order instanceof PeOrder && ((PeOrder) order).nextExecuteDateTs != null ){
                productTimeView.setText(DateUtils.formatDate(new Date(((PeOrder) order).nextExecuteDateTs), DateUtils.patternDate));
            }
        }

    }

    /**
     * Checks the share count against the limits in a fixed order, and the first matching branch
     * wins. It appends at most one warning and sets the confirm button's state. getMinSaleLimit is
     * only reached after getMaxLimit has returned something other than -1, which requires fundInfo
     * to be loaded.
     */
    private void showLimitHint(double sellAmount, SpannableStringBuilder errorTextStr) {
        if (sellAmount == 0) {
            errorTextStr.append("");
            setConfirmEnabled(false);
        }else if (this.getMaxLimit() == -1) {
            Logger2.d("tradeMax 获取异常");
            setConfirmEnabled(false);
        } else if (sellAmount > this.getMaxLimit()) {
            SpannableString text = new SpannableString(String.format("·最少卖出份额%1$s份，最多可卖出%2$s份",
                    FormatUtils.formatGrouped(this.getMinLimit()), FormatUtils.formatGrouped(this.getMaxLimit())));
            text.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, text.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            errorTextStr.append(text);
            setConfirmEnabled(false);
        } else if (sellAmount == this.getMaxLimit()) {
            setConfirmEnabled(true);
        } else
            if (getMinSaleLimit() != -1 && sellAmount < this.getMaxLimit() && this.getMaxLimit() < this.getMinSaleLimit() + this.getMinLimit()) {
            // Reached when the holding is too small to split. Example: min 100, minHold 1000 and
            // max 1050 give 1050 < 1100, so any partial amount is refused. A minHold of -1 skips
            // this rule.
            SpannableString text = new SpannableString("·根据基金卖出份额的规定，请卖出全部份额");
            text.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, text.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            errorTextStr.append(text);
            setConfirmEnabled(false);
        } else if (sellAmount < this.getMinLimit()) {
            SpannableString text = new SpannableString("·最低卖出份额" + this.getMinLimit() + "份 ");
            text.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, text.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            errorTextStr.append(text);
            setConfirmEnabled(false);
        } else if (this.getMinSaleLimit() != -1 && sellAmount > this.getMinLimit() && this.getMaxLimit() >= this.getMinSaleLimit() + this.getMinLimit() && (this.getMaxLimit() - sellAmount < this.getMinSaleLimit())) {
            SpannableString text = new SpannableString("·根据基金卖出份额的规定，请卖出全部份额");
            text.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), 0, text.toString().length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            errorTextStr.append(text);
            setConfirmEnabled(false);
        } else {
            setConfirmEnabled(true);
        }
    }

    @Override
    public final double getAmount() {
        double amount;
        try {
            amount = Double.valueOf(amountInput.getText().toString());
        } catch (Exception e) {
            Logger2.d(e);
            amount = 0;
        }
        return amount;
    }

    @Override
    public final double getMinLimit() {
        // Returns -1 while the limits are not loaded.
        if (fundInfo != null) {
            return fundInfo.min;
        }
        return -1;
    }


    @Override
    public final double getMaxLimit() {

        // Example: a fund max of 5000 and a channel volume of 3000 give 3000. The result is -1
        // when fundInfo or selectedChannel is null.
        if (fundInfo == null) {
            return -1;
        }
        //确认支付渠道，并对比限额，选择最小的作为最高交易限额
        if (selectedChannel != null) {
            return Math.min(fundInfo.max, selectedChannel.volume);
        }
        return -1;

    }

    @Override
    public final double getMinSaleLimit() {
        // Minimum holding to keep after a partial sale; showLimitHint treats -1 as no such rule.
        // fundInfo is read without a null check, so callers must wait for the limits to load.
        return this.fundInfo.minHold;
    }

    @Override
    public final void setConfirmEnabled(boolean enabled) {
        confirmButton.setEnabled(enabled);
    }

    @Override
    public final void setTitle(CharSequence text) {
        // LinkMovementMethod makes any clickable spans in the explanation text respond to taps.
        pageExplainView.setMovementMethod(LinkMovementMethod.getInstance());
        pageExplainView.setText(text);
    }

    @Override
    public final double getFeeRate() {
        // Returns -1 until the limits are loaded. The discounted rate comes from realRate, while
        // getOriginalFeeRate reads feeRate.
        return fundInfo == null ? -1 : fundInfo.realRate;
    }

    @Override
    public final double getOriginalFeeRate() {
        return fundInfo == null ? -1 : fundInfo.feeRate;
    }

    @Override
    public final List<String> getTradeTips() {
        // Returns null until the limits are loaded.
        return fundInfo == null ? null : fundInfo.detail;
    }


    @Override
    public final View createTransferView(ViewGroup viewParent) {
        // This page has no transfer view.
        return null;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Any action other than sale or modify leaves titleRes at 0.
        int titleRes = 0;
        if (action.equals("sale")) {
            titleRes = R.string.pe_reserve_sale;
        } else if (action.equals("modify")) {
            titleRes = R.string.pe_modify_reserve_sale;
        }
        return Titlebar.createConfig(ResourceHelper.getString(titleRes));
    }

    /**
     * Has an empty body, so no fee details are added on this page.
     */
    @Override
    public final void appendFeeInfo(double sell, SpannableStringBuilder spannableStringBuilder) {
    }

    @Override
    public final void appendSaleWarning(double sell, SpannableStringBuilder errorTextStr, boolean warning) {
        super.appendSaleWarning(sell, errorTextStr, warning);
    }

    @Override
    public final void appendBuyWarning(double sell, SpannableStringBuilder errorTextStr, boolean warning) {

        // Cash channels get no buy warning; every other channel uses the base class's behaviour.
        if (PayChannel.isCashChannel(order.channel)) {
            return;
        }
        super.appendBuyWarning(sell, errorTextStr, warning);
    }


    @Override
    public final void onFinish() {
        // Clears the stored passwords and resets count to -1 on bookItem before the base teardown
        // runs.
        if (bookItem != null) {
            bookItem.clearAllPwd();
            bookItem.count = -1;
        }
        super.onFinish();
    }

    @Override
    public final void onPayChannelChanged() {

    }

    @Override
    public final int getPageId() {
        // Matches the pageId declared in the route annotation.
        return 158;
    }
}
