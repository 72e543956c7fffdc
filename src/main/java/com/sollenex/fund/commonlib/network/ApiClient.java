/*
 * Turns HTTP calls into RxJava Observables over one shared ApiRequestQueue. Each verb method wraps
 * its arguments in an OnSubscribe that does nothing until someone subscribes. On subscription it
 * builds an ApiRequest, sets its retry policy and adds the request to the queue. The request's
 * callback, a SubscriberCallback, passes a parsed result on as onNext plus onCompleted, or a
 * transport or business failure as onError. Relative URLs are expanded against IpManager's scheme
 * and host. request() uses the same queue with a plain callback instead of an Observable.
 */
package com.sollenex.fund.commonlib.network;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.network.stream.StreamBody;
import com.sollenex.fund.djbasiclib.parser.ResponseParser;

import org.apache.http.message.BasicNameValuePair;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public final class ApiClient {
    private static ApiClient instance;
    protected ApiRequestQueue requestQueue;

    /**
     * Only the first call creates the instance; a queue passed on any later call is ignored.
     */
    public static synchronized ApiClient getInstance(ApiRequestQueue queue) {
        if (instance == null) {
            instance = new ApiClient(queue);
        }
        return instance;
    }

    private ApiClient(ApiRequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public static String buildUrl(String shortUrl) {
        return BaseApi.isApiUrl(shortUrl)
                ? IpManager.getInstance().getScheme() + "://" + IpManager.getInstance().getApiHost() + shortUrl
                : String.format("%s://%s%s%s%s", IpManager.getInstance().getScheme(), IpManager.getInstance().getApiHost(), shortUrl.startsWith("/") ? "" : "/", shortUrl, (shortUrl.endsWith(".json") || shortUrl.contains("?")) ? "" : "");
    }

    /**
     * 发送post请求
     */
    public final <T> Observable<T> post(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser) {
        // A multiplier of 1 gives the 10000 ms timeout set in RequestOnSubscribe.call.
        return postWithTimeout(url, params, parser, 1);
    }

    public final <T> Observable<T> postWithTimeout(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser, final int seconds) {
        // Observable.create defers the work: nothing is queued until a subscriber arrives, and
        // each subscription queues a fresh request.
        return Observable.create(new RequestOnSubscribe<T>(this, Request.Method.POST, url, params, parser, seconds));
    }

    /**
     * 发送get请求
     */
    public final <T> Observable<T> get(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser) {
        return Observable.create(new RequestOnSubscribe<T>(this, Request.Method.GET, url, params, parser, 1));
    }

    public final <T> Observable<T> getWithTimeout(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser, final int seconds) {
        return Observable.create(new RequestOnSubscribe<T>(this, Request.Method.GET, url, params, parser, seconds));
    }

    public final <T> Observable<T> putWithTimeout(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser, final int seconds) {
        return Observable.create(new RequestOnSubscribe<T>(this, Request.Method.PUT, url, params, parser, seconds));
    }

    public final <T> Observable<T> put(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser) {
        return putWithTimeout(url, params, parser, 1);
    }

    /**
     * 上传stream
     */
    public final <T> Observable<T> uploadStream(final String url, final StreamBody streamBody, final ResponseParser<T> parser) {
        // Uploads use the fixed retry policy in UploadStreamOnSubscribe rather than a timeout
        // chosen by the caller.
        return Observable.create(new UploadStreamOnSubscribe<T>(this, url, streamBody, parser));
    }

    /**
     * A request made for a web page (JsBridge "request"): type "post" posts, anything else gets;
     * the reply's data reaches the callback as a Gson tree.
     */
    @SuppressWarnings("unchecked")
    public final void request(String url, String type, Map<String, String> params, ApiCallback callback) {
        // Map entries become name-value pairs in the map's iteration order; an empty map gives an
        // empty array, and a null map throws.
        BasicNameValuePair[] pairs = new BasicNameValuePair[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs[i++] = new BasicNameValuePair(entry.getKey(), entry.getValue());
        }
        // Only "post", in any letter case, selects POST; null or any other text falls back to GET.
        int method = "post".equalsIgnoreCase(type) ? com.android.volley.Request.Method.POST : com.android.volley.Request.Method.GET;
        // The reply's data is parsed into a JsonElement tree by ObjectParser; unlike the
        // Observable methods, no retry policy is set here.
        requestQueue.addApiRequest(new ApiRequest(method, buildUrl(url), pairs, callback,
                new com.sollenex.fund.djbasiclib.parser.ObjectParser(com.google.gson.JsonElement.class)));
    }

    /**
     * ApiClient实现rxjava，即在api中具体怎么执行Request
     */
    static final class RequestOnSubscribe<T> implements Observable.OnSubscribe<T> {
        final ApiClient client;
        final int method;
        final String url;
        final BasicNameValuePair[] params;
        final ResponseParser parser;
        final int seconds;

        RequestOnSubscribe(ApiClient client, int method, String url, BasicNameValuePair[] params, ResponseParser parser, int seconds) {
            this.client = client;
            this.method = method;
            this.url = url;
            this.params = params;
            this.parser = parser;
            this.seconds = seconds;
        }

        /**
         * Runs once per subscription. A URL starting with "http" is used as given, and any other
         * URL goes through buildUrl. The callback wraps this subscriber, so the queue's result
         * reaches it.
         */
        @Override
        public final void call(Subscriber<? super T> subscriber) {
            //new一个网络请求，加入requestQueue中
            ApiRequest apiRequest = new ApiRequest(this.method, this.url.startsWith("http") ? this.url : ApiClient.buildUrl(this.url), this.params, new SubscriberCallback<T>(subscriber), this.parser);
            // seconds is a multiplier of 10000 ms, not seconds: 1 gives 10000 ms, 3 gives 30000 ms.
            // Zero retries, so a timed-out request is never resent.
            apiRequest.setRetryPolicy(new DefaultRetryPolicy(this.seconds * 10000, 0, 1.0f));
            // Queuing is the last step, so the request already carries its retry policy before the
            // queue can start it.
            this.client.requestQueue.addApiRequest(apiRequest);
        }

    }

    /**
     * ApiClient请求的Callback
     * 转成Rxjava的Subscriber
     */
    static final class SubscriberCallback<T> extends ApiCallback<T> {
        final Subscriber<? super T> subscriber;

        SubscriberCallback(Subscriber<? super T> subscriber) {
            this.subscriber = subscriber;
        }

        /**
         * Transport failures reach the subscriber as the raw VolleyError, which ApiSubscriber
         * routes to onHttpError.
         */
        @Override
        public final void handleError(VolleyError error) {
            this.subscriber.onError(error);
        }

        /**
         * Business errors become an ApiError carrying code and message, so ApiSubscriber can tell
         * them from transport failures; for example, code 300001 takes its token-expiry path.
         */
        @Override
        public final void showError(int errCode, String errMsg) {
            this.subscriber.onError(new ApiError(errCode, errMsg));
        }

        /**
         * A success emits one value and then completes.
         */
        @Override
        public final void onSuccess(T ret) {
            this.subscriber.onNext(ret);
            this.subscriber.onCompleted();
        }
    }

    static final class UploadStreamOnSubscribe<T> implements Observable.OnSubscribe<T> {
        final ApiClient client;
        final String url;
        final StreamBody streamBody;
        final ResponseParser parser;

        UploadStreamOnSubscribe(ApiClient client, String url, StreamBody streamBody, ResponseParser parser) {
            this.client = client;
            this.url = url;
            this.streamBody = streamBody;
            this.parser = parser;
        }

        /**
         * Uses the same URL rule as RequestOnSubscribe.call, but the request carries the stream
         * body instead of form pairs.
         */
        @Override
        public final void call(Subscriber<? super T> subscriber) {
            ApiRequest apiRequest = new ApiRequest<T>(this.url.startsWith("http") ? this.url : ApiClient.buildUrl(this.url), this.streamBody, new SubscriberCallback<T>(subscriber), this.parser);
            // 20000 ms with one retry, so an upload that times out may be sent twice.
            apiRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
            this.client.requestQueue.addApiRequest(apiRequest);
        }

    }
}
