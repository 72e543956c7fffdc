/*
 * Shows a plain, non-clickable list of fund trading elements, each with its name, code and portion
 * as a percentage. Rows are appended through addElements. getView reuses recycled rows through a
 * holder kept in the row's tag. Unlike the other plan lists, it has no sourceType and no click
 * handling.
 */
package com.sollenex.fund.quoation.detail.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

final class SalePlanAdapter extends BaseAdapter {

    /**
     * Backing rows in insertion order; only addElements adds to it, and getCount and getView read
     * it by position.
     */
    private List<TradeHistoryBean.Item.TradingElement> elements;

    /**
     * Caches the row's child views and is stored as the row's tag, so recycled rows skip
     * findViewById.
     */
    static final class SaleViewHolder {
        public TextView rate;
        public TextView name;
        public TextView code;
        public View divider;
    }

    public SalePlanAdapter() {
        elements = new ArrayList<>();
    }

    /**
     * Appends and refreshes only for a non-empty list; the argument must not be null because its
     * size is read without a check.
     */
    public final void addElements(List<TradeHistoryBean.Item.TradingElement> elements) {
        if(elements.size() > 0) {
            this.elements.addAll(elements);
            notifyDataSetChanged();
        }
    }

    @Override
    public final Object getItem(int i) {
        return null;
    }

    @Override
    public final long getItemId(int i) {
        return 0;
    }

    @Override
    public final int getCount() {
        return elements.size();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final TradeHistoryBean.Item.TradingElement element = elements.get(position);
        SaleViewHolder viewHolder;
        // A new row is inflated without attaching it to the parent, and its holder is built once
        // here.
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.item_invest_plan_sale, parent, false);
            viewHolder = new SaleViewHolder();
            viewHolder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SaleViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(element.getFdName());
        viewHolder.code.setText(element.getFdCode());

        // The portion fraction is scaled by 100 first, so 0.4 passes 40 to formatPercent.
        String rate = FundStringUtil.formatPercent(element.getPortion() * 100);
        viewHolder.rate.setText(rate);

        // Only the last row hides its divider; the else branch restores it for recycled rows that
        // were last in an earlier bind.
        if (position == elements.size() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        return convertView;
    }
}
