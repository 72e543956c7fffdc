// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.internal.ProgressDrawable):
// a spinning ring of spokes in one color.
package com.scwang.smartrefresh.layout.internal;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

public class ProgressDrawable extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final ValueAnimator animator = ValueAnimator.ofInt(0, 12);
    protected int step;

    public ProgressDrawable() {
        paint.setColor(0xffaaaaaa);
        paint.setStrokeCap(Paint.Cap.ROUND);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        step = (Integer) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float cx = r.exactCenterX(), cy = r.exactCenterY();
        float radius = Math.min(r.width(), r.height()) / 2f;
        paint.setStrokeWidth(Math.max(1f, radius / 5f));
        int alpha = paint.getAlpha();
        canvas.save();
        canvas.rotate(step * 30, cx, cy);
        for (int k = 0; k < 12; k++) {
            paint.setAlpha(alpha * (k + 4) / 16);
            canvas.drawLine(cx, cy - radius * 0.5f, cx, cy - radius, paint);
            canvas.rotate(30, cx, cy);
        }
        canvas.restore();
        paint.setAlpha(alpha);
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    @Override
    public void stop() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
