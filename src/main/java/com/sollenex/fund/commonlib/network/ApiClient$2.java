package com.sollenex.fund.commonlib.network;

import org.apache.http.message.BasicNameValuePair;

import com.android.volley.DefaultRetryPolicy;
import com.sollenex.fund.djbasiclib.parser.ResponseParser;

import rx.Observable;
import rx.Subscriber;

/**
 * Method 0 is GET. The multiplier is fixed at 2, giving 20000 ms.
 */
public final class ApiClient$2<T> implements Observable.OnSubscribe<T> {
    final /* synthetic */ ApiClient this$0;
    final /* synthetic */ String val$url;
    final /* synthetic */ BasicNameValuePair[] val$params;
    final /* synthetic */ ResponseParser val$parser;
    final /* synthetic */ int val$seconds;

    public ApiClient$2(ApiClient apiClient, String string, BasicNameValuePair[] basicNameValuePairArray, ResponseParser responseParser, int n) {
        this.this$0 = apiClient;
        this.val$url = string;
        this.val$params = basicNameValuePairArray;
        this.val$parser = responseParser;
        this.val$seconds = n;
    }

    @Override
    public final void call(Subscriber<? super T> subscriber) {
        // 0 is Request.Method.GET.
        ApiRequest apiRequest = new ApiRequest(0, this.val$url.startsWith("http") ? this.val$url : ApiClient.buildUrl(this.val$url), this.val$params, new ApiClient$2$1<T>(subscriber), this.val$parser);
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(this.val$seconds * 10000, 0, 1.0f));
        this.this$0.requestQueue.addApiRequest(apiRequest);
    }

}
