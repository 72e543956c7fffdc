package com.sollenex.fund.commonlib.network;

import com.android.volley.VolleyError;

import rx.Subscriber;

final class ApiClient$2$1<T> extends ApiCallback<T> {
    final /* synthetic */ Subscriber<? super T> val$subscriber;

    ApiClient$2$1(Subscriber<? super T> val$subscriber) {
        this.val$subscriber = val$subscriber;
    }

    @Override
    public final void handleError(VolleyError error) {
        this.val$subscriber.onError(error);
    }

    public final void showError(int errCode, String errMsg) {
        this.val$subscriber.onError(new ApiError(errCode, errMsg));
    }

    @Override
    public final void onSuccess(T ret) {
        this.val$subscriber.onNext(ret);
        this.val$subscriber.onCompleted();
    }
}
