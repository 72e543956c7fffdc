package com.sollenex.fund.djbasiclib.lifecycle;

import android.content.Context;

/**
 * A service the app state machine loads once at start, in registration order.
 */
public interface LifecycleListener {
    /**
     * Receives the context passed in by the app state machine.
     */
    void load(Context context);
}
