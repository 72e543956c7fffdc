/*
 * Shows one row per YieldBean.Item in the items list. onCreateViewHolder inflates item_yield_list
 * into a YieldViewHolder, which looks up its four TextViews once. onBindViewHolder then reads the
 * item at the position and fills in the name, the code, the day from DateUtils.formatDay and the
 * gain rate, whose sign picks the text colour and the prefix. The items list is the state shared
 * with the caller: getItemCount and binding read it directly, so a change appears only after the
 * caller notifies.
 */
package com.sollenex.fund.quoation.detail.group;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.YieldBean;
import com.sollenex.fund.djbasiclib.utils.DateUtils;
import com.sollenex.fund.quoation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView list of held funds showing their first hold date and total gain rate.
 */
final class YieldListPageAdapter extends RecyclerView.Adapter {

    /**
     * The caller fills this and must notify the adapter itself.
     */
    List<YieldBean.Item> items;

    public YieldListPageAdapter() {
        // Starts as an empty list, so the adapter reports zero rows until the caller adds items.
        items = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself; every
        // view type gets the same layout.
        return new YieldViewHolder(ViewInflater.inflate(R.layout.item_yield_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast always holds, since onCreateViewHolder builds only YieldViewHolder.
        YieldViewHolder viewHolder = (YieldViewHolder) holder;
        YieldBean.Item bean = items.get(position);

        viewHolder.name.setText(bean.getFdName());
        viewHolder.code.setText(bean.getFdCode());
        viewHolder.time.setText(DateUtils.formatDay(bean.getFirstHoldDate()));

        String yield;
        // Unboxed for the comparison, so a null rate throws here.
        Double yieldPer = bean.getTotalGainRate();
        // Zero counts as a gain. It gets the up colour and an explicit plus sign, so 0 shows as
        // "+0.00%". Negative values already carry their minus sign.
        if(yieldPer>=0){
            viewHolder.rate.setTextColor(ResourceHelper.getColor(R.color.dj_fund_up));
            yield = "+"+FundStringUtil.formatTwoDecimal(yieldPer) + "%";
        }else {
            viewHolder.rate.setTextColor(ResourceHelper.getColor(R.color.dj_fund_down));
            yield = FundStringUtil.formatTwoDecimal(yieldPer) + "%";
        }

        // Both branches set the colour, so a recycled holder never keeps the previous row's up or
        // down colour.
        viewHolder.rate.setText(yield);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static final class YieldViewHolder extends RecyclerView.ViewHolder {
        public TextView rate;
        public TextView name;
        public TextView time;
        public TextView code;

        public YieldViewHolder(View itemView) {
            super(itemView);
            rate = (TextView) itemView.findViewById(R.id.tv_rate);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            time = (TextView) itemView.findViewById(R.id.tv_time);
            code = (TextView) itemView.findViewById(R.id.tv_code);
        }
    }
}
