/*
 * Drives an expandable list where each group is one trade record headed by its formatted trade
 * date, and each group has exactly one child panel. In buy mode the panel shows an optional buy
 * amount and splits the record's trading elements into a buy list and a sale list. It first writes
 * a computed amount into each element. Otherwise the panel shows every element in a single config
 * list. buyMode, fixed at construction, selects the panel layout and the analytics code tracked
 * when a group expands.
 */
package com.sollenex.fund.quoation.detail.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

final class TradeHistoryAdapter extends BaseExpandableListAdapter {

    /**
     * Trade records, one per group; package-visible, and this class only reads it and never calls
     * a refresh itself.
     */
    List<TradeHistoryBean.Item> items;

    /**
     * Overwritten in the constructor, so the true default never takes effect for an instance.
     */
    private boolean buyMode = true;

    public TradeHistoryAdapter(boolean buyMode) {
        this.buyMode = buyMode;
        items = new ArrayList<>();
    }

    /**
     * Caches the date text and the expand arrow of a group header; stored in the header view's
     * tag.
     */
    static final class GroupViewHolder {
        public TextView time;
        public ImageView arrow;
    }

    @Override
    public final int getGroupCount() {
        return items.size();
    }

    /**
     * Ids are just positions, which matches hasStableIds returning false.
     */
    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    /**
     * Every group has exactly one child whatever its content, and getChild returns the same record
     * as getGroup.
     */
    @Override
    public final int getChildrenCount(final int groupPosition) {
        return 1;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition);
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder viewHolder;
        if (convertView == null) {
            // The header is inflated with no parent passed, and its holder is built once per new
            // view.
            convertView = ViewInflater.inflate(R.layout.item_trade_history_parent, null);
            viewHolder = new GroupViewHolder();
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GroupViewHolder) convertView.getTag();
        }

        TradeHistoryBean.Item item = items.get(groupPosition);
        viewHolder.time.setText(DateUtils.formatDay(item.getTradeDate()));

        // The arrow points down unless the group is expanded, and it is set on every bind so
        // recycled headers show the current state.
        int arrow = R.drawable.icon_common_arrow_down;
        if (isExpanded) {
            arrow = R.drawable.icon_common_arrow_up;
        }
        viewHolder.arrow.setImageResource(arrow);

        return convertView;
    }

    @Override
    public final void onGroupExpanded(int groupPosition) {
        // The base call runs first; buy mode then tracks code 16 under event 10740, and config
        // mode tracks code 16 under 10750.
        super.onGroupExpanded(groupPosition);
        if (buyMode) {
            DJEvent event = new DJEvent(10740, 16);
            EventTracker.getInstance().track(event);
        } else {
            DJEvent event = new DJEvent(10750, 16);
            EventTracker.getInstance().track(event);
        }
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child panel itself is not selectable; taps are handled by rows inside its nested
        // lists.
        return false;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final TradeHistoryBean.Item item = items.get(groupPosition);
        // A null record yields no child view.
        if(item == null) {
            return null;
        }

        // The child panel is inflated fresh on every call and the passed convertView is ignored,
        // so no state or nested adapter carries over between groups.
        convertView = ViewInflater.inflate(R.layout.item_trade_history_child, null);
        WrapContentListView listView;

        TextView remark = (TextView) convertView.findViewById(R.id.tv_remark);
        TextView amount = (TextView) convertView.findViewById(R.id.tv_amount);
        View divider = convertView.findViewById(R.id.v_divider);

        // The remark and its divider are shown together only for a non-empty remark and hidden
        // together otherwise.
        if(!FundStringUtil.isEmpty(item.getRemark())) {
            remark.setVisibility(View.VISIBLE);
            remark.setText(item.getRemark());
            divider.setVisibility(View.VISIBLE);
        } else {
            divider.setVisibility(View.GONE);
            remark.setVisibility(View.GONE);
        }

        View llGroup = convertView.findViewById(R.id.ll_group_record);
        View llConfig = convertView.findViewById(R.id.ll_config_record);

        // Buy mode shows the group record section and hides the config section; config mode does
        // the reverse.
        if(buyMode) {
            // The null check comes first so the comparison with 0 never unboxes a null amount; a
            // null or zero amount hides the text.
            if(item.getBuyAmount() == null || 0 == item.getBuyAmount()) {
                amount.setVisibility(View.GONE);
            } else {
                amount.setVisibility(View.VISIBLE);
                // The buy amount is inserted into the host_buy_amount resource format string.
                amount.setText(String.format(ResourceHelper.getString(R.string.host_buy_amount), item.getBuyAmount()));
            }

            listView = (WrapContentListView) convertView.findViewById(R.id.lv_buy);
            WrapContentListView saleListView = (WrapContentListView) convertView.findViewById(R.id.lv_sale);

            LinearLayout buyHeader = (LinearLayout) convertView.findViewById(R.id.ll_head_buy);
            LinearLayout saleHeader = (LinearLayout) convertView.findViewById(R.id.ll_head_sale);

            llGroup.setVisibility(View.VISIBLE);
            llConfig.setVisibility(View.GONE);

            // Both lists are rebuilt on every bind from the record's elements.
            List<TradeHistoryBean.Item.TradingElement> buyElements = new ArrayList<>();
            List<TradeHistoryBean.Item.TradingElement> saleElements = new ArrayList<>();
            // A null or empty element list leaves both lists empty, so both headers end up hidden.
            if(item.getTradingElements() != null && item.getTradingElements().size() > 0) {
                for (TradeHistoryBean.Item.TradingElement e : item.getTradingElements()) {
                    // Each element's amount is the buy amount times its portion. For example, 1000
                    // × 0.25 formats 250. A missing buy amount leaves the element's amount as it
                    // is. The computed text is also written back into the element.
                    if (item.getBuyAmount() != null) {
                        e.setAmount(FundStringUtil.formatNumber(item.getBuyAmount() * e.getPortion()));
                    }
                    // Elements with an empty action are placed in neither list, although their
                    // amount has already been set.
                    if(!FundStringUtil.isEmpty(e.getAction())) {
                        // action "022" goes to the buy list, any other action to the sale list
                        if(e.getAction().equals("022")) {
                            buyElements.add(e);
                        } else {
                            saleElements.add(e);
                        }
                    }

                }
            }

            // The buy list gets sourceType 137, so a tap in BuyPlanAdapter takes its non-136
            // branch and tracks code 17.
            if (buyElements.size() > 0) {
                buyHeader.setVisibility(View.VISIBLE);
                BuyPlanAdapter planAdapter = new BuyPlanAdapter();
                planAdapter.sourceType = 137;
                planAdapter.addElements(buyElements);
                listView.setAdapter(planAdapter);
            } else {
                buyHeader.setVisibility(View.GONE);
            }

            // Sale rows show only name, code and portion and have no tap handling.
            if (saleElements.size() > 0) {
                saleHeader.setVisibility(View.VISIBLE);
                SalePlanAdapter saleAdapter = new SalePlanAdapter();
                saleAdapter.addElements(saleElements);
                saleListView.setAdapter(saleAdapter);
            } else {
                saleHeader.setVisibility(View.GONE);
            }
        } else {
            // Config mode never shows the buy amount.
            amount.setVisibility(View.GONE);

            llConfig.setVisibility(View.VISIBLE);
            llGroup.setVisibility(View.GONE);

            // The record's elements are passed as they are, and no amounts are computed.
            // ConfigPlanAdapter ignores a null or empty list, so the nested list stays empty.
            // sourceType 137 makes its taps track code 17.
            listView = (WrapContentListView) convertView.findViewById(R.id.lv_config);
            ConfigPlanAdapter planAdapter = new ConfigPlanAdapter();
            planAdapter.sourceType = 137;
            planAdapter.addElements(item.getTradingElements());
            listView.setAdapter(planAdapter);
        }

        return convertView;
    }
}
