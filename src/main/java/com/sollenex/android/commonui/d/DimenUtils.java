package com.sollenex.android.commonui.d;

import android.content.Context;
import android.util.DisplayMetrics;

import com.sollenex.android.commonui.a.ThemeResources;

/**
 * Unit conversion, screen size and theme colors for stock pages.
 */
public final class DimenUtils {

    private DimenUtils() {
    }

    public static float dp2px(Context context, float dp) {
        // The result is not rounded. At density 2.75, 16dp gives 44.0. Casting to int truncates.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // These follow the current orientation, so width and height swap on rotation.
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The color the current theme gives attr.
     */
    public static int getAttrColor(int attr, Context context) {
        // Returns 0 when the theme does not set attr.
        return ThemeResources.getThemeColor(attr, context);
    }
}
