package com.sollenex.android.client.support;

import android.content.Context;
import android.text.TextUtils;

/**
 * Reads the HTTP proxy the system has set, if any.
 */
public final class ProxyResolver {

    private ProxyResolver() {
    }

    /**
     * Returns the proxy host name, or null when no proxy is set.
     */
    public static String getProxyHost(Context context) {
        // Reads the JVM property; context is not used.
        String host = System.getProperty("http.proxyHost");
        // An empty value counts as no proxy, so callers need only a null check.
        return TextUtils.isEmpty(host) ? null : host;
    }
}
