/*
 * Receives fund growth for one range key, draws it only if that key still matches the chart's
 * currentRange (ignoring case), and caches it either way; HTTP and response errors call
 * renderGrowth with null, which hides the chart.
 */
package com.sollenex.fund.account.holding.view;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class GrowthSubscriber extends ApiSubscriber {
    final HoldingChart chart;
    final boolean current;
    final String rangeKey;

    GrowthSubscriber(HoldingChart chart, String rangeKey) {
        this.chart = chart;
        // Always true, so only the range match decides whether a reply is drawn.
        this.current = true;
        this.rangeKey = rangeKey;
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
