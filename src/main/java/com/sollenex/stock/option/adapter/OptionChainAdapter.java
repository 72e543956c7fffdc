/*
 * Turns a list of option series into rows, each with a strike price in the middle, the first entry
 * of the series on the left and the second on the right. Callers assign optionList directly and
 * must call notifyDataSetChanged themselves, since only setQuote triggers a refresh on its own.
 * getView inflates or reuses a row and fills its text and colours. It highlights one side by
 * comparing the quote's current price with the strike and sends taps to RowClickListener. Every
 * bound row's two scroll views are added to the shared lists, and each scroll view gets a
 * back-reference to this adapter through syncGroup.
 */
package com.sollenex.stock.option.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.android.commonui.d.DimenUtils;
import com.sollenex.android.commonui.widget.AutoResizeTextView;
import com.sollenex.b.QuoteFormatter;
import com.sollenex.b.SignSelector;
import com.sollenex.stock.option.model.OptionSeries;
import com.sollenex.stock.option.widget.SyncHorizontalScrollViewLeft;
import com.sollenex.stock.option.widget.SyncHorizontalScrollViewRight;
import com.sollenex.temp.R;
import com.sollenex.temp.stock.StockQuote;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter whose rows are bound from optionList and quote; all per-row state lives in the
 * recycled views, not in the adapter.
 */
public final class OptionChainAdapter extends BaseAdapter {
    public int scrollX = 0;
    public int scrollOffset = 0;
    /**
     * Rows are read from here on every getCount and getView; it may be null, which shows an empty
     * list.
     */
    public List<OptionSeries> optionList;
    /**
     * Underlying quote whose currentPrice decides which side of each row is highlighted; null
     * turns the highlighting off entirely.
     */
    public StockQuote quote;
    public int strikeIndex;
    /**
     * Grows by one entry per distinct inflated row and is never trimmed here, so its size follows
     * the number of row views the list has created, not the number of series.
     */
    public List<SyncHorizontalScrollViewLeft> leftScrollViews = new ArrayList<>();
    public List<SyncHorizontalScrollViewRight> rightScrollViews = new ArrayList<>();
    public HorizontalScrollView headerScrollView;
    public HorizontalScrollView contentScrollView;
    public static boolean enabled = false;
    private ViewHolder holder;
    private Context context;
    /**
     * Shared instance that maps a change value to a display colour; used for both sides of a row.
     */
    private final SignSelector themeHelper;
    public RowClickListener rowClickListener;
    /**
     * Receives taps on either half of a row, with the adapter position at bind time.
     */
    public interface RowClickListener {
        public void onLeftRootClick(int position);
        public void onRightRootClick(int position);
    }

    public int selectedPosition;
    /**
     * Resolved once in the constructor from the theme of the given context, so later theme changes
     * do not reach already-built adapters.
     */
    private int callBgColor;
    private int putBgColor;

    /**
     * The context is kept both for inflating rows and for resolving theme colours while binding.
     */
    public OptionChainAdapter(Context context) {
        this.context = context;
        themeHelper = SignSelector.Holder.getInstance();
        callBgColor = DimenUtils.getAttrColor(R.attr.attr_bg_option_call, this.context);
        putBgColor = DimenUtils.getAttrColor(R.attr.attr_bg_option_put, this.context);
    }

    /**
     * Reports zero for both a null and an empty list; otherwise the list size.
     */
    @Override
    public int getCount() {
        if (this.optionList == null || this.optionList.size() == 0)
            return 0;
        return this.optionList.size();
    }

    /**
     * Returns null when there is no data; for a non-empty list the position is passed straight to
     * List.get, so an out-of-range position throws rather than returning null.
     */
    @Override
    public Object getItem(int position) {
        if (this.optionList != null && this.optionList.size() > 0) {
            return this.optionList.get(position);
        }
        return null;
    }

    /**
     * Uses the element's hashCode as the row id. Positions at or past the list size, and any
     * position when the list is null, give 0.
     */
    @Override
    public long getItemId(int position) {
        if (this.optionList != null && this.optionList.size() > position) {
            // Only a negative position can reach the inner return here, since the outer test
            // already rules out positions at or above the size. For example, position -1 returns
            // -1.
            if (position < 0 || position >= this.optionList.size())
                return position;
            return this.optionList.get(position).hashCode();
        }
        return 0;
    }

    /**
     * Reuses the holder stored in the view's tag when the view is recycled, and otherwise inflates
     * a fresh row. The holder field is overwritten on each call, so it only refers to the row
     * currently being bound. A row whose series or items list is null is returned with whatever
     * text it last showed.
     */
    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.item_option_horizontal, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else
            holder = (ViewHolder) view.getTag();
        // Index 0 of items feeds every left-side view and index 1 every right-side view. The left
        // side shows "--" when entry 0 is null, while the right side shows "--" only when the list
        // holds exactly one entry.
        if(this.optionList != null && this.optionList.get(position) != null && this.optionList.get(position).items != null) {
            holder.strikePriceText.setText(StringUtils.trimTrailingZeros(String.valueOf(this.optionList.get(position).strikePrice)));
            // Left colour comes from the theme helper applied to entry 0's changePercent; this
            // colour is shared by the last price and the change text on that side.
            int callColor = themeHelper.select(this.optionList.get(position).items.get(0) == null ? DimenUtils.getAttrColor(R.attr.attr_text_level1_color, context) : this.optionList.get(position).items.get(0).changePercent);
            // With a single entry the right side falls back to the theme's level-1 text colour, so
            // its "--" placeholders are not coloured as a gain or loss.
            int putColor = this.optionList.get(position).items.size() == 1 ? DimenUtils.getAttrColor(R.attr.attr_text_level1_color, context) : themeHelper.select(this.optionList.get(position).items.get(1).changePercent);
            // Prices, bids, asks, inside value and lever rate all go through
            // QuoteFormatter.format. Percent fields use the StringUtils percent helpers instead.
            holder.currentCallText.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(0).lastPrice));
            holder.currentPutText.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(1).lastPrice));
            holder.changeCallText.setText(this.optionList.get(position).items.get(0) == null ? "--" : StringUtils.formatSignedPercent(this.optionList.get(position).items.get(0).changePercent));
            holder.changePutText.setText(this.optionList.get(position).items.size() == 1 ? "--" : StringUtils.formatSignedPercent(this.optionList.get(position).items.get(1).changePercent));
            // Reapplied on every bind because the view may be a recycled row.
            holder.changeCallText.setMaxTextSize(13.0f);
            holder.changePutText.setMaxTextSize(13.0f);
            holder.currentCallText.setTextColor(callColor);
            holder.currentPutText.setTextColor(putColor);
            holder.changeCallText.setTextColor(callColor);
            holder.changePutText.setTextColor(putColor);
            holder.buyOrderCallPrice.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(0).bid));
            holder.buyOrderPutPrice.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(1).bid));
            holder.sellOrderCallPrice.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(0).ask));
            holder.sellOrderPutPrice.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(1).ask));
            holder.buyOrderCallNumber.setText(this.optionList.get(position).items.get(0) == null ? "--" : "x \ufe0f" + String.valueOf(this.optionList.get(position).items.get(0).bidSize));
            holder.buyOrderPutNumber.setText(this.optionList.get(position).items.size() == 1 ? "--" : "x " + String.valueOf(this.optionList.get(position).items.get(1).bidSize));
            holder.sellOrderCallNumber.setText(this.optionList.get(position).items.get(0) == null ? "--" : "x " + String.valueOf(this.optionList.get(position).items.get(0).askSize));
            holder.sellOrderPutNumber.setText(this.optionList.get(position).items.size() == 1 ? "--" : "x\ufe0f " + String.valueOf(this.optionList.get(position).items.get(1).askSize));
            holder.amountCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : String.valueOf(this.optionList.get(position).items.get(0).amount));
            holder.amountPut.setText(this.optionList.get(position).items.size() == 1 ? "--" : String.valueOf(this.optionList.get(position).items.get(1).amount));
            holder.openInterestCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : String.valueOf(this.optionList.get(position).items.get(0).openInterest));
            holder.openInterestPut.setText(this.optionList.get(position).items.size() == 1 ? "--" : String.valueOf(this.optionList.get(position).items.get(1).openInterest));
            holder.insideValueCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(0).insideValue));
            holder.insideValuePut.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(1).insideValue));
            holder.premiumRateCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : StringUtils.formatPercent(this.optionList.get(position).items.get(0).premiumRate));
            holder.premiumRatePut.setText(this.optionList.get(position).items.size() == 1 ? "--" : StringUtils.formatPercent(this.optionList.get(position).items.get(1).premiumRate));
            holder.leverRateCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(0).leverRate));
            holder.leverRatePut.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.format(this.optionList.get(position).items.get(1).leverRate));
            holder.impliedVolatilityCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : StringUtils.formatPercent(this.optionList.get(position).items.get(0).impliedVolatility));
            holder.impliedVolatilityPut.setText(this.optionList.get(position).items.size() == 1 ? "--" : StringUtils.formatPercent(this.optionList.get(position).items.get(1).impliedVolatility));
            holder.deltaCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(0).delta));
            holder.deltaPut.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(1).delta));
            holder.gammaCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(0).gamma));
            holder.gammaPut.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(1).gamma));
            holder.vegaCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(0).vega));
            holder.vegaPut.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(1).vega));
            holder.thetaCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(0).theta));
            holder.thetaPut.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(1).theta));
            holder.rhoCall.setText(this.optionList.get(position).items.get(0) == null ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(0).rho));
            holder.rhoPut.setText(this.optionList.get(position).items.size() == 1 ? "--" : QuoteFormatter.formatWithPrecision(3.0,this.optionList.get(position).items.get(1).rho));
            // The strike is compared unformatted here; the text shown above has had its trailing
            // zeros removed by the string helper.
            double strikeShow = this.optionList.get(position).strikePrice;
            // Highlight the call or put side depending on where the underlying price stands against the strike
            if (this.quote != null) {
                double currentPrice = this.quote.currentPrice;
                // Worked example: price 10.5 against strike 10 highlights the left half and clears
                // the right. A price of exactly 10 takes the second branch and highlights the
                // right half. If currentPrice is NaN, neither comparison holds and a recycled row
                // keeps its previous backgrounds, as it also does when quote is null.
                if(currentPrice > strikeShow) {
                    holder.leftRoot.setBackgroundColor(callBgColor);
                    holder.rightRoot.setBackgroundColor(0x00000000);
                } else if (currentPrice <= strikeShow) {
                    holder.rightRoot.setBackgroundColor(putBgColor);
                    holder.leftRoot.setBackgroundColor(0x00000000);
                }
            }
            // A new listener is attached on each bind, so a recycled row reports its current
            // position rather than the one it was first bound to. The listener field is read at
            // tap time, so it can be set after rows are bound.
            holder.leftRoot.setOnClickListener(new android.view.View.OnClickListener() {
                public final void onClick(View v) {
                    if (rowClickListener != null) {
                        rowClickListener.onLeftRootClick(position);
                    }
                }
            });
            holder.rightRoot.setOnClickListener(new android.view.View.OnClickListener() {
                public final void onClick(View v) {
                    if (rowClickListener != null) {
                        rowClickListener.onRightRootClick(position);
                    }
                }
            });
            // Every bound row registers its scroll views here so the adapter can keep all rows at
            // the same horizontal offset. A view is added only once, however often it is
            // rebound.
            if (!this.leftScrollViews.contains(holder.leftScroll))
                this.leftScrollViews.add(holder.leftScroll);
            // contains relies on equals, which for views compares identity, so the same reused
            // scroll view is never added twice.
            if (!this.rightScrollViews.contains(holder.rightScroll))
                this.rightScrollViews.add(holder.rightScroll);
            // Link the row's scroll views back to this adapter so they scroll in sync
            holder.leftScroll.syncGroup = OptionChainAdapter.this;
            // Set on every bind even though the adapter never changes, so freshly inflated rows
            // get the reference on their first bind.
            holder.rightScroll.syncGroup = OptionChainAdapter.this;
        }
        return view;
    }

    /**
     * Caches every child view of one row so getView does a single findViewById pass per inflation
     * instead of per bind.
     */
    final class ViewHolder {
        SyncHorizontalScrollViewLeft leftScroll;
        SyncHorizontalScrollViewRight rightScroll;
        TextView strikePriceText;
        TextView currentCallText;
        TextView currentPutText;
        AutoResizeTextView changeCallText;
        AutoResizeTextView changePutText;
        TextView buyOrderCallPrice;
        TextView buyOrderPutPrice;
        TextView sellOrderCallPrice;
        TextView sellOrderPutPrice;
        TextView buyOrderCallNumber;
        TextView buyOrderPutNumber;
        TextView sellOrderCallNumber;
        TextView sellOrderPutNumber;
        View leftRoot;
        View rightRoot;
        TextView amountCall;
        TextView amountPut;
        TextView openInterestCall;
        TextView openInterestPut;
        TextView insideValueCall;
        TextView insideValuePut;
        TextView premiumRateCall;
        TextView premiumRatePut;
        TextView leverRateCall;
        TextView leverRatePut;
        TextView impliedVolatilityCall;
        TextView impliedVolatilityPut;
        TextView deltaCall;
        TextView deltaPut;
        TextView gammaCall;
        TextView gammaPut;
        TextView vegaCall;
        TextView vegaPut;
        TextView thetaCall;
        TextView thetaPut;
        TextView rhoCall;
        TextView rhoPut;

        /**
         * The casts fail at inflation time if the layout's view types differ from the declared
         * fields.
         */
        public ViewHolder(View view) {
            // scroll1 becomes the left scroll view and scroll2 the right one; getView registers
            // these in leftScrollViews and rightScrollViews.
            this.leftScroll = (SyncHorizontalScrollViewLeft) view.findViewById(R.id.scroll1);
            this.rightScroll = (SyncHorizontalScrollViewRight) view.findViewById(R.id.scroll2);
            this.strikePriceText = (TextView) view.findViewById(R.id.exercise_price_tv);
            this.currentCallText = (TextView) view.findViewById(R.id.current_call_tv);
            this.currentPutText = (TextView) view.findViewById(R.id.current_put_tv);
            this.changeCallText = (AutoResizeTextView) view.findViewById(R.id.change_call_tv);
            this.changePutText = (AutoResizeTextView) view.findViewById(R.id.change_put_tv);

            this.buyOrderCallPrice = (TextView) view.findViewById(R.id.buy_order_call_tv_price);
            this.buyOrderPutPrice = (TextView) view.findViewById(R.id.buy_order_put_tv_price);
            this.sellOrderCallPrice = (TextView) view.findViewById(R.id.sell_order_call_tv_price);
            this.sellOrderPutPrice = (TextView) view.findViewById(R.id.sell_order_put_tv_price);
            this.buyOrderCallNumber = (TextView) view.findViewById(R.id.buy_order_call_tv_number);
            this.buyOrderPutNumber = (TextView) view.findViewById(R.id.buy_order_put_tv_number);
            this.sellOrderCallNumber = (TextView) view.findViewById(R.id.sell_order_call_tv_number);
            this.sellOrderPutNumber = (TextView) view.findViewById(R.id.sell_order_put_tv_number);
            this.amountCall = (TextView) view.findViewById(R.id.amount_call_tv);
            this.amountPut = (TextView) view.findViewById(R.id.amount_put_tv);
            this.openInterestCall = (TextView) view.findViewById(R.id.open_interest_call_tv);
            this.openInterestPut = (TextView) view.findViewById(R.id.open_interest_put_tv);
            this.insideValueCall = (TextView) view.findViewById(R.id.inside_value_call_tv);
            this.insideValuePut = (TextView) view.findViewById(R.id.inside_value_put_tv);
            this.premiumRateCall = (TextView) view.findViewById(R.id.premium_rate_call_tv);
            this.premiumRatePut = (TextView) view.findViewById(R.id.premium_rate_put_tv);
            this.leverRateCall = (TextView) view.findViewById(R.id.lever_rate_call_tv);
            this.leverRatePut = (TextView) view.findViewById(R.id.lever_rate_put_tv);
            this.impliedVolatilityCall = (TextView) view.findViewById(R.id.implied_volatility_call_tv);
            this.impliedVolatilityPut = (TextView) view.findViewById(R.id.implied_volatility_put_tv);
            this.deltaCall = (TextView) view.findViewById(R.id.delta_call_tv);
            this.deltaPut = (TextView) view.findViewById(R.id.delta_put_tv);
            this.gammaCall = (TextView) view.findViewById(R.id.gamma_call_tv);
            this.gammaPut = (TextView) view.findViewById(R.id.gamma_put_tv);
            this.vegaCall = (TextView) view.findViewById(R.id.vega_call_tv);
            this.vegaPut = (TextView) view.findViewById(R.id.vega_put_tv);
            this.thetaCall = (TextView) view.findViewById(R.id.theta_call_tv);
            this.thetaPut = (TextView) view.findViewById(R.id.theta_put_tv);
            this.rhoCall = (TextView) view.findViewById(R.id.rho_call_tv);
            this.rhoPut = (TextView) view.findViewById(R.id.rho_put_tv);
            // The two halves that receive both the highlight backgrounds and the click listeners.
            this.leftRoot = view.findViewById(R.id.left_root);
            this.rightRoot = view.findViewById(R.id.right_root);

        }
    }

    /**
     * Notifying here makes every visible row rebind, so the call or put highlight is re-evaluated
     * against the new current price. A null quote clears nothing but stops further highlight
     * updates.
     */
    public final void setQuote(StockQuote stockQuote) {
        this.quote = stockQuote;
        this.notifyDataSetChanged();
    }

}
