/*
 * Volley request for the fund API that builds the URL or body, adds client headers and turns the
 * JSON reply into a typed result. A GET moves the form params into the query string in the
 * constructor. Other methods hand them to Volley through getParams. The stream constructor always
 * posts, and its body and content type replace the form body. parseNetworkResponse turns a nonzero
 * result_code into an ApiError and otherwise hands the JSON object to ParserDispatcher with the
 * given parser. deliverResponse passes the result to the callback, and errors reach the callback's
 * error listener through Volley.
 */
package com.sollenex.fund.commonlib.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sollenex.fund.AppEngine;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.network.stream.StreamBody;
import com.sollenex.fund.djbasiclib.parser.ParserDispatcher;
import com.sollenex.fund.djbasiclib.parser.ResponseParser;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;

import org.apache.http.message.BasicNameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A fund API request: form params (appended to the url for GET) or a stream body, the
 * client headers, and a response whose payload is under "data" and whose errors come as
 * result_code / msg.
 */
public final class ApiRequest<T> extends Request<T> {
    /**
     * Null for the stream constructor, and getParams then yields an empty map.
     */
    private final BasicNameValuePair[] params;
    /**
     * Null for the form constructor. When set, it supplies both the body bytes and the content
     * type.
     */
    private final StreamBody streamBody;
    private final ApiCallback<T> callback;
    private final ResponseParser<T> parser;

    public ApiRequest(int method, String url, BasicNameValuePair[] params, ApiCallback<T> callback, ResponseParser<T> parser) {
        // For GET the query is built before super, because Volley sends no body for GET. params is
        // still kept in the field, so getParams returns the same pairs.
        super(method, method == Method.GET ? appendQuery(url, params) : url, callback.errorListener);
        this.params = params;
        this.streamBody = null;
        this.callback = callback;
        this.parser = parser;
    }

    public ApiRequest(String url, StreamBody streamBody, ApiCallback<T> callback, ResponseParser<T> parser) {
        super(Method.POST, url, callback.errorListener);
        this.params = null;
        this.streamBody = streamBody;
        this.callback = callback;
        this.parser = parser;
    }

    /**
     * Drops null pairs and pairs with a null value, and encodes names and values as UTF-8 form
     * data, so a space becomes "+". Example: "a?x=1" with k=v and q=null gives "a?x=1&k=v". If
     * every pair is dropped, the added '?' or '&' stays at the end.
     */
    private static String appendQuery(String url, BasicNameValuePair[] params) {
        if (params == null || params.length == 0) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.contains("?") ? '&' : '?');
        for (int i = 0; i < params.length; i++) {
            if (params[i] == null || params[i].getValue() == null) {
                continue;
            }
            // Stops a second '&' right after the separator added above, while still putting '&'
            // between later pairs.
            if (sb.charAt(sb.length() - 1) != '?' && sb.charAt(sb.length() - 1) != '&') {
                sb.append('&');
            }
            try {
                sb.append(URLEncoder.encode(params[i].getName(), "UTF-8")).append('=').append(URLEncoder.encode(params[i].getValue(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported on Java platforms, so this branch is not expected to
                // run.
                throw new RuntimeException(e);
            }
        }
        return sb.toString();
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<>();
        headers.put("Accept-Encoding", "gzip");
        // The cookie carries the client type, a fixed app version and the device id read from the
        // application context.
        headers.put("Cookie", "dj-client=android;dj-version=6.22.0;dj-device-id=" + DeviceUtils.getDeviceId(AppEngine.getContext()));
        String token = LoginManager.getInstance().getAccessToken();
        if (token != null && token.length() > 0) {
            headers.put("Authorization", "OAuth2 " + token);
        }
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // Filters the same way as appendQuery. A duplicate name keeps its last value, because
        // HashMap.put overwrites.
        Map<String, String> map = new HashMap<>();
        if (params != null) {
            for (BasicNameValuePair pair : params) {
                if (pair != null && pair.getValue() != null) {
                    map.put(pair.getName(), pair.getValue());
                }
            }
        }
        return map;
    }

    @Override
    public String getBodyContentType() {
        // With a stream body its own content type is used. Otherwise Volley's form-encoded type
        // applies, matching getParams.
        return streamBody != null ? streamBody.getContentType() : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        // The stream body replaces the body Volley would encode from getParams.
        return streamBody != null ? streamBody.getBytes() : super.getBody();
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = ResponseBodyDecoder.decodeBody(response);
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            // A missing or JSON-null result_code counts as 0, meaning success. A non-numeric value
            // throws and ends in the ParseError branch.
            int code = json.has("result_code") && !json.get("result_code").isJsonNull() ? json.get("result_code").getAsInt() : 0;
            if (code != 0) {
                // The message defaults to empty, so ApiError always gets a string.
                String msg = json.has("msg") && !json.get("msg").isJsonNull() ? json.get("msg").getAsString() : "";
                return Response.error(new ApiError(code, msg));
            }
            // The cast is unchecked. A parser returning another type fails only where the result
            // is used.
            T result = (T) ParserDispatcher.parseResponse(parser, json);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (Exception e) {
            // Any decode, JSON or parser failure becomes a ParseError that wraps the cause.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        // Volley calls this only after parseNetworkResponse returned success.
        callback.onSuccess(response);
    }
}
