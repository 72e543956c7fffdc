package com.rensara.framework.base.swipe;

import android.app.Activity;
import android.app.ActivityOptions;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Turns an activity's window translucent and back through Activity's hidden
 * convertToTranslucent / convertFromTranslucent, so the activity below shows while swiping.
 */
final class TranslucentHelper {

    interface AuthTask {
        /** Called once the window has become translucent. */
        void onTranslucent();
    }

    private TranslucentHelper() {
    }

    static void convertToTranslucent(Activity activity, final AuthTask task) {
        try {
            Class<?> listenerClass = null;
            // Takes the nested class whose simple name contains TranslucentConversionListener; if
            // several match, the last wins.
            for (Class<?> clazz : Activity.class.getDeclaredClasses()) {
                if (clazz.getSimpleName().contains("TranslucentConversionListener")) {
                    listenerClass = clazz;
                }
            }
            // With no match listenerClass is null and this throws. The catch then leaves the
            // window opaque and the task never runs.
            Object listener = Proxy.newProxyInstance(listenerClass.getClassLoader(), new Class<?>[]{listenerClass},
                    (proxy, method, args) -> {
                        // Only the completion callback runs the task; every other listener call
                        // returns null.
                        if ("onTranslucentConversionComplete".equals(method.getName())) {
                            task.onTranslucent();
                        }
                        return null;
                    });
            Method convert = Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, ActivityOptions.class);
            convert.setAccessible(true);
            // Options are passed as null. onTranslucent runs later, when the conversion completes,
            // not inside this call.
            convert.invoke(activity, listener, null);
        } catch (Throwable ignored) {
            // Hidden API missing or blocked: the window stays opaque.
        }
    }

    static void convertFromTranslucent(Activity activity) {
        try {
            Method convert = Activity.class.getDeclaredMethod("convertFromTranslucent");
            convert.setAccessible(true);
            convert.invoke(activity);
        } catch (Throwable ignored) {
            // Hidden API missing or blocked: nothing to undo.
        }
    }
}
