/*
 * Keeps the API host list, the message-server host list and the URL scheme. They start as built-in
 * defaults, are restored from preferences in load, and are replaced from a periodically fetched
 * domains.json. load configures shared clients with the current host and scheme, then posts
 * message 1 to a main-looper handler that runs refreshIp. The success, handleError and showError
 * callbacks of a refresh each clear the refreshing flag and schedule the next refresh after
 * refreshIntervalMs. The current API host is the head of apiHosts. reportFailedHost moves a
 * failing head into failedApiHosts.
 */
package com.sollenex.fund.commonlib.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.sollenex.android.client.VolleyHttpClient;
import com.sollenex.android.dns.DnsManager;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public final class IpManager implements LifecycleListener {

    private static final String APP_KEY = "your_app_id";
    /**
     * The message host is in host:port form and is used until a stored or fetched list replaces
     * it.
     */
    private static final String[] defaultIpHosts = {"203.0.113.10" + ":" + "8400"};
    private static final String[] defaultApiHosts = {"api.fundapp.example"};
    private static IpManager instance = new IpManager();

    /**
     * The lists are copied into LinkedLists because Arrays.asList alone is fixed-size and could
     * not be cleared or removed from.
     */
    private final List<String> imHosts = new LinkedList<>(Arrays.asList(defaultIpHosts));
    private final List<String> apiHosts = new LinkedList<>(Arrays.asList(defaultApiHosts));
    /**
     * Holds hosts taken off the head by reportFailedHost. Fetched API lists skip them, and they
     * move back into apiHosts once apiHosts runs empty.
     */
    private final List<String> failedApiHosts = new LinkedList<>();

    private boolean httpsEnabled = true;
    /**
     * 300000 ms is five minutes. Later it is replaced by the stored value or by the server's
     * expires seconds times 1000.
     */
    private long refreshIntervalMs = 300000L;
    public boolean loaded = false;
    private boolean refreshing = false;
    /**
     * The latest domains request is kept so that a new refresh can cancel it if it is still in
     * flight.
     */
    private Request mRequest;

    /**
     * Messages with what 1 run refreshIp on the main thread; refreshIp removes any pending ones
     * before it starts.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 1) {
                IpManager.this.refreshIp();
            }
        }
    };

    private IpManager() {
    }

    public static IpManager getInstance() {
        return instance;
    }

    /**
     * An empty list happens once every host has been reported failed; the first built-in default
     * then stands in.
     */
    public final String getApiHost() {
        if (apiHosts.size() > 0) {
            return apiHosts.get(0);
        }
        return defaultApiHosts[0];
    }

    /** The "host:port" list of the message (quote) servers, from the same setting. */
    public final String[] getImHosts() {
        return imHosts.toArray(new String[0]);
    }

    public final String getScheme() {
        return httpsEnabled ? "https" : "http";
    }

    // Moves a failing current host aside; once no host is left, restores them and refreshes the list.
    public final void reportFailedHost(String host) {
        // Failures reported while a refresh is running are ignored, and the lists are left as they
        // are.
        if (refreshing) {
            return;
        }
        Logger2.log("IPManager", String.format("fail api host: %s", host));
        // Only the current head is moved aside. Example: apiHosts [a, b]; reporting a gives [b]
        // with failed [a], and reporting b gives [] with failed [a, b]. The next report of any
        // host restores [a, b], clears the failed list and refreshes. A report for a non-head host
        // while hosts remain changes nothing.
        if (apiHosts.size() > 0 && apiHosts.get(0).equals(host)) {
            failedApiHosts.add(apiHosts.remove(0));
        } else if (apiHosts.size() == 0) {
            apiHosts.addAll(failedApiHosts);
            failedApiHosts.clear();
            refreshIp();
        }
    }

    public final void refreshIp() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        Logger2.log("-------refreshIP-------");
        // Drops a pending timed refresh, since this run schedules its own successor.
        mHandler.removeMessages(1);
        if (mRequest != null && !mRequest.isCanceled()) {
            Logger2.log(" mRequest.cancel()  ");
            mRequest.cancel();
        }
        // The host list is asked of the API host the setting names.
        String url = getScheme() + "://" + getApiHost() + "/domains.json?app=" + APP_KEY;

        // The anonymous callback overrides onResponse directly, so onSuccess is never used here.
        mRequest = FundCore.getInstance().getRequestQueue().getJson(url, new ApiCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject response) {
                refreshing = false;
                if (response != null) {
                    Logger2.log("-------ip manager------  :  " + response.toString());
                    handleDnsResult(response);
                }
                // The next refresh is scheduled even when the response is null.
                mHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
            }

            @Override
            public void handleError(VolleyError error) {
                refreshing = false;
                mHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
            }

            @Override
            public void showError(int code, String message) {
                // The base class decides whether a dialog appears; the flag and the next refresh
                // are handled either way.
                super.showError(code, message);
                refreshing = false;
                mHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
            }

        });

    }

    /**
     * Applies the fetched settings. Each host list is rebuilt only when its JSON text differs from
     * the copy stored in preferences. That text is then saved, so load can restore it and the next
     * fetch can compare against it.
     */
    private void handleDnsResult(JsonObject jsonObject) {
        String result = null;
        JsonArray array = null;
        if (jsonObject != null) {
            if (jsonObject.has(imHostsKey)) {
                if (!(jsonObject.get(imHostsKey) instanceof JsonNull)) {
                    result = jsonObject.get(imHostsKey).toString();
                    // Compares serialized JSON text, so an identical array skips the rebuild and
                    // the save.
                    if (!result.equals(AppPrefs.getInstance().getImServer())) {
                        array = jsonObject.get(imHostsKey).getAsJsonArray();
                        // An empty array keeps the current list, though its text "[]" is still
                        // saved.
                        if (array.size() > 0) {
                            imHosts.clear();
                            for (int i = 0; i < array.size(); i++) {
                                imHosts.add(array.get(i).getAsString());
                            }
                        }
                        AppPrefs.getInstance().prefs.edit().putString("key_im_server", result).commit();
                    }
                }
            }
            if (jsonObject.has(apiHostsKey)) {
                if (!(jsonObject.get(apiHostsKey) instanceof JsonNull)) {
                    result = jsonObject.get(apiHostsKey).toString();
                    if (!result.equals(AppPrefs.getInstance().getApiServer())) {
                        array = jsonObject.get(apiHostsKey).getAsJsonArray();
                        Logger2.log("fund api :  " + array.toString());
                        if (array.size() > 0) {
                            apiHosts.clear();
                            for (int i = 0; i < array.size(); i++) {
                                // Skips hosts that have failed. For example, fetched [a, b, c]
                                // with failed [b] gives [a, c]; if all fetched hosts have failed,
                                // apiHosts ends empty and getApiHost falls back to the default.
                                if (failedApiHosts != null && !failedApiHosts.contains(array.get(i).getAsString())) {
                                    apiHosts.add(array.get(i).getAsString());
                                }
                            }
                        }
                        // The saved text is the full fetched array, failed hosts included, so a
                        // later load restores them all.
                        AppPrefs.getInstance().prefs.edit().putString("key_api_server", result).commit();
                    }
                }
            }
            if (jsonObject.has(httpsKey) && !(jsonObject.get(httpsKey) instanceof JsonNull)) {
                httpsEnabled = jsonObject.get(httpsKey).getAsBoolean();
                AppPrefs.getInstance().prefs.edit().putBoolean("key_https", httpsEnabled).commit();
            }
            if (jsonObject.has(expiresKey) && !(jsonObject.get(expiresKey) instanceof JsonNull)) {
                // expires is read as seconds; a value of 600 gives 600000 ms.
                refreshIntervalMs = jsonObject.get(expiresKey).getAsLong() * 1000L;
                AppPrefs.getInstance().prefs.edit().putLong("key_expired", refreshIntervalMs).commit();
            }

            mHandler.sendEmptyMessageDelayed(1, refreshIntervalMs);
        }
    }

    private static final String imHostsKey = "im-fund";
    private static final String apiHostsKey = "fund.sollenex.com";
    private static final String httpsKey = "https";
    private static final String expiresKey = "expires";

    /**
     * Runs once; later calls return at once because loaded is set at the end.
     */
    @Override
    public final void load(Context application) {
        if (loaded) {
            return;
        }
        httpsEnabled = AppPrefs.getInstance().prefs.getBoolean("key_https", true);
        refreshIntervalMs = AppPrefs.getInstance().prefs.getLong("key_expired", 300000L);

        String imStr = AppPrefs.getInstance().getImServer();
        String apiStr = AppPrefs.getInstance().getApiServer();
        // An empty stored string means nothing was saved, so the defaults stay.
        if (imStr.length() > 0) {
            JsonArray array = JsonMapper.getInstance().fromJson(imStr, JsonArray.class);
            if (array.size() > 0) {
                imHosts.clear();
                for (int i = 0; i < array.size(); i++) {
                    imHosts.add(array.get(i).getAsString());
                }
            }
        }
        if (apiStr.length() > 0) {
            JsonArray array = JsonMapper.getInstance().fromJson(apiStr, JsonArray.class);
            if (array.size() > 0) {
                apiHosts.clear();
                for (int i = 0; i < array.size(); i++) {
                    apiHosts.add(array.get(i).getAsString());
                }
            }
        }

        // The community client and the upload service take their host and scheme from the same setting.
        VolleyHttpClient.ClientConfig config = new VolleyHttpClient.ClientConfig(application);
        // The client is given the bare host without a scheme, unlike the ServiceFactory base URL
        // below.
        config.baseUrl = getApiHost();
        Foundation.getInstance().context = application;
        Foundation.getInstance().httpClient = new VolleyHttpClient(config);
        AccountManager.setClientCookie(AccountManager.getInstance().loginResult);
        DnsManager.getInstance().scheme = getScheme();
        com.rensara.framework.network.ServiceFactory.baseUrl = getScheme() + "://" + getApiHost() + "/";

        // A zero delay still goes through the main looper, so the first refresh runs after load
        // returns and the main thread handles the message.
        mHandler.sendEmptyMessageDelayed(1, 0);
        loaded = true;
    }
}
