package com.sollenex.android.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

/**
 * Device and app fingerprints for client ids and analytics records.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String getPlatform() {
        return "Android";
    }

    /**
     * MD5 of the build fields that identify the device model and firmware.
     */
    public static String getDeviceHash() {
        // The same model and build give the same value. A firmware update that changes FINGERPRINT
        // changes the hash.
        return DigestUtils.md5(Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE
                + Build.MANUFACTURER + Build.MODEL + Build.PRODUCT + Build.FINGERPRINT);
    }

    /**
     * MD5 of the app's first signing certificate, or "" when it cannot be read.
     */
    public static String getSignatureHash(Context context) {
        try {
            // Only signatures[0] is hashed, so any further signers do not affect the result.
            Signature[] signatures = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (signatures == null || signatures.length == 0) {
                return "";
            }
            // toCharsString gives the certificate as hex text, and the MD5 is taken of that text.
            return DigestUtils.md5(signatures[0].toCharsString());
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as unavailable.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isAvailable();
    }
}
