/*
 * Static resource helpers kept in a named companion with @JvmStatic, so Java calls them as
 * DesignUtils methods. They load drawables and colours with the context theme where the API level
 * allows, resolve a theme colour attribute, round GradientDrawable corners and convert dp to
 * pixels.
 */
package com.rensara.design.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes

internal class DesignUtils {
    companion object ResourceHelper {

        @JvmStatic
        @Suppress("DEPRECATION")
        fun getDrawable(context: Context, @DrawableRes drawableRes: Int): Drawable {
            // From API 21 the theme-aware overload resolves theme attributes used inside the
            // drawable; older levels load it without the theme.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.resources.getDrawable(drawableRes, context.theme)
            } else {
                context.resources.getDrawable(drawableRes)
            }
        }

        @JvmStatic
        fun getColor(context: Context, @ColorRes color: Int): Int {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return context.resources.getColor(color, context.theme)
            }
            return context.resources.getColor(color)
        }

        /**
         * Colour of a theme attribute (e.g. colorPrimary) of the context's theme.
         */
        @JvmStatic
        fun getThemeColor(context: Context, @AttrRes attr: Int): Int {
            val value = TypedValue()
            context.theme.resolveAttribute(attr, value, true)
            // If the theme lacks the attribute, resolveAttribute returns false and the result is
            // the TypedValue default of 0.
            return value.data
        }

        @JvmStatic
        fun withCornerRadius(drawable: Drawable, rx: Float): Drawable {
            // Other drawable types come back unchanged; a GradientDrawable is changed in place and
            // the same object is returned.
            if (drawable is GradientDrawable) {
                drawable.cornerRadius = rx
            }
            return drawable
        }

        @JvmStatic
        fun dpToPx(context: Context, dp: Float): Float {
            val density = context.resources.displayMetrics.density
            // The result stays a Float, so the 0.5 offset is kept: 16dp at density 2.0 gives 32.5,
            // and only a later Int conversion makes it a rounded 32.
            return dp * density + 0.5f
        }

    }
}
