/*
 * ButterKnife binding for FixedincomeBottomView: the constructor finds each required view by id in
 * the source and writes it into the target's public fields.
 */
package com.sollenex.fund.ui.widget.plan;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class FixedincomeBottomView_ViewBinding implements Unbinder {
    private FixedincomeBottomView target;

    @UiThread
    public FixedincomeBottomView_ViewBinding(FixedincomeBottomView target, View source) {
        this.target = target;
        target.mTvBuyTips = Utils.findRequiredViewAsType(source, R.id.tv_buy_tips, "field 'mTvBuyTips'", TextView.class);
        target.mVgBuyTips = Utils.findRequiredViewAsType(source, R.id.vg_buy_tips, "field 'mVgBuyTips'", RelativeLayout.class);
        target.mBtnBuy = Utils.findRequiredView(source, R.id.btn_buy, "field 'mBtnBuy'");
        target.mTvBuyDesc = Utils.findRequiredViewAsType(source, R.id.tv_buy_desc, "field 'mTvBuyDesc'", TextView.class);
    }

    @Override
    public void unbind() {
        target = null;
    }
}
