package com.sollenex.android.commonui.a;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;

/**
 * Reads colors and drawables that the current theme assigns to an attribute, so day and night
 * themes can differ.
 */
public final class ThemeResources {

    private ThemeResources() {
    }

    public static Drawable getThemeDrawable(int attr, Resources.Theme theme) {
        // The array holds one attribute, so index 0 is attr.
        TypedArray array = theme.obtainStyledAttributes(new int[]{attr});
        try {
            // Returns null when the theme does not set attr. The drawable is loaded before recycle
            // runs, so it stays usable.
            return array.getDrawable(0);
        } finally {
            // Recycling in finally returns the array to the pool even if reading throws.
            array.recycle();
        }
    }

    public static Drawable getThemeDrawable(int attr, Context context) {
        return getThemeDrawable(attr, context.getTheme());
    }

    /**
     * 0 (transparent) when the theme does not set the attribute.
     */
    public static int getThemeColor(int attr, Resources.Theme theme) {
        TypedArray array = theme.obtainStyledAttributes(new int[]{attr});
        try {
            // A color state list resolves to its default color.
            return array.getColor(0, 0);
        } finally {
            array.recycle();
        }
    }

    public static int getThemeColor(int attr, Context context) {
        return getThemeColor(attr, context.getTheme());
    }
}
