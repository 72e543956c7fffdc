/*
 * Applies dark or light status-bar content through vendor helper classes and returns 2 if
 * FlymeStatusBar succeeds, 3 if ColorOsStatusBar does, and 0 otherwise.
 */
package com.sollenex.fund.djbasiclib.utils.statusbar;

import android.app.Activity;
import android.os.Build;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class StatusBarUtil {

    @Retention(RetentionPolicy.SOURCE)
    public @interface SystemType {
    }

    public static int setStatusBarDarkMode(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            new MiuiStatusBar();
            // MiuiStatusBar is always tried first and its result is ignored, so it never sets the
            // return code.
            MiuiStatusBar.setMiuiDarkMode(activity, dark);
            new FlymeStatusBar();
            if (FlymeStatusBar.setFlymeDarkMode(activity, dark)) {
                return 2;
            }
            new ColorOsStatusBar();
            if (ColorOsStatusBar.setColorOsDarkMode(activity, dark)) {
                return 3;
            }
        }
        return 0;
    }
}
