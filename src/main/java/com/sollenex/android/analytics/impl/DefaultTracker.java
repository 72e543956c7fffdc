/*
 * A Tracker that writes one formatted line per event to the debug log. upload is empty because
 * track never keeps an event.
 */
package com.sollenex.android.analytics.impl;

import android.content.Context;

import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.Tracker;
import com.sollenex.android.analytics.TrackerConfig;
import com.sollenex.android.analytics.TrackerUtils;
import com.sollenex.android.foundation.c.Logger2;

/**
 * The fallback tracker: writes each event record to the log only, so nothing is stored or sent.
 */
public final class DefaultTracker extends Tracker {

    @Override
    public void init(Context context, TrackerConfig builder) {
        // Only the debug flag is read from the config; the context is not used.
        debugEnabled = builder.debug;
    }

    @Override
    public void track(AnalyticsEvent event) {
        if (event != null) {
            Logger2.d("DefaultTracker", TrackerUtils.formatEvent(event, source));
        }
    }

    @Override
    public void upload() {
    }
}
