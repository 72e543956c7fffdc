package com.sollenex.fund.djbasiclib.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;

public final class ColorOsStatusBar {
    /** ColorOS reads this system UI bit as "dark status bar icons". */
    private static final int SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x00000010;

    /** True when the device is an OPPO/ColorOS one and the flag was applied. */
    public static boolean setColorOsDarkMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // The manufacturer is matched case-insensitively. On other devices nothing changes and the
        // result is false.
        if (window == null || !"OPPO".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        View decor = window.getDecorView();
        int visibility = decor.getSystemUiVisibility();
        // Only this bit is set or cleared; the other visibility flags are kept.
        decor.setSystemUiVisibility(dark ? (visibility | SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT)
                : (visibility & ~SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT));
        return true;
    }
}
