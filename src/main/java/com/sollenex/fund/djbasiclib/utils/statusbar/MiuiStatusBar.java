/*
 * Tries to switch the status bar between dark and light content by marking the window translucent
 * and then calling a setExtraFlags method found by reflection. Any reflection failure, such as a
 * missing vendor class, is printed and ignored.
 */
package com.sollenex.fund.djbasiclib.utils.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public final class MiuiStatusBar {
    public static boolean setMiuiDarkMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window != null) {
            Class windowClass = window.getClass();
            try {
                Window currentWindow = activity.getWindow();
                WindowManager.LayoutParams attributes = currentWindow.getAttributes();
                // Set before the vendor dark-mode flag is applied.
                attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                currentWindow.setAttributes(attributes);
                // The MIUI dark status bar flag is only reachable through reflection
                Class miuiParamsClass = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                // The static field is read with getInt; passing the class as receiver works
                // because reflective access to a static field ignores the object.
                int i = miuiParamsClass.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(miuiParamsClass);
                // The flag value goes as the second argument in both cases and as the first only
                // when dark is true, so a flag of i sends (i, i) or (0, i).
                windowClass.getMethod("setExtraFlags", new Class[]{Integer.TYPE, Integer.TYPE}).invoke(activity.getWindow(), new Object[]{Integer.valueOf(dark ? i : 0), Integer.valueOf(i)});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
