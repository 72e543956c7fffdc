/*
 * Handles the full-screen tap on the holding chart: it records an analytics event chosen by the
 * chart's product type, then starts BigChartActivity with the chart's type, code, name and current
 * range as extras. All of these values come from the HoldingChart given to the constructor, so
 * that chart's activity must be set before a tap.
 */
package com.sollenex.fund.account.holding.view;

import android.content.Intent;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.ui.widget.chart.BigChartActivity;
import com.sollenex.fund.commonlib.ui.widget.chart.LineChartView;
import com.sollenex.fund.djbasiclib.utils.FormatUtils;

public final class FullScreenClickListener implements LineChartView.OnFullScreenListener {
    final HoldingChart chart;

    public FullScreenClickListener(HoldingChart chart) {
        this.chart = chart;
    }

    @Override
    public void onFullScreenClick() {
        // Other product types record no event but still open the full-screen chart.
        if (ProductBatch.isFundType(chart.type)) {
            EventTracker.getInstance().track(new DJEvent(12000, 10));
        } else if (ProductBatch.isPlanType(chart.type)) {
            // Plan types "2" and "3" get their own event codes; an empty plan type and any other
            // value get the default plan code.
            if (!FormatUtils.isEmpty(chart.planType)) {
                if ("2".equals(chart.planType)) {
                    EventTracker.getInstance().track(new DJEvent(12300, 10));
                } else if ("3".equals(chart.planType)) {
                    EventTracker.getInstance().track(new DJEvent(12400, 10));
                } else {
                    EventTracker.getInstance().track(new DJEvent(12100, 10));
                }
            } else {
                EventTracker.getInstance().track(new DJEvent(12100, 10));
            }
        } else if (ProductBatch.isPfType(chart.type)) {
            EventTracker.getInstance().track(new DJEvent(12500, 10));
        }
        Intent intent = new Intent(chart.activity, BigChartActivity.class);
        intent.putExtra("key_type", chart.type);
        intent.putExtra("key_code", chart.fundCode);
        intent.putExtra("key_name", chart.fundName);
        intent.putExtra("key_chart_type", chart.currentRange);
        chart.activity.startActivity(intent);
    }
}
