/*
 * Declares no requests of its own and only holds an ApiClient behind a lazily built singleton. The
 * first getInstance call fixes the request queue, and later calls return that same instance.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;

public final class ExtraApi {
    private static ExtraApi instance;
    public ApiClient client;

    private ExtraApi(ApiRequestQueue requestQueue) {
        this.client = ApiClient.getInstance(requestQueue);
    }

    public static synchronized ExtraApi getInstance(ApiRequestQueue requestQueue) {
        ExtraApi extraApi;
        synchronized (ExtraApi.class) {
            if (instance == null) {
                instance = new ExtraApi(requestQueue);
            }
            extraApi = instance;
        }
        return extraApi;
    }
}
