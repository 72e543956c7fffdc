/*
 * Binds a list of OptionSeries to ListView rows on the put side, each row showing the first entry
 * of a series' items: strike, last price and change colored by sign, bid and ask with sizes,
 * amount, open interest, rates, and delta, gamma, vega, theta and rho. setData supplies the series
 * and an optional StockQuote, and setQuote swaps the quote and triggers a redraw. getView reuses
 * rows via a tagged holder and paints the scrolling area with a themed put color when the quote
 * price is below the row's strike. It also adjusts the divider where two adjacent strikes bracket
 * the price, and scrolls every row to the shared public scrollPosition so the columns line up.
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

public final class OptionPutListAdapter extends BaseAdapter {
    /**
     * Shared horizontal offset for all rows. Outside code can write it because it is public, and
     * each getView call reads its current value.
     */
    public int scrollPosition;
    private LayoutInflater inflater;
    /**
     * Series in display order. The list is null before setData, and getCount reports zero for null
     * or empty.
     */
    private List<OptionSeries> options;
    /**
     * Becomes true on the first bound row whose strike and the next strike bracket the quote
     * price. Neither setter clears it, so any later crossing row falls to the other branch.
     */
    private boolean dividerPlaced;
    /**
     * May be null, in which case backgrounds are left as they were and the crossing test is
     * skipped.
     */
    private StockQuote quote;

    private Context context;

    private int callColor;
    /**
     * Read once from a theme attribute when the adapter is built, so a later theme change on the
     * context has no effect here.
     */
    private int putColor;

    /**
     * Shared instance that turns a change value into the color for both the last price and the
     * change text.
     */
    private final SignSelector colorResolver;

    public OptionPutListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        colorResolver = SignSelector.Holder.getInstance();
        callColor = DimenUtils.getAttrColor(R.attr.attr_bg_option_call, this.context);
        putColor = DimenUtils.getAttrColor(R.attr.attr_bg_option_put, this.context);
    }

    @Override
    public int getCount() {
        // Both a null list and an empty list yield zero rows.
        if (options == null || options.size() == 0)
            return 0;
        return options.size();
    }

    @Override
    public Object getItem(int position) {
        // Only the null and empty cases are guarded. Any other position is passed to List.get,
        // which throws IndexOutOfBoundsException when it is out of range.
        if (options == null || options.size() <= 0)
            return null;

        return options.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Returns 0 for a null list or a position past the end, and the position itself when it is
        // negative (e.g. -2 gives -2). Otherwise it returns the series' hashCode, which
        // hasStableIds declares stable.
        if (options == null || options.size() <= position)
            return 0;
        if (position < 0 || position >= options.size())
            return position;

        return options.get(position).hashCode();
    }

    @Override
    public int getViewTypeCount() {
        // Only one row layout exists, which agrees with getItemViewType.
        return 1;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Each path returns 0, so getView always enters its binding branch.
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
        PutViewHolder putViewHolder;

        /* 认沽 */
        if (type == 0) {
            // A fresh row is inflated and its views cached only when the list offers no recycled
            // row.
            if (rowView == null) {
                // Passing parent with attach set to false gives the row proper layout params and
                // leaves attaching to the ListView.
                rowView = inflater.inflate(R.layout.option_call_and_put_list_item, parent, false);

                putViewHolder = new PutViewHolder();
                putViewHolder.exercisePriceLayout = (LinearLayout) rowView.findViewById(R.id.exercise_price_ll);
                putViewHolder.currentLayout = (LinearLayout) rowView.findViewById(R.id.current_ll);
                putViewHolder.changeLayout = (LinearLayout) rowView.findViewById(R.id.change_ll);
                putViewHolder.buyOrderLayout = (LinearLayout) rowView.findViewById(R.id.buy_order_ll);
                putViewHolder.sellOrderLayout = (LinearLayout) rowView.findViewById(R.id.sell_order_ll);
                putViewHolder.amountLayout = (LinearLayout) rowView.findViewById(R.id.amount_ll);
                putViewHolder.openInterestLayout = (LinearLayout) rowView.findViewById(R.id.open_interest_ll);
                putViewHolder.insideValueLayout = (LinearLayout) rowView.findViewById(R.id.inside_value_ll);
                putViewHolder.premiumRateLayout = (LinearLayout) rowView.findViewById(R.id.premium_rate_ll);
                putViewHolder.leverRateLayout = (LinearLayout) rowView.findViewById(R.id.lever_rate_ll);
                putViewHolder.impliedVolatilityLayout = (LinearLayout) rowView.findViewById(R.id.implied_volatility_ll);
                putViewHolder.deltaLayout = (LinearLayout) rowView.findViewById(R.id.delta_ll);
                putViewHolder.gammaLayout = (LinearLayout) rowView.findViewById(R.id.gamma_ll);
                putViewHolder.vegaLayout = (LinearLayout) rowView.findViewById(R.id.vega_ll);
                putViewHolder.thetaLayout = (LinearLayout) rowView.findViewById(R.id.theta_ll);
                putViewHolder.rhoLayout = (LinearLayout) rowView.findViewById(R.id.rho_ll);

                putViewHolder.exercisePriceText = (TextView) rowView.findViewById(R.id.exercise_price_tv);
                putViewHolder.currentText = (TextView) rowView.findViewById(R.id.current_tv);
                putViewHolder.changeText = (AutoResizeTextView) rowView.findViewById(R.id.change_tv);
                putViewHolder.buyOrderPriceText = (TextView) rowView.findViewById(R.id.buy_order_tv_price);
                putViewHolder.sellOrderPriceText = (TextView) rowView.findViewById(R.id.sell_order_tv_price);
                putViewHolder.buyOrderNumberText = (TextView) rowView.findViewById(R.id.buy_order_tv_number);
                putViewHolder.sellOrderNumberText = (TextView) rowView.findViewById(R.id.sell_order_tv_number);
                putViewHolder.amountText = (TextView) rowView.findViewById(R.id.amount_tv);
                putViewHolder.openInterestText = (TextView) rowView.findViewById(R.id.open_interest_tv);
                putViewHolder.insideValueText = (TextView) rowView.findViewById(R.id.inside_value_tv);
                putViewHolder.premiumRateText = (TextView) rowView.findViewById(R.id.premium_rate_tv);
                putViewHolder.leverRateText = (TextView) rowView.findViewById(R.id.lever_rate_tv);
                putViewHolder.impliedVolatilityText = (TextView) rowView.findViewById(R.id.implied_volatility_tv);
                putViewHolder.deltaText = (TextView) rowView.findViewById(R.id.delta_tv);
                putViewHolder.gammaText = (TextView) rowView.findViewById(R.id.gamma_tv);
                putViewHolder.vegaText = (TextView) rowView.findViewById(R.id.vega_tv);
                putViewHolder.thetaText = (TextView) rowView.findViewById(R.id.theta_tv);
                putViewHolder.rhoText = (TextView) rowView.findViewById(R.id.rho_tv);

                putViewHolder.changeAnimBg = rowView.findViewById(R.id.change_anim_bg);
                putViewHolder.divider = rowView.findViewById(R.id.divider);
                putViewHolder.scrollArea = (LinearLayout) rowView.findViewById(R.id.scroll_area);
                // Storing the holder on the tag lets recycled rows skip the view lookups.
                rowView.setTag(putViewHolder);

            } else {
                // A recycled row must come from this adapter, or this cast fails.
                putViewHolder = (PutViewHolder) rowView.getTag();
            }
            // Every value below is read from items.get(0), so a series with no items throws here.
            putViewHolder.exercisePriceText.setText(StringUtils.trimTrailingZeros(String.valueOf(options.get(position).strikePrice)));
            // A single color derived from the change is applied to both the last price and the
            // change text.
            int color = colorResolver.select(options.get(position).items.get(0).change);
            putViewHolder.currentText.setText(QuoteFormatter.format(options.get(position).items.get(0).lastPrice));
            putViewHolder.changeText.setText(StringUtils.trimTrailingZeros(String.valueOf(options.get(position).items.get(0).change)));
            putViewHolder.currentText.setTextColor(color);
            putViewHolder.changeText.setTextColor(color);
            putViewHolder.changeText.setMinTextSize(13f);
            putViewHolder.buyOrderPriceText.setText(options.get(position).items.get(0) == null ? "--" : QuoteFormatter.format(options.get(position).items.get(0).bid));
            putViewHolder.sellOrderPriceText.setText(options.get(position).items.get(0) == null ? "--" : QuoteFormatter.format(options.get(position).items.get(0).ask));
            putViewHolder.buyOrderNumberText.setText(options.get(position).items.get(0) == null ? "--" : "x \ufe0f" + String.valueOf(options.get(position).items.get(0).bidSize));
            putViewHolder.sellOrderNumberText.setText(options.get(position).items.get(0) == null ? "--" : "x " + String.valueOf(options.get(position).items.get(0).askSize));
            putViewHolder.amountText.setText(String.valueOf(options.get(position).items.get(0).amount));
            putViewHolder.openInterestText.setText(String.valueOf(options.get(position).items.get(0).openInterest));
            putViewHolder.insideValueText.setText(QuoteFormatter.format(options.get(position).items.get(0).insideValue));
            putViewHolder.premiumRateText.setText(StringUtils.formatPercent(options.get(position).items.get(0).premiumRate));
            putViewHolder.leverRateText.setText(QuoteFormatter.format(options.get(position).items.get(0).leverRate));
            putViewHolder.impliedVolatilityText.setText(StringUtils.formatPercent(options.get(position).items.get(0).impliedVolatility));
            // The five Greek values share one precision argument of 3.0.
            putViewHolder.deltaText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).delta));
            putViewHolder.gammaText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).gamma));
            putViewHolder.vegaText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).vega));
            putViewHolder.thetaText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).theta));
            putViewHolder.rhoText.setText(QuoteFormatter.formatWithPrecision(3.0, options.get(position).items.get(0).rho));

            double exercisePrice = options.get(position).strikePrice;
            // The comparison is the mirror of the call side. A price below the strike, e.g. 2.45
            // against 2.50, gets putColor, while a strike of 2.45 or 2.40 gets transparent. Both
            // outcomes are set explicitly because a recycled row would otherwise keep its earlier
            // color.
            if (quote != null) {
                double last = quote.currentPrice;
                if (last >= exercisePrice) {
                    putViewHolder.scrollArea.setBackgroundColor(Color.TRANSPARENT);
                } else if (last < exercisePrice) {
                    putViewHolder.scrollArea.setBackgroundColor(putColor);
                }
            }

            // The final row has no successor to compare with, so its divider keeps whatever height
            // it last had.
            if (putViewHolder.divider != null && position < options.size()) {
                if (position + 1 < options.size()) {
                    double p1 = options.get(position).strikePrice;
                    double p2 = options.get(position + 1).strikePrice;
                    // Strikes are taken to ascend down the list. With 2.40 here, 2.50 next and a
                    // price of 2.45, this row marks the crossing. This line reads
                    // quote.currentPrice only when a quote is set.
                    if (quote != null && p1 < quote.currentPrice && p2 >= quote.currentPrice && !dividerPlaced) {
                        // Both branches give the divider a height of 1 pixel. This one also sets
                        // dividerPlaced once the crossing row is reached.
                        ViewGroup.LayoutParams layoutParams = putViewHolder.divider.getLayoutParams();
                        layoutParams.height = 1;
                        putViewHolder.divider.setLayoutParams(layoutParams);
                        dividerPlaced = true;
                    } else {
                        ViewGroup.LayoutParams layoutParams = putViewHolder.divider.getLayoutParams();
                        layoutParams.height = 1;
                        putViewHolder.divider.setLayoutParams(layoutParams);
                    }
                }
            }
        }
        // Keep the row's horizontal scroll offset in step with the shared position
        final View scrollView = ((ViewGroup) ((ViewGroup) rowView).getChildAt(1))
                .getChildAt(1);
        // The scrolled view is reached through a fixed path: the second child of the root must be
        // a ViewGroup, and its second child is the view that scrolls. It is moved only when its
        // offset differs, e.g. 40 against a shared 0 goes back to 0.
        if (scrollView.getScrollX() != scrollPosition)
            scrollView.scrollTo(
                    scrollPosition, 0);

        return rowView;
    }

    /**
     * Both fields are replaced without calling notifyDataSetChanged, so visible rows change only
     * after the caller triggers a redraw. dividerPlaced carries over from earlier binds.
     */
    public void setData(List<OptionSeries> options, StockQuote quote) {
        this.options = options;
        this.quote = quote;
    }

    /**
     * The redraw rebinds visible rows so backgrounds and the crossing test use the new price.
     */
    public void setQuote(StockQuote quote) {
        this.quote = quote;
        notifyDataSetChanged();
    }

    /**
     * Holds the views found in one row, so later binds only update their content and layout
     * params.
     */
    final class PutViewHolder {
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
         * Private, but still reachable from the enclosing adapter, so only getView creates
         * holders.
         */
        private PutViewHolder() {}
    }
}
