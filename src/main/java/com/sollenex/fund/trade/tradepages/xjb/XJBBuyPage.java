/*
 * Drives a page where the user types an amount to put into a cash fund, gets or picks a coupon,
 * and submits a CashOrder through CashTreasureTrader. The constructor takes the CashOrder and
 * preferred pay channel from the arguments, and createPageView inflates the layout and wires the
 * listeners. onFirstShow fetches fund info, writes the fund code into the order and then loads pay
 * channels, while onResume reloads channels. Each amount change re-labels the magnitude unit,
 * refreshes hints through pageHelper and, for non-sale actions, requests coupons for that amount.
 * The listeners share cashOrder, tradeInfo and the input field, and refreshUi does nothing until
 * initExtraViews has created pageHelper.
 */
package com.sollenex.fund.trade.tradepages.xjb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.CashTreasureTrader;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.TradeFeeHintFactory;
import com.sollenex.fund.trade.tradepages.PayChannelPage;
import com.sollenex.fund.trade.ui.AmountInputFilter;

import java.util.List;

/**
 * Registers the page for routing with page id 28, the same value getPageId returns.
 */
@DJRouteNode(
        desc = "现金宝购买页",
        path = "/xjb/buy",
        pageId = 28
)
public class XJBBuyPage extends PayChannelPage {
    /**
     * Reloads pay channels on each resume with false, whereas onFirstShow passes true once fund
     * info has arrived.
     */
    @Override
    public final void onResume() {
        loadChannels(false);
    }

    View contentView;

    EditText amountInput;
    ImageView clearButton;
    TextView allAmountText;
    TextView unitText;
    TextView contentText;
    Button buyButton;
    TextView largeIncomeText;
    LinearLayout cutTipsLayout;
    TextView cutExplainText;

    TextView payTipsText;

    InputFilter[] inputFilters;

    /**
     * Unit labels indexed by magnitude, index 0 from ten thousand up to index 4 from one hundred
     * million, matching the thresholds in the amount watcher.
     */
    String[] unitNames = {"万", "十万", "百万", "千万", "亿"};

    /**
     * Set to true each time a coupon response raises the typed amount to the coupon's minimum.
     */
    boolean couponAutoFilled = false;

    public XJBBuyPage(WindowController container, Bundle args) {
        super(container, args);

        // cashOrder is set only when the incoming order is a CashOrder. The listeners below
        // dereference it without a null check.
        if (order instanceof CashOrder) {
            cashOrder = (CashOrder) order;
        }

        // Channel to preselect, read from the route arguments; it is null when the key is absent.
        preferredChannel = args.getString("key_default_channel");

        // A remittance channel as the preferred one puts the page into big-remittance mode from
        // the start.
        if (PayChannel.isRemittanceChannel(preferredChannel)) {
            setBigRemitChecked(true);
        }
    }

    /**
     * The order being built; the listeners write amount, coupon, fund code and the big-remit flag
     * into it before it is handed to the trader.
     */
    CashOrder cashOrder;

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.in));
    }

    @Override
    public final View createPageView(FrameLayout parent) {
        // Views are looked up once here and every listener below captures these fields, so this
        // method must run before any of them fire.
        contentView = ViewInflater.inflate(R.layout.input_money, parent, false);

        amountInput = (EditText) contentView.findViewById(R.id.input_money);
        clearButton = (ImageView) contentView.findViewById(R.id.delete);
        allAmountText = (TextView) contentView.findViewById(R.id.all_amount);
        unitText = (TextView) contentView.findViewById(R.id.tv_unit);
        contentText = (TextView) contentView.findViewById(R.id.content_text);
        buyButton = (Button) contentView.findViewById(R.id.buy);
        largeIncomeText = (TextView) contentView.findViewById(R.id.large_income);
        cutTipsLayout = (LinearLayout) contentView.findViewById(R.id.cut_tips);
        cutExplainText = (TextView) contentView.findViewById(R.id.cut_explain);
        payTipsText = (TextView) contentView.findViewById(R.id.pay_tips);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing non-empty text also fires the watcher, which hides the clear button and
                // requests coupons for an amount of 0.
                amountInput.setText("");
                if (unitText.getVisibility() == View.VISIBLE) {
                    unitText.setVisibility(View.GONE);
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
            public void afterTextChanged(Editable s) {
                // The clear button shows only while there is text to delete.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
                try {
                    // Empty or non-numeric text such as "." throws here; the exception is only
                    // logged, so the unit label keeps its previous state while refreshUi and the
                    // coupon request still run.
                    double amount = Double.valueOf(s.toString());
                    // The label comes from the largest threshold reached, e.g. 2500000 is at least
                    // 1000000 but below 10000000, so unitNames[2] is shown.
                    if (amount >= 10000) {             //大于1w
                        unitText.setVisibility(View.VISIBLE);
                        if (amount >= 100000000) {      //亿
                            unitText.setText(unitNames[4]);
                        } else if (amount >= 10000000) {  //千万
                            unitText.setText(unitNames[3]);
                        } else if (amount >= 1000000) { //百万
                            unitText.setText(unitNames[2]);
                        } else if (amount >= 100000) {    //十万
                            unitText.setText(unitNames[1]);
                        } else {                          //万
                            unitText.setText(unitNames[0]);
                        }
                        // Moves the unit label to the input's left edge plus the width of one
                        // digit, shifted left by 40 pixels.
                        FrameLayout.LayoutParams llp = (FrameLayout.LayoutParams) unitText.getLayoutParams();
                        llp.leftMargin = (int) (amountInput.getLeft() + amountInput.getPaint().measureText("1") - 40.0f);
                        unitText.requestLayout();
                    } else {
                        unitText.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    Logger2.d(e);
                }

                // Fee and pay hints are recomputed for the new amount before the asynchronous
                // coupon lookup starts.
                refreshUi();

                // Coupons are looked up only for non-sale actions, using the amount as typed, with
                // an empty field counted as 0.
                if (!Action.isSale(cashOrder.action)) {
                    String couponIndexStr = amountInput.getText()
                            .toString();

                    try {
                        // originCount keeps the amount sent with the request, so the response can
                        // tell whether the user has typed since.
                        double originCount = TextUtils.isEmpty(couponIndexStr) ? 0.0f : Double.valueOf(couponIndexStr);
                        ApiSubscriber subscriber = new ApiSubscriber<List<CouponItem>>() {
                            @Override public void onNext(List<CouponItem> couponItemList) {
                                // A null or empty list hides the coupon row and leaves
                                // cashOrder.coupon unchanged.
                                if (couponItemList == null || couponItemList.size() == 0) {
                                    cutTipsLayout.setVisibility(View.GONE);
                                    return;
                                }

                                CouponItem selectedItem = null;
                                cutTipsLayout.setVisibility(View.VISIBLE);

                                boolean findSelectedItem = false;
                                // Takes the first item flagged selected and stops there; later
                                // selected items are ignored.
                                for (int i = 0; i < couponItemList.size(); i++) {
                                    CouponItem item = couponItemList.get(i);
                                    if (item.selected) {
                                        findSelectedItem = true;
                                        selectedItem = item;

                                        // The selected coupon is attached to the order even when
                                        // the amount has changed since the request.
                                        cashOrder.coupon = selectedItem;

                                        String currentIndex = amountInput.getText().toString();
                                        double currentCount = 0.0d;
                                        if (!TextUtils.isEmpty(currentIndex)) {
                                            try {
                                                currentCount = Double.valueOf(currentIndex);
                                            } catch (Exception e) {
                                                Logger2.d(e);
                                            }
                                        }
                                        // The text is touched only while the field still holds the
                                        // amount that was sent; a stale response after further
                                        // typing keeps both the user's input and the old
                                        // explanation text.
                                        if (originCount == currentCount) {
                                            // An amount below the coupon's value2 is raised to
                                            // value2, e.g. 50 with value2 of 100 becomes 100 with
                                            // the cursor at the end; this setText fires the
                                            // watcher again and starts a new coupon request for
                                            // the new amount.
                                            if (currentCount < selectedItem.value2) {
                                                couponAutoFilled = true;
                                                amountInput.setText(String.valueOf(selectedItem.value2));
                                                amountInput.setSelection(amountInput.getText()
                                                        .toString()
                                                        .length());
                                                Toast.makeText(windowController.getActivity(), R.string.coupon_auto_input, Toast.LENGTH_LONG)
                                                        .show();
                                            }
                                            cutExplainText.setText(selectedItem.couponDesc);
                                        }
                                        break;
                                    }
                                }

                                // With no selected item, selectedItem is still null, so the
                                // order's coupon is cleared and the prompt to choose a coupon is
                                // shown.
                                if (!findSelectedItem) {
                                    cashOrder.coupon = selectedItem;
                                    cutExplainText.setText(ResourceHelper.getString(R.string.plz_use_coupon));
                                }
                            }
                        };
                        XJBBuyPage.this.addSubscriber(subscriber);

                        // The lookup is keyed by fund code, code type, amount and the order's
                        // current channel, so results depend on the fund code written in by the
                        // fund-info response.
                        FundCore.getInstance()
                                .getCouponApi()
                                .getCouponList(cashOrder.fd_code, cashOrder.code_type, originCount, cashOrder.channel, subscriber);

                    } catch (Exception e) {
                        Logger2.d(e);
                    }
                }
            }
        });

        // Tapping the coupon row routes the order to page 79, with the current amount parsed into
        // count (0 when empty or unparsable), and applies the coupon returned in the callback
        // bundle.
        cutTipsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                String amountText = amountInput.getText().toString();
                double count;
                if (!TextUtils.isEmpty(amountText)) {
                    try {
                        count = Double.valueOf(amountText);
                    } catch (Exception e) {
                        Logger2.d(e);
                        count = 0.0d;
                    }
                } else {
                    count = 0.0d;
                }
                cashOrder.count = count;
                args.putParcelable("key_order", cashOrder);
                FunctionPage.BundleCallback callback = new FunctionPage.BundleCallback() {
                    @Override
                    public void onBundle(Bundle result) {
                        // A null result bundle leaves the coupon, the text and the hints
                        // untouched.
                        if (result != null) {
                            CouponItem couponItem = result.getParcelable("key_coupon_item");
                            try {
                                double originCount = TextUtils.isEmpty(amountInput.getText()) ? 0.0 : Double.valueOf(amountInput.getText()
                                        .toString());
                                boolean findSelectedItem = couponItem == null;

                                // The returned coupon replaces the order's coupon, so a null item
                                // removes any coupon.
                                cashOrder.coupon = couponItem;

                                if (couponItem == null) {
                                    if (findSelectedItem) {
                                        cutExplainText.setText(ResourceHelper.getString(R.string.not_use_coupon));
                                    } else {
                                        cutExplainText.setText(ResourceHelper.getString(R.string.plz_use_coupon));
                                    }
                                } else {
                                    String currentIndex = amountInput.getText().toString();
                                    double currentCount = 0.0f;
                                    if (!TextUtils.isEmpty(currentIndex)) {
                                        try {
                                            currentCount = Double.valueOf(currentIndex);
                                        } catch (Exception e) {
                                            Logger2.d(e);
                                        }
                                    }
                                    // Follows the same rule as the coupon list response: an amount
                                    // below value2 is raised to value2 and the coupon's
                                    // description is shown.
                                    if (originCount == currentCount) {
                                        if (currentCount < couponItem.value2) {
                                            couponAutoFilled = true;
                                            amountInput.setText(String.valueOf(couponItem.value2));
                                            amountInput.setSelection(amountInput.getText()
                                                    .toString()
                                                    .length());
                                            Toast.makeText(windowController.getActivity(), R.string.coupon_auto_input, Toast.LENGTH_LONG)
                                                    .show();
                                        }
                                        cutExplainText.setText(couponItem.couponDesc);
                                    }
                                }
                                // Hints are refreshed after any coupon change, whether or not the
                                // amount was raised.
                                refreshUi();
                            } catch (Exception e) {
                                Logger2.d(e);
                            }
                        }
                    }
                };
                UrlRouter.getInstance().openPageId(windowController, 79, args, callback);
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty or non-numeric input yields 0 here through getCashAmount.
                cashOrder.count = getCashAmount();
                // Remittance channels skip the open-channel check: the amount is parsed again and
                // the order is flagged as a big remittance before buying.
                if (PayChannel.isRemittanceChannel(cashOrder.channel)) {
                    double count = Double.parseDouble(amountInput.getText().toString());
                    cashOrder.count = count;
                    cashOrder.isBigRemit = true;
                    CashTreasureTrader.getInstance().buy(cashOrder, windowController);
                } else {

                    // Looks up the channel object for the order's channel code; it is kept in a
                    // field so the dialog callback can read it.
                    selectedChannel = payChannel.getChannel(cashOrder.channel);

                    Boolean if_open = selectedChannel.if_open;
                    // An unknown open state (null) buys directly without asking.
                    if (if_open == null) {
                        CashTreasureTrader.getInstance().buy(cashOrder, windowController);
                    }else {
                        // A buy on a channel whose if_open is false shows a dialog and stops here,
                        // and the positive button routes to page 135 with that channel without
                        // buying. Other actions on a closed channel still go through.
                        if (Action.isBuy(cashOrder.action) && !if_open) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(windowController.getActivity());
                            builder.setTitle(R.string.open_quick_title);
                            builder.setMessage(ResourceHelper.getString(R.string.open_quick_msg));
                            builder.setPositiveButton(ResourceHelper.getString(R.string.open_quick_btn), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Bundle args = new Bundle();
                                    args.putParcelable("key_channel", selectedChannel);
                                    UrlRouter.getInstance().openPageId(windowController, 135, args);
                                }
                            });
                            builder.show();
                            return;
                        }
                        CashTreasureTrader.getInstance().buy(cashOrder, windowController);
                    }
                }
            }
        });

        // setFilters replaces any filters already on the field, so the amount filter is the only
        // one left.
        inputFilters = new InputFilter[]{new AmountInputFilter()};
        amountInput.setFilters(inputFilters);

        amountInput.setHintTextColor(ResourceHelper.getColor(R.color.text_level4_color));
        buyButton.setText(ResourceHelper.getString(R.string.cash_treasure_button_in_text));
        // The amount field takes focus as soon as the view is built.
        amountInput.requestFocus();

        return contentView;
    }

    /**
     * Fetches the cash fund info and applies it as onFirstShow does, but without reloading pay
     * channels afterwards.
     */
    @Override public final void loadFundInfo() {
        ApiSubscriber subscriber = new ApiSubscriber<CashInfo>() {
            @Override public void onNext(CashInfo cashInfo) {
                // tradeInfo is replaced even by a null response, and refreshUi still runs with it.
                tradeInfo = cashInfo;

                if (tradeInfo != null) {
                    // The hint shows the buy limit in grouped digits through the localized format
                    // string.
                    amountInput.setHint(String.format(ResourceHelper.getString(R.string.trade_cash_input_text_hint), FormatUtils.formatGrouped(((CashInfo) tradeInfo).buy_limit)));
                }

                refreshUi();

                if (tradeInfo != null) {
                    // The fund code is copied into the order and the channel window so that coupon
                    // and channel requests use it.
                    cashOrder.fd_code = ((CashInfo) tradeInfo).fd_code;
                    channelWindow.setFdCode(((CashInfo) tradeInfo).fd_code);
                }
            }
        };
        XJBBuyPage.this.addSubscriber(subscriber);

        FundCore.getInstance()
                .getTradeApi()
                .getMoneyFundInfo(subscriber);
    }

    /**
     * Returns the typed amount, or 0 when the field is empty or not a number.
     */
    protected final double getCashAmount() {
        double count = 0.0d;
        try {
            count = Double.valueOf(amountInput.getText()
                    .toString());
        } catch (Exception e) {
            Logger2.d(e);
        }
        return count;
    }

    @Override public final void initExtraViews() {
        // Creates the fee-hint helper bound to the amount field, content text, buy button and pay
        // tips, under fixed keys; refreshUi does nothing until this runs.
        pageHelper = TradeFeeHintFactory.createHint("xjb", "022", amountInput, contentText, buyButton, payTipsText);

    }

    @Override
    public final void refreshUi() {

        if (pageHelper != null) {
            // Passes the current fund info, order and channels to the helper; the third argument
            // is always null here.
            pageHelper.refresh(tradeInfo, cashOrder, null, payChannel);
        }
    }

    @Override
    public final int getPageId() {
        // Must match the pageId in the route annotation.
        return 28;
    }

    /**
     * Fund info is loaded first and channels are loaded only after it arrives, so the fund code is
     * already in the order and the channel window when channels load.
     */
    @Override
    public final void onFirstShow() {
        ApiSubscriber subscriber = new ApiSubscriber<CashInfo>() {
            @Override public void onNext(CashInfo cashInfo) {
                tradeInfo = cashInfo;

                if (tradeInfo != null) {
                    amountInput.setHint(String.format(ResourceHelper.getString(R.string.trade_cash_input_text_hint), FormatUtils.formatGrouped(((CashInfo) tradeInfo).buy_limit)));
                }

                refreshUi();
                if (tradeInfo != null) {
                    cashOrder.fd_code = ((CashInfo) tradeInfo).fd_code;
                    channelWindow.setFdCode(((CashInfo) tradeInfo).fd_code);
                }

                // Runs even when the fund info is null, in which case the fund code stays unset.
                loadChannels(true);
            }
        };
        XJBBuyPage.this.addSubscriber(subscriber);

        FundCore.getInstance()
                .getTradeApi()
                .getMoneyFundInfo(subscriber);
    }
}
