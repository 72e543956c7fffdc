/*
 * Passes the chart's scroll signal to the holding chart's scrollView, so the ScrollView stops or
 * resumes intercepting touch events while the chart is dragged.
 */
package com.sollenex.fund.trade.holding.view;

import com.sollenex.fund.ui.widget.chart.ChartScrollListener;

public final class HoldingChart$7 implements ChartScrollListener {
    final HoldingChart chart;

    public HoldingChart$7(HoldingChart chart) {
        this.chart = chart;
    }

    @Override
    public final void onDisallowIntercept(boolean disallowIntercept) {
        this.chart.scrollView.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
