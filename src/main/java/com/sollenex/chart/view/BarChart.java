/*
 * Draws grouped vertical bars on the tick scale that BarLineChartBase computes, and lets a
 * horizontal drag shift every bar and X label together. drawPlot locates the zero line and the
 * scroll limit on each draw, then drawBar places each entry through computeBarX, whose x positions
 * run right to left from the padded right edge. onTouchEvent changes scrollOffset and invalidates,
 * so the next draw reuses the cached layout with the new offset.
 */
package com.sollenex.chart.view;

import static com.sollenex.chart.util.ChartUtils.dpToPx;
import static com.sollenex.chart.util.ChartUtils.textHeight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sollenex.chart.model.DataEntry;
import com.sollenex.chart.model.DataSeries;

import java.util.List;

public class BarChart extends BarLineChartBase {
    /**
     * Pixel y of the zero tick, set in drawPlot; if no tick equals exactly 0 it keeps its value
     * from the last draw.
     */
    private float zeroY = 0.0F;
    /**
     * Horizontal shift added to every bar and label x; drags keep it within [0, maxScroll].
     */
    private float scrollOffset = 0.0F;
    /**
     * Upper drag limit, recomputed on each draw; with six or fewer entries it is zero or negative.
     */
    private float maxScroll = 0.0F;
    /**
     * Last touch position; each move is measured from it.
     */
    private PointF touchPoint = new PointF();
    // 多组的柱形空隙
    private float groupGap = 0.0F;
    // 每组柱形之间的空隙
    private float barGap = 0.0F;
    // 单个柱形的宽度
    private float barWidth = 0.0F;
    // 数值为负时使用负值颜色
    private boolean useNegativeColor = false;

    public BarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void drawPlot(Canvas canvas, Rect plotRect) {
        // 先查找0的位置（该位置Y轴为0）
        for (int i = 0; i < this.yTicks.size(); i++) {
            float y = this.yTicks.get(i);

            if (y == 0.0F) {
                // Ticks are evenly spaced over the plot height, as in drawYLabels. Example: ticks
                // -10, 0, 10, 20, 30 on a 400 px plot with bottom 500 give zeroY = 500 - 1*400/4 =
                // 400.
                this.zeroY = plotRect.bottom - i * plotRect.height() / Math.max(this.yLabels.size() - 1, 1);
                break;
            }
        }

        // 计算宽度、最大滑动距离
        List<DataEntry> entries = data.series.get(0).entries;
        // Room beyond six slots of 56 dp. Example at 3 px per dp: 10 entries give barWidth + 168*4
        // = barWidth + 672; 4 entries give 168*-2 = -336.
        if (entries.size() > 6) {
            maxScroll = barWidth + dpToPx(getContext(), 56) * (entries.size() - 6);
        } else {
            maxScroll = dpToPx(getContext(), 56) * (entries.size() - 6);
        }

        // A negative limit pins the offset to it, so with fewer than six entries the bars start
        // that far left of the padded right edge.
        if (maxScroll < 0) {
            scrollOffset = maxScroll;
        }

        // 确定刻度
        float minTick = this.yTicks.get(0);
        float maxTick = this.yTicks.get(this.yTicks.size() - 1);

        // 通过左右空隙的百分比调整左右边距
        Rect scaledRect = new Rect(plotRect);
        // Example: a 300 px plot with 0.1 padding on each side keeps x from 30 to 270 past its
        // left edge.
        scaledRect.left = (int) (scaledRect.left + scaledRect.width() * xGridStyle.paddingLeft);
        scaledRect.right = (int) (scaledRect.right - scaledRect.width() * xGridStyle.paddingRight);

        // The index passed is the drawing slot, so with reverseOrder the last series takes slot 0.
        if (reverseOrder) {
            // 倒序绘制各组数据
            for (int i = data.series.size(); i > 0; i--) {
                drawBar(canvas, scaledRect, data.series.get(i - 1), minTick, maxTick, data.series.size() - i);
            }
        } else {
            for (int i = 0; i < data.series.size(); i++) {
                drawBar(canvas, scaledRect, data.series.get(i), minTick, maxTick, i);
            }
        }
    }

    private void drawBar(Canvas canvas, Rect scaledRect, DataSeries series, float minTick, float maxTick, int index) {
        // Entry i is the i-th bar group counted leftward from the padded right edge.
        for (int i = 0; i < series.entries.size(); i++) {
            DataEntry entry = series.entries.get(i);

            // 确定条的宽度
            float right = computeBarX(scaledRect.right, i, data.series.size(), index);
            // computeBarX gives the bar's right edge; the bar extends barWidth to the left of it.
            float left = right - barWidth;
            float top;
            float bottom;

            // Positive bars grow up from the zero line and the rest grow down from it. The heights
            // scale over [minTick, maxTick]; a zero-width tick range puts them on the bottom.
            if (entry.value > 0) {
                bottom = zeroY;
                // Example: min -10, max 30, a 400 px rect with bottom 500 and value 20 give top =
                // 500 - 400*30/40 = 200, so the bar spans 200 to zeroY 400.
                top = scaledRect.bottom - scaledRect.height() * (entry.value - minTick) / (maxTick == minTick ? 1 : maxTick - minTick);
            } else {
                // Zero values land here and give a bar of zero height at zeroY.
                top = zeroY;
                bottom = scaledRect.bottom - scaledRect.height() * (entry.value - minTick) / (maxTick == minTick ? 1 : maxTick - minTick);
            }

            // fillPaint is shared, so the series color is set again for every bar and a negative
            // color from the previous bar does not carry over.
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(series.color);

            // 当使用正负值时使用负值颜色
            if (useNegativeColor && entry.value < 0) {
                fillPaint.setColor(series.negativeColor);
            }

            canvas.drawRect(left, top, right, bottom, fillPaint);
        }
    }

    @Override
    protected final void drawXLabels(Canvas canvas, Rect rect) {
        float height = textHeight(xAxis.textPaint, "A");
        // 通过左右空隙的百分比调整左右边距
        Rect scaledRect = new Rect(rect);
        scaledRect.left = (int) (scaledRect.left + scaledRect.width() * xGridStyle.paddingLeft);
        scaledRect.right = (int) (scaledRect.right - scaledRect.width() * xGridStyle.paddingRight);
        DataSeries series = data.series.get(0);

        for (int i = 0; i < xLabels.size(); i++) {
            // 条形图是左对齐
            float drawX = computeBarX(scaledRect.right, i, data.series.size(), data.series.size() - 1) - barWidth;
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(series.color);
            // The baseline sits 1.2 text heights below the strip's bottom edge.
            float drawY = rect.bottom + 1.2f * height;
            canvas.drawText(xLabels.get(i), drawX, drawY, xAxis.textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                setTouchPoint(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                // The offset grows by three times the finger movement since the last event;
                // dragging right increases it and moves the bars right.
                float offset = x - touchPoint.x;
                scrollOffset += offset * 3.0F;
                // Zero is clamped first and maxScroll last, so when maxScroll is negative the
                // result is always maxScroll.
                if (scrollOffset < 0) {
                    scrollOffset = 0;
                }
                if (scrollOffset >= maxScroll) {
                    scrollOffset = maxScroll;
                }

                // 更新位置
                setTouchPoint(x, y);
                // The redraw runs drawPlot with the new offset; layout is not recomputed because
                // the data object is unchanged.
                this.invalidate();
                break;
        }

        // Every event is consumed, so the view keeps receiving MOVE events after DOWN.
        return true;
    }

    private void setTouchPoint(float x, float y) {
        this.touchPoint.set(x, y);
    }

    /**
     * Right edge = right - time*(series*barWidth + barGap + groupGap) - index*(groupGap +
     * barWidth) + scrollOffset. Example with barWidth 10, barGap 4, groupGap 2, two series, time 1
     * and index 1: right - 20 - 4 - 2 - 12 = right - 38.
     */
    private float computeBarX(float right, int time, int series, int index) {
        return right - barWidth * time * series - barGap * time - time * groupGap - (groupGap * index + barWidth * index) + scrollOffset;
    }
}
