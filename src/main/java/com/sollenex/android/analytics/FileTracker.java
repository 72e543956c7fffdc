/*
 * Appends each analytics event as one text line to a private per-user log file and, on a
 * background schedule, gzips that log into a per-user archive for upload. Each return path in
 * track ends in recordEvent, which after every 200 calls rebuilds the single-thread scheduler;
 * that scheduler runs upload 15 seconds after it starts and then 15 seconds after each run ends.
 * upload, compressLog's caller, recordEvent and restartScheduler share the instance lock, so the
 * counter, scheduler fields and last-upload time change together. init must run first, because
 * track and upload both use the context it stores.
 */
package com.sollenex.android.analytics;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sollenex.android.analytics.TrackerConfig;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.common.utils.HashUtils;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.android.foundation.b.a.MultipartBody;
import com.sollenex.android.foundation.c.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

public class FileTracker extends Tracker {

    private static final String TAG = "d";

    /**
     * Set by init to the application context, which lives as long as the process, so this tracker
     * never keeps a shorter-lived context such as an Activity reachable.
     */
    Context context;

    /**
     * Single-thread scheduler that owns the periodic upload task; restartScheduler replaces it
     * rather than reusing it.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Calls to recordEvent since the last scheduler restart; it goes back to 0 on reaching 200.
     */
    private int eventCount = 0;

    private ScheduledFuture uploadTask;

    /**
     * Wall-clock milliseconds of the last upload attempt that had a user id; attempts less than
     * 5000 ms later return at once.
     */
    private long lastUploadTime = 0;

    /**
     * Toast from the previous debug event, touched only on the main thread, so each new event
     * cancels it before showing its own.
     */
    Toast toast;

    /**
     * The builder is not read here; calling init again shuts down the running scheduler and starts
     * a fresh 15-second cycle.
     */
    public final void init(Context context, TrackerConfig builder) {
        this.context = context.getApplicationContext();
        restartScheduler();
    }

    public final void track(AnalyticsEvent event) {
        // Without a user id there is no per-user file to write, so the event is dropped but still
        // counted.
        if (userId == null || userId.equals("")) {
            Logger2.logWithTag(TAG, "必须传入用户ID");
            recordEvent();
            return;
        }
        if (event == null) {
            recordEvent();
            return;
        }
        // A null formatted line means the event is dropped; it still counts towards the 200-call
        // restart.
        String content = TrackerUtils.formatEvent(event, source);
        if (content == null) {
            recordEvent();
            return;
        }

        String logFileName = getLogFileName();

        if (logFileName == null) {
            recordEvent();
            return;
        }
        new StringBuilder("write.... ").append(new Date());
        // Toasts must be created on a thread with a Looper, so in debug mode the line is posted to
        // the main looper rather than shown from the caller's thread.
        if (debugEnabled) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {

                @Override
                public void run() {
                    try {
                        if (toast != null) {
                            toast.cancel();
                            toast = null;
                        }
                        toast = Toast.makeText(context, content, Toast.LENGTH_LONG);
                        toast.show();

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // The newline ends each event's line, so the log holds exactly one event per line.
        String formatted = String.format("%s\n", content);
        FileOutputStream fileOutputStream = null;
        try {
            // MODE_APPEND keeps earlier lines, so events pile up in the per-user file until the
            // upload callback deletes it; UTF-8 keeps non-ASCII attach values intact.
            fileOutputStream = context.openFileOutput(logFileName, Context.MODE_APPEND);
            fileOutputStream.write(formatted.getBytes("UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.logWithTag(TAG, e.toString());
        } finally {
            // Closing in finally frees the file descriptor even when the write failed.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        recordEvent();

    }

    /**
     * Returns false only when the log is missing or empty, which makes upload stop; every other
     * path, including a logged IOException, returns true.
     */
    private boolean compressLog() {
        byte[] buffer = new byte[1024];
        int len;
        String logFileName = getLogFileName();
        String fileName = getArchiveFileName();

        File log = new File(context.getFilesDir(), getLogFileName());
        try {
            if (log.exists() && log.length() > 0) {
                // The whole log is copied through a 1 KB buffer, so memory use stays flat however
                // large the log grows.
                FileInputStream fileInputStream = context.openFileInput(logFileName);
                // The archive is opened in private mode, so a leftover archive is replaced rather
                // than getting a second gzip member added.
                FileOutputStream fileOutputStream = context.openFileOutput(fileName, Context
                        .MODE_PRIVATE);
                GZIPOutputStream gZIPOutputStream = new GZIPOutputStream(fileOutputStream);
                // read gives -1 at end of file, which ends the loop.
                while ((len = fileInputStream.read(buffer)) > 0) {
                    gZIPOutputStream.write(buffer, 0, len);
                }
                gZIPOutputStream.flush();
                // finish writes the gzip trailer; closing the gzip stream also closes the
                // archive's file stream beneath it.
                gZIPOutputStream.finish();
                gZIPOutputStream.close();
                fileInputStream.close();

                return true;
            } else {
                return false;
            }
        } catch (IOException e) {
            Logger2.log(e.toString());
        }
        return true;
    }

    /**
     * Worked example: calls 1 to 199 only raise the count; call 200 resets it to 0 and restarts
     * the scheduler, which cancels any pending upload and restarts the 15-second countdown.
     */
    private synchronized void recordEvent() {
        eventCount++;

        if (eventCount >= 200) {
            eventCount = 0;
            restartScheduler();
        }
    }

    /**
     * shutdownNow and cancel(true) interrupt an upload in progress; the catch lets a failed
     * teardown still fall through to creating a new scheduler.
     */
    private synchronized void restartScheduler() {
        try {
            if (scheduler != null) {
                scheduler.shutdownNow();
                scheduler = null;
            }
            if (uploadTask != null) {
                uploadTask.cancel(true);
                uploadTask = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        scheduler = Executors.newScheduledThreadPool(1);

        // scheduleWithFixedDelay measures each delay from the end of the previous run, so on the
        // single thread two uploads never overlap.
        uploadTask = scheduler.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, 15, 15, TimeUnit.SECONDS);
    }


    /**
     * Public as well as scheduled, and synchronized, so a manual call and a scheduled run cannot
     * interleave. Worked example: an attempt at 10000 ms sets lastUploadTime; one at 13000 ms sees
     * a 3000 ms gap, below 5000, and returns.
     */
    public synchronized final void upload() {

        if (userId == null|| userId.equals("")) {
            Logger2.logWithTag(TAG, "upload userId null");
            return;
        }
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastUploadTime < 5000) {
            return;
        }
        // The time is stored before the network and log checks, so an attempt with no network
        // still opens a new 5-second window.
        lastUploadTime = currentTime;
        if (!HashUtils.isNetworkAvailable(context)) {
            return;
        }
        if (!compressLog()) {
            return;
        }

        try {
            String fileName = getArchiveFileName();
                FileInputStream fileInputStream = context
                        .openFileInput(fileName);
                // The archive is added as a multipart part named "file", with the archive name as
                // its file name.
                new MultipartBody().addFilePart("file",
                        fileName, fileInputStream);

            // On success the archive is always removed, but the log only when the result is true,
            // so a false result keeps the log for the next compressLog. On error only the archive
            // is removed, and the log stays for a later attempt.
            new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    File archive = new File(context.getFilesDir(), getArchiveFileName());
                    if (archive.exists()) {
                        archive.delete();
                    }
                    if (result) {
                        File logFile = new File(context.getFilesDir(), getLogFileName());
                        if (logFile.exists()) {
                            logFile.delete();
                        }
                    }
                    new StringBuilder("upload.... ").append(result.toString()).append("---")
                            .append(new Date());
                }

                @Override
                public void onError(FoundationException e) {
                    File archive = new File(context.getFilesDir(), getArchiveFileName());
                    if (archive.exists()) {
                        archive.delete();
                    }
                    new StringBuilder("upload.... ").append(e.getMessage())
                            .append(new Date());
                }
            };

        } catch (IOException e) {
            Logger2.logThrowable(e);
        }
    }

    /**
     * With a null userId this gives "null.log"; track and upload return before reaching it in
     * that case.
     */
    private String getLogFileName() {
        // For example, userId "42" gives "42.log" in the app's files directory.
        return String.format(Locale.CHINA, "%s.log", userId);
    }

    private String getArchiveFileName() {
        // For example, userId "42" gives "42.tar.gz", written by compressLog next to the log and
        // holding a single gzip stream of it.
        return String.format(Locale.CHINA, "%s.tar.gz", userId);
    }
}
