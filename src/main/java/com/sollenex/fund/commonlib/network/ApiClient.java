package com.sollenex.fund.commonlib.network;

import com.sollenex.fund.commonlib.network.stream.StreamBody;
import com.sollenex.fund.djbasiclib.parser.ResponseParser;

import org.apache.http.message.BasicNameValuePair;

import java.util.Map;

import rx.Observable;

/**
 * Process-wide singleton. Only the first getInstance call's queue is used; later queues are
 * ignored.
 */
public final class ApiClient {
    private static ApiClient instance;
    protected ApiRequestQueue requestQueue;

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
        // Default multiplier 1 gives a 10000 ms timeout.
        return postWithTimeout(url, params, parser, 1);
    }

    /**
     * The request is sent on each subscription, not on creation; a cold observable.
     */
    public final <T> Observable<T> postWithTimeout(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser, final int seconds) {
        return Observable.create(new ApiClient$1<T>(this, url, params, parser, seconds));
    }

    /**
     * 发送get请求
     */
    public final <T> Observable<T> get(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser) {
        return Observable.create(new ApiClient$3<T>(this, url, params, parser));
    }

    public final <T> Observable<T> getWithTimeout(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser, final int seconds) {
        return Observable.create(new ApiClient$2<T>(this, url, params, parser, seconds));
    }

    public final <T> Observable<T> putWithTimeout(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser, final int seconds) {
        return Observable.create(new ApiClient$4<T>(this, url, params, parser, seconds));
    }

    public final <T> Observable<T> put(final String url, final BasicNameValuePair[] params, final ResponseParser<T> parser) {
        // Default multiplier 1 gives a 10000 ms timeout.
        return putWithTimeout(url, params, parser, 1);
    }

    /**
     * 上传stream
     */
    public final <T> Observable<T> uploadStream(final String url, final StreamBody streamBody, final ResponseParser<T> parser) {
        // Uploads allow 20000 ms and one retry.
        return Observable.create(new ApiClient$5<T>(this, url, streamBody, parser));
    }

    /**
     * A request made for a web page (JsBridge "request"): type "post" posts, anything else gets;
     * the reply's data reaches the callback as a Gson tree.
     */
    @SuppressWarnings("unchecked")
    public final void request(String url, String type, Map<String, String> params, ApiCallback callback) {
        BasicNameValuePair[] pairs = new BasicNameValuePair[params.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : params.entrySet()) {
            pairs[i++] = new BasicNameValuePair(entry.getKey(), entry.getValue());
        }
        int method = "post".equalsIgnoreCase(type) ? com.android.volley.Request.Method.POST : com.android.volley.Request.Method.GET;
        requestQueue.addApiRequest(new ApiRequest(method, buildUrl(url), pairs, callback,
                new com.sollenex.fund.djbasiclib.parser.ObjectParser(com.google.gson.JsonElement.class)));
    }
}
