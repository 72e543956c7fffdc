/*
 * Registers the device on first boot by sending a fingerprint through openDeepLink once a fund
 * service value is at hand. The fingerprint holds the OS name and version, the truncated density
 * and the screen size in density units. Control runs from registerDevice into serviceCallback,
 * either at once with a cached value or later from GetFundServiceAsyncTask, and then into the
 * request, whose outcome is passed to deepLinkCallback. getWifiIpAddress and getLocalIpAddress
 * give the device's Wi-Fi IPv4 address or its first non-loopback address, returning null instead
 * of an address when none is found.
 */
package com.sollenex.fund.commonlib.fundutils;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.DeepLink;
import com.sollenex.fund.commonlib.model.DeepLinkResp;
import com.sollenex.fund.commonlib.network.ApiCallback;
import com.sollenex.fund.commonlib.api.ApiRequests;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

/**
 * Network address helpers and a device registration that sends a fingerprint.
 */
public final class DeviceRegistration {
    // Builds a device fingerprint and submits it as a deep link request
    public static void registerDevice(final Context context, boolean firstBoot) {
        // Does nothing unless firstBoot is true. The fingerprint is sent only after a fund service
        // value is obtained, either cached or fetched by the async task.
        if (firstBoot) {
            // Only the async task gets the application context; serviceCallback still reads the
            // original context for the display sizes.
            final Context applicationContext = context.getApplicationContext();
            // The service value passed to onSuccess is not read; it only triggers the send, and
            // onError sends nothing and does not retry.
            Callback serviceCallback = new Callback() {
                @Override
                public final void onSuccess(Object obj) {
                    // Receives a DeepLinkResp or an Exception, but both bodies are empty, so the
                    // result of the registration is discarded.
                    final Callback deepLinkCallback = new Callback() {
                        @Override
                        public final void onSuccess(Object obj) {
                        }

                        @Override
                        public final void onError(Exception exc) {
                        }
                    };
                    // getApiRequests builds a new ApiRequests on the shared queue for each call.
                    ApiRequests apiRequests = FundCore.getInstance().getApiRequests();
                    DeepLink deepLink = new DeepLink();
                    deepLink.appKey = "YOUR_APP_KEY";
                    deepLink.appSecret = "YOUR_APP_SECRET";
                    deepLink.fingerprint = new DeepLink.Fingerprint();
                    deepLink.fingerprint.os = "Android";
                    deepLink.fingerprint.osVersion = Build.VERSION.RELEASE;
                    String wifiIpAddress = DeviceRegistration.getWifiIpAddress(context.getApplicationContext());
                    if (TextUtils.isEmpty(wifiIpAddress)) {
                        DeviceRegistration.getLocalIpAddress();
                    }
                    // The density is truncated to an int, so a density of 2.75 becomes 2. The
                    // resolution is skipped when the density is 0, which avoids dividing by zero,
                    // e.g. at densities below 1.
                    int density = (int) ResourceHelper.getDensity();
                    deepLink.fingerprint.pixel = Integer.toString(density);
                    if (density != 0) {
                        // Integer division on both axes. Example: 1080 by 2160 pixels at density
                        // 2.75 gives density 2, pixel "2" and resolution "540,1080".
                        deepLink.fingerprint.resolution = String.format("%d,%d", new Object[]{Integer.valueOf(FundUiUtils.getAppDisplayWidth(context) / density), Integer.valueOf(FundUiUtils.getDisplayHeight(context) / density)});
                    }
                    // Maps the three ApiCallback outcomes: success is cast to DeepLinkResp, a
                    // Volley error becomes "network error", and a server error becomes an
                    // Exception carrying its message.
                    apiRequests.openDeepLink(deepLink, new ApiCallback() {
                        @Override
                        public final void onSuccess(Object obj) {
                            deepLinkCallback.onSuccess((DeepLinkResp) obj);
                        }

                        @Override
                        public final void handleError(VolleyError error) {
                            deepLinkCallback.onError(new Exception("network error"));
                        }

                        @Override
                        public final void showError(int code, String message) {
                            // The base showError handling runs first, then the message is
                            // forwarded.
                            super.showError(code, message);
                            deepLinkCallback.onError(new Exception(message));
                        }
                    });
                }

                @Override
                public final void onError(Exception exc) {
                }
            };
            // A cached service value sends the fingerprint synchronously; otherwise it waits for
            // the task, and the fingerprint is sent only if the task reaches
            // serviceCallback.onSuccess.
            String fundServiceValue = ApkChannelUtils.getFundServiceValue();
            if (!TextUtils.isEmpty(fundServiceValue)) {
                serviceCallback.onSuccess(fundServiceValue);
            } else {
                new GetFundServiceAsyncTask(applicationContext, serviceCallback).execute(new Void[0]);
            }
        }
    }

    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager;
        try {
            // A Throwable from getSystemService yields null instead of propagating.
            wifiManager = (WifiManager) context.getSystemService("wifi");
        } catch (Throwable unused) {
            return null;
        }
        // Returns null when Wi-Fi is switched off, even if another network is connected.
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            // formatIpAddress takes the int in little-endian byte order and handles IPv4 only.
            int ipAddress = wifiManager.getConnectionInfo().getIpAddress();
            Formatter.formatIpAddress(ipAddress);
            return Formatter.formatIpAddress(ipAddress);
        }
        return null;
    }

    /**
     * Returns the first non-loopback address from any interface, which may be IPv6. Returns null
     * if there is none or on a SocketException.
     */
    public static String getLocalIpAddress() {
        try {
            Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // Interfaces and their addresses are taken in enumeration order and the first match
            // wins, so an IPv6 result may carry a %interface scope suffix.
            while (networkInterfaces.hasMoreElements()) {
                Enumeration inetAddresses = ((NetworkInterface) networkInterfaces.nextElement()).getInetAddresses();
                while (inetAddresses.hasMoreElements()) {
                    InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // The exception is only logged, and the method falls through to return null.
            Logger2.d(e);
        }
        return null;
    }
}
