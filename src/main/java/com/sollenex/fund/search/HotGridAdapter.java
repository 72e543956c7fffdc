/*
 * Supplies the cells of a grid of popular search items, one per entry in the items page group,
 * inflating a shared item layout or reusing a recycled view. Each cell shows the item's short
 * name. The first three positions also get a red, orange or yellow tag icon, and the divider is
 * hidden for the first two positions.
 */
package com.sollenex.fund.search;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

public final class HotGridAdapter extends BaseAdapter {

    /**
     * Read by getCount, getItem and getView; the adapter never fills it itself, so cells appear
     * only once entries are added to it from outside.
     */
    PagedGroup<SearchItemRsp> items = new PagedGroup<>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.dj_search_grid_item, null);
        }

        TextView tvName = (TextView) convertView.findViewById(R.id.tv_name);
        ImageView ivTag = (ImageView) convertView.findViewById(R.id.iv_tag);
        LinearLayout vDivider = (LinearLayout) convertView.findViewById(R.id.v_divider);

        // Positions 0 and 1 lose their divider. From position 2 on, each even position gets a
        // one-pixel-high, full-width divider indented by the horizontal margin: position 4 gets
        // it, while position 3 keeps whatever the layout or a recycled view already set.
        if (position == 0 || position == 1) {
            vDivider.setVisibility(View.GONE);
        } else if (position % 2 == 0) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ResourceHelper.getDimensionPixelSize(R.dimen.line_size_1px));
            lp.leftMargin = ResourceHelper.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
            vDivider.setLayoutParams(lp);
        }

        SearchItemRsp item = items.get(position);
        tvName.setText(item.sname);
        // Stays null for position 3 and beyond, which hides the tag so that a view recycled from
        // one of the top three cells does not keep its icon.
        Drawable tagDrawable = null;
        if (position == 0) {
            tagDrawable = ResourceHelper.getDrawable(R.drawable.search_icon_hot_red);
        } else if (position == 1) {
            tagDrawable = ResourceHelper.getDrawable(R.drawable.search_icon_hot_orange);
        } else if (position == 2) {
            tagDrawable = ResourceHelper.getDrawable(R.drawable.search_icon_hot_yellow);
        }
        if (tagDrawable != null) {
            ivTag.setVisibility(View.VISIBLE);
            ivTag.setImageDrawable(tagDrawable);
        } else {
            ivTag.setVisibility(View.GONE);
        }
        return convertView;
    }
}
