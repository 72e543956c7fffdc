/*
 * Shows a grouped order as a list of sections, one per SubOrderList, each with a title and a
 * nested list of its child orders. getView reuses a tagged holder per row view. On every bind the
 * holder builds a fresh ChildOrderAdapter for the section. Tapping a child row opens a local
 * trade-details web page for that child order through UrlRouter.
 */
package com.sollenex.fund.account.tradeorder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.ChildOrder;
import com.sollenex.fund.commonlib.model.trade.GroupOrderDetail;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 归组订单页适配器
 */
public final class GroupOrderAdapter extends BaseAdapter {

    private final WindowController windowController;
    /**
     * Holds only the holder from the most recent getView call; it is reassigned on every call.
     */
    GroupOrderViewHolder holder;

    /**
     * Filled from outside; getView reads it by position, and the cast in getView turns getItem's
     * result back into a SubOrderList.
     */
    List<GroupOrderDetail.SubOrderList> subOrders = new ArrayList<>();

    public GroupOrderAdapter(WindowController windowController) {
        this.windowController = windowController;
    }

    public final int getCount() {
        return subOrders.size();
    }

    public final Object getItem(int position) {
        return subOrders.get(position);
    }

    public final long getItemId(int position) {
        return position;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(this.windowController.getActivity());
            view = inflater.inflate(R.layout.item_group_order, parent, false);
            // The holder is kept as the view's tag, so a recycled row skips the findViewById
            // lookups.
            holder = new GroupOrderViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupOrderViewHolder) view.getTag();
        }

        GroupOrderDetail.SubOrderList item = (GroupOrderDetail.SubOrderList) this.getItem(position);
        holder.setDataAdapter(item, windowController);

        return view;
    }

    /**
     * Extends RecyclerView.ViewHolder but is used only as a view tag inside this ListView adapter.
     */
    static final class GroupOrderViewHolder extends RecyclerView.ViewHolder {

        final View itemView;
        TextView titleView;
        WrapContentListView childList;

        GroupOrderViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            titleView = itemView.findViewById(R.id.tv_title);
            childList = itemView.findViewById(R.id.wclv_child_order_list);
        }

        void setDataAdapter(GroupOrderDetail.SubOrderList data, WindowController windowController) {
            titleView.setText(data.actionText);
            // A new adapter per bind means a recycled row never shows the previous section's child
            // orders.
            ChildOrderAdapter adapter = new ChildOrderAdapter(itemView.getContext());
            childList.setAdapter(adapter);

            childList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Looks up data.orders, the same list handed to the child adapter below, so
                    // the clicked position matches the row shown.
                    ChildOrder childOrder = data.orders.get(position);

                    // The query string carries the child order's type and id to the local detail
                    // page.
                    UrlRouter.getInstance().openWebUrl(windowController, "file:///android_asset/djmodule/trade-details/index.html?ordertype=" + childOrder.type + "&orderid=" + childOrder.orderId);
                }
            });

            // The child adapter shares data.orders rather than receiving a copy.
            adapter.orders = data.orders;
            adapter.notifyDataSetChanged();
        }
    }
}
