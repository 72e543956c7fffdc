/*
 * Runs after the long-press delay: it marks the chart as long-pressed and moves the crosshair to
 * the touch-down point.
 */
package com.sollenex.fund.ui.widget.chart;

final
class LineChartView$2 implements Runnable {
    final LineChartView owner;

    LineChartView$2(LineChartView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.longPressed = true;
        owner.moveCrosshair(owner.touchDownPoint[0], owner.touchDownPoint[1]);
    }
}
