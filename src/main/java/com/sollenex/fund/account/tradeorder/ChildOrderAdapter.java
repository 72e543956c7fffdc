/*
 * Renders the child orders of one group as list rows, each with a title, a colored status text and
 * optional left and right label-value lines. The orders list is filled from outside, as
 * GroupOrderAdapter does, and getView reads it by position.
 */
package com.sollenex.fund.account.tradeorder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.trade.ChildOrder;
import com.sollenex.fund.commonlib.model.trade.ORDER_STATUS;

import java.util.ArrayList;
import java.util.List;

final class ChildOrderAdapter extends BaseAdapter {
    /**
     * The caller replaces this list wholesale and then calls notifyDataSetChanged; the adapter
     * keeps the reference it is given.
     */
    List<ChildOrder> orders = new ArrayList<ChildOrder>();
    private final Context context;

    public ChildOrderAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        return this.orders.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.orders.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // Inflates with the constructor's Context, since this adapter holds no
            // WindowController.
            LayoutInflater inflater = LayoutInflater.from(this.context);
            view = inflater.inflate(R.layout.item_group_child_order, parent, false);
        }

        ChildOrder order = this.orders.get(position);
        ((TextView)view.findViewById(R.id.tv_name)).setText(order.title);
        TextView hintTextView = (TextView)view.findViewById(R.id.tv_status);
        // Statuses other than SUCCESS or UNDO, compared without case, are shown orange, while
        // those two get the level-3 text color. status must be non-null here.
        if (!order.status.equalsIgnoreCase(ORDER_STATUS.SUCCESS.name()) && !order.status.equalsIgnoreCase(ORDER_STATUS.UNDO.name())) {
            hintTextView.setTextColor(ResourceHelper.getColor(R.color.orange));
        } else {
            hintTextView.setTextColor(ResourceHelper.getColor(R.color.text_level3_color));
        }

        hintTextView.setText(order.statusDesc);
        TextView right = (TextView)view.findViewById(R.id.tv_right);
        // A line is hidden when its label is empty; otherwise it reads label：value, with -- when
        // the value is empty. Example: label X with an empty confirmValueDesc gives X：--.
        if (FundStringUtil.isEmpty(order.confirmValueText)) {
            right.setVisibility(View.GONE);
        } else {
            right.setVisibility(View.VISIBLE);
            String confirmValueDesc = order.confirmValueDesc;
            String confirmValue = "--";
            if (!FundStringUtil.isEmpty(confirmValueDesc)) {
                confirmValue = confirmValueDesc;
            }
            right.setText(order.confirmValueText + "：" + confirmValue);
        }

        TextView left = (TextView)view.findViewById(R.id.tv_left);
        // Same rule as the right line, using valueText and valueDesc.
        if (FundStringUtil.isEmpty(order.valueText)) {
            left.setVisibility(View.GONE);
        } else {
            left.setVisibility(View.VISIBLE);
            String applyValueDesc = order.valueDesc;
            String applyValue = "--";
            if (!FundStringUtil.isEmpty(applyValueDesc)) {
                applyValue = applyValueDesc;
            }
            left.setText(order.valueText + "：" + applyValue);
        }

        return view;
    }
}
