/*
 * Keeps one process-wide instance that forwards events and the user id to a replaceable delegate.
 * It also stores the user id and config in public fields that anyone can read or set.
 */
package com.sollenex.android.analytics;

/**
 * The app-wide entry for analytics: callers hand events here and the configured Tracker
 * (set by FundApplication) records them.
 */
public final class EventTracker {

    public static final String TAG = "EventTracker";

    private static final EventTracker INSTANCE = new EventTracker();

    public TrackerConfig config;
    public Tracker delegate;
    public String userId;
    public String clientInfo;

    private EventTracker() {
    }

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Events tracked before FundApplication sets the delegate are dropped.
     */
    public void track(AnalyticsEvent event) {
        // A null event is dropped the same way as an event sent with no delegate.
        if (delegate != null && event != null) {
            delegate.track(event);
        }
    }

    public void setUserId(String userId) {
        // The id is stored before the delegate check, so the field holds it even while no delegate
        // is set.
        this.userId = userId;
        if (delegate != null) {
            delegate.setUserId(userId);
        }
    }
}
