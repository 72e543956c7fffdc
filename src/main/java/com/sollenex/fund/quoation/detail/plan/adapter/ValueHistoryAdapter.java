/*
 * Binds net-value history rows of two record kinds, NavHistoryItem and PeNavHistoryItem, to a
 * three-column item layout with a second middle column. Callers fill the public items list
 * directly, and the adapter never calls a notify method itself, so whoever changes items must do
 * so. The fund type given at construction decides which NavHistoryItem field fills the right
 * column and whether the second middle column is shown.
 */
package com.sollenex.fund.quoation.detail.plan.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.pe.PeNavHistoryItem;
import com.sollenex.fund.djbasiclib.utils.FontUtils;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 历史净值列表
 */

public class ValueHistoryAdapter extends RecyclerView.Adapter {

    /**
     * Mixed list: entries of other types, or null entries, bind nothing and leave the row as it
     * was.
     */
    public List<Object> items = new ArrayList<>();
    String mFundType;

    public ValueHistoryAdapter(String fundType) {
        mFundType = fundType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ValueHistoryViewHolder(ViewInflater.inflate(R.layout.item_value_history, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ValueHistoryViewHolder vh = (ValueHistoryViewHolder) holder;
        Object item = items.get(position);
        if (item == null) {
            return;
        }
        Context context = vh.itemView.getContext();
        // The medium typeface is applied on each bind to the three main columns; the second middle
        // column keeps its layout typeface.
        vh.leftText.setTypeface(FontUtils.getMediumTypeface(context));
        vh.midText.setTypeface(FontUtils.getMediumTypeface(context));
        vh.rightText.setTypeface(FontUtils.getMediumTypeface(context));
        if (item instanceof NavHistoryItem) {
            NavHistoryItem navHistory = (NavHistoryItem) item;
            vh.leftText.setText(navHistory.date.orNull());
            vh.midText.setText(navHistory.nav.orNull());
            // For NavHistoryItem, only Pf-type funds make the second middle column visible, and
            // this branch sets no text on it.
            if (ProductBatch.isPfType(mFundType)) {
                vh.midSecondText.setVisibility(View.VISIBLE);
            }
            // Mf and Fiscal types show the value field as the change; every other type uses the
            // percentage field.
            if (ProductBatch.isMfType(mFundType) || ProductBatch.isFiscalType(mFundType)) {
                vh.rightText.setText(FundStringUtil.formatChangePercent(navHistory.value.orNull()));
            } else {
                vh.rightText.setText(FundStringUtil.formatChangePercent(navHistory.percentage.orNull()));
            }
        } else if (item instanceof PeNavHistoryItem) {
            PeNavHistoryItem peItem = (PeNavHistoryItem) item;
            vh.leftText.setText(peItem.endDate);
            // Four decimals for both net values, so 1.23456 shows "1.2346"; a null value shows
            // "--".
            vh.midText.setText(peItem.netValue == null ? "--" : String.format("%.4f", peItem.netValue));
            vh.midSecondText.setVisibility(View.VISIBLE);
            vh.midSecondText.setText(peItem.acNetValue == null ? "--" : String.format("%.4f", peItem.acNetValue));
            // The rate is a fraction scaled to percentage points with two decimals before
            // formatChangePercent: 0.01234 becomes "1.23". A null rate passes "--" on instead.
            String rate = peItem.rate == null ? "--" : String.format("%.2f", peItem.rate.doubleValue() * 100.0);
            vh.rightText.setText(FundStringUtil.formatChangePercent(rate));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class ValueHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView leftText;
        public TextView midText;
        public TextView rightText;
        public TextView midSecondText;

        public ValueHistoryViewHolder(View itemView) {
            super(itemView);
            leftText = itemView.findViewById(R.id.tv_left);
            midText = itemView.findViewById(R.id.tv_mid);
            midSecondText = itemView.findViewById(R.id.tv_mid_2);
            rightText = itemView.findViewById(R.id.tv_right);
        }
    }
}
