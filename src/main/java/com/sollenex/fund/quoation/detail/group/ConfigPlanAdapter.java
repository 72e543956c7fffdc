/*
 * Shows a list of fund trading elements with each fund's current and previous portion as
 * percentages. It marks the change with an arrow image and a colour on the current portion.
 * Tapping a row may record an analytics event, depending on sourceType, and then always opens the
 * fund's product page. Rows are appended through addElements. getView reuses recycled rows through
 * a holder stored in the row's tag.
 */
package com.sollenex.fund.quoation.detail.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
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

final class ConfigPlanAdapter extends BaseAdapter {

    /**
     * Backing rows in insertion order; it grows only through addElements and is read by position
     * in getCount and getView.
     */
    private List<TradeHistoryBean.Item.TradingElement> elements;

    /**
     * Set by the creating code; only 136 and 137 produce an analytics event on tap, so the default
     * -1 tracks nothing but still routes.
     */
    int sourceType = -1;

    /**
     * Caches the row's child views, including the arrow image, so recycled rows skip findViewById;
     * kept in the row's tag.
     */
    static final class ConfigViewHolder {
        public TextView lastPortion;
        public TextView name;
        public TextView portion;
        public TextView code;
        public View divider;
        public ImageView arrow;
    }

    public ConfigPlanAdapter() {
        elements = new ArrayList<>();
    }

    /**
     * A null or empty list is ignored with no refresh; otherwise the elements are appended after
     * any already present and the list is redrawn.
     */
    public final void addElements(List<TradeHistoryBean.Item.TradingElement> elements) {
        if (elements != null && elements.size() > 0) {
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
        // The position comes from the list view and stays within getCount, so get does not go out
        // of range.
        final TradeHistoryBean.Item.TradingElement element = elements.get(position);

        ConfigViewHolder viewHolder;
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.item_invest_plan_config, parent, false);
            viewHolder = new ConfigViewHolder();
            viewHolder.lastPortion = (TextView) convertView.findViewById(R.id.tv_last_portion);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.portion = (TextView) convertView.findViewById(R.id.tv_portion);
            viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            viewHolder.code = (TextView) convertView.findViewById(R.id.tv_code);
            viewHolder.divider = convertView.findViewById(R.id.v_divider);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ConfigViewHolder) convertView.getTag();
        }

        viewHolder.name.setText(element.getFdName());
        viewHolder.code.setText(element.getFdCode());

        // Both portions are fractions scaled by 100 before formatting; a portion of 0.3 and a
        // previous portion of 0.2 pass 30 and 20.
        viewHolder.portion.setText(FundStringUtil.formatPercent(element.getPortion() * 100));

        viewHolder.lastPortion.setText(FundStringUtil.formatPercent(element.getLastPortion() * 100));

        // The raw fractions are compared, not the formatted text. A drop gives a green arrow and
        // the dj_fund_down colour, a rise an orange arrow and dj_fund_up, and equal values a gray
        // arrow and text_level1_color. With 0.3 against 0.2 the row takes the rise branch. Each
        // branch sets both the arrow and the colour, so a recycled row never keeps the previous
        // row's state.
        if(element.getPortion() < element.getLastPortion()) {
            viewHolder.arrow.setImageResource(R.drawable.icon_arrow_green);
            viewHolder.portion.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
        } else if(element.getPortion() > element.getLastPortion()) {
            viewHolder.arrow.setImageResource(R.drawable.icon_arrow_org);
            viewHolder.portion.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
        } else {
            viewHolder.arrow.setImageResource(R.drawable.icon_arrow_gray);
            viewHolder.portion.setTextColor(ResourceHelper.getColor(R.color.text_level1_color));
        }

        // The last row hides its divider but keeps its space; other rows must set VISIBLE again,
        // since a recycled row may have been hidden.
        if (position == elements.size() - 1) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        // A new listener on every bind captures this row's element, so taps follow the fund
        // currently shown in a recycled view.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // 136 tracks code 13 and 137 tracks 17 under event 10750; no other value tracks
                // anything.
                if (sourceType == 136) {
                    DJEvent event = new DJEvent(10750, 13);
                    EventTracker.getInstance().track(event);
                } else if (sourceType == 137) {
                    DJEvent event = new DJEvent(10750, 17);
                    EventTracker.getInstance().track(event);
                }
                // Routing runs for every sourceType, using the host activity's window controller,
                // the fund code and an empty third argument.
                WindowController controller = FundWindowManager.getInstance().hostActivity.getWindowController();
                ProductBatch.getProductType(element.getFdCode());
                FundRouter.routeProduct(controller, element.getFdCode(), "");
            }
        });

        return convertView;
    }
}
