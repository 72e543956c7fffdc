/*
 * Shows the funds of a group sale as a list and turns them into a JSON order array. The
 * constructor gives the sale and forbidden-sale elements to a GroupSaleAdapter and passes the
 * adapter's all-selected changes on to a SaleChangeListener. notifySaleChanged sends a select-all
 * state the other way, and buildOrderArray reads the adapter's current elements.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPlanChangeOrderSaleView extends LinearLayout {
    String tradeTag;
    GroupSaleAdapter adapter;
    Context context;
    GroupTradeInfo.TradeMapBean tradeMap;
    WrapContentListView listView;
    String type;
    SaleChangeListener listener;

    /**
     * Gets the adapter's all-selected state each time it changes.
     */
    interface SaleChangeListener {
        void onSaleChanged(boolean isAllSelected);
    }

    public GroupPlanChangeOrderSaleView(Context context, GroupTradeInfo.TradeMapBean tradeMapBean, String type) {
        super(context);
        this.context = context;
        this.type = type;
        if (tradeMapBean != null) {
            this.tradeMap = tradeMapBean;
        }
        this.listView = new WrapContentListView(this.context);
        this.adapter = new GroupSaleAdapter(this.type);
        this.adapter.label = this.tradeTag;
        this.adapter.listener = new GroupSaleAdapter.AllocationListener() {
            @Override
            public final void onAllSelectedChanged(boolean isAllSelected) {
                if (listener != null) {
                    listener.onSaleChanged(isAllSelected);
                }
            }
        };
        // tradeMap is read unguarded, so a null tradeMapBean throws here. Fundss open for sale
        // come first and forbidden ones follow. addAll works on a copy of the list from the
        // trade map.
        List<GroupTradeInfo.TradeMapBean.TradeElement> forbidSaleElementList = this.tradeMap.getForbidSaleElementList();
        List<GroupTradeInfo.TradeMapBean.TradeElement> saleElementList = this.tradeMap.getSaleElementList();
        // When the sale list is null or empty, the forbidden list alone, which may be null, goes
        // to the adapter.
        if (saleElementList != null && saleElementList.size() > 0) {
            saleElementList = new ArrayList<>(saleElementList);
            if (forbidSaleElementList != null) {
                saleElementList.addAll(forbidSaleElementList);
            }
            forbidSaleElementList = saleElementList;
        }
        this.adapter.setElements(forbidSaleElementList);
        this.listView.setDivider(null);
        this.listView.setAdapter(this.adapter);
        addView(this.listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Skips the first element of the adapter's list, so [A, B, C] gives entries for B and C, and a
     * list of one gives an empty array. Every entry uses action "024".
     */
    public final JSONArray buildOrderArray() {
        JSONArray jsonArray = new JSONArray();
        List<GroupTradeInfo.TradeMapBean.TradeElement> tradeElementList;
        if (this.adapter.elements == null || this.adapter.elements.size() == 0) {
            tradeElementList = null;
        } else {
            tradeElementList = this.adapter.elements.subList(1, this.adapter.elements.size());
        }
        if (tradeElementList == null) {
            return jsonArray;
        }
        for (GroupTradeInfo.TradeMapBean.TradeElement elements : tradeElementList) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("fd_code", elements.getFdCode());
                jsonObject.put("trade_volume", elements.getAmount());
                jsonObject.put("trade_percent", elements.getPercent());
                jsonObject.put("fd_name", elements.getFdName());
                jsonObject.put("action", "024");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * Passes the select-all state to the adapter, which then updates its rows.
     */
    public final void notifySaleChanged(boolean isAllSelected) {
        if (this.adapter != null) {
            this.adapter.selectAll(isAllSelected);
        }
    }
}
