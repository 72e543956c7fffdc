/*
 * Receives pf NAV growth for one range key: it caches every reply and draws it only while that key
 * still matches the chart's currentRange. Errors go to the base class only, so the chart keeps
 * what it showed before, and onCompleted does nothing.
 */
package com.sollenex.fund.account.holding.view;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class PfGrowthSubscriber extends ApiSubscriber {
    final HoldingChart chart;
    final String rangeKey;
    final boolean current;

    PfGrowthSubscriber(HoldingChart chart, String rangeKey) {
        this.chart = chart;
        this.current = true;
        this.rangeKey = rangeKey;
    }

    @Override
    public final void onCompleted() {
    }

    @Override
    public void onNext(Object o) {
        Growth g = (Growth) o;
        if (current && chart.currentRange.equalsIgnoreCase(rangeKey)) {
            chart.renderGrowth(g);
        }
        chart.growthCache.put(rangeKey, g);
    }

    @Override
    public void onRspError(int errorCode, String errorDescription) {
        super.onRspError(errorCode, errorDescription);
    }

    @Override
    public void onHttpError(VolleyError volleyError) {
        super.onHttpError(volleyError);
    }
}
