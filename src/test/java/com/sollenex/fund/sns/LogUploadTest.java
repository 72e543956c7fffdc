/*
 * Drives LogService through its Messenger in one launch: the message built here, with a bundle
 * holding a type and a user id, asks it to upload the debug logs. The test writes log files into
 * the debug log directory, sends the command, settles up to five rounds until the files are gone,
 * and then reads the uploads the server kept. The second round counts on the first upload still
 * being kept, so the totals add up.
 */
package com.sollenex.fund.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.sollenex.gear.common.base.CacheFiles;
import com.sollenex.gear.common.event.LogService;
import com.sollenex.fund.start.HostApplication;
import com.sollenex.fund.start.StartRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

/** The upload command of LogService sends the debug log to the server, which keeps it; the log is then removed. */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {
    @Test
    public void debugLogUploaded() throws Exception {
        Activity activity = StartRunner.launch(null);
        File dir = new File(CacheFiles.getDebugLogPath());
        // The debug log directory is created in case it is not there yet.
        dir.mkdirs();
        File log = new File(dir, "2026-12-13");
        try (FileWriter w = new FileWriter(log)) {
            w.write("page open /status\n");
        }
        LogService service = Robolectric.buildService(LogService.class).create().get();
        Bundle command = new Bundle();
        command.putInt("key_type", 2);
        command.putLong("key_uid", 1001L);
        new Messenger(service.onBind(null)).send(Message.obtain(null, 2, command));
        // The file is still there right after the send, so the upload and the removal happen
        // later, during settle.
        assertTrue(log.exists());
        for (int i = 0; i < 5 && log.exists(); i++) {
            StartRunner.settle(activity);
        }
        assertFalse(log.exists());
        // The single log gives one kept upload.
        assertEquals(1, HostApplication.server.kept("uploaded_logs").size());

        // Two logs at once: each is uploaded with its own contents.
        File shortLog = new File(dir, "2026-12-14");
        File longLog = new File(dir, "2026-12-15");
        try (FileWriter s = new FileWriter(shortLog); FileWriter l = new FileWriter(longLog)) {
            s.write("page open /status\n");
            // Five hundred lines make this log much larger than the short one; the fund code is (i
            // * 7919) % 900000 plus 100000, so i = 1 gives 107919.
            for (int i = 0; i < 500; i++) {
                l.write("page open /fund/" + (100000 + i * 7919 % 900000) + "\n");
            }
        }
        new Messenger(service.onBind(null)).send(Message.obtain(null, 2, command));
        for (int i = 0; i < 5 && (shortLog.exists() || longLog.exists()); i++) {
            StartRunner.settle(activity);
        }
        com.google.gson.JsonArray uploads = HostApplication.server.kept("uploaded_logs");
        // Three uploads in all: one from the first round and one for each new file.
        assertEquals(3, uploads.size());
        // The two sizes differ, showing that each upload carried its own file rather than one file
        // twice.
        assertNotEquals(uploads.get(1).getAsJsonObject().get("size").getAsInt(), uploads.get(2).getAsJsonObject().get("size").getAsInt());
    }
}
