/*
 * Keeps one shared registry that maps string keys to WebConfig objects, with one key marked as
 * current. The only instance is built when SingletonHolder is first used.
 */
package com.sollenex.gear.common.js;

import androidx.collection.ArrayMap;

public final class JsSessionManager {

    static final class SingletonHolder {
        static final JsSessionManager instance = new JsSessionManager();
    }

    private final ArrayMap<String, WebConfig> sessions = new ArrayMap<>();
    private String currentKey;

    private JsSessionManager() {
    }

    public final WebConfig getCurrentConfig() {
        // Yields null when nothing is stored under currentKey, including before any key has been
        // set.
        WebConfig config = sessions.get(currentKey);
        return config;
    }
}
