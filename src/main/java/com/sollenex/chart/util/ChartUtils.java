package com.sollenex.chart.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Measuring helpers for the chart views.
 */
public final class ChartUtils {

    /** Default color of chart texts. */
    public static int textColor = Color.parseColor("#999999");

    private ChartUtils() {
    }

    /**
     * E.g. 10 dp at density 3 gives 30 px.
     */
    public static float dpToPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * scaledDensity takes in the user's font size, e.g. 12 sp at density 2 and font scale 1.15
     * gives 27.6 px.
     */
    public static float spToPx(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float textWidth(Paint paint, String text) {
        return paint.measureText(text);
    }

    /**
     * Tight bounds of these very glyphs, so the height varies with the text: "a" measures shorter
     * than "Ag".
     */
    public static float textHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }
}
