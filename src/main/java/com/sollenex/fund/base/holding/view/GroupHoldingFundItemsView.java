/*
 * Provides a LinearLayout whose inner adapter inflates the plan_holding_fund_item layout for each
 * row and wraps the inflated view in a FundItemHolder, which holds only that item view.
 */
package com.sollenex.fund.base.holding.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ViewInflater;

public class GroupHoldingFundItemsView extends LinearLayout {
    protected GroupHoldingFundItemsView() {
        super(null);
    }


    /**
     * Declared as an inner, non-static class, so every adapter instance keeps a reference to the
     * GroupHoldingFundItemsView that created it.
     */
    public class HoldFundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = ViewInflater.inflate(R.layout.plan_holding_fund_item, parent, false);
            return new FundItemHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        }

        @Override
        public int getItemCount() {
            return 0;
        }
    }


    public class FundItemHolder extends RecyclerView.ViewHolder {

        public FundItemHolder(View itemView) {
            super(itemView);
        }
    }
}
