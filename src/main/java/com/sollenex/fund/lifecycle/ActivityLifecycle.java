package com.sollenex.fund.lifecycle;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Lifecycle of the activities that report themselves (the chat screen): which are alive, which is
 * current, and how many are started.
 */
public final class ActivityLifecycle {
    /**
     * Created eagerly, so every caller shares this one instance.
     */
    private static final ActivityLifecycle instance = new ActivityLifecycle();

    public final List<Activity> activities = new ArrayList<>();
    public Activity currentActivity;
    public int startedCount;
    public boolean resumed;

    private ActivityLifecycle() {
    }

    public static ActivityLifecycle getInstance() {
        return instance;
    }

    public void onActivityCreated(Activity activity) {
        // Adding the same activity twice keeps two entries, and each onActivityDestroyed removes
        // only one.
        activities.add(activity);
    }

    public void onStarted() {
        startedCount++;
    }

    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
        resumed = true;
    }

    public void onPaused() {
        // currentActivity stays set until onDestroyed clears it.
        resumed = false;
    }

    public void onActivityStopped(Activity activity) {
        // Clamped at 0, so a stop without a matching start can't make the count negative.
        startedCount = Math.max(0, startedCount - 1);
    }

    /** The current activity is going away. */
    public void onDestroyed() {
        // Clears currentActivity whichever activity is being destroyed.
        currentActivity = null;
    }

    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
