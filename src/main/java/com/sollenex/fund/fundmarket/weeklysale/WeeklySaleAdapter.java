/*
 * Feeds a RecyclerView with one row per fund, showing its name, its code and eleven value cells.
 * setData replaces the list, sorts it with the column comparator when asked, and stores a shared
 * horizontal offset. onBindViewHolder rebuilds each row's cells from that state and attaches a
 * click listener that opens the fund. Rows come from one item layout, and the two static helpers
 * inflate and format the cells.
 */
package com.sollenex.fund.fundmarket.weeklysale;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sollenex.fund.R;
import com.sollenex.fund.model.db.SaleData;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.utils.ColorUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WeeklySaleAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this copy of the rows; setData clears and refills it, so later changes to
     * the caller's list do not reach the adapter.
     */
    List<SaleData> saleList = new ArrayList<>();
    int sortType = 0;
    /**
     * Horizontal offset applied to the cell container of every bound row, so all rows show the
     * same columns.
     */
    int scrollX;
    PageContext host;
    String source;

    public WeeklySaleAdapter(PageContext host, String source) {
        this.host = host;
        this.source = source;
    }

    /**
     * The parameter saleList shadows the field. The field is cleared first, so null or empty input
     * leaves the adapter with no rows.
     */
    public void setData(List<SaleData> saleList,int sortType,int type,int scrollX) {
        this.saleList.clear();
        // This early return skips the scrollX and sortType updates but still calls
        // notifyDataSetChanged.
        if (saleList == null || saleList.size() == 0) {
            notifyDataSetChanged();
            return;
        }
        this.saleList.addAll(saleList);
        this.scrollX = scrollX;
        if(type!=0)
        {
            // type 1 sorts descending, any other non-zero type ascending
            Collections.sort(this.saleList, new WeeklySaleAdapter$2(this, sortType, type));
        }
        this.sortType = sortType;
        notifyDataSetChanged();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = ViewInflater.inflate(R.layout.weeklysale_itemview, viewGroup, false);
        WeeklySaleAdapter$ViewHolder viewHolder = new WeeklySaleAdapter$ViewHolder(this, view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        WeeklySaleAdapter$ViewHolder viewHolder = (WeeklySaleAdapter$ViewHolder) holder;
        SaleData data = saleList.get(i);
        viewHolder.mName.setText(data.fdName);
        viewHolder.mCode.setText(data.fdCode);
        // A recycled holder still carries the previous row's cells, so they are removed before the
        // eleven new ones are added.
        viewHolder.mYeildContainer.removeAllViews();
        // The first cell is the unit value and the next ten are rates, matching sortField codes 1
        // to 11 in the comparator.
        viewHolder.mYeildContainer.addView(createSaleView(data.unitNav, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrtd, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrl1w, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrl1m, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrl3m, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrl6m, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrlty, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrl1y, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrl3y, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrl5y, viewHolder.mYeildContainer));
        viewHolder.mYeildContainer.addView(createRateView(data.navGrbase, viewHolder.mYeildContainer));
        viewHolder.itemView.setOnClickListener(new WeeklySaleAdapter$1(this, data));
        // Scrolling after the cells are added keeps a newly bound row aligned with the offset from
        // the last setData.
        viewHolder.mYeildContainer.scrollTo(scrollX,0);
    }

    @Override
    public int getItemCount() {
        return saleList.size();
    }

    private static View createRateView(double rate, ViewGroup root) {
        View v = ViewInflater.inflate(R.layout.layout_fund_item_rate, root, false);
        ((TextView) v.findViewById(R.id.title)).setTextColor(ColorUtil.getRateColor(rate));
        // NaN shows as --. Otherwise the value gets two decimals and a percent sign: 1.234 gives
        // +1.23%, -0.5 gives -0.50%, and 0 gives 0.00% without a plus.
        if (Double.isNaN(rate)) {
            ((TextView) v.findViewById(R.id.title)).setText("--");
        } else if (rate > 0) {
            ((TextView) v.findViewById(R.id.title)).setText("+" + String.format("%.2f", rate) + "%");
        } else {
            ((TextView) v.findViewById(R.id.title)).setText(String.format("%.2f", rate) + "%");
        }
        return v;
    }
    private static View createSaleView(double sale, ViewGroup root) {
        View v = ViewInflater.inflate(R.layout.layout_fund_item_rate, root, false);
        // Unlike the rate cells, the unit value has four decimals and a fixed subtitle color:
        // 1.23456 shows as 1.2346.
        if (Double.isNaN(sale)) {
            ((TextView) v.findViewById(R.id.title)).setText("--");
        } else {
            ((TextView) v.findViewById(R.id.title)).setText(String.format("%.4f", sale));
        }
        ((TextView) v.findViewById(R.id.title)).setTextColor(ResourceHelper.getColor(R.color.common_list_subtitle));
        return v;
    }
}
