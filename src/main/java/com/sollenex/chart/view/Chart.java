/*
 * Base FrameLayout for the charts: dispatchDraw draws the children, then either a centered
 * empty-data message or the chart on top of them. The first draw with data, and any draw after the
 * data object is replaced or the view is resized, calls updateData and then computeLayout to fill
 * the shared rectangles. Every draw then paints X labels, Y labels with grid lines, the plot, and
 * finally the legend, which drawLegend lays out in one of four arrangements chosen by orientation
 * and horizontal alignment.
 */
package com.sollenex.chart.view;

import static com.sollenex.chart.util.ChartUtils.dpToPx;
import static com.sollenex.chart.util.ChartUtils.textColor;
import static com.sollenex.chart.util.ChartUtils.textHeight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sollenex.chart.model.ChartData;
import com.sollenex.chart.model.DataEntry;
import com.sollenex.chart.model.DataSeries;
import com.sollenex.chart.style.AxisStyle;
import com.sollenex.chart.style.ChartOptions;
import com.sollenex.chart.style.PointMarker;

import java.util.Locale;

/**
 * 所有类型图表的基类
 */
public abstract class Chart extends FrameLayout {
    /**
     * Layout and data are computed on the first draw that has data, and again after the data is
     * replaced or the view is resized; other draws reuse them.
     */
    private boolean initialized;
    /**
     * Compared by reference, so editing the current data object in place does not trigger
     * recomputation, while assigning a new object does.
     */
    private ChartData initializedData;
    /**
     * When true, BarChart draws the series from last to first.
     */
    protected boolean reverseOrder;

    // 填充画笔
    protected Paint paint;
    // 无数据时绘制的文本
    protected String emptyText;
    // 图例配置
    protected ChartOptions legendStyle;
    // 图表数据
    protected ChartData data;
    // X 坐标轴的配置
    protected AxisStyle xAxis;
    // Y 坐标轴的配置
    protected AxisStyle yAxis;
    // 无数据文本的样式
    protected AxisStyle emptyTextStyle;
    /**
     * Filled from the canvas clip on empty draws and on draws that recompute layout.
     */
    protected Rect clipBounds;
    /**
     * computeLayout replaces or adjusts these rectangles, and the draw methods read them.
     */
    protected Rect legendRect;
    protected Rect plotRect;
    protected Rect xLabelRect;
    protected Rect yLabelRect;
    private Context context;

    public Chart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 加载默认属性
        this.emptyText = "暂无数据";
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.initialized = false;
        this.reverseOrder = false;
        this.clipBounds = new Rect();
        this.legendRect = new Rect();
        this.plotRect = new Rect();
        this.xLabelRect = new Rect();
        this.yLabelRect = new Rect();

        this.context = context;
        // Uses the Context constructor, so the empty-data text is 10 dp.
        this.emptyTextStyle = new AxisStyle(this.context);
    }

    /**
     * 加载数据
     */
    protected abstract void updateData(ChartData chartData);

    /**
     * 计算布局数据
     */
    protected abstract void computeLayout(Rect rect);

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so the chart paints over them.
        super.dispatchDraw(canvas);
        if (data == null || data.series == null || data.series.size() == 0) {
            canvas.getClipBounds(this.clipBounds);
            int clipWidth = (int) emptyTextStyle.textPaint.measureText(emptyText);
            // x centers the measured text width in the clip, and y is the baseline at (height -
            // textSize)/2. Example: a 300 by 200 clip, 100 px of text and size 30 give x 100 and
            // baseline 85.
            canvas.drawText(emptyText,
                    (clipBounds.width() - clipWidth) / 2,
                    (clipBounds.height() - emptyTextStyle.textPaint.getTextSize()) / 2.0F,
                    emptyTextStyle.textPaint
            );
            return;
        }

        // Recomputes only on the first draw, after onSizeChanged clears initialized, or when a
        // different data object has been set.
        if (!initialized || initializedData != data) {
            initialized = true;
            initializedData = data;
            updateData(data);
            canvas.getClipBounds(clipBounds);
            // computeLayout runs after updateData because it measures the new Y labels.
            computeLayout(clipBounds);
        }

        // Order matters: grid lines from drawYLabels end up beneath the plot, and the legend is
        // painted last, on top.
        drawXLabels(canvas, xLabelRect);
        drawYLabels(canvas, yLabelRect);
        // 数据集被裁切到绘制范围内
        drawPlot(canvas, plotRect);
        // 绘制图例
        drawLegend(canvas, legendRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Forces updateData and computeLayout on the next draw with the new size.
        initialized = false;
    }

    // 绘制数据集的点（由子类决定绘制什么类型的数据）
    protected void drawPlot(Canvas canvas, Rect plotRect) {
    }

    // 绘制图例
    private void drawLegend(Canvas canvas, Rect legendRect) {
        // A hidden legend skips all drawing, but computeLayout still reserves its strip for TOP.
        if (legendStyle.hidden) {
            return;
        }

        PointMarker marker = legendStyle.marker;
        // Marker size, stroke width and the marker gap are converted from dp to pixels here.
        float markerSize = dpToPx(getContext(), marker.size);
        float strokeWidth = dpToPx(getContext(), legendStyle.marker.strokeWidth);

        // 图例的间距
        float markerGap = dpToPx(getContext(), legendStyle.markerGap);

        // 用于测量文本高度的示例文本
        String sampleText = "AQJ";
        // 图例文本的高度
        float legendTextHeight = textHeight(legendStyle.textPaint, sampleText);

        // Orientation and the inherited horizontal alignment select one of four layouts; CENTER
        // draws nothing in either orientation.
        switch (legendStyle.orientation) {
            case VERTICAL: {
                // 图例文本的高，和标记的大小
                float legendTextOffset = Math.max(legendTextHeight, markerSize);
                // In the LEFT layout each row is as tall as the larger of text height and marker
                // size, plus this gap.
                float spacing = dpToPx(getContext(), legendStyle.itemGap);
                // 默认显示全部系列的数据
                int series = data.series.size();
                // maxItems caps the count only when it lies between 0 and the series count; a
                // negative or larger value shows every series, and 0 shows none.
                if (legendStyle.maxItems >= 0 && legendStyle.maxItems <= data.series.size()) {
                    series = legendStyle.maxItems;
                }

                switch (legendStyle.horizontalAlign()) {
                    case LEFT: {
                        // Running top of the current row, measured from legendRect.top.
                        int offsetY = 0;
                        for (int i = 0; i < series; i++) {
                            DataSeries series1 = data.series.get(i);
                            legendStyle.paint.setColor(series1.color);
                            legendStyle.paint.setStrokeWidth(strokeWidth);
                            if (marker.shape == PointMarker.MarkerShape.CIRCLE) {
                                // The circle sits flush with legendRect.left and is centered
                                // vertically in its row.
                                canvas.drawCircle(legendRect.left + (markerSize / 2),
                                        (legendRect.top + offsetY) + (legendTextOffset / 2),
                                        markerSize / 2,
                                        legendStyle.paint);
                            } else {
                                // The line is raised half the stroke width above the row center
                                // and runs marker.size units right of the left edge.
                                canvas.drawLine(legendRect.left,
                                        (legendRect.top + offsetY) + legendTextOffset / 2 - strokeWidth / 2,
                                        legendRect.left + marker.size,
                                        (legendRect.top + offsetY) + legendTextOffset / 2 - strokeWidth / 2,
                                        legendStyle.paint);
                            }

                            // 在标记之后绘制名称
                            canvas.drawText(series1.name, (legendRect.left + markerSize) + markerGap, (legendRect.top + offsetY) + (legendTextOffset / 2) + (legendTextHeight / 2), legendStyle.textPaint);
                            // The name's baseline is the row center plus half the text height,
                            // which centers the text on the marker. The int cast drops any
                            // fractional pixel from each row step.
                            offsetY = (int) (offsetY + (legendTextOffset + spacing));
                        }
                    }
                    break;
                    case CENTER:
                        break;
                    // This right-aligned layout reserves a percent column sized from the entries'
                    // percent values, and prints those values.
                    case RIGHT: {
                        // 计算名称和百分比的最大宽度
                        float maxLineWidth = 0.0F;
                        float maxPercentWidth = 0.0F;
                        String percentText;
                        for (int i = 0; i < series; i++) {
                            DataSeries series1 = data.series.get(i);
                            // Width of marker, gap and name; the widest of these sets the name
                            // column.
                            float x = markerSize + markerGap + legendStyle.textPaint.measureText(series1.name);
                            if (x > maxLineWidth) {
                                maxLineWidth = x;
                            }
                            // The percent shown is that of each series' last entry, so each drawn
                            // series needs at least one entry.
                            DataEntry dataEntry = series1.entries.get(series1.entries.size() - 1);
                            // Example: a percent of 7.5 formats as "7.50%"; Locale.CHINA uses a
                            // dot as the decimal separator.
                            percentText = String.format(Locale.CHINA, "%.2f%%", dataEntry.percent);
                            x = legendStyle.textPaint.measureText(percentText);
                            if (x > maxPercentWidth) {
                                maxPercentWidth = x;
                            }
                        }
                        float width = getWidth();
                        float padding = dpToPx(getContext(), 10);
                        float startX = (width - padding) - (maxLineWidth + padding + maxPercentWidth);

                        // A new right-aligned paint on each draw, so every percent ends at x =
                        // width - padding.
                        TextPaint percentPaint = new TextPaint();
                        percentPaint.setAntiAlias(true);
                        percentPaint.setTextAlign(Paint.Align.RIGHT);
                        percentPaint.setTextSize(10.0F);
                        // Only this second size, 10 dp, takes effect.
                        percentPaint.setTextSize(dpToPx(getContext(), 10));
                        // textColor is the field statically imported from ChartUtils.
                        percentPaint.setColor(textColor);

                        int offsetY = 0;
                        for (int i = 0; i < series; i++) {
                            DataSeries series1 = data.series.get(i);
                            legendStyle.paint.setColor(series1.color);
                            legendStyle.paint.setStrokeWidth(strokeWidth);

                            if (marker.shape == PointMarker.MarkerShape.CIRCLE) {
                                canvas.drawCircle(startX + (markerSize / 2),
                                        (legendRect.top + offsetY) + (legendTextOffset / 2),
                                        markerSize / 2,
                                        legendStyle.paint);
                            } else {
                                canvas.drawLine(
                                        startX,
                                        (legendRect.top + offsetY) + legendTextOffset / 2 - strokeWidth / 2,
                                        startX + marker.size,
                                        (legendRect.top + offsetY) + legendTextOffset / 2 - strokeWidth / 2,
                                        legendStyle.paint);
                            }
                            // 统计名称
                            canvas.drawText(series1.name, startX + markerSize + markerGap, (legendRect.top + offsetY) + (legendTextOffset / 2) + (legendTextHeight / 2), legendStyle.textPaint);
                            DataEntry entry = series1.entries.get(series1.entries.size() - 1);
                            // 统计百分比
                            canvas.drawText(String.format(Locale.CHINA, "%.2f%%", entry.percent),
                                    width - padding,
                                    (legendRect.top + offsetY) + (legendTextOffset / 2) + (legendTextHeight / 2),
                                    percentPaint
                            );
                            // Rows here advance a fixed 15 dp instead of the text height and
                            // itemGap used by the LEFT layout.
                            offsetY = (int) (offsetY + dpToPx(getContext(), 15));
                        }
                    }
                    break;
                }
            }
            break;
            case HORIZONTAL:
                switch (legendStyle.horizontalAlign()) {
                    // Items run left to right along the legend strip's vertical center.
                    case LEFT: {
                        // 文本宽度
                        int textWidth = 0;
                        int series = data.series.size();
                        if (legendStyle.maxItems >= 0 && legendStyle.maxItems <= data.series.size()) {
                            series = legendStyle.maxItems;
                        }
                        // Running x from legendRect.left, advanced past each marker, gap, name and
                        // itemGap.
                        float offsetX = 0.0F;

                        for (int i = 0; i < series; i++) {
                            DataSeries series1 = data.series.get(i);

                            // 获取文本元素的宽度
                            textWidth = (int) legendStyle.textPaint.measureText(series1.name);
                            legendStyle.paint.setColor(series1.color);

                            if (legendStyle.marker.shape == PointMarker.MarkerShape.CIRCLE) {
                                canvas.drawCircle((legendRect.left + offsetX) + (markerSize / 2),
                                        legendRect.centerY(),
                                        markerSize / 2,
                                        legendStyle.paint);
                            } else {
                                // Switches the shared paint to STROKE to draw the line; that
                                // setting stays on the paint for later draws.
                                legendStyle.paint.setStyle(Paint.Style.STROKE);
                                legendStyle.paint.setStrokeWidth(strokeWidth);
                                canvas.drawLine(legendRect.left + offsetX, legendRect.centerY(), legendRect.left + offsetX + markerSize, legendRect.centerY(), legendStyle.paint);
                            }
                            // 在标记符号后边和文本前边追加间隔距离
                            offsetX += markerSize;
                            // markerGap is added as is, while itemGap below is converted from dp.
                            offsetX += legendStyle.markerGap;
                            // 在标记之后绘制名称
                            canvas.drawText(series1.name, legendRect.left + offsetX,
                                    legendRect.centerY() + (legendTextHeight / 2) + legendStyle.verticalOffset(),
                                    legendStyle.textPaint);
                            // Example: marker 30, markerGap 8, name 100 and itemGap 24 px advance
                            // offsetX by 162.
                            offsetX = offsetX + textWidth + dpToPx(getContext(), legendStyle.itemGap);
                        }
                    }
                    break;
                    case CENTER:
                        break;
                    case RIGHT: {
                        // Right alignment measures against the view width rather than legendRect's
                        // width.
                        int rectWidth = getWidth();
                        int series = data.series.size();

                        int itemWidth = 0;

                        // Sums the width of every series before maxItems is applied below, so the
                        // start position counts all of them.
                        for (int i = 0; i < series; i++) {
                            DataSeries series1 = data.series.get(i);
                            // 先相加 marker 的宽度
                            itemWidth = (int) (itemWidth + markerSize);

                            // 再添加 marker 和 Text 间隔距离
                            itemWidth = itemWidth + legendStyle.markerGap;

                            // 再添加文本宽度和图例之间的间隔
                            itemWidth = itemWidth + (int) legendStyle.textPaint.measureText(series1.name);
                            // Example: two items of marker 30, gap 8, name 100 and itemGap 24 give
                            // itemWidth 324; in a 1000 px view offsetX then starts at 1000 - 324 +
                            // 8 + 30 = 714.
                            itemWidth = (int) (itemWidth + dpToPx(getContext(), legendStyle.itemGap));
                        }

                        // 图例靠右对齐的起始位置
                        float offsetX = rectWidth - itemWidth + legendStyle.markerGap + markerSize;

                        // This cap only limits which items are drawn.
                        if (legendStyle.maxItems >= 0 && legendStyle.maxItems <= data.series.size()) {
                            series = legendStyle.maxItems;
                        }

                        for (int i = 0; i < series; i++) {
                            DataSeries series1 = data.series.get(i);
                            legendStyle.paint.setColor(series1.color);

                            if (legendStyle.marker.shape == PointMarker.MarkerShape.CIRCLE) {
                                // Here the marker moves with verticalOffset along with the text,
                                // whereas in the LEFT layout only the text moves.
                                canvas.drawCircle(
                                        legendRect.left + offsetX + markerSize / 2,
                                        legendRect.centerY() + legendStyle.verticalOffset(),
                                        markerSize / 2,
                                        legendStyle.paint);
                            } else {
                                legendStyle.paint.setStyle(Paint.Style.STROKE);
                                legendStyle.paint.setStrokeWidth(strokeWidth);
                                canvas.drawLine(
                                        legendRect.left + offsetX,
                                        legendRect.centerY() + legendStyle.verticalOffset(),
                                        legendRect.left + offsetX + markerSize,
                                        legendRect.centerY() + legendStyle.verticalOffset(),
                                        legendStyle.paint);
                            }

                            offsetX += markerSize;
                            // 获取文本元素的宽度，先添加
                            int textWidth = (int) legendStyle.textPaint.measureText(series1.name);
                            // 在 marker 和 text 之间添加间隔距离
                            offsetX += legendStyle.markerGap;

                            // 在marker，和text直接的范围内，绘制标签
                            canvas.drawText(series1.name,
                                    legendRect.left + offsetX,
                                    legendRect.centerY() + legendTextHeight / 2 + legendStyle.verticalOffset(),
                                    legendStyle.textPaint
                            );

                            // Advances past the name and the dp-converted itemGap to the next
                            // item.
                            offsetX = offsetX + textWidth + dpToPx(getContext(), legendStyle.itemGap);
                        }

                    }
                    break;
                }
                break;
        }
    }

    // 绘制X标签（在网格下绘制）
    protected void drawXLabels(Canvas canvas, Rect rect) {
    }

    // 绘制Y标签
    protected void drawYLabels(Canvas canvas, Rect rect) {
    }

}
