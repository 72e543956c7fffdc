package com.sollenex.fund.commonlib.network;

import org.apache.http.message.BasicNameValuePair;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.sollenex.fund.djbasiclib.parser.ResponseParser;

import rx.Observable;
import rx.Subscriber;

/**
 * ApiClient实现rxjava，即在api中具体怎么执行Request
 */
final class ApiClient$1<T> implements Observable.OnSubscribe<T> {
    final /* synthetic */ ApiClient this$0;
    final /* synthetic */ String val$url;
    final /* synthetic */ BasicNameValuePair[] val$params;
    final /* synthetic */ ResponseParser val$parser;
    final /* synthetic */ int val$seconds;

    ApiClient$1(ApiClient apiClient, String string, BasicNameValuePair[] basicNameValuePairArray, ResponseParser responseParser, int n) {
        this.this$0 = apiClient;
        this.val$url = string;
        this.val$params = basicNameValuePairArray;
        this.val$parser = responseParser;
        this.val$seconds = n;
    }

    @Override
    public final void call(Subscriber<? super T> subscriber) {
        //new一个网络请求，加入requestQueue中
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, this.val$url.startsWith("http") ? this.val$url : ApiClient.buildUrl(this.val$url), this.val$params, new ApiClient$1$1<T>(subscriber), this.val$parser);
        // seconds is a multiplier of 10000 ms, not seconds: 1 gives 10000 ms, 3 gives 30000 ms.
        // Zero retries, so a timed-out POST is never resent.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(this.val$seconds * 10000, 0, 1.0f));
        this.this$0.requestQueue.addApiRequest(apiRequest);
    }

}
