/*
 * Checks in one launch that the event tracker posts events to the server on this machine, then
 * swaps in a FileTracker as the tracker's delegate and checks that it writes a signed-in user's
 * events to a per-user log and packs that log on upload. The delegate field is set directly, so
 * events tracked afterwards go through the file tracker.
 */
package com.sollenex.fund.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.FileTracker;
import com.sollenex.android.analytics.SensorsTracker;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** Analytics: the start's tracker sends its events to this machine's stand-in; FileTracker writes a signed-in user's events to its file. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void trackerOnThisMachineAndFileTrackerWritesEvents() throws Exception {
        Activity activity = StartRunner.launch(null);
        EventTracker tracker = EventTracker.getInstance();
        // The server URL must start with the loopback address and the port of the server that the
        // test reads from.
        assertTrue(tracker.config.serverUrl, tracker.config.serverUrl.startsWith("http://127.0.0.1:" + HostApplication.server.port() + "/"));
        assertTrue(String.valueOf(tracker.delegate), tracker.delegate instanceof SensorsTracker);
        tracker.track(new AnalyticsEvent(10230, 2));
        // Polls up to ten settle rounds for the event to show in the kept events; the two numbers
        // of the event appear joined in its name, so (10230, 2) is kept as "snb_10230_2".
        for (int i = 0; i < 10 && !HostApplication.server.kept("analytics_events").toString().contains("\"snb_10230_2\""); i++) {
            StartRunner.settle(activity);
        }
        assertTrue(HostApplication.server.kept("analytics_events").toString().contains("\"snb_10230_2\""));

        FileTracker file = new FileTracker();
        file.init(activity, tracker.config);
        tracker.delegate = file;
        // The log is named after the user id that is set below.
        File log = new File(activity.getFilesDir(), "1001.log");
        // Without a user the event is not written.
        tracker.track(new AnalyticsEvent(10230, 1));
        // With no user id set the event is dropped and no log file appears.
        assertFalse(log.exists());
        tracker.setUserId("1001");
        tracker.track(new AnalyticsEvent(10230, 1));
        String written = new String(Files.readAllBytes(log.toPath()), "UTF-8");
        // The written line holds the event's two numbers between pipe separators.
        assertTrue(written, written.contains("|10230|1|"));
        // An upload replaces a leftover archive instead of adding the log to it again.
        try (java.util.zip.GZIPOutputStream old = new java.util.zip.GZIPOutputStream(activity.openFileOutput("1001.tar.gz", 0))) {
            old.write(written.getBytes("UTF-8"));
        }
        file.upload();
        // After the upload, the archive unpacks to the log text exactly once, not twice.
        assertEquals(written, new String(new java.util.zip.GZIPInputStream(new java.io.FileInputStream(new File(activity.getFilesDir(), "1001.tar.gz"))).readAllBytes(), "UTF-8"));
    }
}
