/*
 * Provides a single instance that owns an ApiClient built from the request queue given to the
 * first getInstance call. It declares no request methods of its own, and its client field is
 * public for callers to use.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;

public final class MessageApi {
    private static MessageApi instance;
    public ApiClient client;

    private MessageApi(ApiRequestQueue apiRequestQueue) {
        this.client = ApiClient.getInstance(apiRequestQueue);
    }

    public static synchronized MessageApi getInstance(ApiRequestQueue apiRequestQueue) {
        MessageApi messageApi;
        synchronized (MessageApi.class) {
            if (instance == null) {
                instance = new MessageApi(apiRequestQueue);
            }
            messageApi = instance;
        }
        return messageApi;
    }
}
