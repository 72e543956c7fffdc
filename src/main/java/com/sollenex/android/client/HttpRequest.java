/*
 * Wraps one Volley request, built by one of three factories: a GET with the params folded into the
 * query string, a form POST whose params become the body, or a multipart POST. Request headers and
 * the queue's default headers are merged into one map before sending. The reply text is decoded
 * with the response charset and passed to the parser. On delivery, the optional circuit breaker is
 * reset or charged, and Volley errors are mapped to foundation exceptions before they reach the
 * callback.
 */
package com.sollenex.android.client;

import android.net.Uri;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sollenex.android.foundation.a.ErrorResponse;
import com.sollenex.android.foundation.b.AuthException;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.android.foundation.b.ParseException;
import com.sollenex.android.foundation.b.Parser;
import com.sollenex.android.foundation.b.TimeoutException;
import com.sollenex.android.foundation.b.a.MultipartBody;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * One call of the community client: the body is parsed by the caller's Parser on the network
 * thread and the result or error is handed to the Callback on the main thread.
 */
final class HttpRequest<T> extends Request<T> {

    /**
     * Optional. When a caller sets it, a delivered success resets it, and only connection or
     * timeout failures are recorded against it.
     */
    CircuitBreaker circuitBreaker;

    private final Map<String, String> params;
    private final MultipartBody body;
    private final Callback<T> callback;
    private final Parser<T> parser;
    private final Map<String, String> headers = new HashMap<>();

    private HttpRequest(int method, String url, Map<String, String> params, MultipartBody body,
            Callback<T> callback, Parser<T> parser) {
        // No Volley error listener is passed, because errors are routed through the overridden
        // deliverError instead.
        super(method, url, null);
        this.params = params;
        this.body = body;
        this.callback = callback;
        this.parser = parser;
    }

    /**
     * Entries with a null value are left out of the query.
     */
    static <T> HttpRequest<T> get(String url, Map<String, String> params, Callback<T> callback,
            Parser parser) {
        // Example: url /list with {page=2, q=null} becomes /list?page=2. A null or empty map
        // leaves url unchanged.
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(url).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (entry.getValue() != null) {
                    builder.appendQueryParameter(entry.getKey(), entry.getValue());
                }
            }
            url = builder.build().toString();
        }
        // The params already sit in the URL, so none are kept as body params.
        return new HttpRequest<T>(Method.GET, url, null, null, callback, parser);
    }

    static <T> HttpRequest<T> post(String url, Map<String, String> params, Callback<T> callback,
            Parser parser) {
        return new HttpRequest<T>(Method.POST, url, params, null, callback, parser);
    }

    static <T> HttpRequest<T> postMultipart(String url, MultipartBody body, Callback<T> callback,
            Parser<T> parser) {
        return new HttpRequest<T>(Method.POST, url, null, body, callback, parser);
    }

    void addHeaders(Map<String, String> headers) {
        // putAll replaces keys that already exist, and addDefaultHeaders only fills absent keys.
        // So request headers win whichever of the two is called first.
        this.headers.putAll(headers);
    }

    /**
     * The queue's shared headers; ones set on the request itself win.
     */
    void addDefaultHeaders(Map<String, String> defaults) {
        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            if (!headers.containsKey(entry.getKey())) {
                headers.put(entry.getKey(), entry.getValue());
            }
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        // Returns the field itself, so headers added after this call still go out with the
        // request.
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {
        // GET and multipart requests carry null params, so no form body is built from them.
        if (params == null) {
            return null;
        }
        // Copied so entries with null values are dropped without changing the caller's map.
        Map<String, String> values = new HashMap<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        return values;
    }

    @Override
    public String getBodyContentType() {
        // A multipart body must announce its boundary in the content type. Otherwise Volley's
        // form-encoded default is used.
        return body != null ? body.getContentType() : super.getBodyContentType();
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        if (body == null) {
            // No multipart body, so Volley builds the form body from getParams.
            return super.getBody();
        }
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The whole multipart body is buffered in memory before it is sent.
            body.writeTo(output);
            return output.toByteArray();
        } catch (IOException e) {
            // getBody may only throw AuthFailureError, so the IOException is wrapped in one. If it
            // reaches deliverError, toException reports it as AuthException.
            throw new AuthFailureError("multipart body", e);
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            // Example: a Content-Type of text/plain; charset=GBK decodes the bytes as GBK. With no
            // charset given, UTF-8 is used.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // With no parser, the success value is null.
            T result = parser == null ? null : parser.parse(text);
            // Cache headers come from the response, so Volley's cache can keep the entry by the
            // server's rules.
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (RuntimeException e) {
            // Any runtime failure inside the parser becomes a ParseError, which toException later
            // reports as ParseException.
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(T response) {
        if (circuitBreaker != null) {
            // Any delivered success resets the breaker, even when the parser produced null.
            circuitBreaker.reset();
        }
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        // Only connectivity and timeout errors count as failures. Server and parse errors never
        // charge the breaker.
        if (circuitBreaker != null
                && (error instanceof NoConnectionError || error instanceof TimeoutError)) {
            circuitBreaker.recordFailure();
        }
        if (callback != null) {
            callback.onError(toException(error));
        }
    }

    /**
     * A server error body in the error_code/error_description form becomes an ErrorResponse.
     */
    private static FoundationException toException(VolleyError error) {
        // The typed Volley errors are checked before the response body, so those three never reach
        // ErrorResponse.parse.
        if (error instanceof TimeoutError) {
            return new TimeoutException();
        }
        if (error instanceof AuthFailureError) {
            return new AuthException();
        }
        if (error instanceof ParseError) {
            return new ParseException();
        }
        NetworkResponse response = error.networkResponse;
        // Any other error that carries a body, such as a 4xx or 5xx reply, is tried as a server
        // error response.
        if (response != null && response.data != null) {
            ErrorResponse errorResponse = ErrorResponse.parse(new String(response.data));
            // A null from parse falls through to the generic wrapper below.
            if (errorResponse != null) {
                return errorResponse;
            }
        }
        return new FoundationException(error);
    }
}
