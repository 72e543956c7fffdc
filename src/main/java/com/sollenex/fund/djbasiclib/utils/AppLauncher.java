/*
 * Checks for and opens other installed apps through the package manager's launch intent for a
 * package name.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Toast;

public final class AppLauncher
{
    static String TAG;
    
    static {
        AppLauncher.TAG = "ApkTool";
    }
    
    public static boolean isAppInstalled(final Context context, final String s) {
        // A package without a launcher activity has no launch intent, so it is reported as not
        // installed.
        return context.getPackageManager().getLaunchIntentForPackage(s) != null;
    }
    
    public static void launchApp(final Context context, final String s) {
        final PackageManager packageManager = context.getPackageManager();
        final Intent intent = new Intent();
        final Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(s);
        if (launchIntentForPackage == null) {
            // A missing launch intent shows a long toast saying the app is not installed, and
            // nothing is started.
            Toast.makeText(context, "未安装", Toast.LENGTH_LONG).show();
        }
        else {
            context.startActivity(launchIntentForPackage);
        }
    }
}
