/*
 * Binds a list of yearly yield entries to fixed-width cells, each showing the entry's name and its
 * yield as a percentage colored by sign. setHistory replaces the adapter's own copy of the list
 * and refreshes all rows. onCreateViewHolder passes the precomputed cell width into each
 * ViewHolder, which applies it to the inflated item view.
 */
package com.sollenex.fund.quoation.detail.plan.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.model.Derived;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合的历史业绩
 */

public class PlanHistoryAdapter extends RecyclerView.Adapter {

    private int itemWidth;

    private List<Derived.YieldHistory> history = new ArrayList<>();

    public PlanHistoryAdapter(int itemWidth) {
        // The stored width is a quarter of the given width by integer division: 1080 gives 270,
        // and 1081 also gives 270.
        this.itemWidth = itemWidth / 4;
    }

    /**
     * Copies into the adapter's own list, so later changes to the caller's list do not reach the
     * rows; null just empties it.
     */
    public final void setHistory(List<Derived.YieldHistory> history) {
        this.history.clear();
        if (history != null) {
            this.history.addAll(history);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewInflater.inflate(R.layout.item_plan_info_history, parent, false), itemWidth);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder vh = (ViewHolder) holder;
        Derived.YieldHistory yield = history.get(position);
        vh.yearText.setText(yield.name);
        float rise = yield.yield;
        TextView tv = vh.riseText;
        // NaN marks a missing yield: it shows "--" and falls through to the neutral color below.
        if (Float.isNaN(rise)) {
            tv.setText("--");
        } else {
            // Two decimals plus a literal percent sign, so 3.456 shows "3.46%". Positive values
            // take the rise color, negative the decrease color, and zero the neutral one.
            tv.setText(String.format("%.2f%%", rise));
            if (rise > 0) {
                tv.setTextColor(ResourceHelper.getColor(R.color.item_plan_info_history_rise));
            } else if (rise < 0) {
                tv.setTextColor(ResourceHelper.getColor(R.color.item_plan_info_history_decrease));
            } else {
                tv.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
            }
            // Returning here leaves the neutral color below for the NaN case only; every path sets
            // a color, which recycled holders need.
            return;
        }
        tv.setTextColor(ResourceHelper.getColor(R.color.text_level2_color));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView riseText;
        TextView yearText;

        public ViewHolder(View itemView, int itemWidth) {
            super(itemView);
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.width = itemWidth;
            itemView.setLayoutParams(params);
            riseText = itemView.findViewById(R.id.tv_rise);
            yearText = itemView.findViewById(R.id.tv_year);
        }
    }

}
