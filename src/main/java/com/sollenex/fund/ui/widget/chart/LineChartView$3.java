/*
 * Delayed task that hides the chart's crosshair; it is posted two seconds after a touch ends.
 */
package com.sollenex.fund.ui.widget.chart;

final
class LineChartView$3 implements Runnable {
    final
    LineChartView owner;

LineChartView$3(LineChartView owner) {
    this.owner = owner;
}

@Override
public final void run() {
    owner.hideCrosshair();
}
}
