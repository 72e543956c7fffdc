/*
 * Clips its children and background to a rounded rectangle. A white rounded shape is drawn into an
 * offscreen layer, and the view's normal drawing is composited onto it with SRC_IN. The radius is
 * 10dp converted by display density, or 5 after useSmallRadius.
 */
package com.sollenex.fund.commonlib.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.widget.FrameLayout;

public class CornerView extends FrameLayout {

    private float cornerRadius = 10f;

    private final RectF bounds = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint backgroundPaint = new Paint();

    public CornerView(Context context) {
        super(context);

        maskPaint.setAntiAlias(true);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(0xFFFFFFFF);

        final float scale = getResources().getDisplayMetrics().density;
        // Example: at density 3 the default radius becomes 30 px.
        cornerRadius *= scale;
    }

    /**
     * 使用较小的圆角
     */
    public final void useSmallRadius() {
        // This value is not scaled by density, so it is 5 pixels on every screen.
        cornerRadius = 5f;
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int w = getWidth(), h = getHeight();

        // Updated on each layout; draw uses these bounds for both layers and for the rounded
        // shape.
        bounds.set(0, 0, w, h);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.saveLayer(bounds, backgroundPaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
        // SRC_IN keeps the view's pixels only where the rounded rectangle was drawn, which trims
        // the corners.
        canvas.saveLayer(bounds, maskPaint, Canvas.ALL_SAVE_FLAG);
        super.draw(canvas);
        canvas.restore();
    }
}
