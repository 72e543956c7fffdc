/*
 * Forwards a tap on the close button added by addCloseButton to the chart's click listener, if one
 * is set.
 */
package com.sollenex.fund.ui.widget.chart;

import android.view.View;

final
class LineChartView$1 implements View.OnClickListener {
    final LineChartView owner;

    LineChartView$1(LineChartView owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onChartClick();
        }
    }
}
