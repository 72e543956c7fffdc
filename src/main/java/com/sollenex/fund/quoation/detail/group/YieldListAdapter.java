/*
 * Backs a list of yield rows, one per fund, using a getView that recycles rows through a
 * ViewHolder. Each row shows the fund's code, name, first hold date and total gain rate, colored
 * by sign. A click opens the fund's product page through the host activity's window controller.
 * Items only accumulate through addItems, and nothing here removes them.
 */
package com.sollenex.fund.quoation.detail.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.YieldBean;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

public final class YieldListAdapter extends BaseAdapter {

    /**
     * Starts empty; getCount and getItem read it directly.
     */
    private List<YieldBean.Item> items = new ArrayList<>();

    /**
     * Null or empty input is ignored and causes no redraw; otherwise items are appended to the
     * list rather than replacing it.
     */
    public void addItems(List<YieldBean.Item> items) {
        if (items != null && items.size() > 0) {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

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
        // The position doubles as the id, so ids do not stay stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated, with its holder stored as the tag, only when no recycled view is
        // given.
        if (convertView == null) {
            convertView = ViewInflater.inflate(R.layout.item_yield_list, parent, false);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final YieldBean.Item item = items.get(position);
        holder.codeView.setText(item.getFdCode());
        holder.nameView.setText(item.getFdName());
        holder.timeView.setText(DateUtils.formatDay(item.getFirstHoldDate()));
        Double gainRate = item.getTotalGainRate();
        String text = "";
        // Zero counts as a gain, so 0 shows in the up color with a "+" prefix, while -1.5 gets the
        // down color and keeps its own minus sign.
        if (gainRate >= 0) {
            holder.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
            text = "+" + FundStringUtil.formatTwoDecimal(gainRate) + "%";
        } else {
            holder.rateView.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
            text = FundStringUtil.formatTwoDecimal(gainRate) + "%";
        }
        holder.rateView.setText(text);
        // A fresh listener is set on every bind, so a recycled row opens the fund it now shows,
        // captured through the final item.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DJEvent event = new DJEvent(10740, 12);
                EventTracker.getInstance().track(event);
                // The controller comes from the host activity because the adapter holds none of
                // its own.
                WindowController controller = FundWindowManager.getInstance().hostActivity.getWindowController();
                ProductBatch.getProductType(item.getFdCode());
                FundRouter.routeProduct(controller, item.getFdCode(), "");
            }
        });
        return convertView;
    }

    /**
     * Holds the four text views found once per inflated row.
     */
    static final class ViewHolder {
        public TextView rateView;
        public TextView codeView;
        public TextView nameView;
        public TextView timeView;

        public ViewHolder(View view) {
            rateView = view.findViewById(R.id.tv_rate);
            nameView = view.findViewById(R.id.tv_name);
            timeView = view.findViewById(R.id.tv_time);
            codeView = view.findViewById(R.id.tv_code);
        }
    }
}
