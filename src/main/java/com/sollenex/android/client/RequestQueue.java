package com.sollenex.android.client;

import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.sollenex.android.client.support.RequestInterceptor;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Volley queue of the community client: adds the shared headers to every request, hands it to
 * the interceptor and lets it report to the circuit breaker.
 */
final class RequestQueue extends com.android.volley.RequestQueue {

    CircuitBreaker circuitBreaker;

    /**
     * Shared by every add. The map rejects null values, which is why setHeader removes instead.
     */
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private final List<String> hosts;
    private final RequestInterceptor interceptor;
    private final ErrorReporter errorReporter;

    RequestQueue(List<String> hosts, Cache cache, Network network, ErrorReporter errorReporter) {
        // Requests go into the queue without an interceptor.
        this(hosts, cache, network, null, errorReporter);
    }

    RequestQueue(List<String> hosts, Cache cache, Network network, RequestInterceptor interceptor,
            ErrorReporter errorReporter) {
        super(cache, network);
        this.hosts = hosts;
        this.interceptor = interceptor;
        this.errorReporter = errorReporter;
    }

    /**
     * A null value removes the header.
     */
    void setHeader(String name, String value) {
        if (value == null) {
            headers.remove(name);
        } else {
            headers.put(name, value);
        }
    }

    @Override
    public <T> Request<T> add(Request<T> request) {
        if (request instanceof HttpRequest) {
            HttpRequest<T> httpRequest = (HttpRequest<T>) request;
            // Merged before the interceptor runs, and only for names the request lacks.
            httpRequest.addDefaultHeaders(headers);
            // The breaker is copied at add time; replacing circuitBreaker later does not reach
            // requests already added.
            httpRequest.circuitBreaker = circuitBreaker;
        }
        if (interceptor != null) {
            // Runs for every request, HttpRequest or not, before Volley queues it.
            interceptor.intercept(request);
        }
        return super.add(request);
    }
}
