package com.sollenex.fund.quoation.detail.widget;

import android.view.View;

/**
 * Click handler that flips the bottom view's liked flag and passes the new value on to the page
 * host.
 */
public final class PlanDetailBottomView$3 implements android.view.View.OnClickListener {
    final PlanDetailBottomView bottomView;

    public PlanDetailBottomView$3(PlanDetailBottomView view) {
        bottomView = view;
    }

    @Override
    public final void onClick(View view) {
        // XOR with true toggles the flag in place, so each click alternates true and false.
        bottomView.liked ^= true;
        bottomView.listener.setRefreshEnabled(bottomView.liked);
    }
}
