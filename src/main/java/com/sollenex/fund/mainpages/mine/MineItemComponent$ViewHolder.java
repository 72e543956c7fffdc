/*
 * Holds the views of one fund position row built by MineItemComponent. Each annotated field is
 * filled by ButterKnife from the inflated item view, matched by view id.
 */
package com.sollenex.fund.mainpages.mine;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;

import me.grantland.widget.AutofitTextView;

public class MineItemComponent$ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.fd_name) AutofitTextView mName;
    @BindView(R.id.fd_status) TextView mStatus;
    @BindView(R.id.tv_total_assets_value) TextView mTvTotalAssetsValue;
    @BindView(R.id.ll_total_assets) LinearLayout mTotalAssetsContainer;
    @BindView(R.id.tv_total_gain) AutofitTextView mTvTotalGain;
    @BindView(R.id.tv_total_gain_percent) TextView mTvTotalGainPercent;
    @BindView(R.id.ll_total_gain) LinearLayout mTotalGainContainer;
    @BindView(R.id.tv_daily_gain) AutofitTextView mTvDailyGain;
    @BindView(R.id.tv_daily_gain_title) TextView mTvDailyGainTitle;
    @BindView(R.id.ll_daily_gain) LinearLayout mDailyGainContainer;
    @BindView(R.id.fd_desc) TextView mDesc;
    @BindView(R.id.line) View mLine;

    public MineItemComponent$ViewHolder(View itemView) {
        super(itemView);
        // ButterKnife.bind runs the generated MineItemComponent$ViewHolder_ViewBinding, which
        // assigns every field here and throws if a required id is missing from the layout.
        ButterKnife.bind(this, itemView);
    }
}
