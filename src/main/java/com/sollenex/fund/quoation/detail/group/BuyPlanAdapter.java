/*
 * Shows a list of fund trading elements as rows with name, code, an amount text and the portion as
 * a percentage. Tapping a row records an analytics event and opens that fund's product page. Rows
 * come only from addElements, which appends and refreshes the list. getView reuses recycled rows
 * through a holder kept in the row's tag. Whoever creates the adapter sets sourceType, which picks
 * the event code.
 */
package com.sollenex.fund.quoation.detail.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

final class BuyPlanAdapter extends BaseAdapter {

    /**
     * Backing rows in insertion order; it only grows through addElements and is never cleared, and
     * getCount and getView read it by position.
     */
    private List<TradeHistoryBean.Item.TradingElement> elements;

    /**
     * Set by the creating code before rows are tapped; the default -1 is not 136, so it takes the
     * same event branch as any other value, and TradeHistoryAdapter sets it to 137.
     */
    int sourceType = -1;

    /**
     * Caches the row's child views so a recycled row skips findViewById; it is stored as the row's
     * tag and read back in getView.
     */
    static final class BuyViewHolder {
        public TextView rate;
        public TextView name;
        public TextView amount;
        public TextView code;
        public View divider;
    }

    public BuyPlanAdapter() {
        elements = new ArrayList<>();
    }

    /**
     * Appends in order and refreshes only when there is at least one element, so an empty list
     * does nothing; the argument must not be null because its size is read directly.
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
        BuyViewHolder viewHolder;
        // A fresh row is inflated without attaching it to the parent, and its holder is filled
        // once here; later binds of a recycled row only read the tag.
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.item_invest_plan_buy, parent, false);
            viewHolder = new BuyViewHolder();
            viewHolder.rate = (TextView) convertView.findViewById(R.id.tv_rate);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            // The amount text is bound to the view with id tv_time.
            viewHolder.amount = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BuyViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(element.getFdName());
        viewHolder.code.setText(element.getFdCode());
        viewHolder.amount.setText(element.getAmount());
        // The portion is a fraction scaled by 100 before formatting, so a portion of 0.25 passes
        // 25 to formatPercent.
        String rate = FundStringUtil.formatPercent(element.getPortion() * 100);
        viewHolder.rate.setText(rate);

        // Only the last row hides its divider, with INVISIBLE so the space stays; the other branch
        // must show it again because a recycled row may still carry the hidden state.
        if (position == elements.size() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener is set on every bind and captures this element, so a recycled row always
        // opens the fund it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DJEvent event;

                // sourceType 136 tracks code 14; any other value, including -1 and 137, tracks 17.
                if(sourceType != 136) {
                    event = new DJEvent(10740, 17);
                } else {
                    event = new DJEvent(10740, 14);
                }
                EventTracker.getInstance().track(event);
                // Routing uses the window controller of the host activity held by the window
                // manager singleton, with the fund code and an empty third argument.
                WindowController controller = FundWindowManager.getInstance().hostActivity.getWindowController();
                ProductBatch.getProductType(element.getFdCode());
                FundRouter.routeProduct(controller, element.getFdCode(), "");
            }
        });


        return convertView;
    }
}
