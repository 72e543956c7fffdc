/*
 * Runs the sale screen for an ordinary fund on top of the shared money-input page, supplying
 * limits, hints, tips and the final sell call. updateLimitViews fires two independent requests,
 * one for the fund's trade info on the current channel and one for the user's holding, and every
 * outcome of either calls onPageShown. The trade-info reply fills tradeFundInfo and, when realtime
 * redemption is supported, builds a chooser of payout modes. The chosen mode is kept in both
 * saleChoice and order.isRealtime, and getMaxLimit, getHintText, getTradeTips and appendTips read
 * it to cap the amount and word the warnings. Until trade info arrives, the limit getters return
 * -1 and getTradeTips returns null.
 */
package com.sollenex.fund.trade.tradepages.fund;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.order.FundTrader;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.commonlib.model.TradeFundInfo;
import com.sollenex.fund.commonlib.model.appconf.ProductInfo;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.span.CustomTypefaceSpan;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.trade.R;
import com.sollenex.fund.trade.tradepages.MoneyInputPage;

import java.util.List;

/**
 * Routed at /fund/sale; the pageId here matches the value returned by getPageId.
 */
@DJRouteNode(path = "/fund/sale", desc = "普通基金卖出页", pageId = 15)
public class FundSalePage extends MoneyInputPage {
    /**
     * 正常到账
     */
    private final int modeNormal = 0;

    /**
     * 实时到账
     */
    private final int modeRealtime = 1;

    /**
     * -1 means no payout mode has been chosen yet; saleChoice starts here, so the first chooser
     * build marks the realtime rows as selected, and the cash channel resets it here.
     */
    private final int modeUnset = -1;

    /**
     * 卖出渠道方式
     * <p>
     * 默认选择实时到账
     */
    int saleChoice = modeUnset;

    HoldingFund holdingFund;
    /**
     * Null until the trade-info reply arrives; the getters below fall back to -1 or null while it
     * is null.
     */
    TradeFundInfo tradeFundInfo;
    /**
     * Both volumes start at -1 and are overwritten by getMaxLimit; appendTips reads them right
     * after calling getMaxLimit to pick its warning text.
     */
    double channelMaxVolume = -1;
    double realtimeMaxVolume = -1;

    public FundSalePage(WindowController windowController, Bundle args) {
        super(windowController, args);
    }

    /**
     * 查询最多可赎回份额
     */
    @Override
    public final void updateLimitViews() {
        // Handles the trade-info reply: it stores the info, copies risk level and name into the
        // order, and rebuilds the payout-mode chooser when realtime sale is supported.
        ApiSubscriber<TradeFundInfo> tradeFundSubscriber = new ApiSubscriber<TradeFundInfo>() {
            @Override
            public void onNext(TradeFundInfo fundInfo) {
                onPageShown();
                tradeFundInfo = fundInfo;
                order.orderRisk = fundInfo.risk_level;
                order.fd_name = fundInfo.fd_name;

                // Called before the chooser is built and again once order.isRealtime has settled
                // at the end.
                onPayChannelChanged();
                if (tradeFundInfo.support_realtime && tradeFundInfo != null) {
                    // Clearing first lets a repeated reply rebuild the chooser instead of
                    // appending duplicate rows.
                    chooseContainer.removeAllViews();
                    chooseContainer.setBackgroundColor(ResourceHelper.getColor(R.color.white));
                    TextView serialTextView = new TextView(windowController.getActivity());
                    serialTextView.setGravity(Gravity.CENTER);
                    serialTextView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                    serialTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceHelper.getDimensionPixelSize(R.dimen.common_fontsize_16));
                    serialTextView.setText("转出方式");
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, ResourceHelper.getDimensionPixelSize(R.dimen.common_35dp));
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.common_margin);
                    serialTextView.setLayoutParams(layoutParams);
                    chooseContainer.addView(serialTextView);
                    //分割线
                    chooseContainer.addView(createDividerView());
                    // Adds one row per sale_info entry, each followed by a divider, under the
                    // title row and its divider.
                    for (int i = 0; i < tradeFundInfo.sale_info.size(); i++) {
                        TradeFundInfo.SaleInfo saleInfo = tradeFundInfo.sale_info.get(i);
                        View itemView = ViewInflater.inflate(R.layout.cash_sale_choose_item, chooseContainer, false);
                        //checkbox的选择状态
                        //只有有实时到账，就默认选择实时到账
                        //或者只有普通到账
                        if (saleChoice == modeUnset) {
                            ((ImageView) itemView.findViewById(R.id.checkbox)).setImageDrawable(ResourceHelper.getDrawable(saleInfo.is_realtime ? R.drawable.common_icon_checkbox_selected : R.drawable.common_icon_checkbox));
                            saleChoice = modeRealtime;
                            order.isRealtime = true;
                        } else if (saleChoice == modeRealtime) {
                            ((ImageView) itemView.findViewById(R.id.checkbox)).setImageDrawable(ResourceHelper.getDrawable(saleInfo.is_realtime ? R.drawable.common_icon_checkbox_selected : R.drawable.common_icon_checkbox));
                            order.isRealtime = true;
                        } else {
                            ((ImageView) itemView.findViewById(R.id.checkbox)).setImageDrawable(ResourceHelper.getDrawable(saleInfo.is_realtime ? R.drawable.common_icon_checkbox : R.drawable.common_icon_checkbox_selected));
                            order.isRealtime = false;
                        }
                        ((TextView) itemView.findViewById(R.id.title)).setText(saleInfo.title);
                        //如果desc不为空，关键字高亮显示
                        if (!FundStringUtil.isEmpty(saleInfo.desc)) {
                            // The highlight must occur inside desc: indexOf gives its first
                            // position, e.g. desc "预计2小时到账" with highlight "2小时" gives the span 2
                            // to 5. An empty desc leaves the explain view as inflated.
                            SpannableString styledStr = new SpannableString(saleInfo.desc);
                            if (!FundStringUtil.isEmpty(saleInfo.highlight)) {
                                int highlightStartIndex = saleInfo.desc.indexOf(saleInfo.highlight);
                                int highlightEndIndex = highlightStartIndex + saleInfo.highlight.length();
                                styledStr.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)), highlightStartIndex, highlightEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                ((TextView) itemView.findViewById(R.id.explain)).setText(styledStr);
                            } else {
                                ((TextView) itemView.findViewById(R.id.explain)).setText(saleInfo.desc);
                            }
                        }
                        itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A tap stores the row's mode in both order.isRealtime and
                                // saleChoice, so a later rebuild keeps the same selection.
                                order.isRealtime = saleInfo.is_realtime;
                                if (order.isRealtime) {
                                    saleChoice = modeRealtime;
                                } else {
                                    saleChoice = modeNormal;
                                }
                                //更新当前选中，更新界面
                                for (int i = 0; i < chooseContainer.getChildCount(); i++) {
                                    View childView = chooseContainer.getChildAt(i);
                                    if (childView.findViewById(R.id.checkbox) != null) {
                                        ((ImageView) childView.findViewById(R.id.checkbox)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.common_icon_checkbox));
                                    }
                                }
                                ((ImageView) itemView.findViewById(R.id.checkbox)).setImageDrawable(ResourceHelper.getDrawable(R.drawable.common_icon_checkbox_selected));
                                // Limits and hint depend on order.isRealtime, so both are
                                // recomputed after the tap.
                                onPayChannelChanged();
                                refreshHint();
                            }
                        });
                        chooseContainer.addView(itemView);
                        //分割线
                        chooseContainer.addView(createDividerView());
                    }
                    // On the cash channel the chooser is hidden and the mode is reset to unset
                    // with isRealtime false, so a later non-cash reply defaults to realtime again.
                    if (!PayChannel.isCashChannel(order.channel)) {
                        chooseContainer.setVisibility(View.VISIBLE);
                    } else {
                        //现金宝渠道不显示转出方式
                        chooseContainer.setVisibility(View.GONE);
                        saleChoice = modeUnset;
                        order.isRealtime = false;
                    }
                    onPayChannelChanged();
                    refreshHint();
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                // Only the page is shown here; unlike the holding subscriber, this handler does
                // not call super.
                onPageShown();
            }

            @Override
            public void onRspError(int code, String message) {
                super.onRspError(code, message);
                onPageShown();
            }
        };
        addSubscriber(tradeFundSubscriber);
        // The holding request below is started without waiting for this one, so their callbacks
        // may arrive in either order.
        FundCore.getInstance().getFundApi().getTradeInfoByChannel(order.fd_code, "024", order.channel, tradeFundSubscriber);

        ApiSubscriber<HoldingFund> holdingFundApiSubscriber = new ApiSubscriber<HoldingFund>() {
            @Override
            public void onNext(HoldingFund holdingFund) {
                onPageShown();
                // The field is qualified because the parameter shadows it; refreshHint then runs
                // with the new holding.
                FundSalePage.this.holdingFund = holdingFund;
                refreshHint();
            }

            @Override
            public void onHttpError(VolleyError error) {
                super.onHttpError(error);
                onPageShown();
            }

            @Override
            public void onRspError(int code, String message) {
                super.onRspError(code, message);
                onPageShown();
            }
        };
        addSubscriber(holdingFundApiSubscriber);
        FundCore.getInstance().getFundApi().getHoldingFund(order.fd_code, holdingFundApiSubscriber);
    }

    /**
     * Builds a full-width divider of line_size_1px height in the line color, used between chooser
     * rows.
     */
    final View createDividerView() {
        View lineView = new View(windowController.getActivity());
        lineView.setBackgroundColor(ResourceHelper.getColor(R.color.line));
        lineView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ResourceHelper.getDimensionPixelSize(R.dimen.line_size_1px)));
        return lineView;
    }


    /**
     * Returns null before trade info loads and in realtime mode; otherwise returns the detail list
     * from the trade info.
     */
    @Override
    public final List<String> getTradeTips() {
        if (tradeFundInfo == null) {
            return null;
        }
        //实时赎回不显示交易规则
        if (order.isRealtime) {
            return null;
        } else {
            return tradeFundInfo.detail;
        }
    }

    /**
     * Shows the cash-channel message for a sale to the cash channel, the quick-sale protocol text
     * for a mutual-fund code whose trade info supports realtime, and hides the tip otherwise.
     */
    @Override
    public final void updateCashTip() {
        if (order != null && Action.isSale(order.action) && PayChannel.isCashChannel(order.channel)) {
            payTipsText.setVisibility(View.VISIBLE);
            payTipsText.setText("卖出基金转入现金宝，不放过每一天的收益");
        } else if (ProductBatch.isMutualFundCode(order.fd_code) && tradeFundInfo.support_realtime) {
            payTipsText.setVisibility(View.VISIBLE);
            final String prefixTips = ResourceHelper.getString(R.string.quick_sale_tips);
            final String clickableTips = ResourceHelper.getString(R.string.quick_sale_protocol);
            SpannableString spannableString = new SpannableString(prefixTips);
            // The clickable range is where quick_sale_protocol first appears inside
            // quick_sale_tips, so the tips string must contain the protocol string.
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ResourceHelper.getColor(R.color.common_support_color));
                    ds.setUnderlineText(false);
                    // A transparent highlight color stops the pressed link from showing a
                    // background flash.
                    payTipsText.setHighlightColor(ResourceHelper.getColor(R.color.transparent));
                }

                @Override
                public void onClick(View widget) {
                    //跳协议H5
                    String url = "https://fundapp.example/article/524.html";
                    UrlRouter.getInstance().openWebUrl(windowController, url);
                }
            }, prefixTips.indexOf(clickableTips), prefixTips.indexOf(clickableTips) + clickableTips.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            payTipsText.setMovementMethod(LinkMovementMethod.getInstance());
            payTipsText.setText(spannableString);
        } else {
            payTipsText.setVisibility(View.GONE);
        }
    }


    /**
     * For money-fund types with realtime support on a non-cash channel, the builder is emptied and
     * the superclass tips are skipped, which also drops anything the caller had already appended.
     */
    @Override
    public final void appendTradeTips(SpannableStringBuilder builder) {
        if (ProductBatch.isMfType(ProductBatch.getProductType(order.fd_code))) {
            if (tradeFundInfo != null && tradeFundInfo.support_realtime && !PayChannel.isCashChannel(payChannel.getChannel(order.channel))) {
                builder.clear();
                return;
            }
        }
        super.appendTradeTips(builder);
    }

    @Override
    public final void appendFeeLink(final SpannableStringBuilder builder) {
        // When the stored type reads "info", the product info is fetched and this method is called
        // again on the same builder once the type is cached, so nothing is appended on the first
        // pass.
        Logger2.log("货基赎回",  ProductBatch.getProductTypeOrDefault(order.fd_code));
        if(ProductBatch.getProductTypeOrDefault(order.fd_code).equalsIgnoreCase("info")){
           String fd_code = order.fd_code;
            ApiSubscriber<ProductInfo.Info>fundProductInfoApiSubscriber = new ApiSubscriber<ProductInfo.Info>() {
                @Override
                public void onNext(ProductInfo.Info info) {
                    // An empty reply or one without code or type leaves the builder untouched;
                    // HTTP errors are ignored too.
                    if(info == null||FundStringUtil.isEmpty(info.code)||FundStringUtil.isEmpty(info.type)){
                        return;
                    }
                    ProductBatch.putProductType(info.code,info.type);
                    appendFeeLink(builder);
                }
                @Override
                public void onHttpError(VolleyError error) { }
            };
            //需要刷新一下代码
            FundCore.getInstance().getFundApi().getProductInfo(fd_code,fundProductInfoApiSubscriber);
            return;
        }

        // The fee notice is added only for types that are neither money fund nor fiscal.
        if (!ProductBatch.isMfType(ProductBatch.getProductType(order.fd_code))&&!ProductBatch.isFiscalType(ProductBatch.getProductType(order.fd_code))) {
            builder.append("· ");
            SpannableString versionGap = new SpannableString("若持有时间少于7日，基金公司将收取1.5%赎回费，详情参考 交易规则");
            versionGap.setSpan(new ClickableSpan() {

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
            }, 30, 34, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(versionGap);
            builder.append("\n");
        }
    }

    /**
     * Returns -1 when no channel is set; otherwise the channel volume, capped by realtime_max in
     * realtime mode unless that is -1. For example a volume of 1000 and realtime_max of 500 give
     * 500. Both volume fields are updated as a side effect.
     */
    @Override
    public final double getMaxLimit() {
        if (FundStringUtil.isEmpty(order.channel)) {
            return -1;
        }
        channelMaxVolume = payChannel.getChannel(order.channel).volume;
        //实时赎回
        if (order.isRealtime) {
            if (tradeFundInfo != null && tradeFundInfo.realtime_max != -1) {
                realtimeMaxVolume = tradeFundInfo.realtime_max;
                return Math.min(channelMaxVolume, realtimeMaxVolume);
            }
        }
        return channelMaxVolume;
    }

    /**
     * Returns the trade info's min, or -1 before trade info loads.
     */
    @Override
    public final double getMinLimit() {
        if (tradeFundInfo != null) {
            return tradeFundInfo.min;
        } else {
            return -1;
        }
    }

    /**
     * Returns the trade info's minHold, or -1 before trade info loads.
     */
    @Override
    public final double getMinSaleLimit() {
        if (tradeFundInfo != null) {
            return tradeFundInfo.minHold;
        } else {
            return -1;
        }
    }

    /**
     * Both fee rates are always -1 on this page.
     */
    @Override
    public final double getFeeRate() {
        return -1;
    }

    @Override
    public final double getOriginalFeeRate() {
        return -1;
    }

    /**
     * For money-fund types, realtime mode with a realtime_max shows the smaller of that and the
     * channel volume; other cases show getMaxLimit, which itself applies the realtime cap when
     * order.isRealtime is true. Other types use the superclass hint.
     */
    @Override
    public final String getHintText() {
        //货基赎回 判断是实时赎回还是普通赎回，以显示不同的hint
        if (ProductBatch.isMfType(ProductBatch.getProductType(order.fd_code))) {
            if (saleChoice == modeRealtime && tradeFundInfo != null && tradeFundInfo.realtime_max != -1) {
                double realtimeMax = Math.min(tradeFundInfo.realtime_max, payChannel.getChannel(order.channel).volume);
                return String.format(ResourceHelper.getString(R.string.mf_quick_sale_max_hint), FundStringUtil.formatTwoDecimal(realtimeMax));
            } else {
                return String.format(ResourceHelper.getString(R.string.hint_sale_limit_channel_max), FundStringUtil.formatTwoDecimal(getMaxLimit()));
            }
        }
        return super.getHintText();
    }

    @Override
    public final void submitOrder() {
        FundTrader.getInstance().sell(order, windowController);
    }

    /**
     * Matches the pageId in the route annotation.
     */
    @Override
    public final int getPageId() {
        return 15;
    }

    /**
     * Money-fund amounts are checked against the limits below in order; the first match appends a
     * warning and disables confirm, except an exact max which enables it.
     */
    @Override
    public final void appendTips(double amount, SpannableStringBuilder builder) {
        if (!ProductBatch.isMfType(ProductBatch.getProductType(order.fd_code))) {
            super.appendTips(amount, builder);
            return;
        }
        // Zero or negative amounts add no tip and leave the confirm state as it was.
        if (amount <= 0) {
            return;
        }
        //小于等于最高赎回额度，大于0，可以赎回
        if (getMaxLimit() != -1 && amount > getMaxLimit()) {
            String maxStr = FundStringUtil.formatTwoDecimal(getMaxLimit());
            Logger2.log("max = " + maxStr);
            String tips;
            // The realtime wording is used only when a realtime cap is set and is below the
            // channel cap; otherwise the channel limit message is shown.
            if (order.isRealtime && realtimeMaxVolume < channelMaxVolume && realtimeMaxVolume > -1) {
                //同时满足实时最大限额与渠道限额，需要进行提示，否则直接提示渠道限额
                tips = String.format(ResourceHelper.getString(R.string.warning_sale_limit_realtime_max), maxStr);
            } else {
                tips = String.format("该渠道最多可卖出%s份", maxStr);
            }
            SpannableString limitStr = new SpannableString(tips);
            limitStr.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                    0, limitStr.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The medium typeface covers just the first occurrence of the formatted number inside
            // the message.
            limitStr.setSpan(new CustomTypefaceSpan(tips, FontUtils.getMediumTypeface(windowController.getActivity())), tips.indexOf(maxStr), tips.indexOf(maxStr) + maxStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(limitStr);
            setConfirmEnabled(false);
        } else if (getMaxLimit() != -1 && amount == getMaxLimit()) {
            setConfirmEnabled(true);
        } else if (getMinSaleLimit() != -1 && amount < getMaxLimit() && getMaxLimit() < getMinSaleLimit() + getMinLimit()) {
            //小于最高可卖，但是最高可卖小于最低卖出+最低持有，进入当前情况，需要全部卖出
            String fullSale = "根据基金卖出份额的规定，请卖出全部份额";
            SpannableString limitStr = new SpannableString(fullSale);
            limitStr.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                    0, limitStr.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(limitStr);
            setConfirmEnabled(false);
        } else if (getMinSaleLimit() != -1 && amount < getMinLimit() && getMaxLimit() >= getMinSaleLimit() + getMinLimit()) {
            //当前最高可卖大于最低卖出+最低持有，同时当前卖出低于最低卖出，只需要提示最低卖出
            String minAmount = String.format("%.2f", getMinLimit());
            String tips = "最低卖出份额" + minAmount + "份 ";
            SpannableString limitStr = new SpannableString(tips);
            limitStr.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                    0, limitStr.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            limitStr.setSpan(new CustomTypefaceSpan(tips, FontUtils.getMediumTypeface(windowController.getActivity())), tips.indexOf(minAmount), tips.indexOf(minAmount) + minAmount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(limitStr);
            setConfirmEnabled(false);
        } else if (getMinSaleLimit() != -1 && amount > getMinLimit() && getMaxLimit() >= getMinSaleLimit() + getMinLimit() && getMaxLimit() - amount < getMinSaleLimit()) {
            //若当前卖出字段>可提供最小的字段，同时剩下的字段< 最小卖出字段 ， 全部卖出
            String fullSale = "根据基金卖出份额的规定，请卖出全部份额";
            SpannableString limitStr = new SpannableString(fullSale);
            limitStr.setSpan(new ForegroundColorSpan(ResourceHelper.getColor(R.color.warning)),
                    0, limitStr.toString().length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.append(limitStr);
            setConfirmEnabled(false);
        }
    }

    /**
     * After the shared layout is built, shows the sale-to view and relabels the confirm button and
     * input title for selling.
     */
    @Override
    public final void initView() {
        super.initView();
        saleToView.setVisibility(View.VISIBLE);
        confirmButton.setText(R.string.confirm_sale);
        TextView itemTitle = (TextView) inputContainer.findViewById(R.id.item_title);
        itemTitle.setText(R.string.trade_fund_amount);
    }

    /**
     * After the superclass handling, records the tracking event and opens the fee detail page with
     * the fund code, name and an id of 1.
     */
    @Override
    public final void showFeeDetail() {
        super.showFeeDetail();
        EventTracker.getInstance().track(new DJEvent(10602, 1));
        Bundle bundle = new Bundle();
        bundle.putString("key_code", order.fd_code);
        bundle.putString("key_name", order.fd_name);
        bundle.putInt("id", 1);
        UrlRouter.getInstance().openPageId(windowController, Integer.valueOf(114), bundle);
    }
}
