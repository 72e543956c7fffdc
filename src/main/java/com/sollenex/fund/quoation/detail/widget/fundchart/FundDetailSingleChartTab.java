/*
 * A chart-only version of the detail tab. Growth data comes from the private-fund API, and the
 * text, holdings, history and estimated-NAV hooks do nothing. No formatter is supplied.
 * setHeaderLabels hides both labels and shows a separate single-chart title found in the layout
 * two levels above them.
 */
package com.sollenex.fund.quoation.detail.widget.fundchart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.fund.FundHoldingInfo;
import com.sollenex.fund.commonlib.model.growth.Growth;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.widget.chart.AbstractChartData;
import com.sollenex.fund.commonlib.ui.widget.chart.GrowthChartData;
import com.sollenex.fund.quoation.R;

/**
 * 基金详情-基金图
 */
public final class FundDetailSingleChartTab extends DetailRowBase {

    @Override
    public final AbstractChartData getChartModel() {
        return new GrowthChartData();
    }

    @Override
    public final void loadGrowth(String fundCode, String blockCode, final boolean pendingDelay) {
        // onCompleted and onHttpError have empty bodies, so completion and HTTP failures produce
        // no listener call from this subscriber.
        ApiSubscriber apiSubscriber = new ApiSubscriber<Growth>() {
            @Override public void onNext(Growth growth) {
                if (pendingDelay && title.equalsIgnoreCase(blockCode) && listener != null) {
                    listener.onCurrentGrowth(growth);
                }
                if (listener != null) {
                    listener.onGrowthLoaded(blockCode, growth);
                }
            }

            @Override public void onCompleted() {

            }

            @Override public void onHttpError(VolleyError error) {

            }
        };

        // The listener receives the subscriber before the request starts. listener is used here
        // without a null check, so it must be set before loadGrowth is called.
        listener.onGrowthResult(apiSubscriber);
        FundCore.getInstance().getPrivateFundApi().fetchNavGrowth(fundCode, blockCode, apiSubscriber);
    }

    @Override
    public final void renderText(LinearLayout container, String path) {

    }

    @Override
    public final void renderHoldings(LinearLayout container, @Nullable FundHoldingInfo model) {

    }

    @Override
    public final void renderHistory(LinearLayout container, @Nullable OptionalPage<NavHistoryItem> model) {

    }

    @Override
    public final void loadTenThousandGrowth(final String fdcode, @Nullable String blockCode) {

    }

    @Override
    public final AbstractChartData getFormatter() {
        // Callers must handle a null formatter for this tab.
        return null;
    }

    @Override
    public final void setHeaderLabels(TextView left, TextView right) {
        left.setVisibility(View.GONE);
        right.setVisibility(View.GONE);
        // The labels must sit two levels below a ViewGroup that contains rl_single_chart_title;
        // otherwise the cast or the later setVisibility call fails.
        ViewGroup parent = (ViewGroup) left.getParent().getParent();
        View titleView = parent.findViewById(R.id.rl_single_chart_title);
        titleView.setVisibility(View.VISIBLE);
    }
}
