/*
 * Fills a list with adjust-result steps, each row showing a title, an optional subtitle and a
 * status icon chosen from the item's type. Rows are recycled through a StepViewHolder kept in the
 * row view's tag, so child lookups happen once per inflated row. Callers fill the public items
 * list directly; getCount reads its size and getView reads it by position.
 */
package com.sollenex.fund.trade.ui.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustResult;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;

public final class StepAdapter extends BaseAdapter {
    /**
     * Public and mutable, and the adapter only reads it. After changing it the owner must call
     * notifyDataSetChanged for the list to redraw.
     */
    public List<GroupAdjustResult.StepInfo.Item> items = new ArrayList<>();
    int selectedIndex = -1;

    public StepAdapter() {
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position; getView reads row data from items directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        GroupAdjustResult.StepInfo.Item data = items.get(position);
        StepViewHolder holder = null;
        // A null convertView means a fresh row, so it is inflated and its children are cached in a
        // holder stored as the tag. Otherwise the holder is reused.
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.item_adjust_result_step, viewGroup, false);
            holder = new StepViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.tv_subtitle);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_status);
            convertView.setTag(holder);
        } else {
            holder = (StepViewHolder) convertView.getTag();
        }

        // Defaults to the success icon. Type 2 switches to the failed icon with an orange
        // subtitle, and types 0 and 1 use text_level2_color. Any other type leaves the subtitle
        // colour a recycled row had before.
        int statusIconId = R.drawable.icon_transaction_succeed;
        switch (data.getType()) {
            case 0:
                holder.subtitleView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                break;
            case 1:
                holder.subtitleView.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
                break;
            case 2:
                holder.subtitleView.setTextColor(ResourceHelper.getColor(R.color.orange));
                statusIconId = R.drawable.icon_transaction_failed;
                break;
            default:
                break;
        }

        holder.iconView.setImageDrawable(ResourceHelper.getDrawable(statusIconId));
        holder.titleView.setText(data.getTitle());
        // An empty subtitle is hidden, so the row shrinks to title and icon.
        if (!FormatUtils.isEmpty(data.getSubtitle())) {
            holder.subtitleView.setText(data.getSubtitle());
            holder.subtitleView.setVisibility(View.VISIBLE);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }
        return convertView;
    }

    final static class StepViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public ImageView iconView;
    }
}
