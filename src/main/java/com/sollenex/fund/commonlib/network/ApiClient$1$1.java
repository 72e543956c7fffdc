package com.sollenex.fund.commonlib.network;

import com.android.volley.VolleyError;

import rx.Subscriber;

/**
 * ApiClient post请求的Callback
 * 转成Rxjava的Subscriber
 */
final class ApiClient$1$1<T> extends ApiCallback<T> {
    final /* synthetic */ Subscriber<? super T> val$subscriber;

    ApiClient$1$1(Subscriber<? super T> val$subscriber) {
        this.val$subscriber = val$subscriber;
    }

    @Override
    public final void handleError(VolleyError error) {
        this.val$subscriber.onError(error);
    }

    @Override
    public final void showError(int errCode, String errMsg) {
        this.val$subscriber.onError(new ApiError(errCode, errMsg));
    }

    @Override
    public final void onSuccess(T ret) {
        // onNext then onCompleted: each request emits at most one item.
        this.val$subscriber.onNext(ret);
        this.val$subscriber.onCompleted();
    }
}
