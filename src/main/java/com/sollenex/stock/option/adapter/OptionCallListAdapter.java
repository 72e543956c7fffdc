/*
 * Binds a list of OptionSeries to ListView rows, each row showing the first entry of a series'
 * items: strike, last price and change tinted by sign, bid and ask with sizes, amount, open
 * interest, rates, and delta, gamma, vega, theta and rho. setData stores the series list and an
 * optional StockQuote, and setQuote swaps the quote and asks the list to redraw. getView recycles
 * rows through a view holder and shades the scrolling area with a themed call color when the quote
 * price is above the row's strike. It also adjusts the divider where two adjacent strikes bracket
 * the price, then scrolls each row horizontally to the public scrollPosition so all rows stay
 * aligned.
 */
package com.sollenex.stock.option.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.android.commonui.d.DimenUtils;
import com.sollenex.android.commonui.widget.AutoResizeTextView;
import com.sollenex.b.QuoteFormatter;
import com.sollenex.b.SignSelector;
import com.sollenex.stock.option.model.OptionSeries;
import com.sollenex.temp.R;
import com.sollenex.temp.stock.StockQuote;

import java.util.List;

public final class OptionCallListAdapter extends BaseAdapter {
    /**
     * Horizontal offset applied to every row's scrolling area as it is bound. It is public so the
     * code driving the shared scroll can write it, and getView reads it afresh on each call.
     */
    public int scrollPosition;
    private LayoutInflater inflater;
    /**
     * Series in display order. This is null until setData runs, and getCount treats null the same
     * as an empty list.
     */
    private List<OptionSeries> options;
    /**
     * Starts false and is set true in getView the first time a row brackets the quote price.
     * setData and setQuote leave it unchanged, so later crossing rows take the other branch.
     */
    private boolean dividerPlaced;
    /**
     * Optional underlying quote. When it is null, getView leaves the row background as it was and
     * no row counts as the crossing point.
     */
    private StockQuote quote;

    private Context context;

    /**
     * Resolved once in the constructor from theme attributes, so a later theme change on the
     * context is not picked up.
     */
    private int callColor;
    private int putColor;

    /**
     * Shared instance whose select maps a change value to the one color used for both the last
     * price and the change text.
     */
    private final SignSelector colorResolver;

    public OptionCallListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        colorResolver = SignSelector.Holder.getInstance();
        callColor = DimenUtils.getAttrColor(R.attr.attr_bg_option_call, this.context);
        putColor = DimenUtils.getAttrColor(R.attr.attr_bg_option_put, this.context);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows.
        if (options == null || options.size() == 0)
            return 0;
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        // Only null or empty is guarded here. For a non-empty list the position goes straight to
        // List.get, which throws IndexOutOfBoundsException outside 0..size-1.
        if (options == null || options.size() <= 0)
            return null;

        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // A null list or a position at or past the end gives id 0, and a negative position is
        // returned as is (e.g. -1 gives -1). Otherwise the id is the series' hashCode, which
        // hasStableIds declares stable for the same item.
        if (options == null || options.size() <= position)
            return 0;
        if (position < 0 || position >= options.size())
            return position;

        return options.get(position).hashCode();
    }

    @Override
    public int getViewTypeCount() {
        // A single layout serves every row, which matches getItemViewType.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Every branch returns 0, so the type check in getView always passes.
        if (options != null && options.size() > 0) {
            if (position < 0 || position >= options.size()) {
                return 0;
            } else {
                return 0;
            }
        }

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        View rowView = convertView;
        CallViewHolder callViewHolder;

        /* 认购 */
        if (type == 0) {
            // convertView is null when the list has no recycled row to hand back. Only then is the
            // layout inflated and its views looked up into a new holder.
            if (rowView == null) {
                // Inflating against parent without attaching gives the row the parent's layout
                // params, while the ListView adds the row itself.
                rowView = inflater.inflate(R.layout.option_call_and_put_list_item, parent, false);

                callViewHolder = new CallViewHolder();

                callViewHolder.exercisePriceLayout = (LinearLayout) rowView.findViewById(R.id.exercise_price_ll);
                callViewHolder.currentLayout = (LinearLayout) rowView.findViewById(R.id.current_ll);
                callViewHolder.changeLayout = (LinearLayout) rowView.findViewById(R.id.change_ll);
                callViewHolder.buyOrderLayout = (LinearLayout) rowView.findViewById(R.id.buy_order_ll);
                callViewHolder.sellOrderLayout = (LinearLayout) rowView.findViewById(R.id.sell_order_ll);
                callViewHolder.amountLayout = (LinearLayout) rowView.findViewById(R.id.amount_ll);
                callViewHolder.openInterestLayout = (LinearLayout) rowView.findViewById(R.id.open_interest_ll);
                callViewHolder.insideValueLayout = (LinearLayout) rowView.findViewById(R.id.inside_value_ll);
                callViewHolder.premiumRateLayout = (LinearLayout) rowView.findViewById(R.id.premium_rate_ll);
                callViewHolder.leverRateLayout = (LinearLayout) rowView.findViewById(R.id.lever_rate_ll);
                callViewHolder.impliedVolatilityLayout = (LinearLayout) rowView.findViewById(R.id.implied_volatility_ll);
                callViewHolder.deltaLayout = (LinearLayout) rowView.findViewById(R.id.delta_ll);
                callViewHolder.gammaLayout = (LinearLayout) rowView.findViewById(R.id.gamma_ll);
                callViewHolder.vegaLayout = (LinearLayout) rowView.findViewById(R.id.vega_ll);
                callViewHolder.thetaLayout = (LinearLayout) rowView.findViewById(R.id.theta_ll);
                callViewHolder.rhoLayout = (LinearLayout) rowView.findViewById(R.id.rho_ll);

                callViewHolder.exercisePriceText = (TextView) rowView.findViewById(R.id.exercise_price_tv);
                callViewHolder.currentText = (TextView) rowView.findViewById(R.id.current_tv);
                callViewHolder.changeText = (AutoResizeTextView) rowView.findViewById(R.id.change_tv);
                callViewHolder.buyOrderPriceText = (TextView) rowView.findViewById(R.id.buy_order_tv_price);
                callViewHolder.sellOrderPriceText = (TextView) rowView.findViewById(R.id.sell_order_tv_price);
                callViewHolder.buyOrderNumberText = (TextView) rowView.findViewById(R.id.buy_order_tv_number);
                callViewHolder.sellOrderNumberText = (TextView) rowView.findViewById(R.id.sell_order_tv_number);
                callViewHolder.amountText = (TextView) rowView.findViewById(R.id.amount_tv);
                callViewHolder.openInterestText = (TextView) rowView.findViewById(R.id.open_interest_tv);
                callViewHolder.insideValueText = (TextView) rowView.findViewById(R.id.inside_value_tv);
                callViewHolder.premiumRateText = (TextView) rowView.findViewById(R.id.premium_rate_tv);
                callViewHolder.leverRateText = (TextView) rowView.findViewById(R.id.lever_rate_tv);
                callViewHolder.impliedVolatilityText = (TextView) rowView.findViewById(R.id.implied_volatility_tv);
                callViewHolder.deltaText = (TextView) rowView.findViewById(R.id.delta_tv);
                callViewHolder.gammaText = (TextView) rowView.findViewById(R.id.gamma_tv);
                callViewHolder.vegaText = (TextView) rowView.findViewById(R.id.vega_tv);
                callViewHolder.thetaText = (TextView) rowView.findViewById(R.id.theta_tv);
                callViewHolder.rhoText = (TextView) rowView.findViewById(R.id.rho_tv);

                callViewHolder.changeAnimBg = rowView.findViewById(R.id.change_anim_bg);
                callViewHolder.divider = rowView.findViewById(R.id.divider);
                callViewHolder.scrollArea = (LinearLayout) rowView.findViewById(R.id.scroll_area);
                // The holder travels on the row's tag, so a recycled row skips every findViewById
                // lookup.
                rowView.setTag(callViewHolder);

            } else {
                // A recycled row must have been built by this adapter, or this cast fails.
                callViewHolder = (CallViewHolder) rowView.getTag();
            }
            // The fields below read items.get(0) of the series, so each series needs at least one
            // item, or get(0) throws.
            callViewHolder.exercisePriceText.setText(StringUtils.trimTrailingZeros(String.valueOf(options.get(position).strikePrice)));
            // One color derived from the change tints both the last price and the change text.
            int color = colorResolver.select(options.get(position).items.get(0).change);
            callViewHolder.currentText.setText(QuoteFormatter.format(options.get(position).items.get(0).lastPrice));
            callViewHolder.changeText.setText(StringUtils.trimTrailingZeros(String.valueOf(options.get(position).items.get(0).change)));
            callViewHolder.currentText.setTextColor(color);
            callViewHolder.changeText.setTextColor(color);
            callViewHolder.changeText.setMinTextSize(13f);
            callViewHolder.buyOrderPriceText.setText(options.get(position).items.get(0) == null ? "--" : QuoteFormatter.format(options.get(position).items.get(0).bid));
            callViewHolder.sellOrderPriceText.setText(options.get(position).items.get(0) == null ? "--" : QuoteFormatter.format(options.get(position).items.get(0).ask));
            callViewHolder.buyOrderNumberText.setText(options.get(position).items.get(0) == null ? "--" : "x \ufe0f" + String.valueOf(options.get(position).items.get(0).bidSize));
            callViewHolder.sellOrderNumberText.setText(options.get(position).items.get(0) == null ? "--" : "x " + String.valueOf(options.get(position).items.get(0).askSize));
            callViewHolder.amountText.setText(String.valueOf(options.get(position).items.get(0).amount));
            callViewHolder.openInterestText.setText(String.valueOf(options.get(position).items.get(0).openInterest));
            callViewHolder.insideValueText.setText(QuoteFormatter.format(options.get(position).items.get(0).insideValue));
            callViewHolder.premiumRateText.setText(StringUtils.formatPercent(options.get(position).items.get(0).premiumRate));
            callViewHolder.leverRateText.setText(QuoteFormatter.format(options.get(position).items.get(0).leverRate));
            callViewHolder.impliedVolatilityText.setText(StringUtils.formatPercent(options.get(position).items.get(0).impliedVolatility));
            // All five Greek values pass the same precision argument of 3.0.
            callViewHolder.deltaText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).delta));
            callViewHolder.gammaText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).gamma));
            callViewHolder.vegaText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).vega));
            callViewHolder.thetaText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).theta));
            callViewHolder.rhoText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).rho));
            double exercisePrice = options.get(position).strikePrice;
            // A price above the strike shades the scrolling area with callColor, e.g. a price of
            // 2.45 against a strike of 2.40. An equal or higher strike, such as 2.45 or 2.50,
            // clears it. One of the two is set on every bind because recycled rows keep their old
            // background.
            if (quote != null) {
                double last = quote.currentPrice;
                if (last > exercisePrice) {
                    callViewHolder.scrollArea.setBackgroundColor(callColor);
                } else if (last <= exercisePrice) {
                    callViewHolder.scrollArea.setBackgroundColor(Color.TRANSPARENT);
                }
            }

            // The last row has no next strike to compare with, so its divider keeps the height
            // from inflation or from a previous bind.
            if (callViewHolder.divider != null && position < options.size()) {
                if (position + 1 < options.size()) {
                    double p1 = options.get(position).strikePrice;
                    double p2 = options.get(position + 1).strikePrice;
                    // Assumes strikes ascend down the list. With strikes 2.40 and 2.50 and a price
                    // of 2.45, this row is the crossing point. With no quote set, no row is
                    // treated as the crossing point.
                    if (quote != null && p1 < quote.currentPrice && p2 >= quote.currentPrice && !dividerPlaced) {
                        // Either branch sets the divider to 1 pixel high. This branch also records
                        // in dividerPlaced that the crossing row has been found.
                        ViewGroup.LayoutParams layoutParams = callViewHolder.divider.getLayoutParams();
                        layoutParams.height = 1;
                        callViewHolder.divider.setLayoutParams(layoutParams);
                        dividerPlaced = true;
                    } else {
                        ViewGroup.LayoutParams layoutParams = callViewHolder.divider.getLayoutParams();
                        layoutParams.height = 1;
                        callViewHolder.divider.setLayoutParams(layoutParams);
                    }
                }
            }
        }
        // Keep the row's horizontal scroll offset in step with the shared position
        final View scrollView = ((ViewGroup) ((ViewGroup) rowView).getChildAt(1))
                .getChildAt(1);
        // The lookup relies on the row layout: the root's second child must be a ViewGroup whose
        // own second child is the scrolled view. scrollTo runs only when the offsets differ, e.g.
        // a row at 0 with a shared 120 moves to 120.
        if (scrollView.getScrollX() != scrollPosition)
            scrollView.scrollTo(
                    scrollPosition, 0);

        return rowView;
    }

    /**
     * Stores both values without calling notifyDataSetChanged, so the caller has to trigger the
     * redraw. dividerPlaced keeps its value from earlier binds.
     */
    public void setData(List<OptionSeries> options, StockQuote quote) {
        this.options = options;
        this.quote = quote;
    }

    /**
     * The redraw makes visible rows rebind, so backgrounds and the crossing check use the new
     * price.
     */
    public void setQuote(StockQuote quote) {
        this.quote = quote;
        notifyDataSetChanged();
    }

    /**
     * Caches each view found in one row, so rebinding only sets text, colors, backgrounds and
     * layout params.
     */
    final class CallViewHolder {
        LinearLayout exercisePriceLayout;
        LinearLayout currentLayout;
        LinearLayout changeLayout;
        LinearLayout buyOrderLayout;
        LinearLayout sellOrderLayout;
        LinearLayout amountLayout;
        LinearLayout openInterestLayout;
        LinearLayout insideValueLayout;
        LinearLayout premiumRateLayout;
        LinearLayout leverRateLayout;
        LinearLayout impliedVolatilityLayout;
        LinearLayout deltaLayout;
        LinearLayout gammaLayout;
        LinearLayout vegaLayout;
        LinearLayout thetaLayout;
        LinearLayout rhoLayout;

        TextView exercisePriceText;
        TextView currentText;
        AutoResizeTextView changeText;
        TextView buyOrderPriceText;
        TextView sellOrderPriceText;
        TextView buyOrderNumberText;
        TextView sellOrderNumberText;
        TextView amountText;
        TextView openInterestText;
        TextView insideValueText;
        TextView premiumRateText;
        TextView leverRateText;
        TextView impliedVolatilityText;
        TextView deltaText;
        TextView gammaText;
        TextView vegaText;
        TextView thetaText;
        TextView rhoText;

        View changeAnimBg;
        View divider;

        LinearLayout scrollArea;

        /**
         * The constructor is private, yet the enclosing adapter can still call it, which keeps
         * holder creation inside getView.
         */
        private CallViewHolder() {}
    }
}
