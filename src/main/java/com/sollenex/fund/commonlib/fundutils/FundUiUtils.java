/*
 * Thin static helpers over the inherited ViewUtils that mostly resolve a Context before
 * delegating. Helpers without a caller Context look up the AppConfig registered as "Fund" in
 * PluginRegistry and use its context. When no config is registered they return a neutral value
 * instead (a plain span, 0 or -1), so callers must handle those fallbacks.
 */
package com.sollenex.fund.commonlib.fundutils;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.ui.widget.LastInputEditText;
import com.sollenex.fund.djbasiclib.utils.ViewUtils;

/**
 * UI related
 */
public final class FundUiUtils extends ViewUtils {

    public static int getAppDisplayWidth(Context context) {
        // Passes the application context on, so ViewUtils never receives a short-lived Activity
        // context from this path.
        return getDisplayWidth(context.getApplicationContext());
    }

    public static Spannable buildColoredSpannable(String text, int start, int end, int color) {
        AppConfig config = (AppConfig) PluginRegistry.instance.get("Fund");
        // With a registered config the span is built on the plugin's context; without one the
        // caller still gets the full text, only without the color.
        if (config != null) {
            return ViewUtils.createColoredSpan(config.getContext(), text, start, end, color);
        } else {
            return new SpannableString(text);
        }
    }


    public static void setDoubleTextNeutral(TextView view, Double price) {
        ViewUtils.setPercentSpanText(view.getContext().getApplicationContext(), view, price);
    }

    public static void setDoubleTextGrey(TextView view, Double price) {
        // Same input as the neutral variant, but it goes through the scaled helper with a factor
        // of 0.5f.
        ViewUtils.setPercentSpanTextScaled(view.getContext().getApplicationContext(), view, price, 0.5f);
    }

    public static void setDoubleTextRed(TextView view, Double price) {
        ViewUtils.setChangePercentText(view.getContext().getApplicationContext(), view, price);
    }

    public static void setDoubleTextGreen(TextView view, Double price) {
        ViewUtils.setPriceChangeText(view.getContext().getApplicationContext(), view, price);
    }

    public static void formatEditableInput(Editable s, LastInputEditText limitEdittext) {
        ViewUtils.limitDecimalInput(s, limitEdittext);
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight() {
        AppConfig config = (AppConfig) PluginRegistry.instance.get("Fund");
        // Returns 0, not a measured height, when the config is missing or the device runs below
        // KITKAT.
        if (config != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return ViewUtils.getStatusBarHeight(config.getContext());
        }
        return 0;
    }

    public static int getStatusBarHeightOrDefault() {
        AppConfig config = (AppConfig) PluginRegistry.instance.get("Fund");
        // Unlike getStatusBarHeight there is no SDK check here, and a missing config yields -1
        // rather than 0.
        if (config != null) {
            return ViewUtils.getStatusBarHeight(config.getContext());
        }
        return -1;
    }


    public static float getScaledFontSize(Context context, int size) {
        return dpToPx(context.getApplicationContext(), size);
    }

    public static float getFontSizeScale(int size) {
        AppConfig config = (AppConfig) PluginRegistry.instance.get("Fund");
        if (config != null) {
            // -1 marks a missing config; any other result comes from dpToPx on the plugin context
            // with size as the input.
            return ViewUtils.dpToPx(config.getContext(), size);
        } else {
            return -1;
        }
    }


    /**
     * Getting screen height
     */
    @SuppressWarnings("deprecation")
    public static int getDisplayHeight(Context c) {
        WindowManager wm = (WindowManager) c.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        // Reports the default display's height through the deprecated Display.getHeight, which is
        // why the warning is suppressed.
        return display.getHeight();
    }
}
