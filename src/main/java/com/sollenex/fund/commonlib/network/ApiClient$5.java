package com.sollenex.fund.commonlib.network;

import com.android.volley.DefaultRetryPolicy;
import com.sollenex.fund.commonlib.network.stream.StreamBody;
import com.sollenex.fund.djbasiclib.parser.ResponseParser;

import rx.Observable;
import rx.Subscriber;

final class ApiClient$5<T> implements Observable.OnSubscribe<T> {
    final /* synthetic */ ApiClient this$0;
    final /* synthetic */ String val$url;
    final /* synthetic */ StreamBody val$streamBody;
    final /* synthetic */ ResponseParser val$parser;

    ApiClient$5(ApiClient apiClient, String string, StreamBody streamBody, ResponseParser responseParser) {
        this.this$0 = apiClient;
        this.val$url = string;
        this.val$streamBody = streamBody;
        this.val$parser = responseParser;
    }

    @Override
    public final void call(Subscriber<? super T> subscriber) {
        // The stream constructor takes no method argument.
        ApiRequest apiRequest = new ApiRequest<T>(this.val$url.startsWith("http") ? this.val$url : ApiClient.buildUrl(this.val$url), this.val$streamBody, new ApiClient$5$1<T>(subscriber), this.val$parser);
        // One retry with backoff multiplier 1.0: a timed-out upload may be sent twice, each
        // attempt waiting 20000 ms.
        apiRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
        this.this$0.requestQueue.addApiRequest(apiRequest);
    }

}
