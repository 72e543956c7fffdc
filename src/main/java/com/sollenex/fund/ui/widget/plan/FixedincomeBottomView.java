/*
 * Bottom bar for a fixed-income plan: it inflates simulation_fixed_income_bottom into itself and
 * binds its buy button, description, tips text and tips group to public fields. Callers set text,
 * visibility and click handling through those fields.
 */
package com.sollenex.fund.ui.widget.plan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ViewInflater;

public class FixedincomeBottomView extends FrameLayout {
    @BindView(R.id.btn_buy)
    public View mBtnBuy;
    @BindView(R.id.tv_buy_desc)
    public TextView mTvBuyDesc;
    @BindView(R.id.tv_buy_tips)
    public TextView mTvBuyTips;
    @BindView(R.id.vg_buy_tips)
    public RelativeLayout mVgBuyTips;

    public FixedincomeBottomView(Context context) {
        super(context);
        initView();
    }

    public FixedincomeBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FixedincomeBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * All three constructors end here. The layout editor uses LayoutInflater and run time uses
     * ViewInflater; fields are usable only after ButterKnife.bind returns.
     */
    private void initView() {
        if (isInEditMode()) {
            LayoutInflater.from(getContext()).inflate(R.layout.simulation_fixed_income_bottom, this, true);
        } else {
            ViewInflater.inflate(R.layout.simulation_fixed_income_bottom, this, true);
        }
        ButterKnife.bind(this);
    }
}
