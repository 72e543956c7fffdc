package com.sollenex.android.analytics;

/**
 * Settings handed to the chosen Tracker. trackerType picks the delegate in FundApplication:
 * 1 Sensors, 2 default, 3 file.
 */
public class TrackerConfig {

    public final String serverUrl;
    /**
     * Defaults to 1, the Sensors tracker.
     */
    public int trackerType = 1;
    public boolean debug = false;
    public boolean autoTrackEnabled = false;

    public TrackerConfig(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}
