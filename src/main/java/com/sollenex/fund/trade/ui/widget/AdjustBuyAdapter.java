/*
 * Shows one row per adjustment-buy trading element. `setItems` copies the given elements into
 * `items` and refreshes the list. `getView` binds each element's name, code, two-decimal money and
 * percentage portion into a recycled `item_adjust_buy` row. Tapping a row only sends a tracking
 * event, and its second argument depends on `tradeMode`.
 */
package com.sollenex.fund.trade.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustData;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;

public final class AdjustBuyAdapter extends BaseAdapter {

    /**
     * `setItems` clears and refills this same list instance and never replaces it, so outside
     * references to it stay valid; `getCount` reads its size.
     */
    public List<GroupAdjustData.Info.TradingElement> items = new ArrayList<>();

    /**
     * Read at click time. Every value other than 136, including the default -1, sends the event
     * with 17; 136 sends 14.
     */
    public int tradeMode = -1;

    /**
     * Replaces the rows with a copy of the given list.
     */
    public final void setItems(List<GroupAdjustData.Info.TradingElement> elements) {
        items.clear();
        if (elements != null) {
            items.addAll(elements);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View panel = convertView;
        // `position` must be below `items.size()`, because `get` runs before any view work.
        final GroupAdjustData.Info.TradingElement item = items.get(position);

        ViewHolder vh = null;
        // A freshly inflated row caches its child lookups in a holder stored as the tag; a
        // recycled row reads the holder back, so `findViewById` runs once per row view.
        if (panel == null) {
            panel = ViewInflater.inflate(R.layout.item_adjust_buy, parent, false);
            vh = new ViewHolder();
            vh.rate = (TextView) panel.findViewById(R.id.tv_rate);
            vh.name = (TextView) panel.findViewById(R.id.tv_name);
            vh.time = (TextView) panel.findViewById(R.id.tv_time);
            vh.code = (TextView) panel.findViewById(R.id.tv_code);
            vh.divider = panel.findViewById(R.id.v_divider);
            panel.setTag(vh);
        } else {
            vh = (ViewHolder) panel.getTag();
        }

        vh.name.setText(item.getFdName());
        vh.code.setText(item.getFdCode());
        vh.time.setText(FundStringUtil.formatTwoDecimal(item.getMoney().doubleValue()));
        // The portion is scaled by 100 before formatting, for example 0.25 becomes 25.0.
        String rate = FundStringUtil.formatPercent(item.getPortion().doubleValue() * 100.0);
        vh.rate.setText(rate);

        // A new listener replaces the old one on every bind, so a recycled row never keeps a
        // listener from an earlier position.
        panel.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

              if(tradeMode != 136)
                    EventTracker.getInstance().track(new DJEvent(10740, 17));
                else
                    EventTracker.getInstance().track(new DJEvent(10740, 14));
            }
        });

        return panel;
    }


    static final class ViewHolder {
        public TextView rate;
        public TextView name;
        public TextView time;
        public TextView code;
        public View divider;
    }
}
