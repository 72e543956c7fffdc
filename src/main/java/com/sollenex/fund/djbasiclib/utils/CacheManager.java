/*
 * Caches arbitrary objects as JSON strings in two layers: an in-memory LruCache bounded by total
 * byte length, and a DiskCache under the app's external cache directory. put serializes with Gson,
 * stores the string in memory right away, then writes it to disk on an AsyncTask. get and getAsync
 * check memory first and fall back to disk, deserializing with the caller's Type. One shared
 * instance is created lazily by getInstance. close, also reached through release, flushes and
 * closes the disk layer, clears memory and drops the instance so the next getInstance builds a
 * fresh one.
 */
package com.sollenex.fund.djbasiclib.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.Gson;
import com.sollenex.fund.djbasiclib.lifecycle.Releasable;
import com.sollenex.fund.djbasiclib.utils.callback.Callback;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Type;

public final class CacheManager implements Releasable {

    /**
     * Capacity is 1 << 22 = 4,194,304 units, and sizeOf counts each JSON string's byte length, so
     * the cache holds about 4 MB of values before evicting the least recently used entries.
     */
    public LruCache<String, String> memoryCache = new LruCache<String, String>(1 << 22)
    {
        @Override
        protected int sizeOf(String key, String value) {
            // Byte length uses the platform default charset, so a multi-byte character counts more
            // than once toward the 4 MB budget.
            return value.getBytes().length;
        }
    };

    private SharedPreferences preferences;

    /**
     * Null when opening failed or after close; get and fetchFromDisk check this and isClosed
     * before touching the disk.
     */
    DiskCache diskCache;
    Gson gson;

    private static CacheManager instance;

    /**
     * A failure to open the disk cache is logged and not thrown, so the manager then works from
     * memory alone and disk lookups report nothing found.
     */
    private CacheManager(Context context) {
        try {
            diskCache = DiskCache.open(context.getApplicationContext().getApplicationContext().getExternalCacheDir());
        } catch (Exception e) {
            diskCache = null;
            Logger2.error(e);
        }
        gson = GsonFactory.create();
        preferences = context.getApplicationContext().getSharedPreferences("cache", Context.MODE_PRIVATE);
    }

    /**
     * Work happens only while a disk cache is open. Flush runs before close so pending edits reach
     * disk. The instance and memory are reset only if both calls succeed, because an exception
     * skips the remaining lines.
     */
    public final void close() {
        if (diskCache != null) {
            try {
                diskCache.flush();
                diskCache.close();
                Logger2.logInfo("close");
                diskCache = null;
                instance = null;
                memoryCache.evictAll();
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
    }

    /**
     * The Context is used only to reach its application context, so the instance keeps no
     * reference to the Context that was passed in.
     */
    public static CacheManager getInstance(Context context) {
        if (instance == null) {
            instance = new CacheManager(context);
        }
        return instance;
    }

    /**
     * Memory is updated before the disk write is scheduled, so an immediate get for the same key
     * sees the new value while the AsyncTask is still pending; the one JSON string goes to both
     * layers.
     */
    public final void put(String cacheKey, Object data) {
        String jsonString = gson.toJson(data);
        memoryCache.put(cacheKey, jsonString);
        DiskWriteTask dw = new DiskWriteTask();
        dw.execute(cacheKey, jsonString);

    }

    @SuppressWarnings("unchecked")
    public final <T> T get(String cacheKey, Type type) {
        // A memory entry that fails to parse as type is logged and yields null, so the lookup
        // falls through to disk.
        T value = (T) getFromMemory(cacheKey, type);
        if (value != null) {
            return value;
        }

        if (diskCache == null || diskCache.isClosed()) {
            return null;
        }

        // This disk read runs on the calling thread; any exception, including a Gson parse error,
        // is logged and produces null.
        try {
            DiskCache.Snapshot snapshot = diskCache.get(cacheKey);
            if (snapshot != null) {
                String str = snapshot.getString();
                if (!TextUtils.isEmpty(str)) {
                    return (T) gson.fromJson(str, type);
                }
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
        return (T) null;
    }

    /**
     * A memory hit is delivered synchronously on the caller's thread. A disk lookup answers later
     * through onPostExecute, and callback.onError gets an Exception "not found" when the disk
     * layer is unavailable or the entry is empty.
     */
    public final <T> void getAsync(String cacheKey, Type type, Callback<T> callback) {
        T value = (T) getFromMemory(cacheKey, type);
        if (value != null) {
            callback.onSuccess(value);
            return;
        }

        fetchFromDisk(cacheKey, type, callback);
    }

    private <T> void fetchFromDisk(final String cacheKey, final Type type, final Callback<T> callback) {
        // Check whether the diskCache is not valid then return
        if (diskCache == null || diskCache.isClosed()) {
            callback.onError(new Exception("not found"));
            return;
        }

        // The read happens in doInBackground, while Gson parsing happens in onPostExecute on the
        // UI thread; a value found on disk is not copied back into memoryCache.
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                return loadFromDisk(params);
            }

            @Override
            protected void onPostExecute(String json) {
                super.onPostExecute(json);
                if (TextUtils.isEmpty(json)) {
                    callback.onError(new Exception("not found"));
                    return;
                }
                try {
                    T value = gson.fromJson(json, type);
                    callback.onSuccess(value);
                } catch (Exception e) {
                    callback.onError(e);
                }
            }

            private String loadFromDisk(String... params) {
                String cacheKey = params[0];
                try {
                    // Checked again because close may run between scheduling the task and the
                    // background read.
                    if (diskCache == null || diskCache.isClosed()) {
                        return null;
                    }
                    DiskCache.Snapshot snapshot = diskCache.get(cacheKey);
                    if (snapshot != null) {
                        return snapshot.getString();
                    }
                } catch (Throwable e) {
                    Logger2.error(e);
                }
                return null;
            }
        }.execute(cacheKey);
    }

    @SuppressWarnings("unchecked")
    private <T> T getFromMemory(String cacheKey, Type type) {
        String json = memoryCache.get(cacheKey);
        if (!TextUtils.isEmpty(json)) {
            try {
                return (T) gson.fromJson(json, type);
            } catch (Exception e) {
                Logger2.error(e);
            }
        }
        return null;
    }

    @Override
    public final void release() {
        close();
    }

    /**
     * Writes one pair passed as params[0] (key) and params[1] (JSON); when edit returns null the
     * write is skipped without a log entry.
     */
    final class DiskWriteTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {
            String cacheKey = params[0];
            String jsonString = params[1];
            try {
                final DiskCache.Editor editor = diskCache.edit(cacheKey);
                if (editor != null) {
                    boolean success = writeString(jsonString, editor);
                    // Commit only after the whole string was written and the stream closed;
                    // otherwise abort discards the partial entry.
                    if (success) {
                        editor.commit();
                    } else {
                        editor.abort();
                    }
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
            return null;
        }
    }

    /**
     * Returns true only when both the write and the close succeed; a failing close turns an
     * earlier success into false so the caller aborts.
     */
    static boolean writeString(String jsonString, DiskCache.Editor editor) {
        boolean res = false;
        OutputStream out = null;
        try {
            out = editor.newOutputStream();
            byte[] bytes = jsonString.getBytes();
            out.write(bytes);
            res = true;
        } catch (Exception e) {
            Logger2.error(e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Logger2.error(e);
                    res = false;
                }
            }
        }
        return res;
    }
}
