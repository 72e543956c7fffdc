/*
 * Static helpers that change the status bar of an activity or window: its background color, and
 * whether its icons are drawn dark. Each helper checks the API level first and does nothing on
 * older versions, so callers need no version checks of their own.
 */
package com.sollenex.android.commonui.d;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar color and icon settings for stock pages.
 */
public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /**
     * Colors the status bar; before Lollipop the bar cannot be colored and is left as it is.
     */
    public static void setStatusBarColor(Activity activity, int color, boolean hasActionBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            // The translucent flag must be cleared and the bar-background flag set, or the color
            // set next does not show.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    /**
     * light true asks for dark icons on a light status bar (Android 6 and later).
     */
    public static void setLightStatusBar(Activity activity, boolean light) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = activity.getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // The other visibility flags are kept; only the light-status-bar bit is set or
            // cleared.
            flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                    : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
    }

    /**
     * Dark icons on the status bar of window (Android 6 and later).
     */
    public static void setStatusBarDark(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // Only sets the bit. Unlike setLightStatusBar, it never clears it.
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }
}
