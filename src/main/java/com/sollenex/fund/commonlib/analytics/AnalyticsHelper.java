/*
 * Static analytics entry points made of hook methods with empty bodies, a lazily created
 * singleton, and accessors for the app context and the logged-in user id. getInstance creates the
 * single instance on its first call. It looks up the "Fund" plugin from PluginRegistry as an
 * AppConfig on any call where fundService is still null, so a null lookup is tried again on the
 * next call.
 */
package com.sollenex.fund.commonlib.analytics;

import android.content.Context;

import com.sollenex.fund.AppEngine;
import com.sollenex.fund.commonlib.manager.LoginManager;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;

public final class AnalyticsHelper {

    public static boolean enabled;

    private static AnalyticsHelper instance;
    private static AppConfig fundService;

    private AnalyticsHelper() { }

    /**
     * Always returns false, whatever the public enabled field holds.
     */
    public static boolean isEnabled() {
        return false;
    }

    /**
     * Neither step is synchronized. The instance is built once, and the plugin lookup repeats
     * until it yields a non-null value.
     */
    public static AnalyticsHelper getInstance() {
        if (instance == null) {
            instance = new AnalyticsHelper();
        }
        if (fundService == null) {
            fundService = (AppConfig) PluginRegistry.get("Fund");
        }
        return instance;
    }

    /*
     * Analytics hooks. Analytics is off in this build (isEnabled() is false), so they do nothing.
     */
    public static void prepare() {
    }

    public static void refresh() {
    }

    public static void start() {
    }

    public static void flush() {
    }

    public static void stop() {
    }

    public static void startSession() {
    }

    public static void initTracking() {
    }

    public static void init() {
    }

    public static void ensureInitialized() {
    }

    public static void beginTrace() {
    }

    public static void endTrace() {
    }

    public static void trackPageView() {
    }

    public static void trackExposure() {
    }

    public static void reset() {
    }

    public static void release() {
    }

    public static void begin() {
    }

    public static void end() {
    }

    public static void trackCreate() {
    }

    public static void trackBind() {
    }

    /**
     * Hands back the context held by AppEngine, with no caching in this class.
     */
    public static Context getContext() {
        return AppEngine.getContext();
    }

    /**
     * Reads the uid field of the LoginManager singleton each time, so the value reflects the login
     * state at call time.
     */
    public static String getUserId() {
        return LoginManager.getInstance().uid;
    }
}
