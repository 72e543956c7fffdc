package com.sollenex.fund.commonlib.network;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.squareup.okhttp.Protocol;

import java.util.Collections;

/**
 * The Volley queue every ApiClient request goes through, over an OkHttp stack.
 */
public final class ApiRequestQueue {
    public final RequestQueue requestQueue;

    public ApiRequestQueue(Context context) {
        this.requestQueue = Volley.newRequestQueue(context.getApplicationContext(), new OkHttpStack(null, null, Collections.singletonList(Protocol.HTTP_1_1)));
    }

    public final void addApiRequest(ApiRequest<?> request) {
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * A plain GET whose whole body is handed to the callback as a JsonObject.
     */
    public final Request<JsonObject> getJson(String url, final ApiCallback<JsonObject> callback) {
        Request<JsonObject> request = new Request<JsonObject>(Request.Method.GET, url, callback.errorListener) {
            @Override
            protected Response<JsonObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    JsonObject json = new JsonParser().parse(ResponseBodyDecoder.decodeBody(response)).getAsJsonObject();
                    return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(JsonObject response) {
                callback.onResponse(response);
            }
        };
        request.setShouldCache(false);
        requestQueue.add(request);
        return request;
    }

    public final void cancelAll(Object tag) {
        requestQueue.cancelAll(tag);
    }
}
