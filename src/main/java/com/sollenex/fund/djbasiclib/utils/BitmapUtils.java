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
    
    /**
     * Returns null unless both sizes are positive; the view draws at its current layout without
     * scaling.
     */
    public static Bitmap captureView(final View view, final int n, final int n2, final Bitmap.Config config) {
        Bitmap bitmap = null;
        if (n > 0 && n2 > 0) {
            bitmap = Bitmap.createBitmap(n, n2, config);
            view.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
    
    // Picks the preset width closest to the requested one (searching from the largest below it) and appends its size suffix.
    public static String toSizedImageUrl(final String s, final int n) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        // Needs widths ascending. Example: n=720 falls between 702 and 750, 702 is nearer, giving
        // "!702x300.webp"; ties pick the smaller; n of 351 or less returns s unchanged.
        for (int i = BitmapUtils.widths.length - 1; i >= 0; --i) {
            if (BitmapUtils.widths[i] < n) {
                // A request wider than 1053 uses the largest preset.
                if (i == BitmapUtils.widths.length - 1) {
                    return buildSizedUrl(i, s);
                }
                final int n2 = Math.abs(BitmapUtils.widths[i] - n);
                return buildSizedUrl((Math.min(n2, Math.abs(BitmapUtils.widths[i + 1] - n)) == Math.abs(BitmapUtils.widths[i] - n)) ? i : (i + 1), s);
            }
        }
        return s;
    }
    
    private static String buildSizedUrl(final int n, final String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }
        // widths and heights are parallel arrays; index n must be valid in both.
        return s + "!" + BitmapUtils.widths[n] + "x" + BitmapUtils.heights[n] + ".webp";
    }
    
    public static Bitmap roundCorners(final Bitmap bitmap, final int n) {
        if (bitmap == null) {
            return null;
        }
        final Paint paint = new Paint();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        // ARGB_8888 so the cut corners can be transparent; the input bitmap is only read.
        final Bitmap bitmap2 = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap2);
        final Rect dst = new Rect(0, 0, width, height);
        final RectF rectF = new RectF(dst);
        final float n2 = (float)n;
        paint.setAntiAlias(true);
        // Order matters: the rounded rect fills the mask first, then SRC_IN keeps bitmap pixels
        // only where the mask is opaque.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, n2, n2, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, dst, dst, paint);
        return bitmap2;
    }
    
    static {
        srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
        BitmapUtils.clipRect = new Rect();
        BitmapUtils.paint = new Paint();
        BitmapUtils.widths = new int[] { 351, 375, 702, 750, 1053 };
        BitmapUtils.heights = new int[] { 150, 160, 300, 320, 450 };
    }
}
