package com.sollenex.fund.commonlib.analytics;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.config.AppConfig;

/**
 * Lazy and unsynchronized. The Fund lookup is retried on every call until the registry returns a
 * value.
 */
public final class AnalyticsHelper {

    public static boolean enabled;

    private static AnalyticsHelper instance;
    private static AppConfig fundService;

    private AnalyticsHelper() { }

    public static boolean isEnabled() {
        return false;
    }

    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        if (fundService == null) {
            fundService = (AppConfig) PluginRegistry.get("Fund");
        }
        return instance;
    }


}
