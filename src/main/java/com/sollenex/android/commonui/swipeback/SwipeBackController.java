/*
 * Keeps one activity's swipe-back state: its layout, its delegate and the flags that decide
 * whether the layout is attached.
 */
package com.sollenex.android.commonui.swipeback;

import android.app.Activity;

public final class SwipeBackController {

    public Activity activity;

    public SwipeBackLayout swipeBackLayout;

    public boolean swipeEnabled = true;

    private boolean locked = false;

    SwipeDelegate swipeDelegate;

    SwipeBackController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs swipeBackLayout to be set first, as SwipeBackHelper.attach does; if it is called
     * before that, it throws NullPointerException.
     */
    public final void updateSwipeState() {
        // attach the swipe layout while swiping is allowed, detach it otherwise
        if (swipeEnabled || locked) {
            swipeBackLayout.attachToActivity(activity);
        } else {
            swipeBackLayout.removeFromActivity(activity);
        }
    }
}
