package com.sollenex.android.commonui.a;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Chooses dark status bar icons when the theme's status bar color is light.
 */
public final class StatusBarStyler {

    private StatusBarStyler() {
    }

    public static void applyStatusBarStyle(Activity activity) {
        // The light status bar flag exists only from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        int color = activity.getWindow().getStatusBarColor();
        // Weighted luma of the RGB bytes; alpha is ignored. White gives 1.0, and pure red gives
        // 0.299, which keeps light icons.
        double luminance = (0.299 * ((color >> 16) & 0xff) + 0.587 * ((color >> 8) & 0xff)
                + 0.114 * (color & 0xff)) / 255;
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Exactly 0.5 counts as dark.
        if (luminance > 0.5) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
