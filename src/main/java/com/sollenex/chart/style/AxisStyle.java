/*
 * Text style for an axis or the empty-data message: a text paint sized 10 and a formatter that
 * turns tick values into label strings.
 */
package com.sollenex.chart.style;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;

import com.sollenex.chart.util.ChartUtils;
import com.sollenex.chart.util.ValueFormatter;

/**
 * 坐标轴样式
 */
public final class AxisStyle extends ChartStyle {

    public enum LabelPosition {RIGHT_INSIDE, BOTTOM_OUTSIDE}

    /**
     * 值的位置是在表格的内部或者外部
     */
    public LabelPosition position;

    /**
     * 标签文本画笔
     */
    public TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * X、Y 轴的数字格式
     */
    public ValueFormatter formatter = new ValueFormatter() {
        // Example: 2.5f formats as "2.50" and prints "2.5"; 3.0f prints "3" because the optional
        // dot goes with the trailing zeros.
        @Override
        public final String format(float f) {
            // 去除小数点的最后的零
            return String.format("%.2f", f).replaceAll("\\.?0*$", "");
        }
    };

    public AxisStyle() {
        // Size 10 is in raw pixels here; the Context constructor converts 10 dp instead.
        textPaint.setTextSize(10);
    }

    public AxisStyle(Context context) {
        textPaint.setTextSize(ChartUtils.dpToPx(context, 10));
    }
}
