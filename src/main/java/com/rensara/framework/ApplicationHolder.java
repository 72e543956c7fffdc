/*
 * Resolves the current process's Application once, in a static initializer, and publishes it in a
 * static field. It first asks AppGlobals.getInitialApplication through reflection; if that call
 * throws or returns null, it falls back to ActivityThread.currentApplication, logging each failure
 * through LogManager.
 */
package com.rensara.framework;

import android.annotation.SuppressLint;
import android.app.Application;

import com.rensara.framework.logging.LogManager;

@SuppressLint("PrivateApi")
public final class ApplicationHolder {

    public static Application application;

    static {
        Application initialApplication = null;
        try {
            // 通过AppGlobals.getInitialApplication()先获取当前进程Application示例
            initialApplication = (Application) Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null);
            // A null result is turned into an exception so the ActivityThread fallback runs.
            if (initialApplication == null) {
                throw new IllegalStateException("Static initialization of Applications must be on main thread.");
            }
        } catch (Exception e) {
            LogManager.instance.errorWithCause("Failed to get current application from AppGlobals.", e);
            try {
                // 回退到 ActivityThread.currentApplication()
                initialApplication = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception exception) {
                LogManager.instance.errorWithCause("Failed to get current application from ActivityThread.", e);
            }
        } finally {
            // Runs on every path, so the field holds whatever was obtained, which is null if both
            // lookups failed.
            ApplicationHolder.application = initialApplication;
        }
    }


}
