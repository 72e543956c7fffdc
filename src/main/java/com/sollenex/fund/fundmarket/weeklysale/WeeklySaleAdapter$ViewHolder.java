/*
 * Holds the views of one weekly-sale row: the name and code labels and the container that gets one
 * cell per value column. The constructor binds these fields from itemView through ButterKnife.
 */
package com.sollenex.fund.fundmarket.weeklysale;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

public class WeeklySaleAdapter$ViewHolder extends RecyclerView.ViewHolder {
    final WeeklySaleAdapter adapter;
    @BindView(2131230903)
    TextView mCode;
    @BindView(2131231398)
    TextView mName;
    @BindView(2131232122)
    LinearLayout mYeildContainer;

    public WeeklySaleAdapter$ViewHolder(WeeklySaleAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
        ButterKnife.bind(this, itemView);
    }
}
