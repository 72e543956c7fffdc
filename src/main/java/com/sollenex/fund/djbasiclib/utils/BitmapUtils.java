/*
 * Provides bitmap helpers: drawing a view into a new bitmap, masking a bitmap to rounded corners,
 * and turning an image URL into one for a preset size. The size presets are two parallel arrays,
 * read at the same index when the suffix is built.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

public final class BitmapUtils
{
    private static final PorterDuffXfermode srcInXfermode;
    private static Rect clipRect;
    private static Paint paint;
    private static int[] widths;
    private static int[] heights;
    
    public static Bitmap captureView(final View view, final int width, final int height, final Bitmap.Config config) {
        // Returns null when either dimension is zero or negative; the view draws with its current
        // layout, since nothing here measures it.
        Bitmap bitmap = null;
        if (width > 0 && height > 0) {
            bitmap = Bitmap.createBitmap(width, height, config);
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
    
    // Picks the preset width closest to the requested one (searching from the largest below it) and appends its size suffix.
    public static String toSizedImageUrl(final String url, final int width) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Example: 720 first meets 702 at index 2, then compares a distance of 18 against 30 for
        // 750 and keeps 702, giving url!702x300.webp. A tie keeps the smaller preset, anything
        // above 1053 takes the largest, and 351 or less returns the URL unchanged.
        for (int i = BitmapUtils.widths.length - 1; i >= 0; --i) {
            if (BitmapUtils.widths[i] < width) {
                if (i == BitmapUtils.widths.length - 1) {
                    return buildSizedUrl(i, url);
                }
                final int distance = Math.abs(BitmapUtils.widths[i] - width);
                return buildSizedUrl((Math.min(distance, Math.abs(BitmapUtils.widths[i + 1] - width)) == Math.abs(BitmapUtils.widths[i] - width)) ? i : (i + 1), url);
            }
        }
        return url;
    }
    
    private static String buildSizedUrl(final int index, final String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        return url + "!" + BitmapUtils.widths[index] + "x" + BitmapUtils.heights[index] + ".webp";
    }
    
    public static Bitmap roundCorners(final Bitmap bitmap, final int radius) {
        if (bitmap == null) {
            return null;
        }
        final Paint paint = new Paint();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(rounded);
        final Rect dst = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(dst);
        final float cornerRadius = (float)radius;
        paint.setAntiAlias(true);
        // Clears to fully transparent so pixels outside the rounded rectangle stay transparent in
        // the result.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        // SRC_IN keeps the source bitmap only where the anti-aliased rectangle was drawn, which
        // cuts the corners away; the output is always ARGB_8888 whatever the input config.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, dst, dst, paint);
        return rounded;
    }
    
    static {
        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        BitmapUtils.clipRect = new Rect();
        BitmapUtils.paint = new Paint();
        BitmapUtils.widths = new int[] { 351, 375, 702, 750, 1053 };
        BitmapUtils.heights = new int[] { 150, 160, 300, 320, 450 };
    }
}
