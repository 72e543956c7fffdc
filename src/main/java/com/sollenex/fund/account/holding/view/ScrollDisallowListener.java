/*
 * While the chart is being dragged, stops the enclosing ScrollView from taking the touch stream,
 * and gives it back when the drag ends.
 */
package com.sollenex.fund.account.holding.view;

import com.sollenex.fund.commonlib.ui.widget.chart.LineChartView;

public final class ScrollDisallowListener implements LineChartView.OnDragListener {
    final HoldingChart chart;

    public ScrollDisallowListener(HoldingChart chart) {
        this.chart = chart;
    }

    @Override
    public void onDragStateChanged(boolean isDragging) {
        chart.scrollView.requestDisallowInterceptTouchEvent(isDragging);
    }
}
