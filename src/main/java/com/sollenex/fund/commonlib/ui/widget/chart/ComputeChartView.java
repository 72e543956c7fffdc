/*
 * Specializes LineChartView in two hooks: series drawing and crosshair movement. While
 * customDrawEnabled is set, series drawing skips the base class's end-point ring and labels.
 * Crosshair movement caps the touch x at the first series' last point before handing it to the
 * base class. Both hooks use the base class's x geometry, reading viewWidth, yAxisWidth, xSegments
 * and dataCount, which the base class fills in during refresh and axis-label drawing.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

/**
 * Line chart that, while customDrawEnabled is set, draws each series as a plain
 * polyline of at most 240 points, marking the first point with a dot.
 */
public class ComputeChartView extends LineChartView {

    /**
     * When false, drawSeriesLine defers entirely to LineChartView, including its end-point ring
     * and labels.
     */
    public boolean customDrawEnabled = true;

    public ComputeChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ComputeChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void drawSeriesLine(Canvas canvas, ChartSeries series) {
        if (!customDrawEnabled) {
            super.drawSeriesLine(canvas, series);
            return;
        }

        if (series.data.size() == 0) {
            return;
        }
        this.linePaint.setStrokeWidth((float) series.width);
        this.linePaint.setColor(series.color);

        // The first point sits one x segment right of the y axis, and the rest share the remaining
        // width. The segment is an integer division, cast afterwards: viewWidth 700, yAxisWidth 0,
        // xSegments 7 and dataCount 61 give 100 and a divisionX of 10.
        float TEMP_START_POS_X = (float) ((this.viewWidth - this.yAxisWidth) / this.xSegments);
        float TEMP_VIEW_HEIGHT = this.viewHeight - this.xAxisHeight - this.topPadding;
        float divisionX = (this.viewWidth - this.yAxisWidth - TEMP_START_POS_X) / (this.dataCount - 1);
        double yDataRange = this.maxValue - this.minValue;
        // A rangeSign of 0 means maxValue equals minValue, and every point is then placed at the
        // vertical middle of the plot instead of dividing by a zero range.
        int rangeSign = yDataRange > 0.0d ? 1 : yDataRange == 0.0d ? 0 : -1;
        if (rangeSign == 0 && (series.data == null || series.data.size() == 0)) {
            float height = TEMP_VIEW_HEIGHT / 2.0f + this.topPadding;
            canvas.drawLine(TEMP_START_POS_X + this.yAxisWidth, height,
                    TEMP_START_POS_X + this.yAxisWidth + divisionX * 239.0f, height, this.linePaint);
            return;
        }
        float prevX = 0.0f;
        float prevY = 0.0f;
        int i = 0;
        // At most 240 points are drawn
        while (i < 240 && i < series.data.size()) {
            float x = this.yAxisWidth + TEMP_START_POS_X + i * divisionX;
            float height;
            if (rangeSign == 0) {
                height = TEMP_VIEW_HEIGHT / 2.0f + this.topPadding;
            } else {
                // Larger values are drawn higher: topPadding 16, plot height 200, min 0, max 10
                // and a value of 5 give 16 + 200 - 100 = 116.
                height = (float) (this.topPadding + TEMP_VIEW_HEIGHT
                        - (series.data.get(i).doubleValue() - this.minValue) / yDataRange * TEMP_VIEW_HEIGHT);
            }
            // The first point becomes a filled circle whose radius is the stroke width. Each later
            // point joins the previous one, which is why prevX and prevY carry over between
            // iterations.
            if (i == 0) {
                canvas.drawCircle(x, height, (float) series.width, this.linePaint);
            } else {
                canvas.drawLine(prevX, prevY, x, height, this.linePaint);
            }
            i++;
            prevX = x;
            prevY = height;
        }
    }

    @Override
    protected final void moveIndicator(float touchOriginPosition, float y) {
        if (this.chartData.getSeries() != null && this.chartData.getSeries().size() != 0) {
            float TEMP_START_POS_X = (float) ((this.viewWidth - this.yAxisWidth) / this.xSegments);
            float divisionX = (this.viewWidth - this.yAxisWidth - TEMP_START_POS_X) / (this.dataCount - 1);

            // Keeps the indicator from moving past the last point of the first series.
            float maxX = TEMP_START_POS_X + this.yAxisWidth
                    + (this.chartData.getSeries().get(0).data.size() - 1) * divisionX;
            // With TEMP_START_POS_X 100, yAxisWidth 0, divisionX 10 and 31 points in the first
            // series, maxX is 400. A touch at 550 is passed on as 400, and the base class then
            // snaps it to a point index.
            float clampedX = touchOriginPosition > maxX ? maxX : touchOriginPosition;
            super.moveIndicator(clampedX, y);
        }
    }

}
