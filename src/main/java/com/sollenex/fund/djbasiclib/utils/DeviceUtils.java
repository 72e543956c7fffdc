/*
 * Reads device and network facts: the platform API level, whether a carrier WAP proxy applies, and
 * a hashed device identifier, plus a helper that opens the dialer. The API level and device
 * identifier are cached in static fields, with the sentinels -1 and the empty string meaning not
 * yet computed. The below-API flags are computed once at class load.
 */
package com.sollenex.fund.djbasiclib.utils;

import com.sollenex.android.common.utils.DigestUtils;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.sollenex.android.foundation.c.Logger2;

public final class DeviceUtils
{
    public static int unset;
    private static int apiLevel;
    public static boolean isBelowApi14;
    public static boolean isBelowApi11;
    public static boolean isBelowApi9;
    private static int statePrimary;
    private static int stateSecondary;
    private static int indexPrimary;
    private static int indexSecondary;
    private static String deviceIdCache;
    public static Uri APN_URI;
    
    public static int getApiLevel() {
        if (-1 == DeviceUtils.apiLevel) {
            DeviceUtils.apiLevel = Build.VERSION.SDK_INT;
        }
        return DeviceUtils.apiLevel;
    }
    
    // Returns the carrier WAP proxy host of the mobile APN, or null on Wi-Fi or when no proxy applies.
    public static String getApnProxy(final Context context) {
        String defaultProxy = null;
        if (context == null) {
            return null;
        }
        // Wi-Fi never goes through a carrier proxy, so it returns before any mobile checks.
        final boolean wifiActive = isWiFiActive(context);
        if (wifiActive) {
            return null;
        }
        try {
            final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            String proxyHost = null;
            if (connectivityManager != null) {
                // Type 0 is the mobile network; its extra info holds the APN name used to choose a
                // proxy.
                final NetworkInfo networkInfo = connectivityManager.getNetworkInfo(0);
                if (networkInfo != null) {
                    final String extraInfo = networkInfo.getExtraInfo();
                    if (extraInfo != null) {
                        final String lowerCase = extraInfo.toLowerCase();
                        // The listed APN names return a fixed proxy host at once, without reading
                        // the APN table.
                        if (lowerCase.equals("cmwap") || lowerCase.equals("3gwap") || lowerCase.equals("uniwap")) {
                            return "10.0.0.172";
                        }
                        // Otherwise the preferred APN's user column decides: a value starting with
                        // ctwap selects another fixed host, and anything else leaves the result
                        // null.
                        final Cursor query = context.getContentResolver().query(DeviceUtils.APN_URI, null, null, null, null);
                        proxyHost = defaultProxy;
                        if (query != null) {
                            query.moveToFirst();
                            final int columnIndex = query.getColumnIndex("user");
                            final String user = query.getString(columnIndex);
                            proxyHost = defaultProxy;
                            if (!TextUtils.isEmpty(user) && user.toLowerCase().startsWith("ctwap")) {
                                proxyHost = "10.0.0.200";
                            }
                            query.close();
                        }
                    }
                    else {
                        proxyHost = null;
                    }
                }
                else {
                    proxyHost = null;
                }
            }
            return proxyHost;
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    private static boolean isWiFiActive(final Context context) {
        final boolean b = false;
        final ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
        if (connectivityManager == null) {
            Logger2.logWithTag("DeviceUtils", "couldn't get connectivity manager");
            return b;
        }
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // False when no network is active, so an offline device is treated as not on Wi-Fi.
        return activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }
    
    // Hash of several device identifiers, cached after the first call.
    public static String getDeviceId(final Context context) {
        if (!TextUtils.isEmpty(DeviceUtils.deviceIdCache)) {
            return DeviceUtils.deviceIdCache;
        }
        final Context applicationContext = context.getApplicationContext();
        final String deviceId = ((TelephonyManager)applicationContext.getSystemService("phone")).getDeviceId();
        // Each Build field contributes one digit, its string length modulo 10, for 13 digits in
        // all; for example, a BRAND of length 7 adds 7 and a MODEL of length 12 adds 2.
        final String string = "" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10 + Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10 + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10 + Build.TYPE.length() % 10 + Build.USER.length() % 10;
        // The telephony ID, those digits, ANDROID_ID and the Wi-Fi MAC are concatenated and
        // MD5-hashed. A null part appears as the text null in the input, and the hash is cached
        // before it is returned.
        return DeviceUtils.deviceIdCache = DigestUtils.md5(deviceId + string + Settings.Secure.getString(applicationContext.getContentResolver(), "android_id") + ((WifiManager)applicationContext.getSystemService("wifi")).getConnectionInfo().getMacAddress());
    }
    
    public static void dial(final Context context, final String s) {
        final Uri data = Uri.parse("tel:" + s);
        // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
        final Intent intent = new Intent("android.intent.action.DIAL", data);
        context.startActivity(intent);
    }
    
    static {
        DeviceUtils.unset = -1;
        DeviceUtils.apiLevel = -1;
        // Evaluated once when the class loads, so these flags reflect the running device only.
        DeviceUtils.isBelowApi14 = (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH);
        DeviceUtils.isBelowApi11 = (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB);
        DeviceUtils.isBelowApi9 = (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD);
        DeviceUtils.statePrimary = 0;
        DeviceUtils.stateSecondary = 0;
        DeviceUtils.indexPrimary = -1;
        DeviceUtils.indexSecondary = -1;
        DeviceUtils.deviceIdCache = "";
        DeviceUtils.APN_URI = Uri.parse("content://telephony/carriers/preferapn");
    }
}
