/*
 * Renders line series in the plot area supplied by the base class. Each series becomes a stroked
 * polyline and may also get a highlighted, filled segment between a start entry and an end entry.
 * drawPlot resets two parallel marker lists, drawSeries appends each marked entry and its screen
 * position, and drawPoints then paints those markers over every line. The lists are therefore only
 * valid within a single drawPlot pass. Vertical scaling comes from the first and last y tick, and
 * horizontal placement comes from an entry's index.
 */
package com.sollenex.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.sollenex.chart.model.DataEntry;
import com.sollenex.chart.model.DataSeries;
import com.sollenex.chart.style.PointMarker;
import com.sollenex.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图
 */
public class LineChart extends BarLineChartBase {

    /**
     * Shown in the bubble over a filled series' start marker, formatted with two decimals and a
     * percent sign; for example, 12.5 becomes "12.50%".
     */
    private double percentValue = 0.0;
    /**
     * Together with showPointLabels, this replaces each recorded marker's own shape with a fixed
     * 3dp dot and a value bubble.
     */
    private boolean highlightMode = false;
    private boolean showPointLabels = true;

    public LineChart(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
    }

    /**
     * Parallel to pointPositions, so index i of both lists describes one marked entry. drawPlot
     * clears both, and drawSeries refills them, so they hold only the current frame's points.
     */
    private List<PointMarker> pointEntries = new ArrayList<>();
    private List<PointF> pointPositions = new ArrayList<>();
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    @Override
    protected final void drawPlot(Canvas canvas, Rect plotRect) {
        pointEntries.clear();
        pointPositions.clear();
        // The y range comes from the first and last tick, so the ticks must be in ascending order;
        // an empty tick list throws here.
        float ymin = yTicks.get(0);
        float ymax = yTicks.get(yTicks.size() - 1);
        Rect cloneRect = new Rect(plotRect);
        // Padding values are fractions of the width: 0.05 on a 400px rect moves the edge in by
        // 20px, and the int field truncates the result.
        cloneRect.left += cloneRect.width() * xGridStyle.paddingLeft;
        cloneRect.right -= cloneRect.width() * xGridStyle.paddingRight;
        // Later series paint over earlier ones, so this order decides which line ends up on top.
        if (reverseOrder) {
            for (int i = data.series.size(); i > 0; i--) {
                drawSeries(canvas, cloneRect, data.series.get(i - 1), ymin, ymax);
            }
        } else {
            for (DataSeries series : data.series) {
                drawSeries(canvas, cloneRect, series, ymin, ymax);
            }
        }
        // Markers are drawn after every series so that no line covers them.
        drawPoints(canvas, cloneRect);
    }

    private void drawPoints(Canvas canvas, Rect cloneRect) {
        // If the sizes differ, all markers are skipped rather than pairing a marker with the wrong
        // position.
        if (pointEntries.isEmpty() || pointPositions.isEmpty() || pointEntries.size() != pointPositions.size()) {
            return;
        }
        for (int i = 0; i < pointEntries.size(); i++) {
            PointMarker markerData = pointEntries.get(i);
            PointF position = pointPositions.get(i);
            if (highlightMode && showPointLabels) { // 高亮模式：圆点加数值气泡
                fillPaint.setColor(markerData.color);
                fillPaint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(position.x, position.y,
                        ChartUtils.dpToPx(getContext(), 3), fillPaint);
                String labelText = markerData.label;
                drawValueLabel(canvas, cloneRect, position.x, position.y, labelText, markerData.color);
            } else {
                // Outside highlight mode, shapes other than CIRCLE draw nothing.
                if (markerData.shape == PointMarker.MarkerShape.CIRCLE) { // 圆
                    circlePaint.setStyle(Paint.Style.FILL);
                    circlePaint.setColor(markerData.color);
                    // The marker size is a diameter in dp, so it is halved to get the radius.
                    canvas.drawCircle(position.x, position.y,
                            ChartUtils.dpToPx(getContext(), markerData.size) / 2, circlePaint);
                }
            }

        }
    }

    private void drawSeries(Canvas canvas, Rect plotRect, DataSeries series,
                            float ymin, float ymax) {
        Path path = new Path();
        for (int j = 0; j < series.entries.size(); j++) {
            DataEntry entry = series.entries.get(j);
            // Points are spread evenly across the width, e.g. 5 entries over 400 px gives x = 0,
            // 100, 200, 300, 400 from the left. A single entry sits at the left.
            float stopX = plotRect.left + (float) plotRect.width() /
                    Math.max(series.entries.size() - 1, 1) * j;
            // Linear map of value into the rect: ymin lands on bottom, ymax on top. Equal ymin and
            // ymax put every point on the bottom.
            float stopY = plotRect.bottom - (float) plotRect.height() *
                    (entry.value - ymin) / (ymax == ymin ? 1 : ymax - ymin);
            if (j == 0) {
                path.moveTo(stopX, stopY);
            } else {
                path.lineTo(stopX, stopY);
            }
            // Only entries that have a marker are recorded, in drawing order, for drawPoints to
            // paint later.
            if (entry.marker != null) {
                pointEntries.add(entry.marker);
                pointPositions.add(new PointF(stopX, stopY));
            }
        }
        // fillPaint is shared with drawPoints and drawHighlight, so style, color and width are set
        // again on every use.
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setColor(series.color);
        fillPaint.setStrokeWidth(ChartUtils.dpToPx(getContext(), series.lineWidth));
        canvas.drawPath(path, fillPaint);

        if (series.fillArea) { // 是否需要填充
            drawHighlight(canvas, plotRect, series, ymin, ymax);
        }
    }

    /**
     * 数值气泡
     * 尺寸根据内容调整
     */
    private void drawValueLabel(Canvas canvas, Rect plotRect, float x, float y,
                                String value, int pointColor) {
        // The bubble is sized from the text's own bounds, measured at 11dp.
        Rect areaRect = new Rect();
        Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setTextSize(ChartUtils.dpToPx(getContext(), 11));
        bgPaint.getTextBounds(value, 0, value.length(), areaRect);
        int labelWidth = areaRect.width();
        int labelHeight = areaRect.height();

        float arrowHeight = ChartUtils.dpToPx(getContext(), 4);
        // 气泡与点间的箭头
        bgPaint.setColor(pointColor);
        Path borderPath = new Path();
        // The triangle's tip sits half an arrow height above the point, and its base is arrowTopY
        // minus half an arrow height, extending one arrow height to each side. With h = 4px and y
        // = 100, the tip is at y 98, arrowTopY is 93.08, and the base is at 91.08.
        borderPath.moveTo(x, y - arrowHeight / 2);
        float arrowTopY = y - arrowHeight * 1.73f;
        float arrowLeftX = x - arrowHeight;

        borderPath.lineTo(arrowLeftX, arrowTopY - arrowHeight / 2);
        float arrowRightX = x + arrowHeight;
        borderPath.lineTo(arrowRightX, arrowTopY - arrowHeight / 2);
        borderPath.close();
        canvas.drawPath(borderPath, bgPaint);

        // The bubble is centred on x, and only its left edge is clamped to the plot.
        float areaStartX = x - areaRect.width() / 2;
        if (areaStartX < plotRect.left) {
            areaStartX = plotRect.left;
        }
        float startY = arrowTopY - labelHeight;
        float areaStopY = arrowTopY;
        float stopX = areaStartX + labelWidth;
        stopX += labelHeight;
        // The box pads the text by labelHeight on the left, the right and the top. Its bottom is
        // arrowTopY, half an arrow height below the arrow base, so the box and the arrow overlap.
        RectF rectF = new RectF(areaStartX - labelHeight, startY - labelHeight, stopX, areaStopY);
        canvas.drawRoundRect(rectF, 5, 5, bgPaint);

        bgPaint.setColor(Color.parseColor("#ffffff"));
        // White text is drawn from the clamped left edge, with its baseline half a text height
        // above the bubble's bottom.
        canvas.drawText(value, areaStartX, areaStopY - labelHeight / 2, bgPaint);
    }

    /**
     * Uses the same coordinate mapping as drawSeries so the highlighted segment lies exactly on
     * the drawn line.
     */
    private void drawHighlight(Canvas canvas, Rect plotRect, DataSeries series, float ymin, float ymax) {
        Path path = new Path();
        float startX = 0, startY = 0;
        float stopX = 0, stopY = 0;
        boolean point0 = false;
        int j = 0;
        for (; j < series.entries.size(); j++) {
            DataEntry entry = series.entries.get(j);
            stopX = plotRect.left + (float) plotRect.width() / Math.max(series.entries.size() - 1, 1) * j;
            stopY = plotRect.bottom - (float) plotRect.height() * (entry.value - ymin) / (ymax == ymin ? 1 : ymax - ymin);
            // The path starts at the entry whose key equals startEntry's key and follows every
            // later entry; a repeated start key restarts the path at that entry.
            if (point0 || entry.key.equals(series.startEntry.key)) {
                if (entry.key.equals(series.startEntry.key)) {
                    startX = stopX;
                    startY = stopY;
                    path.moveTo(stopX, stopY);
                    point0 = true;
                } else {
                    path.lineTo(stopX, stopY);
                    point0 = true;
                }
            }
            // The walk stops at the end key, leaving stopX and stopY at the end entry. If the end
            // key comes before the start key, the walk ends with an empty path.
            if (entry.key.equals(series.endEntry.key)) {
                break;
            }
        }
        // 没有遇到结束点时终点坐标归零
        if (j >= series.entries.size()) {
            stopX = 0;
            stopY = 0;
        }
        fillPaint.setStyle(Paint.Style.STROKE);
        // The highlight line uses a fixed color and a 2dp width, independent of the series stroke.
        fillPaint.setColor(Color.parseColor("#eeae00"));
        fillPaint.setStrokeWidth(ChartUtils.dpToPx(getContext(), 2));
        canvas.drawPath(path, fillPaint);

        // 填充半透明区域
        path.lineTo(stopX, plotRect.bottom);
        // Dropping to the bottom under the end point and then the start point closes the path into
        // the area beneath the segment.
        path.lineTo(startX, plotRect.bottom);
        path.close();
        fillPaint.setStyle(Paint.Style.FILL);
        // Alpha 51 of 255 makes the fill about 20 percent opaque. The next setColor call restores
        // alpha from the marker's color.
        fillPaint.setAlpha(51);
        canvas.drawPath(path, fillPaint);

        if (series.endEntry.marker != null) {
            fillPaint.setColor(series.endEntry.marker.color);
            fillPaint.setStyle(Paint.Style.FILL);
            // A 3dp circle topped by a 2dp white circle leaves a 1dp colored ring.
            canvas.drawCircle(stopX, stopY,
                    ChartUtils.dpToPx(getContext(), 3), fillPaint);
            fillPaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(stopX, stopY,
                    ChartUtils.dpToPx(getContext(), 2), fillPaint);
        }

        if (series.startEntry.marker != null) {
            fillPaint.setColor(series.startEntry.marker.color);
            fillPaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(startX, startY,
                    ChartUtils.dpToPx(getContext(), 3), fillPaint);
            fillPaint.setColor(Color.parseColor("#ffffff"));
            canvas.drawCircle(startX, startY,
                    ChartUtils.dpToPx(getContext(), 2), fillPaint);
            // Only the start marker gets a bubble, and it shows percentValue rather than the
            // entry's own value.
            drawValueLabel(canvas, plotRect, startX, startY,
                    String.format("%.2f%%", percentValue),
                    series.startEntry.marker.color);
        }
    }

}
