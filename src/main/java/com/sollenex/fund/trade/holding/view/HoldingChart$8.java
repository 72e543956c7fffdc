/*
 * Handles a click on the holding chart's detail control. It first tracks event 10 under 12000 for
 * funds or under 12100 for plans; any other type tracks nothing. It then opens BigChartActivity
 * from the chart's activity with the chart's type, code, name and range.
 */
package com.sollenex.fund.trade.holding.view;

import android.content.Intent;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.ui.widget.chart.BigChartActivity;
import com.sollenex.fund.ui.widget.chart.ChartClickListener;

public final class HoldingChart$8 implements ChartClickListener {
    final HoldingChart chart;

    public HoldingChart$8(HoldingChart chart) {
        this.chart = chart;
    }

    @Override
    public final void onDetailClick() {
        if (FundTypeUtils.isFund(this.chart.fundType)) {
            EventTracker.getInstance().track(new AnalyticsEvent(12000, 10));
        } else if (FundTypeUtils.isPlan(this.chart.fundType)) {
            EventTracker.getInstance().track(new AnalyticsEvent(12100, 10));
        }
        // key_chart_type carries currentCode, the range code of the latest loadChart call (for
        // example "3m"), so activity and currentCode must be set before this click.
        Intent intent = new Intent(this.chart.activity, BigChartActivity.class);
        intent.putExtra("key_type", this.chart.fundType);
        intent.putExtra("key_code", this.chart.fundCode);
        intent.putExtra("key_name", this.chart.fundName);
        intent.putExtra("key_chart_type", this.chart.currentCode);
        this.chart.activity.startActivity(intent);
    }
}
