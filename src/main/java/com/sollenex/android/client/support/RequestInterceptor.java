package com.sollenex.android.client.support;

import com.android.volley.Request;

/**
 * Sees every request before the queue runs it.
 */
public interface RequestInterceptor {

    /**
     * Returns nothing, so an interceptor can act only by changing the request it is handed.
     */
    void intercept(Request<?> request);
}
