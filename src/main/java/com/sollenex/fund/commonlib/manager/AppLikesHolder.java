/*
 * Keeps one process-wide holder that looks up the AppConfig registered under the "Fund" key in
 * PluginRegistry on first need and reads the Sobot app key from it.
 */
package com.sollenex.fund.commonlib.manager;

import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;

public class AppLikesHolder {
    private static volatile AppLikesHolder instance;
    public AppConfig appLikes;


    private AppLikesHolder() {
    }

    /**
     * Double-checked locking: the volatile field stops another thread from seeing a holder that is
     * only partly built.
     */
    public static AppLikesHolder getInstance() {
        if (instance == null) {
            synchronized (AppLikesHolder.class) {
                if (instance == null) {
                    instance = new AppLikesHolder();
                }
            }
        }
        return instance;
    }

    /**
     * Looks up the registry only while appLikes is null, so a config set on the public field takes
     * precedence. With no "Fund" plugin it logs an error and returns null.
     */
    public final String getSobotAppKey() {
        if (appLikes == null) {
            PluginRegistry pluginRegistry = PluginRegistry.instance;
            appLikes = (AppConfig) PluginRegistry.get("Fund");
        }
        if (appLikes != null) {
            return appLikes.getSobotAppKey();
        }
        LogManager logManager = LogManager.instance;
        LogManager.error("inject moduleAppLikes before init sobot!");
        return null;
    }
}
