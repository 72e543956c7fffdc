/*
 * Keeps one unpacked copy of a server-supplied h5 zip under the cache directory and records its
 * timestamp in preferences. load starts a silent check through checkUpdate. checkUpdate compares
 * the server timestamp with the stored one and, when they differ, download fetches the zip on a
 * new thread, clears the module directory, unpacks into a subdirectory named after the timestamp
 * and then stores that timestamp. The timestamp is written only after a complete unpack, so a
 * failed run keeps the old key and the next check tries again.
 */
package com.sollenex.fund.commonlib.manager;

import android.content.Context;
import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.model.H5UpdateInfo;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;
import com.sollenex.fund.djbasiclib.utils.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Keeps the downloaded h5 module (cache dir "h5module/&lt;timestamp&gt;", read by UrlRouter) up to
 * date with the server's module info.
 */
public final class H5Updater implements LifecycleListener {
    /**
     * Created eagerly, and the private constructor keeps it the only instance.
     */
    private static final H5Updater instance = new H5Updater();
    /**
     * Preference key for the timestamp of the last module that unpacked fully; it reads as empty
     * until the first success.
     */
    private static final String KEY_TIMESTAMP = "key_h5_module_timestamp";

    private H5Updater() {
    }

    public static H5Updater getInstance() {
        return instance;
    }

    @Override
    public final void load(Context context) {
        // The application context goes to the callback and the download thread, so neither holds a
        // shorter-lived context.
        checkUpdate(context.getApplicationContext(), false);
    }

    /**
     * Asks for the module info and downloads the module when its timestamp is new; manual says
     * whether the user asked, so the outcome is shown.
     */
    public final void checkUpdate(final Context context, final boolean manual) {
        FundCore.getInstance().getAppConfApi().getH5UpdateInfo(new ApiSubscriber<H5UpdateInfo>() {
            @Override
            public void onNext(H5UpdateInfo info) {
                // Any missing field ends the check with no toast, even for a manual check.
                if (info == null || info.fund == null || info.fund.url == null || info.fund.timestamp == null) {
                    return;
                }
                String current = AppPrefs.getInstance().prefs.getString(KEY_TIMESTAMP, "");
                // An equal string means this module is already installed. Only a manual check
                // tells the user.
                if (info.fund.timestamp.equals(current)) {
                    if (manual) {
                        Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
                    }
                    return;
                }
                download(context, info.fund, manual);
            }
        });
    }

    /**
     * Runs the blocking execute() and the file work on a new plain thread. The manual toast below
     * is shown at once on the calling thread, so it reports that an update started, not that it
     * finished.
     */
    private void download(final Context context, final H5UpdateInfo.Info info, final boolean manual) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File root = FileUtils.getCacheDir(context, "h5module");
                File target = new File(root, info.timestamp);
                try {
                    Response response = new OkHttpClient().newCall(new Request.Builder().url(info.url).build()).execute();
                    // A failed or empty response returns before touching disk, so the installed
                    // module stays.
                    if (!response.isSuccessful() || response.body() == null) {
                        return;
                    }
                    // Old module directories are removed first, so only the new timestamp
                    // directory remains. Between here and the prefs write no complete module is on
                    // disk.
                    deleteChildren(root);
                    unzip(response.body().byteStream(), target);
                    AppPrefs.getInstance().prefs.edit().putString(KEY_TIMESTAMP, info.timestamp).apply();
                    Logger2.log("h5 module updated : " + info.timestamp);
                } catch (Exception e) {
                    Logger2.log("h5 module update failed : " + e);
                    // A failure during unpacking can leave a partial directory, so everything
                    // under root is cleared. The stored timestamp still names the old module, so
                    // the next check downloads again.
                    deleteChildren(root);
                }
            }
        }).start();
        if (manual) {
            Toast.makeText(context, "正在更新", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Streams each zip entry into dir and creates parent directories as needed. base ends with a
     * separator, so a sibling such as "abc2" cannot pass a prefix check meant for "abc".
     */
    private static void unzip(InputStream in, File dir) throws Exception {
        String base = dir.getCanonicalPath() + File.separator;
        ZipInputStream zip = new ZipInputStream(in);
        ZipEntry entry;
        byte[] buf = new byte[8192];
        while ((entry = zip.getNextEntry()) != null) {
            File file = new File(dir, entry.getName());
            // An entry whose resolved path lands outside dir, for example one named "../x", is
            // skipped and not written.
            if (!file.getCanonicalPath().startsWith(base)) {
                continue;
            }
            if (entry.isDirectory()) {
                file.mkdirs();
                continue;
            }
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            int n;
            while ((n = zip.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            out.close();
        }
        zip.close();
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has children. dir
     * itself is kept. listFiles returns null when dir is missing or is not a directory, which ends
     * the call.
     */
    private static void deleteChildren(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteChildren(file);
            }
            file.delete();
        }
    }
}
