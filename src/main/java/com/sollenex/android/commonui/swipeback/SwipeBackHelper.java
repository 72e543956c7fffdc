/*
 * Keeps a static stack of SwipeBackController entries, one per activity, in the order they were
 * attached. attach finds or pushes the entry, clears the window background, and builds a new
 * SwipeBackLayout and SwipeDelegate for it. refreshSwipeState and onDestroy look the entry up and
 * throw a RuntimeException if attach was never called for that activity. getPreviousInfo uses the
 * same stack to reach the entry pushed just before a given one.
 */
package com.sollenex.android.commonui.swipeback;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import java.util.Stack;

public final class SwipeBackHelper {
    private static final Stack<SwipeBackController> activityStack = new Stack<>();

    /**
     * Matches by reference, so each activity finds only its own entry; returns null when it has
     * none.
     */
    private static SwipeBackController findInfo(Activity activity) {
        for (SwipeBackController info : activityStack) {
            if (info.activity == activity) return info;
        }
        return null;
    }

    public static SwipeBackController getInfo(Activity activity) {
        SwipeBackController info = findInfo(activity);
        if (info == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        return info;
    }

    public static void attach(Activity activity) {
        SwipeBackController info = findInfo(activity);
        if (info == null) {
            // Stack.push returns its argument. A second attach for the same activity reuses the
            // entry but replaces its layout and delegate.
            info = activityStack.push(new SwipeBackController(activity));
        }

        info.activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        info.activity.getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);

        info.swipeBackLayout = new SwipeBackLayout(info.activity);
        info.swipeBackLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        info.swipeDelegate = new SwipeDelegate(info);
    }

    public static void refreshSwipeState(Activity activity) {
        SwipeBackController info = findInfo(activity);
        if (info == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }

        info.updateSwipeState();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackController info = findInfo(activity);
        if (info == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }

        activityStack.remove(info);
        info.activity = null;
    }

    /**
     * With the stack [A, B, C], C gives B. The bottom entry (index 0) and unknown entries (index
     * -1) give null.
     */
    static SwipeBackController getPreviousInfo(SwipeBackController info) {
        int index = activityStack.indexOf(info);
        if (index > 0) return activityStack.get(index - 1);
        return null;
    }
}
