/*
 * Legend settings read by Chart.drawLegend, which picks its layout from orientation and the
 * inherited horizontal alignment, and by computeLayout, which reserves a strip above the plot only
 * for TOP. maxItems limits the drawn items only when it lies between 0 and the series count, so 0
 * draws none.
 */
package com.sollenex.chart.style;

import android.graphics.Paint;
import android.text.TextPaint;

/**
 * 图例配置
 */
public final class ChartOptions extends ChartStyle {
    public enum Orientation {HORIZONTAL, VERTICAL}

    public enum Alignment {TOP, CENTER}

    /**
     * 控制是否屏蔽图例
     */
    public boolean hidden;

    /**
     * 最多显示 n 个图例，超出范围时显示全部
     */
    public int maxItems;

    /**
     * 控制图例、文本之间间隔距离
     */
    public int markerGap;

    /**
     * 控制图例 + 文本之间的间隔距离
     */
    public int itemGap;

    /**
     * 控制图例的排列方向
     */
    public Orientation orientation;

    /**
     * 控制图例的位置（垂直方向）
     */
    public Alignment alignment;

    /**
     * 画笔
     */
    public Paint paint;

    /**
     * 文本画笔
     */
    public TextPaint textPaint;

    /**
     * 图例
     */
    public PointMarker marker;
}
