/*
 * A line chart view that only paints its cached bitmap and ignores touch, rendering that bitmap
 * once when none exists.
 */
package com.sollenex.fund.commonlib.ui.widget.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不能被touch的线性图表
 */
public class UntouchableLineChartView extends LineChartView {
    public UntouchableLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UntouchableLineChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmap is rendered only when missing, so later draws reuse it while the field stays
        // set.
        if (this.cacheBitmap == null) {
            this.renderBitmap(false);
        }

        canvas.drawBitmap(this.cacheBitmap, 0.0F, 0.0F, this.bitmapPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves every touch unconsumed, so each one goes back to the parent
        // views.
        return false;
    }
}
