/*
 * Holds one ApiClient, built from the first queue passed to getInstance, for callers that need the
 * client without any endpoint methods.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;

public final class ApiHolder {

    private static ApiHolder instance;
    public ApiClient client;

    private ApiHolder(ApiRequestQueue aQueue) {
        this.client = ApiClient.getInstance(aQueue);
    }

    public static synchronized ApiHolder getInstance(ApiRequestQueue aQueue) {
        if (instance == null) {
            instance = new ApiHolder(aQueue);
        }
        return instance;
    }
}
