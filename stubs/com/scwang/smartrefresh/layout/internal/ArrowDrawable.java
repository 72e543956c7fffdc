// Stand-in for SmartRefreshLayout 1.1.0 (com.scwang.smartrefresh.layout.internal.ArrowDrawable):
// a downward arrow in one color.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ArrowDrawable extends Drawable {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ArrowDrawable() {
        paint.setColor(0xffaaaaaa);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect r = getBounds();
        float w = r.width(), h = r.height();
        float stroke = Math.max(1f, w / 10f);
        canvas.drawRect(r.left + w / 2 - stroke / 2, r.top, r.left + w / 2 + stroke / 2, r.top + h * 0.8f, paint);
        Path head = new Path();
        head.moveTo(r.left + w * 0.2f, r.top + h * 0.55f);
        head.lineTo(r.left + w * 0.8f, r.top + h * 0.55f);
        head.lineTo(r.left + w / 2, r.bottom);
        head.close();
        canvas.drawPath(head, paint);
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
