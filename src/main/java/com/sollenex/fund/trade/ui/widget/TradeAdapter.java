/*
 * Shows each trade info as a titled block whose inner WrapContentListView lists left/right text
 * pairs. getView turns the item's sub-items into maps keyed "left" and "right" and binds them
 * through a SimpleAdapter to tv_left and tv_right in the child layout. Row views are recycled with
 * a TradeViewHolder stored in the tag.
 */
package com.sollenex.fund.trade.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustResult;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class TradeAdapter extends BaseAdapter {
    public List<GroupAdjustResult.TradeInfo> items = new ArrayList<>();
    int selectedIndex = -1;

    public TradeAdapter() {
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        GroupAdjustResult.TradeInfo data = items.get(position);
        TradeViewHolder holder = null;
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.item_adjust_result_trade, viewGroup, false);
            holder = new TradeViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.listView = (WrapContentListView) convertView.findViewById(R.id.lv_trade);
            convertView.setTag(holder);
        } else {
            holder = (TradeViewHolder) convertView.getTag();
        }

        // A new list and SimpleAdapter are built on every getView call, so a recycled row shows
        // only the current item's pairs. For example, two sub-items give two maps and two child
        // rows.
        List<Map<String, String>> list = new ArrayList<>();
        for (GroupAdjustResult.TradeInfo.Item_ item : data.getItems()) {
            Map<String, String> itemMap = new HashMap<>();
            itemMap.put("left", item.getLeft());
            itemMap.put("right", item.getRight());
            list.add(itemMap);
        }
        holder.titleView.setText(data.getTitle());
        // The key array and the id array are matched by index: "left" fills tv_left and "right"
        // fills tv_right.
        SimpleAdapter adapter = new SimpleAdapter(convertView.getContext(), list, R.layout.item_child_adjust_result_trade,
                new String[] { "left", "right" }, new int[] { R.id.tv_left, R.id.tv_right });
        holder.listView.setAdapter(adapter);
        return convertView;
    }

    final static class TradeViewHolder {
        public TextView titleView;
        public WrapContentListView listView;
    }
}
