/*
 * Receives plan growth for one range key and caches it before drawing, so the cache already holds
 * the reply when renderGrowth runs; a reply for a range the user has left is cached but not drawn.
 * HTTP and response errors call renderGrowth with null, which hides the chart.
 */
package com.sollenex.fund.account.holding.view;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class PlanGrowthSubscriber extends ApiSubscriber {
    final HoldingChart chart;
    final String rangeKey;

    final boolean current;

    PlanGrowthSubscriber(HoldingChart chart, String rangeKey) {
        this.chart = chart;
        this.rangeKey = rangeKey;
        this.current = true;

    }


    @Override
    public void onNext(Object o) {
        Growth g = (Growth) o;
        chart.growthCache.put(rangeKey, g);
        if (current && chart.currentRange.equalsIgnoreCase(rangeKey)) {
            chart.renderGrowth(g);
        }
    }

    @Override
    public void onHttpError(VolleyError volleyError) {
        super.onHttpError(volleyError);
        chart.renderGrowth(null);
    }

    @Override
    public void onRspError(int errorCode, String errorDescription) {
        super.onRspError(errorCode, errorDescription);
        chart.renderGrowth(null);
    }
}
