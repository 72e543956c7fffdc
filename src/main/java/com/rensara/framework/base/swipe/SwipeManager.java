/*
 * Keeps one SwipeBackHelper per registered activity in a singleton. Each register call first drops
 * helpers whose activity is null or destroyed. It then reuses the helper for the same activity
 * instance or creates one, and calls attachSwipeLayout every time.
 */
package com.rensara.framework.base.swipe;

import android.app.Activity;
import android.os.Build;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class SwipeManager {

    private static SwipeManager instance;

    private List<SwipeBackHelper> helpers = new ArrayList<>();
    List<WeakReference<Activity>> activities = new LinkedList<>();

    private SwipeManager() {

    }

    public static SwipeManager getInstance() {
        if (instance == null) {
            synchronized (SwipeManager.class) {
                if (instance == null) {
                    instance = new SwipeManager();
                }
            }
        }
        return instance;
    }

    public final void register(Activity activity) {
        // On KITKAT and below, registration does nothing.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            return;
        }
        for (Iterator<SwipeBackHelper> it = helpers.iterator(); it.hasNext(); ) {
            Activity owner = it.next().activity;
            if (owner == null || owner.isDestroyed()) {
                it.remove();
            }
        }
        SwipeBackHelper helper = findHelper(activity);
        if (helper == null) {
            helper = new SwipeBackHelper(activity);
            // Helpers of destroyed activities are dropped above, so the list only holds
            // activities that are still alive.
            helpers.add(helper);
        }
        helper.attachSwipeLayout();
    }

    private SwipeBackHelper findHelper(Activity activity) {
        for(SwipeBackHelper helper: helpers) {
            // Matches by identity, not equals.
            if (activity == helper.activity) {
                return helper;
            }
        }
        return null;
    }
}
