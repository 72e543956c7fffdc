package com.sollenex.chart.style;

/**
 * Placement shared by axes, legends and markers: color, horizontal alignment, margins and
 * offsets in dp.
 */
public abstract class ChartStyle {

    /**
     * Only alignment is an enum. Margins and offsets below are plain dp values.
     */
    public enum HorizontalAlign {LEFT, CENTER, RIGHT}

    /**
     * 0 until set, which as an ARGB int is fully transparent.
     */
    public int color;

    public HorizontalAlign horizontalAlign = HorizontalAlign.LEFT;

    /**
     * dp, not pixels: convert with ChartUtils.dpToPx before drawing.
     */
    public int marginLeft;

    public int marginBottom;

    public int verticalOffset;

    public int labelOffset;

    public final HorizontalAlign horizontalAlign() {
        return horizontalAlign;
    }

    public final int marginLeft() {
        return marginLeft;
    }

    public final int marginBottom() {
        return marginBottom;
    }

    public final int verticalOffset() {
        return verticalOffset;
    }

    public final int labelOffset() {
        return labelOffset;
    }
}
