/*
 * Tests by substring whether a URL is an API address; a null or empty URL never is.
 * ApiClient.buildUrl picks its format from the result.
 */
package com.sollenex.fund.commonlib.network;

import android.text.TextUtils;

public class BaseApi {

    protected ApiRequestQueue requestQueue;

    public static boolean isApiUrl(String url) {
        boolean isApiUrl = !TextUtils.isEmpty(url)
                && (url.contains("https://fundapp.example")
                || url.contains("/viewapi")
                || url.contains("/route"));
        return isApiUrl;
    }

}
