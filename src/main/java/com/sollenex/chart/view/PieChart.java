/*
 * Draws a pie chart using the first entry of each series. updateData turns those values into
 * fractions of their total. drawPlot then sweeps one wedge per series clockwise from the top and
 * can paint a white hole in the centre. computeLayout fits the pie into a centred square and, for
 * centred legends, sizes a legend box in the middle of the area. updateData must run before
 * drawPlot, which reads sliceRatios by series index.
 */
package com.sollenex.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.sollenex.chart.model.ChartData;
import com.sollenex.chart.model.DataSeries;
import com.sollenex.chart.style.ChartOptions;
import com.sollenex.chart.util.ChartUtils;

/**
 * 饼图
 */
public class PieChart extends Chart {

    /**
     * In drawArc, -90 degrees is the top of the circle, so the first wedge starts at twelve
     * o'clock.
     */
    private int startAngle = -90;
    private float[] sliceRatios;
    // 中心空心
    private float holeRatio = 0;
    private Paint holePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChart(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        holePaint.setColor(Color.WHITE);
    }

    @Override
    protected final void updateData(ChartData data) {
        float sum = 0;
        for (DataSeries series : data.series) {
            // Every series must hold at least one entry, and only its first entry is used.
            float value = series.entries.get(0).value;
            sum += value;
        }
        sliceRatios = new float[data.series.size()];
        for (int i = 0; i < data.series.size(); i++) {
            DataSeries series = data.series.get(i);
            // For example, values 1, 1 and 2 give ratios 0.25, 0.25 and 0.5.
            sliceRatios[i] = series.entries.get(0).value / sum;
        }
    }

    @Override
    protected final void drawPlot(Canvas canvas, Rect plotRect) {
        float angle = startAngle;
        RectF rectF = new RectF(plotRect);
        float totalSweep = 360f;
        for (int i = 0; i < data.series.size(); i++) {
            DataSeries series = data.series.get(i);
            float sweep = sliceRatios[i] * 360f;
            // The last wedge takes whatever angle is left, so float rounding cannot leave a gap or
            // an overlap. With ratios 0.25, 0.25 and 0.5, the last wedge gets 360 - 90 - 90 = 180.
            if (i != data.series.size() - 1) {
                totalSweep -= sweep;
            } else {
                sweep = totalSweep;
                totalSweep = sweep;
            }
            paint.setColor(series.color);
            canvas.drawArc(rectF, angle, sweep, true, paint);
            angle += sweep;
        }

        if (holeRatio > 0) {
            // width / 2 is integer division, so a width of 301 with holeRatio 0.5 gives 150 * 0.5
            // = 75px.
            float holeRadius = plotRect.width() / 2 * holeRatio;
            canvas.drawCircle(plotRect.centerX(), plotRect.centerY(), holeRadius, holePaint);
        }

    }

    @Override
    protected final void computeLayout(Rect inputRect) {
        // Builds a square with the shorter side, centred in the input rect; a 400x300 rect at the
        // origin gives size 300 and a plotRect from 50,0 to 350,300.
        int size = Math.min(inputRect.width(), inputRect.height());
        plotRect = new Rect(
                inputRect.left + inputRect.width() / 2 - size / 2,
                inputRect.top + inputRect.height() / 2 - size / 2,
                inputRect.left + inputRect.width() / 2 + size / 2,
                inputRect.top + inputRect.height() / 2 + size / 2
        );

        if (legendStyle.alignment == ChartOptions.Alignment.CENTER) {
            float textHeight = ChartUtils.textHeight(legendStyle.textPaint, "AQJ");
            float markerSize = ChartUtils.dpToPx(getContext(), legendStyle.marker.size);
            float gap = ChartUtils.dpToPx(getContext(), legendStyle.markerGap);
            float rowHeight = Math.max(textHeight, markerSize);
            float totalWidth = 0;
            int totalHeight = 0;
            int entries = data.series.size();
            // maxItems limits the count only when it lies between 0 and the series count; a
            // negative value shows every series.
            if (legendStyle.maxItems >= 0 && legendStyle.maxItems <= data.series.size()) {
                entries = legendStyle.maxItems;
            }
            for (int i = 0; i < entries; i++) {
                DataSeries series = data.series.get(i);
                float seriesWidth = ChartUtils.textWidth(legendStyle.textPaint, series.name);
                totalWidth = Math.max(totalWidth, markerSize + gap + seriesWidth);
                // totalHeight is an int, so each float row height is truncated as it is added, and
                // item gaps are added only between rows.
                totalHeight += rowHeight;
                if (i > 0) {
                    totalHeight += ChartUtils.dpToPx(getContext(), legendStyle.itemGap);
                }
            }
            legendRect = new Rect(
                    inputRect.centerX() - (int) totalWidth / 2, inputRect.centerY() - totalHeight / 2,
                    inputRect.centerX() + (int) totalWidth / 2, inputRect.centerY() + totalHeight / 2
            );
        }

    }
}
