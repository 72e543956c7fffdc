package com.sollenex.fund.commonlib.api;

import com.android.volley.Request;
import com.google.gson.Gson;
import com.sollenex.fund.commonlib.model.DeepLink;
import com.sollenex.fund.commonlib.model.DeepLinkResp;
import com.sollenex.fund.commonlib.network.ApiCallback;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequest;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

/**
 * Callback-style (Volley) requests that go straight on the shared queue instead of through an
 * Rx ApiClient call.
 */
public final class ApiRequests {
    /**
     * Requests built here are added straight to this queue.
     */
    private final ApiRequestQueue requestQueue;

    public ApiRequests(ApiRequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    /**
     * Asks for the deep-link parameters matching this device's fingerprint; the callback gets a
     * DeepLinkResp.
     */
    @SuppressWarnings("unchecked")
    public final void openDeepLink(DeepLink deepLink, ApiCallback callback) {
        // fingerprint is sent as a single form field holding its JSON text; appKey and appSecret
        // are sent as plain form fields.
        BasicNameValuePair[] params = new BasicNameValuePair[]{
                new BasicNameValuePair("app_key", deepLink.appKey),
                new BasicNameValuePair("app_secret", deepLink.appSecret),
                new BasicNameValuePair("fingerprint", new Gson().toJson(deepLink.fingerprint))
        };
        // ObjectParser turns the body into a DeepLinkResp before the callback sees it.
        requestQueue.addApiRequest(new ApiRequest(Request.Method.POST, ApiClient.buildUrl("/deeplink/params"), params, callback, new ObjectParser(DeepLinkResp.class)));
    }
}
