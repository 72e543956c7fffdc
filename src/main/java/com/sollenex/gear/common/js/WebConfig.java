/*
 * Holds per-page web settings in package-private fields that classes in this package read and
 * write directly; JsSessionManager stores these by key.
 */
package com.sollenex.gear.common.js;

import androidx.collection.ArrayMap;

public final class WebConfig {
    String url;
    byte postData[];
    PageLoader loader;
    /**
     * Both handler maps are final and start empty, so they are never null.
     */
    final ArrayMap<String, JsHandler> handlers = new ArrayMap();
    final ArrayMap<String, JsHandler> pageHandlers = new ArrayMap();
    String userAgent;
    JsCallback jsCallback;
    FallbackHandler fallbackHandler;
    ViewProvider viewProvider;
    H5Event event;
    JsBridge activityProvider;
    boolean dirty;
}
