/*
 * Shared base for axis charts. updateData turns the data into a Y tick scale and sampled X labels,
 * computeLayout splits the view into legend, X label, plot and Y label rectangles, and the draw
 * methods render grid lines and labels into them. Chart calls updateData before computeLayout;
 * that order matters because the Y label column width is measured from the freshly built yLabels.
 * Subclasses draw the plot itself against yTicks and plotRect.
 */
package com.sollenex.chart.view;

import static com.sollenex.chart.util.ChartUtils.dpToPx;
import static com.sollenex.chart.util.ChartUtils.textHeight;
import static com.sollenex.chart.util.ChartUtils.textWidth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.sollenex.chart.model.ChartData;
import com.sollenex.chart.model.DataEntry;
import com.sollenex.chart.model.DataSeries;
import com.sollenex.chart.style.GridStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * 绘制 折线、柱状 图
 */
public abstract class BarLineChartBase extends Chart {
    // 最小点、最大点
    protected DataEntry minEntry;
    /**
     * Set by updateData to the extreme entries across all series; on ties the entry met last is
     * kept.
     */
    protected DataEntry maxEntry;

    /**
     * X 坐标轴的刻度样式
     */
    protected GridStyle xGridStyle;

    /**
     * Y 坐标轴的刻度样式
     */
    protected GridStyle yGridStyle;

    /**
     * Y 轴刻度坐标集合
     */
    protected List<Float> yTicks;

    /**
     * Y 轴标签集合
     */
    protected List<String> yLabels;

    /**
     * X 轴标签集合
     */
    protected List<String> xLabels;

    /**
     * 填充画笔
     */
    protected Paint fillPaint;

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 初始化组件
        xGridStyle = new GridStyle();
        yGridStyle = new GridStyle();
        yTicks = new ArrayList<>();
        yLabels = new ArrayList<>();
        xLabels = new ArrayList<>();
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * 当数据改变时，计算数据
     */
    @Override
    protected final void updateData(ChartData data) {
        // 重置最大、最小值
        minEntry = null;
        maxEntry = null;

        // Scans every entry of every series; the >= and <= comparisons let a later equal value
        // replace the earlier one.
        for (DataSeries series : data.series) {
            for (DataEntry entry : series.entries) {
                if (minEntry == null || minEntry.value >= entry.value) {
                    // 在数据集合中找到最小的值
                    minEntry = entry;
                }

                if (maxEntry == null || maxEntry.value <= entry.value) {
                    // 在数据集合中找到最大的值
                    maxEntry = entry;
                }
            }
        }

        // 校检数值，无数据
        if (minEntry == null) {
            // With no entries at all, the ticks and labels from the previous data stay as they
            // were.
            return;
        }

        float minValue = minEntry.value;
        float maxValue = maxEntry.value;

        // 当数值都分布在正值或者负值，强制设置一个0值为参考线
        if (minValue > 0) {
            minValue = 0f;
        }
        if (maxValue < 0) {
            maxValue = 0f;
        }

        // 确定绘制的 y 轴的值（刻度）
        float chartRange = maxValue - minValue;
        // 图表参考线的间隔单位
        float chartMinStep = chartRange / yGridStyle.count;
        // 查找合适的步长
        float step = yGridStyle.stepCalculator.computeStep(chartMinStep);
        // 计算刻度从范围内的最小值开始对齐
        float firstTick = (float) (Math.floor(minValue / step) * step);
        // Example: range -3 to 17 with count 4 gives chartMinStep 5; if computeStep returns 5,
        // firstTick = floor(-0.6)*5 = -5 and lastTick = ceil(3.4)*5 = 20.
        float lastTick = (float) (Math.ceil(maxValue / step) * step);

        // 重置参考线的数量和标签
        yTicks.clear();
        yLabels.clear();

        // 设置值和格式化字符串
        int tickCount = Math.round((lastTick - firstTick) / step);
        // The rounding absorbs float error in the division; the example gives round(25/5) = 5, so
        // six ticks -5, 0, 5, 10, 15, 20 with their formatted labels.
        for (int i = 0; i <= tickCount; i++) {
            float v = firstTick + i * step;
            yTicks.add(v);
            yLabels.add(yAxis.formatter.format(v));
        }

        // 填充X轴对应的值
        xLabels.clear();
        // 假设这里所有组的数据数量都是一致的
        int seriesSize = data.series.get(0).entries.size();
        // Only the first series' entry count decides which X labels are taken.
        int gap = 1;
        // Example: 10 entries and count 4 give gap 2, so labels come from entries 0, 2, 4 and 6,
        // then from the last entry 9 when i reaches 4.
        if (seriesSize > xGridStyle.count) {
            gap = seriesSize / xGridStyle.count;
        }

        for (int i = 0; i <= xGridStyle.count; i++) {
            // With fewer than count + 1 entries, one label is taken per entry; 3 entries and count
            // 4 give entries 0, 1 and 2.
            if (i >= seriesSize) {
                break;
            }

            DataEntry x;
            if (i == xGridStyle.count) {
                // 确保最后的值总是在轴上（这里使用的最后一个标签）
                x = data.series.get(0).entries.get(seriesSize - 1);
            } else {
                x = data.series.get(0).entries.get(i * gap);
            }

            // 将标签值添加到对应的x位置
            xLabels.add(x.label);
        }
    }

    @Override
    protected final void computeLayout(Rect clipRect) {
        // 图例文本的高度
        float legendHeight = textHeight(legendStyle.textPaint, "AQJ");
        // 将标记大小和文本高度进行对比
        int legendBoxHeight = (int) Math.max((int) dpToPx(getContext(), legendStyle.marker.size), legendHeight);
        // plotRect starts as the whole clip area and is shrunk by the legend strip and the X label
        // strip.
        plotRect = new Rect(clipRect);

        // Only TOP reserves legend space; any other alignment leaves legendRect unchanged.
        switch (legendStyle.alignment) {
            case TOP:
                // 图例在横坐标上面显示
                legendRect = new Rect(
                        clipRect.left + (int) dpToPx(getContext(), legendStyle.marginLeft()),
                        clipRect.top,
                        clipRect.right,
                        clipRect.top + legendBoxHeight
                );

                // The plot begins below the legend strip plus its bottom margin.
                plotRect.top += legendRect.height() + (int) dpToPx(getContext(), legendStyle.marginBottom());
                break;
        }

        // Both offsets convert marginBottom from dp to pixels, so the strip height is the label
        // text height.
        xLabelRect = new Rect(
                // 就在x轴的下方
                clipRect.left,
                clipRect.bottom - (int) legendHeight - (int) dpToPx(getContext(), xAxis.marginBottom()),
                clipRect.right,
                clipRect.bottom - (int) dpToPx(getContext(), xAxis.marginBottom())
        );

        // x 坐标轴文本减去填充和间隔
        plotRect.bottom -= xLabelRect.height() + dpToPx(getContext(), xAxis.verticalOffset()) + dpToPx(getContext(), xAxis.marginBottom());

        // 迭代文本，计算最大的值来设置填充区域
        float maxMeasureWidth = 0.0F;

        // yLabels must already hold the current labels, which is why Chart runs updateData before
        // this method.
        for (int i = 0; i < yLabels.size(); ++i) {
            float measureWidth = textWidth(yAxis.textPaint, yLabels.get(i));
            maxMeasureWidth = Math.max(maxMeasureWidth, measureWidth);
        }

        // Only RIGHT_INSIDE sets yLabelRect: it sits inside the plot's right edge, as wide as the
        // widest label and labelOffset away from that edge.
        switch (yAxis.position) {
            case RIGHT_INSIDE:
                // 添加 Y 刻度的区域，是一个窄区域（控制绘制文本的垂直方向，边距内的矩形）
                yLabelRect = new Rect(
                        plotRect.right - (int) maxMeasureWidth - (int) dpToPx(getContext(), yAxis.labelOffset()),
                        plotRect.top,
                        plotRect.right - (int) dpToPx(getContext(), yAxis.labelOffset()),
                        plotRect.bottom
                );
                break;
        }
    }

    @Override
    protected final void drawYLabels(Canvas canvas, Rect rect) {
        // 绘制水平参考线
        for (int idx = 0; idx < yLabels.size() && yLabels.size() > 1; idx++) {
            String label = yLabels.get(idx);
            // The size check in the loop avoids a division by zero, so a single label draws
            // nothing. Example: 5 labels in a 400 px rect put idx 2 at bottom - 200.
            float y = rect.bottom - (float) idx * rect.height() / (yLabels.size() - 1);

            // 线条绘制轴
            if (yGridStyle.visible) {
                // Grid lines span the full plot width, while the labels stay inside rect.
                canvas.drawLine(plotRect.left, y, plotRect.right, y, yGridStyle.paint);
            }

            int labelX = rect.left;

            switch (yAxis.horizontalAlign()) {
                case RIGHT:
                    labelX = rect.right - (int) textWidth(yAxis.textPaint, label);
                    break;
                case LEFT:
                    labelX = rect.left;
                    break;
                case CENTER:
                    labelX = rect.centerX() - (int) textWidth(yAxis.textPaint, label) / 2;
                    break;
            }
            // 将刻度标签绘制在线条上方
            float labelY = y - yGridStyle.paint.getStrokeWidth() - dpToPx(getContext(), yAxis.marginBottom());
            // The top label is moved below its line so it stays inside the rect; every other label
            // sits above its line.
            if (idx == yLabels.size() - 1) {
                // 最后一个标签绘制在线条下面
                labelY = y + yGridStyle.paint.getStrokeWidth() + dpToPx(getContext(), yAxis.marginBottom()) + textHeight(yAxis.textPaint, label);
            }
            canvas.drawText(label, labelX, labelY, yAxis.textPaint);
        }
    }

    /**
     * Spreads the labels evenly across the padded width and clamps them to the rect. A single
     * label is placed at the start of the padded width.
     */
    @Override
    protected void drawXLabels(Canvas canvas, Rect rect) {
        // 通过左右空隙的百分比调整左边距，控制绘制区域
        float startX = rect.left + rect.width() * xGridStyle.paddingLeft;
        float top = rect.top;
        // 文本的高度
        float labelHeight = textHeight(xAxis.textPaint, "A");
        // xLabels 填充宽度
        float labelsWidth = rect.width() * (1.0F - xGridStyle.paddingLeft - xGridStyle.paddingRight);

        // Example: a 300 px rect with 0.1 padding on each side gives startX = left + 30 and
        // labelsWidth 240; five labels are centered 60 px apart, the last at left + 270.
        for (int idx = 0; idx < xLabels.size(); ++idx) {
            String label = xLabels.get(idx);
            float labelWidth = textWidth(xAxis.textPaint, label);
            // 固定的偏移位置
            float currentX = xLabels.size() > 1 ? labelsWidth / (xLabels.size() - 1) * idx : 0F;
            // 以标签X坐标为中心开始绘制文本，点从文本的左下角开始
            float labelX = startX + currentX - labelWidth / 2.0F;
            // 确定 y 坐标的位置，在固定的位置
            float labelY = top + labelHeight;
            // 确保标签不超出左边界
            labelX = Math.max(rect.left, labelX);
            // 确保标签不超出右边界
            labelX = Math.min(rect.right - labelWidth, labelX);
            // The right clamp runs last, so a label wider than the rect is pushed left past
            // rect.left.
            canvas.drawText(label, labelX, labelY, xAxis.textPaint);
        }
    }
}
