/*
 * Wraps a click listener so that every click first makes the bottom view's buy button unclickable
 * for one second and then forwards the click to the wrapped listener.
 */
package com.sollenex.fund.ui.widget.plan;

import android.view.View;

/**
 * 用于屏蔽购买按钮的重复点击
 */
public final class DebouncedClickListener implements View.OnClickListener {

    final View.OnClickListener listener;
    final PlanDetailBottomView bottomView;

    public DebouncedClickListener(PlanDetailBottomView bottomView,
            View.OnClickListener listener) {
        this.bottomView = bottomView;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        // The buy button is disabled no matter which view was clicked. Taps on it in the next 1000
        // ms are ignored. The re-enable task is posted on the button itself, so it runs on that
        // view's UI thread.
        bottomView.mBtnBuy.setClickable(false);
        bottomView.mBtnBuy.postDelayed(new Runnable() {
            @Override
            public final void run() {
                bottomView.mBtnBuy.setClickable(true);
            }
        }, 1000L);
        listener.onClick(v);
    }
}
