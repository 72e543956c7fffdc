/*
 * Shows a plan's funds in a list and splits one total across them for a buy or a sell order. The
 * constructor chooses buy or sell mode from the trade map, fills a GroupPlanAdapter and relays the
 * adapter's total and completion callbacks to ChangeListener. setAmount and setTradeMap call
 * refreshElements, which writes a per-fund amount into each trade element and hands the list back
 * to the adapter with the total. buildOrderJson reads those same element objects, so the request
 * reflects the last refresh.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.common.utils.MathUtils;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.model.trade.GroupTradeInfo;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.ui.widget.WrapContentListView;
import com.sollenex.fund.trade.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPlanChangeOrderView extends LinearLayout {
    /**
     * Plan type string; only the value "2" makes the constructor add the column header, and it
     * must be non-null because equals is called on it.
     */
    String type;
    ChangeListener changeListener;
    String codeType;
    WrapContentListView listView;
    GroupPlanAdapter adapter;
    /**
     * Total to split across the funds, set by setAmount and read by refreshElements.
     */
    double amount;
    /**
     * Decided once in the constructor: true when the buy or forbidden-buy list is non-null. It
     * stays false when tradeMap is null, and setTradeMap does not recompute it.
     */
    boolean buy;
    Context context;
    GroupTradeInfo.TradeMapBean tradeMap;

    public GroupPlanChangeOrderView(Context context, GroupTradeInfo.TradeMapBean tradeMap, String type) {
        super(context);
        this.context = context;
        this.type = type;
        if (tradeMap != null) {
            this.tradeMap = tradeMap;
            buy = tradeMap.getBuyElementList() != null || tradeMap.getForbidBuyElementList() != null;
        }

        listView = new WrapContentListView(this.context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Inflated without a parent; it is attached only as the list header for type "2".
        View header = ViewInflater.inflate(R.layout.group_buy_title_bar, null);
        TextView titleName = header.findViewById(R.id.tv_fd_name);
        titleName.setText("基金");
        TextView amountView = header.findViewById(R.id.tv_amount);
        // Column labels follow the buy flag: buy shows an amount in yuan and a ratio, sell shows a
        // share count and a proportion.
        amountView.setText(buy ? "买入金额(元)" : "卖出份额(份)");
        TextView percentTv = header.findViewById(R.id.tv_percent);
        percentTv.setText(buy ? "配比" : "比例");


        adapter = new GroupPlanAdapter(buy, this.type);
        // codeType is still null at this point; setCodeType later writes the real value into
        // adapter.payChannel.
        adapter.payChannel = codeType;
        // Adapter events are relayed only while changeListener is set, and completion changes
        // arrive as onSwitchChanged.
        adapter.listener = new GroupPlanAdapter.Listener() {
            @Override
            public void onTotalChanged(double total) {
                if (changeListener != null) {
                    changeListener.onTotalChanged(total);
                }
            }

            @Override
            public void onCompleteChanged(boolean completed) {
                if (changeListener != null) {
                    changeListener.onSwitchChanged(completed);
                }
            }
        };
        // With a null tradeMap, getTradeElements returns null and that null goes to setElements.
        List<GroupTradeInfo.TradeMapBean.TradeElement> tradeElements = getTradeElements(this.tradeMap);
        adapter.setElements(tradeElements);

        listView.setDivider(null);
        listView.setAdapter(adapter);
        // The header is added only for type "2", after the adapter is set.
        if (this.type.equals("2")) {
            listView.addHeaderView(header);
        }
        addView(listView, lp);
    }

    public void setTradeMap(GroupTradeInfo.TradeMapBean tradeMap) {
        this.tradeMap = tradeMap;
        refreshElements();
    }

    public void setAmount(double amount) {
        this.amount = amount;
        // initStates runs before refreshElements, so adapter state is reset before the new split
        // arrives.
        adapter.initStates();
        refreshElements();
    }

    public void reset() {
        // Only turns adapter alerts off; refresh turns them back on.
        adapter.disableAlerts();

    }

    /**
     * Needs a non-null tradeMap. Elements arrive as the allowed list followed by the forbidden
     * list, and the sell branch depends on that order.
     */
    private void refreshElements() {
        List<GroupTradeInfo.TradeMapBean.TradeElement> elements = getTradeElements(this.tradeMap);
        if (buy) {
            //只对配比不为0且状态不为"2"的基金按配比计算金额，最后一只取剩余金额，再按配比回填到所有基金
            List<GroupTradeInfo.TradeMapBean.TradeElement> accelerators = new ArrayList<>();
            for (GroupTradeInfo.TradeMapBean.TradeElement element : elements) {
                if (element.getPercent() != 0 && !element.getStatus().equalsIgnoreCase("2")) {
                    accelerators.add(element);
                }
            }
            // Each amount except the last is added after rounding to two decimals, and Locale.US
            // keeps a dot so Double.valueOf can parse it. The last accelerator absorbs the
            // rounding: with amount 100 and three accelerators whose shares round to 33.33, sum is
            // 66.66 and the last gets 33.34.
            double sum = 0;
            for (GroupTradeInfo.TradeMapBean.TradeElement element : accelerators) {
                if (element.getStatus().equalsIgnoreCase("2")) {
                    element.setAmount(0);
                } else {
                    // Only the final accelerator skips the percent calculation and takes the
                    // remainder instead.
                    if (accelerators.indexOf(element) < accelerators.size() - 1) {
                        element.setAmount(MathUtils.round(MathUtils.percentOf(element.getPercent(), amount), 2));
                        sum += Double.valueOf(String.format(Locale.US, "%.2f", element.getAmount()));
                    } else {
                        element.setAmount(amount - sum);
                    }
                }
            }
            // Amounts are copied back by identity, so each element gets only its own accelerator
            // amount. Status "2" or zero-percent elements are not matched.
            for (GroupTradeInfo.TradeMapBean.TradeElement element : elements) {
                for (GroupTradeInfo.TradeMapBean.TradeElement accelerator : accelerators) {
                    if (accelerator == element) {
                        element.setAmount(accelerator.getAmount());
                    }
                }
                Logger2.log("交易", "element.amount = " + element.getAmount());
            }
            adapter.setElementsWithTotal(elements, false, amount);
        } else {
            // In sell mode the shares are not rounded before summing. The last sellable element
            // (allowed and not status "2") takes amount minus the sum.
            double sum = 0;
            // Sale elements come first, so indices below saleCount are the allowed sale funds.
            // last ends as the highest of these not in status "2", or -1 if there is none.
            int saleCount = tradeMap.getSaleElementList() != null ? tradeMap.getSaleElementList().size() : 0;
            int last = -1;
            for (int i = 0; i < saleCount; i++) {
                if (!elements.get(i).getStatus().equalsIgnoreCase("2")) {
                    last = i;
                }
            }
            for (GroupTradeInfo.TradeMapBean.TradeElement element : elements) {
                if (element.getStatus().equalsIgnoreCase("2")) {
                    element.setAmount(0);
                } else {
                    int index = elements.indexOf(element);
                    // Funds before last get their percent share, last gets the remainder, and
                    // later ones, such as the forbidden sale funds, get 0. For example, with
                    // amount 10, if index 0 gets 4.5 and index 1 is last, index 1 gets 5.5. When
                    // last is -1, every element gets 0.
                    if (index < last) {
                        element.setAmount(MathUtils.percentOf(element.getPercent(), amount));
                        sum += element.getAmount();
                    } else if (index == last) {
                        element.setAmount(amount - sum);
                    } else {
                        element.setAmount(0);
                    }
                }
            }
            adapter.setElementsWithTotal(elements, false, amount);
        }
    }

    public void setCodeType(String codeType) {
        // Keeps the field and the adapter's payChannel in step; it does not refresh the list.
        this.codeType = codeType;
        adapter.payChannel = codeType;
    }

    /**
     * Allowed elements come first, then forbidden ones, and null or empty lists are skipped. The
     * list is new but holds the trade map's own element objects, so amounts set by refreshElements
     * are the ones buildOrderJson reads. A null tradeMap gives null, not an empty list.
     */
    private List<GroupTradeInfo.TradeMapBean.TradeElement> getTradeElements(GroupTradeInfo.TradeMapBean tradeMap) {
        if (tradeMap == null) {
            return null;
        }
        List<GroupTradeInfo.TradeMapBean.TradeElement> tradeElements = new ArrayList<>();
        if (buy) {
            if (tradeMap.getBuyElementList() != null && tradeMap.getBuyElementList().size() > 0) {
                tradeElements.addAll(tradeMap.getBuyElementList());
            }
            if (tradeMap.getForbidBuyElementList() != null && tradeMap.getForbidBuyElementList().size() > 0) {
                tradeElements.addAll(tradeMap.getForbidBuyElementList());
            }
        } else {
            if (tradeMap.getSaleElementList() != null && tradeMap.getSaleElementList().size() > 0) {
                tradeElements.addAll(tradeMap.getSaleElementList());
            }
            if (tradeMap.getForbidSaleElementList() != null && tradeMap.getForbidSaleElementList().size() > 0) {
                tradeElements.addAll(tradeMap.getForbidSaleElementList());
            }
        }
        return tradeElements;
    }

    public void addFooter(String text, FooterClickListener listener) {
        LinearLayout footer = new LinearLayout(context);
        {
            // Row height is 40 scaled by getFontSizeScale. AbsListView params are used because the
            // row becomes a ListView footer.
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) FundUiUtils.getFontSizeScale(40));
            footer.setLayoutParams(lp);
        }
        footer.setOrientation(LinearLayout.HORIZONTAL);
        footer.setGravity(Gravity.CENTER_VERTICAL);
        footer.setBackgroundColor(ResourceHelper.getColor(R.color.white));

        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        view.setTextColor(ResourceHelper.getColor(R.color.common_support_color));
        LayoutParams tlp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        tlp.setMargins((int) FundUiUtils.getFontSizeScale(16), 0, (int) FundUiUtils.getFontSizeScale(16), 0);
        footer.addView(view, tlp);
        // The whole row is the click target, and a null listener makes a click do nothing.
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        // Each call adds one more footer row.
        listView.addFooterView(footer);
    }

    public void clearPlan() {
        if (adapter != null) adapter.commitPercents();
    }

    /**
     * Only allowed (non-forbidden) elements are sent. tradeMap, and when selling the sale list,
     * must be non-null, or this throws. The action is "022" for buy and "024" for sell.
     */
    public JSONArray buildOrderJson() {
        List<GroupTradeInfo.TradeMapBean.TradeElement> tradeElements = new ArrayList<>();
        if (buy) {
            if (tradeMap.getBuyElementList() != null) {
                tradeElements.addAll(tradeMap.getBuyElementList());
            }
        } else {
            tradeElements.addAll(tradeMap.getSaleElementList());
        }
        JSONArray tradeRequestArray = new JSONArray();
        // Each object carries the amount last written by refreshElements.
        for (GroupTradeInfo.TradeMapBean.TradeElement element : tradeElements) {
            JSONObject object = new JSONObject();
            try {
                object.put("fd_code", element.getFdCode());
                object.put("trade_amount", element.getAmount());
                object.put("trade_percent", element.getPercent());
                object.put("fd_name", element.getFdName());
                object.put("action", buy ? "022" : "024");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            tradeRequestArray.put(object);
        }
        return tradeRequestArray;
    }

    public void refresh() {
        // Re-enables the alerts that reset turned off.
        adapter.enableAlerts();
    }


    /**
     * Set through the package-private changeListener field. onSwitchChanged receives the adapter's
     * completion flag.
     */
    interface ChangeListener {
        void onTotalChanged(double amount);

        void onSwitchChanged(boolean isComplete);
    }

    interface FooterClickListener {
        void onClick();
    }
}
