/*
 * Runs the redemption page for a cash fund, built on the shared money-input page, which calls
 * these overrides to get limits, hints and fee text. updateLimitViews starts two requests: the
 * fund's cash info, which fills the list of sale methods, and the user's holding of this fund.
 * Each response stores its result and then calls onAmountUpdated and refreshHint, so the fee
 * helper and the hint are worked out again from the data that has arrived so far. Tapping a sale
 * method sets isRealtime on the shared order, and submitOrder later sends that order to the cash
 * trader.
 */
package com.sollenex.fund.trade.tradepages.xjb;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.CashTreasureTrader;
import com.sollenex.fund.commonlib.model.CashInfo;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.trade.CashOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.cashsale.TradeFeeHintBase;
import com.sollenex.fund.trade.cashsale.TradeFeeHintFactory;
import com.sollenex.fund.trade.tradepages.MoneyInputPage;

import java.util.List;

@DJRouteNode(desc = "现金宝赎回页", pageId = 56, path = "/xjb/sale")
public class XJBSalePage extends MoneyInputPage {
    /**
     * Set only when the base page's order is a CashOrder, and otherwise left null; most methods
     * below read it without a check.
     */
    CashOrder cashOrder;
    /**
     * Null until the cash info response arrives, so every reader apart from the fee helper checks
     * it for null first.
     */
    CashInfo cashInfo;
    /**
     * Null until the holding response arrives. It is passed to the fee helper as it stands, and
     * may still be null then.
     */
    HoldingFund holdingFund;
    // -1: nothing chosen yet, 0: realtime sale chosen, 1: normal sale chosen
    int saleSelection = -1;
    private final int firstChoice = 0;
    private final int secondChoice = 1;
    private final int noChoice = -1;

    public XJBSalePage(WindowController windowController, Bundle args) {
        super(windowController, args);
        if (order instanceof CashOrder) {
            cashOrder = (CashOrder) order;
        }
    }

    @Override
    public final double getMaxLimit() {
        // Without cash info, or for a normal sale, the cap is the channel volume. Example: volume
        // 5000 and realtime_max 2000 on a realtime sale gives 2000, while realtime_max -1 leaves
        // 5000.
        double max = payChannel.getChannel(cashOrder.channel).volume;
        if (cashInfo != null && order.isRealtime && cashInfo.realtime_max != -1) {
            max = Math.min(cashInfo.realtime_max, payChannel.getChannel(cashOrder.channel).volume);
        }
        return max;
    }

    @Override
    public final int getPageId() {
        return 56;
    }

    @Override
    public final double getMinLimit() {
        return 0.01;
    }

    @Override
    public final double getMinSaleLimit() {
        return -1.0;
    }

    @Override
    public final double getFeeRate() {
        return -1;
    }

    @Override
    public final double getOriginalFeeRate() {
        return -1;
    }

    @Override
    public final List<String> getTradeTips() {
        return null;
    }

    @Override
    public final void updateAlert() {
        // The clickable span covers the first occurrence of the protocol text inside the tips
        // text.
        String protocol = ResourceHelper.getString(R.string.quick_sale_protocol);
        String tips = ResourceHelper.getString(R.string.quick_sale_tips);
        largeIncomeText.setVisibility(View.VISIBLE);
        SpannableString spannableString = new SpannableString(tips);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                ds.setUnderlineText(false);
                // Sets the highlight colour of contentText, not of the view that holds this span.
                contentText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
            }

            @Override
            public void onClick(View widget) {
                // Opens a fixed article page through the app router, with no extra arguments.
                UrlRouter.getInstance().openUrlWithBundle(windowController, "https://fundapp.example/article/524.html", null);
            }
        }, tips.indexOf(protocol), tips.indexOf(protocol) + protocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would not get taps.
        largeIncomeText.setMovementMethod(LinkMovementMethod.getInstance());
        largeIncomeText.setText(spannableString);
    }

    @Override
    public final void updateLimitViews() {
        // Callback for the cash info request. It drives the hint and the fee refresh, and rebuilds
        // the list of sale methods.
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                CashInfo info = (CashInfo) o;
                onPageShown();
                XJBSalePage.this.cashInfo = info;
                onAmountUpdated();
                refreshHint();
                updateCashTip();
                if (cashInfo != null) {
                    // Clears the old rows before rebuilding, so a second response does not add the
                    // rows twice.
                    chooseContainer.removeAllViews();
                    chooseContainer.setBackgroundColor(ResourceHelper.getColor(R.color.white));

                    TextView title = new TextView(windowController.getActivity());
                    title.setGravity(Gravity.CENTER);
                    title.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    title.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16));
                    title.setText("转出方式");
                    LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_35dp));
                    titleParams.gravity = Gravity.LEFT;
                    titleParams.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_margin);
                    title.setLayoutParams(titleParams);
                    chooseContainer.addView(title);

                    chooseContainer.addView(createDividerView());

                    // Adds one row and one divider for each sale method, after the title and its
                    // divider. Only rows have a checkbox, which the click handler relies on.
                    for (int i = 0; i < cashInfo.sale_info.size(); i++) {
                        CashInfo.SaleInfo saleInfo = cashInfo.sale_info.get(i);

                        View container = ViewInflater.inflate(R.layout.cash_sale_choose_item, chooseContainer, false);
                        // The first build marks realtime rows as checked and then sets the choice
                        // to realtime. Example: with rows [realtime, normal], the first row is
                        // checked and the second is not. Later rebuilds check the rows that match
                        // the stored choice.
                        if (saleSelection == noChoice) {
                            ((ImageView) container.findViewById(R.id.checkbox)).setImageDrawable(ResourceHelper.getDrawable(
                                    saleInfo.is_realtime ? R.drawable.common_icon_checkbox_selected : R.drawable.common_icon_checkbox));
                            saleSelection = firstChoice;
                        } else if (saleSelection == firstChoice) {
                            ((ImageView) container.findViewById(R.id.checkbox)).setImageDrawable(ResourceHelper.getDrawable(
                                    saleInfo.is_realtime ? R.drawable.common_icon_checkbox_selected : R.drawable.common_icon_checkbox));
                        } else {
                            ((ImageView) container.findViewById(R.id.checkbox)).setImageDrawable(ResourceHelper.getDrawable(
                                    saleInfo.is_realtime ? R.drawable.common_icon_checkbox : R.drawable.common_icon_checkbox_selected));
                        }
                        ((TextView) container.findViewById(R.id.title)).setText(saleInfo.title);
                        if (!FundStringUtil.isEmpty(saleInfo.desc)) {
                            SpannableString spannableString = new SpannableString(saleInfo.desc);
                            if (FundStringUtil.isEmpty(saleInfo.highlight)) {
                                ((TextView) container.findViewById(R.id.explain)).setText(saleInfo.desc);
                            } else {
                                // Colours the first match of the highlight text inside desc.
                                int pos = saleInfo.desc.indexOf(saleInfo.highlight);
                                int len = saleInfo.highlight.length();
                                spannableString.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), pos, len + pos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ((TextView) container.findViewById(R.id.explain)).setText(spannableString);
                            }
                        }
                        container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener captures this row's saleInfo and container. It
                                // writes the choice into the order that getMaxLimit, getHintText
                                // and submitOrder read.
                                cashOrder.isRealtime = saleInfo.is_realtime;
                                saleSelection = cashOrder.isRealtime ? firstChoice : secondChoice;
                                // Unchecks every child that has a checkbox, then checks the tapped
                                // row. Title and divider views are skipped because they have no
                                // checkbox.
                                for (int i = 0; i < chooseContainer.getChildCount(); i++) {
                                    View child = chooseContainer.getChildAt(i);
                                    if (child.findViewById(R.id.checkbox) != null) {
                                        ((ImageView) child.findViewById(R.id.checkbox))
                                                .setImageDrawable(ResourceHelper.getDrawable(R.drawable.common_icon_checkbox));
                                    }
                                }
                                ((ImageView) container.findViewById(R.id.checkbox))
                                        .setImageDrawable(ResourceHelper.getDrawable(R.drawable.common_icon_checkbox_selected));
                                // Runs the fee and hint again, because the limits depend on
                                // isRealtime.
                                onAmountUpdated();
                                refreshHint();
                            }
                        });
                        chooseContainer.addView(container);
                        chooseContainer.addView(createDividerView());
                    }
                }
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getTradeApi().getMoneyFundInfo(subscriber);

        // The holding response can arrive before or after the cash info, so either callback may
        // refresh the helper while the other field is still null.
        ApiSubscriber holdingSubscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                HoldingFund fund = (HoldingFund) o;
                onPageShown();
                XJBSalePage.this.holdingFund = fund;
                onAmountUpdated();
                refreshHint();
            }
        };
        addSubscriber(holdingSubscriber);
        // Asks for the holding of this order's fund code.
        FundCore.getInstance().getFundApi().getHoldingFund(cashOrder.fd_code, holdingSubscriber);
    }

    /**
     * A full-width divider line, one pixel high, used between the title and each row.
     */
    final View createDividerView() {
        View view = new View(windowController.getActivity());
        view.setBackgroundColor(ResourceHelper.getColor(R.color.line));
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.line_size_1px)));
        return view;
    }

    @Override
    public final void initView() {
        // The base setup runs first, so the views this method changes already exist.
        super.initView();
        confirmButton.setText(ResourceHelper.getString(R.string.cash_treasure_button_out_text));
        chooseContainer.setVisibility(View.VISIBLE);
        saleToView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void updateCashTip() {
        // Always hides the pay tips, and is called again after each cash info response.
        payTipsText.setVisibility(View.GONE);
    }

    @Override
    public final TradeFeeHintBase createTradeHelper() {
        return TradeFeeHintFactory.createHint("xjb", "024", amountInput, contentText,
                confirmButton, payTipsText);
    }

    @Override
    public final void onAmountUpdated() {
        // tradeHelper is null until the base page creates it, and skipping the call avoids a crash
        // during early updates.
        if (tradeHelper != null) {
            tradeHelper.refresh(cashInfo, cashOrder, holdingFund, payChannel);
        }
    }

    @Override
    public final String getHintText() {
        // The realtime cap applies only when cash info is loaded and realtime_max is not -1.
        // Example: realtime_max 2000 and volume 5000 gives a hint formatted with 2000.
        if (cashOrder.isRealtime && cashInfo != null && cashInfo.realtime_max != -1) {
            double max = Math.min(cashInfo.realtime_max, payChannel.getChannel(cashOrder.channel).volume);
            return String.format(ResourceHelper.getString(R.string.xjb_quick_sale_max_hint), max);
        } else if (payChannel != null && cashOrder != null) {
            return String.format(ResourceHelper.getString(R.string.hint_xjb_sale_limit_channel_max),
                    payChannel.getChannel(cashOrder.channel).volume);
        }

        // Used when there is no channel or no order.
        return ResourceHelper.getString(R.string.cash_treasure_input_hint_out);
    }

    /**
     * This override and the two below it have empty bodies, so nothing is added to the builder
     * from this page.
     */
    @Override
    public final void appendSaleWarning(double fee, SpannableStringBuilder builder, boolean usePercent) {

    }

    @Override
    public final void appendFeeLink(SpannableStringBuilder builder) {

    }

    @Override
    public final void appendSaleTips(SpannableStringBuilder builder) {

    }

    @Override
    public final void submitOrder() {
        // The order passed on carries the isRealtime value chosen in the sale-method list, if the
        // user chose one.
        CashTreasureTrader.getInstance().sell(cashOrder, windowController);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig(ResourceHelper.getString(R.string.out));
    }
}
