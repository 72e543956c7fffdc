package com.sollenex.fund.djbasiclib.utils.statusbar;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

public final class FlymeStatusBar {
    /**
     * Sets or clears Meizu's dark status bar icon flag through reflection; true when the flag
     * exists and was written.
     */
    public static boolean setFlymeDarkMode(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            // Looked up by name on the framework class. Where either field is missing,
            // NoSuchFieldException is caught and the result is false.
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag field is static, hence no instance.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            // Only this bit changes; the other Meizu flags are kept.
            meizuFlags.setInt(lp, dark ? (value | bit) : (value & ~bit));
            // Writing the field alone doesn't reach the window; setAttributes applies it.
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
