/*
 * Draws vertical bars, one per entry, grouped by slot across series and laid out leftward from the
 * plot's right edge. Each bar can carry a value text, and a horizontal baseline is drawn under the
 * bars. drawPlot picks the baseline and a y range from the first series. drawBarGroup then paints
 * each series and records every bar's left edge. drawXLabels and onTouchEvent reuse the same
 * computeBarX layout and that list of edges. In signed mode the baseline sits in the middle; in
 * absolute mode it sits at the bottom.
 */
package com.sollenex.chart.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sollenex.chart.model.DataEntry;
import com.sollenex.chart.model.DataSeries;
import com.sollenex.chart.util.ChartUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 直方图
 */
public class SimpleBarChart extends BarLineChartBase {

    private int valueTextColor; // 直方数值颜色
    private float baselineY = 0;
    private float scaleOffset = 0;
    private Marker marker;
    private PointF touchDownPoint = new PointF();
    private float barSpacing = 0;
    private float barStep = 0;
    private float barWidth = 0;
    /**
     * The smallest bar height in absolute mode, set to 5dp in the constructor.
     */
    private float minGap = 0;
    private boolean highlightNegative = false;
    private boolean tricolorMode = false;
    private boolean showValues = false;
    /**
     * Color.parseColor reads eight hex digits as alpha followed by RGB.
     */
    private int gridColor = Color.parseColor("#F0F0F0F0");

    private int maxLabelLength;
    private int horizontalPadding = 20; // 图表左右offset
    private boolean symmetricScale = false; // 是否按绝对值绘制，基线位于底部
    private int labelColor = 0;

    private LabelFormatter valueFormatter;
    /**
     * Rebuilt on every draw, it holds bar left edges in drawing order for hit testing in
     * onTouchEvent.
     */
    private List<Float> barLeftEdges = new ArrayList<>();
    /**
     * Position of the last ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    private float[] touchDownCoords = new float[2];

    protected Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SimpleBarChart(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);
        minGap = ChartUtils.dpToPx(getContext(), 5);
    }

    @Override
    protected final void drawPlot(Canvas canvas, Rect plotRect) {
        // Absolute mode puts the baseline on the bottom edge, while signed mode puts it halfway
        // down, which matches where zero maps once the range is made symmetric below.
        if (symmetricScale) {
            baselineY = plotRect.top + plotRect.height();
        } else {
            baselineY = plotRect.top + plotRect.height() / 2;
        }
        // Only the first series sets the range, and every other series is scaled to it.
        float ymin = Float.MAX_VALUE;
        DataSeries series = data.series.get(0);
        for (int j = 0; j < series.entries.size(); j++) {
            DataEntry entry = series.entries.get(j);
            float value = entry.value;
            if (symmetricScale) {
                value = Math.abs(value);
            }
            if (value < ymin) {
                ymin = value;
            }
        }
        // Float.MIN_VALUE is the smallest positive float, so ymax starts just above zero rather
        // than at the most negative value.
        float ymax = Float.MIN_VALUE;
        DataSeries dataSeries = data.series.get(0);
        for (int j = 0; j < dataSeries.entries.size(); j++) {
            DataEntry entry = dataSeries.entries.get(j);
            float value = entry.value;
            if (symmetricScale) {
                value = Math.abs(value);
            }
            if (value > ymax) {
                ymax = value;
            }
        }
        // In signed mode the range becomes symmetric around zero so that zero maps to the middle:
        // values -30..10 become -30..30, and 5..20 become -20..20.
        if (Math.abs(ymin) != Math.abs(ymax) && !symmetricScale) {
            if (Math.abs(ymin) > Math.abs(ymax)) {
                ymax = Math.abs(ymin);
            } else {
                ymin = -Math.abs(ymax);
            }
        }
        Rect cloneRect = new Rect(plotRect);
        cloneRect.left += horizontalPadding;
        cloneRect.right -= horizontalPadding;
        if (symmetricScale) {
            // Reserves 11dp at the top, matching the value text size, for labels above the tallest
            // bar.
            cloneRect.top += (int) ChartUtils.dpToPx(getContext(), 11);
        }
        barLeftEdges = new ArrayList<>();
        // Reversed drawing still passes ascending group indices, so the last series takes the
        // rightmost position in each slot.
        if (reverseOrder) {
            for (int i = data.series.size(); i > 0; i--) {
                drawBarGroup(canvas, cloneRect, data.series.get(i - 1), ymin, ymax,
                        data.series.size() - i);
            }
        } else {
            for (int i = 0; i < data.series.size(); i++) {
                drawBarGroup(canvas, cloneRect, data.series.get(i), ymin, ymax,
                        i);
            }
        }
    }

    private void drawBarGroup(Canvas canvas, Rect clonedRect, DataSeries series,
                              float ymin, float ymax, int seriesIndex) {
        // 基线延伸到第一根柱子的右边缘
        float lineEndX = 0;
        for (int j = 0; j < series.entries.size(); j++) {
            DataEntry entry = series.entries.get(j);
            fillPaint.setStyle(Paint.Style.FILL);
            // Coloring by trend sign overrides every other color rule, including the grey used for
            // zero values and flat ranges.
            if (tricolorMode) {
                if (entry.trend < 0) {
                    fillPaint.setColor(series.negativeColor);
                } else if (entry.trend > 0) {
                    fillPaint.setColor(series.color);
                } else {
                    fillPaint.setColor(series.zeroColor);
                }
            } else if (highlightNegative && entry.value < 0) {
                fillPaint.setColor(series.negativeColor);
            } else {
                fillPaint.setColor(series.color);
            }

            // Bars are placed right to left: slot 0 is nearest the right edge, and stopX is each
            // bar's right side.
            float stopX = computeBarX(clonedRect.right, j, data.series.size(), seriesIndex);
            float startX = stopX - barWidth;
            barLeftEdges.add(startX);
            float startY, stopY;
            float value = entry.value;
            if (symmetricScale) {
                value = Math.abs(value);
            }
            // Negative bars hang from the baseline down to the mapped value. A flat range draws a
            // zero-height bar, grey unless tricolorMode is on.
            if (value < 0) {
                startY = baselineY;
                if ((ymax == 0 && ymin == 0) || ymax == ymin) {
                    if (!tricolorMode) {
                        fillPaint.setColor(Color.parseColor("#666666"));
                    }
                    stopY = startY;
                } else {
                    stopY = clonedRect.bottom - clonedRect.height() * (value - ymin) / (ymax - ymin);
                }
            } else {
                // Non-negative bars run from the mapped value down to the baseline. In absolute
                // mode the top is at value/ymax of the height, lifted if needed so the bar is at
                // least minGap tall. For example, with height 200, bottom 300, ymax 50 and value
                // 10, the top is at 260 and the bar is 40px tall.
                startY = ymax == ymin ? baselineY
                        : clonedRect.bottom - clonedRect.height() * (value - ymin) / (ymax - ymin);
                stopY = baselineY;
                if (symmetricScale) {
                    startY = clonedRect.bottom - clonedRect.height() * (value) / (ymax);
                    if (stopY - startY < minGap) {
                        startY = stopY - minGap;
                    }
                }
            }
            if (value == 0 && !tricolorMode) {
                fillPaint.setColor(Color.parseColor("#666666"));
            }
            canvas.drawRect(startX, startY, stopX, stopY, fillPaint);

            if (showValues) {
                float ty;
                int textSize = (int) ChartUtils.dpToPx(getContext(), 11);
                // In absolute mode the text goes above the bar top. In signed mode it goes under
                // the baseline, or 15px above it for negative bars.
                if (symmetricScale) {
                    ty = startY - textSize / 2 - 3;
                } else {
                    ty = stopY + textSize + 10;
                    if (value < 0) {
                        ty = startY - 15;
                    }
                }
                fillPaint.setTextSize(textSize);
                fillPaint.setTextAlign(Paint.Align.LEFT);
                // Otherwise the text keeps the bar's color.
                if (valueTextColor != 0 && !tricolorMode) {
                    fillPaint.setColor(valueTextColor);
                }
                String valueString;
                if (valueFormatter != null) {
                    // The formatter receives the signed value even in absolute mode; the default
                    // prints one decimal, so 2.46 becomes "2.5".
                    valueString = valueFormatter.getLabel(entry.value);
                } else {
                    valueString = String.format("%.1f", entry.value);
                }
                Rect areaRect = new Rect();
                fillPaint.getTextBounds(valueString, 0, valueString.length(), areaRect);
                // Centres the text horizontally on the bar.
                canvas.drawText(valueString, startX + (barWidth - areaRect.width()) / 2, ty, fillPaint);
            }
            // Slot 0 is this series' rightmost bar, so the baseline runs from x=0 to that bar's
            // right side plus the padding.
            if (j == 0) {
                lineEndX = stopX;
            } else {
                if (j == series.entries.size() - 1) {
                }
            }
        }
        gridPaint.setColor(gridColor);
        canvas.drawLine(0, baselineY, lineEndX + horizontalPadding, baselineY, gridPaint);
    }

    @Override
    protected final void drawXLabels(Canvas canvas, Rect plotRect) {
        float textHeight = ChartUtils.textHeight(xAxis.textPaint, "A");
        Rect clonedRect = new Rect(plotRect);
        clonedRect.left += horizontalPadding;
        clonedRect.right -= horizontalPadding;

        DataSeries series = data.series.get(0);
        for (int i = 0; i < xLabels.size(); i++) {
            // Uses the last series index, so each label centres under the leftmost bar of its slot
            // group.
            float barX = computeBarX(clonedRect.right, i, data.series.size(), data.series.size() - 1);

            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setColor(series.color);
            String xLabel = xLabels.get(i);
            // Keeps limit - 1 characters and adds an ellipsis; a limit of 5 turns "ABCDEFG" into
            // "ABCD...".
            if (maxLabelLength != 0 && xLabel.length() > maxLabelLength) {
                xLabel = xLabel.substring(0, maxLabelLength - 1) + "...";
            }
            // A non-zero labelColor is written into the shared axis paint and stays there.
            if (labelColor != 0) {
                xAxis.textPaint.setColor(labelColor);
            }
            Rect rect = new Rect();
            xAxis.textPaint.getTextBounds(xLabel, 0, xLabel.length(), rect);

            float tx = barX - barWidth + (barWidth - rect.width()) / 2;
            // Keeps each label inside the plot's right edge and not left of the view's x=0.
            if (tx + rect.width() > clonedRect.right + horizontalPadding) {
                tx = clonedRect.right + horizontalPadding - rect.width();
            }
            if (tx < 0) {
                tx = 0;
            }
            // Places the text baseline 1.2 text heights below the plot.
            float ty = clonedRect.bottom + textHeight * 1.2f;
            canvas.drawText(xLabel, tx, ty, xAxis.textPaint);
        }
    }

    private float computeBarX(float right, int slot, int seriesCount, int seriesIndex) {
        // Right edge minus slot full slots (one bar per series, plus barStep and barSpacing) minus
        // this series' offset; e.g. right 500, width 10, 2 series, step 5, spacing 2, slot 1,
        // index 0 gives 500 - 20 - 5 - 2 = 473.
        return right - barWidth * slot * seriesCount - barStep * slot - slot * barSpacing -
                (seriesIndex * barSpacing + seriesIndex * barWidth);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a marker no touch is consumed, so the parent can handle it.
        if (marker == null || barLeftEdges == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownCoords[0] = event.getX();
                touchDownCoords[1] = event.getY();
                // Returning true on down is required to receive the matching up or cancel event.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                double distance = Math.sqrt(
                        Math.pow(touchDownCoords[0] - event.getX(), 2) +
                                Math.pow(touchDownCoords[1] - event.getY(), 2));
                // Movement under 10px, after truncation, counts as a tap, so 9.9px passes.
                if ((int) distance < 10 && marker != null) {
                    float tapX = event.getX();
                    // Scans for the first bar whose span strictly contains the tap's x.
                    for (int i = 0; i < barLeftEdges.size(); i++) {
                        float startX = barLeftEdges.get(i);
                        if (tapX > startX && tapX < startX + barWidth) {
                            break;
                        }
                    }
                }
        }
        // Up, cancel and every other action also reach the base view's handler.
        return super.onTouchEvent(event);
    }

    /**
     * Turns a bar's signed value into its value text.
     */
    public interface LabelFormatter {
        String getLabel(float value);
    }

    /**
     * Has no members; a non-null instance only enables tap handling in onTouchEvent.
     */
    public interface Marker {

    }

}
