/*
 * Sends error messages to Log.e under the caller's tag, dropping null messages.
 */
package com.sollenex.android.common.utils;

import android.util.Log;

public final class LogUtils {

    public static boolean enabled;

    public static void logError(String tag, String message) {
        if (message != null) {
            Log.e(tag, message);
        }
    }

}
