/*
 * Provides a LineChartView that draws each series as a polyline whose first point is a dot, and
 * bounds the crosshair by the series data. drawSeries replaces the parent's rendering with the
 * same horizontal layout and vertical scaling, but plots at most 240 points and draws no end
 * label. moveCrosshair clamps the touch x to the last point of the first series, then lets the
 * parent choose the nearest index.
 */
package com.sollenex.fund.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

public class ComputeChartView extends LineChartView {

    public ComputeChartView(Context context) {
        super(context);
    }

    public ComputeChartView(Context context, AttributeSet attrs) {
        super (context, attrs);
    }

    public ComputeChartView(Context context, AttributeSet attrs, int defStyle) {
        super (context, attrs, defStyle);
    }

    @Override
    protected final void drawSeries(Canvas canvas, ChartSeries series) {
        if (series.values.size() == 0) {
            return;
        }

        linePaint.setStrokeWidth(series.strokeWidth);
        linePaint.setColor(series.color);

        // The first point sits one column (pieceX) right of leftOffset, and the remaining width is
        // split into pointCount - 1 equal steps.
        float pieceX = (viewWidth - leftOffset) / visibleCount;
        float pieceY = (viewHeight - bottomLabelHeight - topPadding);
        float xInterval = (viewWidth - leftOffset - pieceX) / (pointCount - 1);
        double delta = maxValue - minValue;

        float lastX = 0;
        float lastY = 0;
        if (delta == 0 && (series.values == null || series.values.size() == 0)) {
            float y = topPadding + (pieceY / 2f);
            canvas.drawLine(leftOffset + pieceX, y, leftOffset + pieceX + xInterval * 239, y, linePaint);

        } else {
            // at most 240 points are drawn
            for (int i = 0; i < 240 && i < series.values.size(); i++) {
                float x = leftOffset + pieceX + i * xInterval;
                float y;
                // When the maximum equals the minimum, every point is placed at mid-height, which
                // also avoids dividing by a zero delta.
                if (delta == 0) {
                    y = topPadding + pieceY / 2;
                } else {
                    // With min 1.0, max 3.0 and value 2.5, percent is 0.75 and y is topPadding +
                    // 0.25 * pieceY, so larger values sit higher.
                    double percent = (series.values.get(i).doubleValue() - minValue) / delta;
                    y = (float) (topPadding + pieceY - percent * pieceY);
                }

                // The first point has no previous point to connect to, so it is drawn as a dot
                // whose radius equals the stroke width.
                if (i == 0) {
                    canvas.drawCircle(x, y, series.strokeWidth, linePaint);
                } else {
                    canvas.drawLine(lastX, lastY, x, y, linePaint);
                }
                lastX = x;
                lastY = y;
            }
        }
    }

    @Override
    protected final void moveCrosshair(float x, float y) {
        float pieceX = (viewWidth - leftOffset) / visibleCount;
        float xInterval =  (viewWidth - leftOffset - pieceX) / (pointCount - 1);

        float xStartX = leftOffset + pieceX;
        // The x of the first series' last value. For example, 10 values give xStartX + 9 *
        // xInterval, so dragging past the data snaps to its end.
        float xLastX = xStartX + (chartData.getSeries().get(0).values.size() - 1) * xInterval;

        if (x > xLastX) {
            x = xLastX;
        }
        super.moveCrosshair(x, y);
    }


}
