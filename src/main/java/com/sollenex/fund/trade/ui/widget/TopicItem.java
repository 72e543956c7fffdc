/*
 * Card view that inflates the item_fund_topic layout into itself and exposes its text views and
 * buy button as fields for callers to fill.
 */
package com.sollenex.fund.trade.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ViewInflater;

public class TopicItem extends FrameLayout {

    public TextView tvFundName;
    public TextView tvMonthRise;
    public TextView tvSaleCount;
    public Button buyButton;
    public TextView tvYieldName;
    public TextView tvTips;
    public String topicName;
    TextView tvDeadline;
    /**
     * The layout and the ids below come from the imported commonlib R class, not the trade
     * module's R.
     */
    private int layoutId = R.layout.item_fund_topic;

    public TopicItem(Context context) {
        super(context);
        initViews();
    }

    public TopicItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // The lookups that follow search this view, so they rely on the inflated layout being
        // added under it.
        ViewInflater.inflate(layoutId, this, true);
        tvFundName = this.findViewById(R.id.tv_fund_name);
        tvMonthRise = this.findViewById(R.id.tv_month_rise);
        tvSaleCount = this.findViewById(R.id.tv_sale_count);
        buyButton = this.findViewById(R.id.btn_buy);
        tvYieldName = this.findViewById(R.id.tv_yield_name);
        tvTips = this.findViewById(R.id.tv_tips);
        tvDeadline = this.findViewById(R.id.tv_deadline);
    }
}
