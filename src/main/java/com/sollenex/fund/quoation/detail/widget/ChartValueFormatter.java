/*
 * Formats chart values as four-decimal numbers without a percent sign, so 1.23456 gives 1.2346,
 * and returns an empty string for infinite or NaN values.
 */
package com.sollenex.fund.quoation.detail.widget;

import com.sollenex.fund.commonlib.ui.widget.chart.PercentChartData;

public final class ChartValueFormatter extends PercentChartData {

    @Override
    public String formatValue(double rate) {
        if (!Double.isInfinite(rate) && !Double.isNaN(rate)) {
            return String.format("%.4f", rate);
        }

        return "";
    }
}
