/*
 * Exposes an HttpRequest through the generic Request interface so callers can cancel it; cancel
 * goes straight to the wrapped request.
 */
package com.sollenex.android.client;

import com.sollenex.android.foundation.b.Request;

/**
 * 请求的句柄。用来取消请求等操作。<br>
 */
public final class RequestHandle<T> implements Request<T> {

    private HttpRequest<T> request = null;

    RequestHandle(HttpRequest<T> request){
        this.request = request;
    }

    @Override
    public final void cancel() {
        request.cancel();
    }
}
