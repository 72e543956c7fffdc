/*
 * Legend marker style: drawLegend draws a circle of diameter size, or a line of roughly that
 * length and strokeWidth thickness when shape is LINE.
 */
package com.sollenex.chart.style;

public final class PointMarker extends ChartStyle {
    public enum MarkerShape {CIRCLE, LINE}

    /**
     * 显示为线、圆
     */
    public MarkerShape shape = MarkerShape.CIRCLE;

    /**
     * 设置图例宽高
     */
    public int size = 10;

    /**
     * 线形图例宽度
     */
    public int strokeWidth = 5;

    /**
     * 实心圆点的内边距
     */
    public int padding = 0;

    /**
     * 标签
     */
    public String label;
}
