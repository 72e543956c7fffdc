/*
 * A singleton that is built by init and is null before it. It answers host lookups from two
 * in-memory tables. The constructor fills the tables from shared preferences. Background fetches
 * later replace them, saving the raw JSON and a timestamp only when the reply parses. Public
 * fields such as cookie, userAgent and dnsOverride are set from outside and read on every fetch or
 * lookup.
 */
package com.sollenex.android.dns;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Chooses the host of each community API path. domains.json maps host keys to hosts and
 * routers.json maps path prefixes to host keys; both are kept in prefs between runs. Without
 * them a path goes to the host named by baseUrl.
 */
public final class DnsManager {

    private static DnsManager instance;

    public Context context;
    public String environment;
    public String baseUrl;
    public String dnsOverride;
    public String cookie;
    public String scheme = "https";
    public String userAgent;

    /**
     * Concurrent maps, because fetch threads clear and refill them while other threads may be
     * resolving hosts.
     */
    private final Map<String, String> domains = new ConcurrentHashMap<>();
    private final Map<String, String> routers = new ConcurrentHashMap<>();

    private DnsManager(Context context) {
        // Stores the application context, so the singleton never holds on to an activity.
        this.context = context.getApplicationContext();
        SharedPreferences prefs = prefs();
        load(prefs.getString(DnsConstants.domainsKey(), null), domains);
        load(prefs.getString(DnsConstants.routersKey(), null), routers);
    }

    /**
     * Synchronized so two early callers cannot build two instances. Later calls, even with another
     * context, are ignored.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DnsManager(context);
        }
    }

    /**
     * Returns null until init has run.
     */
    public static DnsManager getInstance() {
        return instance;
    }

    public String getScheme() {
        return scheme;
    }

    /**
     * The override wins; otherwise the longest matching router prefix, then the baseUrl key.
     */
    public String resolveHost(String path) {
        // A non-empty override returns the same host for every path.
        if (!TextUtils.isEmpty(dnsOverride)) {
            return dnsOverride;
        }
        String key = baseUrl;
        int matched = -1;
        for (Map.Entry<String, String> entry : routers.entrySet()) {
            // Example: routers {/api=a, /api/fund=b} and path /api/fund/list. Both prefixes match,
            // but /api/fund is longer, so key b is used.
            if (path.startsWith(entry.getKey()) && entry.getKey().length() > matched) {
                matched = entry.getKey().length();
                key = entry.getValue();
            }
        }
        String host = key == null ? null : domains.get(key);
        // A key with no domain entry is used as the host itself. With a null baseUrl and no
        // matching prefix, the result is null.
        return host != null ? host : key;
    }

    public void fetchDomains(String url) {
        fetch(url, DnsConstants.domainsKey(), domains);
    }

    public void fetchRouters(String url) {
        fetch(url, DnsConstants.routersKey(), routers);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(DnsConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Each call starts its own thread and returns at once. The table is changed off the calling
     * thread.
     */
    private void fetch(final String url, final String prefsKey, final Map<String, String> target) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (userAgent != null) {
                        connection.setRequestProperty("User-Agent", userAgent);
                    }
                    if (cookie != null) {
                        connection.setRequestProperty("Cookie", cookie);
                    }
                    // An HTTP error status makes this throw, and the catch below keeps the current
                    // table.
                    InputStream input = connection.getInputStream();
                    ByteArrayOutputStream output = new ByteArrayOutputStream();
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = input.read(buffer)) != -1) {
                        output.write(buffer, 0, len);
                    }
                    input.close();
                    String json = output.toString("UTF-8");
                    // Only a reply that parses as a JSON object is written to prefs, together with
                    // the time of the update.
                    if (load(json, target)) {
                        prefs().edit().putString(prefsKey, json)
                                .putLong(DnsConstants.lastUpdateKey(), System.currentTimeMillis())
                                .apply();
                    }
                } catch (Exception e) {
                    // keep the stored table
                }
            }
        }, "dns-fetch").start();
    }

    /**
     * Reads a flat JSON object of string values; returns false when json is not one.
     */
    private static boolean load(String json, Map<String, String> target) {
        // Null or empty input returns false and leaves the map untouched, as on a first run with
        // nothing saved.
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        try {
            JsonObject object = new JsonParser().parse(json).getAsJsonObject();
            // Cleared only after the parse has succeeded, so a malformed string never empties the
            // table.
            target.clear();
            for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
                // Nested objects, arrays and JSON null are skipped. Numbers and booleans are
                // stored in their string form.
                if (entry.getValue().isJsonPrimitive()) {
                    target.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
