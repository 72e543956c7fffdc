/*
 * Sends GET, POST and multipart POST requests through a Volley-based RequestQueue that the
 * constructor builds from a ClientConfig. The constructor and setHeader also push environment,
 * base URL, override, cookie and user agent into the shared DnsManager singleton, which later
 * picks the host for relative URLs. Every request method follows the same path: a relative URL is
 * expanded by buildUrl, appendToken may add a _t parameter, the HttpRequest is queued, and a
 * RequestHandle is returned so the caller can cancel it. The circuitBreaker handed to the queue
 * keeps its state in the available field.
 */
package com.sollenex.android.client;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.sollenex.android.client.support.ProxyResolver;
import com.sollenex.android.client.support.RequestInterceptor;
import com.sollenex.android.dns.DnsConstants;
import com.sollenex.android.dns.DnsManager;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.HttpClient;
import com.sollenex.android.foundation.b.Parser;
import com.sollenex.android.foundation.b.Request;
import com.sollenex.android.foundation.b.a.MultipartBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * 基于Volley实现的HttpClient。<br>
 */
public final class VolleyHttpClient implements HttpClient {

    private RequestQueue requestQueue = null;

    private RequestInterceptor interceptor = null;

    private HttpClient.Named tokenProvider = null;

    private HttpClient.Marker callbacks = null;

    private Context context = null;

    private String baseUrl = null;
    private String environment = null;
    private List<String> hosts = null;
    private ErrorReporter errorHandler = null;
    private String userAgent = null;

    /**
     * Starts true; circuitBreaker reads it in isAvailable, sets it to false after repeated
     * failures and back to true on reset.
     */
    boolean available = true;

    /**
     * 请求HttpClient配置类
     */
    public static final class ClientConfig {
        Context context = null;
        public String baseUrl = null;
        public String environment = null;
        public List<String> hosts = null;
        public ErrorReporter errorHandler = null;
        public String userAgent = null;
        /**
         * Package-private, unlike the public fields, so only code in this package can set it; the
         * constructor copies it into DnsManager.
         */
        String dnsOverride = null;

        /**
         * Defaults: base URL "demoapp", environment "production" and an empty host list;
         * errorHandler, userAgent and dnsOverride stay null until set.
         */
        public ClientConfig(Context context) {
            this.context = context;
            this.baseUrl = "demoapp";
            this.environment = "production";
            this.hosts = new ArrayList<>();
        }
    }

    @SuppressWarnings("unused")
    private VolleyHttpClient() { // disable
    }

    public VolleyHttpClient(ClientConfig config) {

        context = config.context;
        baseUrl = config.baseUrl;
        environment = config.environment;
        hosts = config.hosts;
        errorHandler = config.errorHandler;
        userAgent = config.userAgent;

        DnsManager.init(context);
        DnsManager dnsManager = DnsManager.getInstance();
        // 环境切换（非首次设置）时清零记录的时间并重新拉取domains/routers
        if (!TextUtils.equals(dnsManager.environment, environment)) {
            // A null environment on the singleton means this is the first client, so the value is
            // only recorded and nothing is refetched.
            boolean firstSet = dnsManager.environment == null;
            dnsManager.environment = environment;
            if (!firstSet) {
                SharedPreferences.Editor editor = dnsManager.context
                        .getSharedPreferences("dns_preferences_file_name", Context.MODE_PRIVATE).edit();
                editor.putLong(DnsConstants.lastUpdateKey(), 0L);
                // apply() updates the in-memory preferences at once and writes to disk in the
                // background.
                editor.apply();
                dnsManager.fetchDomains("https://config.example/domains.json");
                dnsManager.fetchRouters("https://config.example/routers.json");
            }
        }
        // These are process-wide singleton fields, so the values from the most recently
        // constructed client are the ones DnsManager uses.
        DnsManager.getInstance().baseUrl = baseUrl;
        DnsManager.getInstance().dnsOverride = config.dnsOverride;

        String proxyHost = ProxyResolver.getProxyHost(context);
        File cacheDir = new File(context.getCacheDir(), "volley");
        try {
            SSLSocketFactory sslSocketFactory = SslConfig.getSocketFactory(context.getApplicationContext());
            SslConfig.TlsParams params = SslConfig.getTlsParams(context.getApplicationContext());
            // The proxy, when ProxyResolver returns a host, is always HTTP on port 80; otherwise
            // null is passed to HttpStack.
            Proxy p = proxyHost != null ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress(proxyHost, 80))
                    : null;
            HttpStack stack = new HttpStack(hosts, p, sslSocketFactory, params);
            BasicNetwork volleyStack = new BasicNetwork(stack);
            // Two RequestQueue constructors exist; the interceptor is passed only when one is set.
            RequestQueue requestQueue = interceptor != null ? new RequestQueue(hosts,
                    new DiskBasedCache(cacheDir, (byte) 0), volleyStack, interceptor, errorHandler)
                    : new RequestQueue(hosts, new DiskBasedCache(cacheDir, (byte) 0),
                            volleyStack, errorHandler);
            // Field initializers run before the constructor body, so circuitBreaker is already
            // assigned here even though it is declared further down.
            requestQueue.circuitBreaker = circuitBreaker;

            // Any previous queue is stopped before the new one is started and published.
            if (this.requestQueue != null) {
                this.requestQueue.stop();
            }
            requestQueue.start();
            this.requestQueue = requestQueue;
        } catch (Exception e) {
            throw new IllegalStateException("Failed to create request queue", e);
        } catch (OutOfMemoryError e) {
            errorHandler.onOutOfMemory();
        }

        // Headers are set after the queue exists because setHeader writes into requestQueue;
        // User-Agent is also mirrored into DnsManager.
        setHeader("User-Agent", userAgent);
        setHeader("Accept-Encoding", "gzip");
        setHeader("Accept-Language", "en-US,en;q=0.8,zh-CN;q=0.6,zh;q=0.4");

    }

    /**
     * Per-request headers are added only when the map is non-null and non-empty. The returned
     * handle wraps the same queued request, so cancel reaches it.
     */
    @Override
    public <T> Request<T> postMultipartWithHeaders(String url,
                                MultipartBody body, Map<String, String> headers,
                                Callback<T> callback,
                                Parser<T> parser) {

        url = isRelativeUrl(url) ? buildUrl(url) : url;
        url = appendToken(url);
        HttpRequest request = HttpRequest.postMultipart(url, body, callback, parser);
        if (headers != null && headers.size() > 0) {
            request.addHeaders(headers);
        }
        requestQueue.add(request);
        return new RequestHandle<T>(request);
    }

    /**
     * Same path as postMultipartWithHeaders, with no extra headers.
     */
    @Override
    public <T> Request<T> postMultipart(String url, MultipartBody body,
            Callback<T> callback, Parser<T> parser) {
        return postMultipartWithHeaders(url, body, null, callback, parser);
    }

    /**
     * Every header goes to the queue; only Cookie and User-Agent are also copied into the
     * DnsManager singleton.
     */
    public void setHeader(String name, String value) {
        requestQueue.setHeader(name, value);
        if ("Cookie".equals(name)) {
            // 同时设置到dns模块
            DnsManager.getInstance().cookie = value;
        } else if ("User-Agent".equals(name)) {
            // 同时设置到dns模块
            DnsManager.getInstance().userAgent = value;
        }
    }

    /**
     * 添加_t=TOKEN
     */
    private String appendToken(String url) {
        // With no token provider the URL is returned unchanged.
        if(null==tokenProvider){
            return url;
        }
        try {
            String andSymbol = (url.contains("?"))?"&":"?";
            String tokenName = tokenProvider.getName();
            String token = URLEncoder.encode("_t", "UTF-8") + "=" +
                    URLEncoder.encode(tokenName, "UTF-8");
            url += andSymbol + token;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    private static boolean isRelativeUrl(String url){
        return !url.startsWith("http:") && !url.startsWith("https:");
    }

    /**
     * Example: "user/info" gains a leading slash, then ".json" because it has no query and is not
     * excluded, and becomes "<scheme>://<host>/user/info.json". Scheme and host both come from
     * DnsManager.
     */
    private static String buildUrl(String url) {
        // build url
        if (!url.startsWith("/")) {
            url = "/" + url;
        }

        // The ".json" suffix is skipped if the path already ends in ".json", has a query string,
        // or matches isExcludedPath.
        String suffix = ((url.endsWith(".json") || url.contains("?") || isExcludedPath(url))) ? "" : ".json";
        String path = String.format("%s%s", url, suffix);

        // The host is chosen from the suffixed path, so DnsManager may route different paths to
        // different hosts.
        String host = DnsManager.getInstance().resolveHost(path);

        return String.format("%s://%s%s", DnsManager.getInstance().getScheme(), host, path);
    }

    /**
     * Substring match anywhere in the URL, not only as a prefix.
     */
    private static boolean isExcludedPath(String url) {
        return url.contains("/promotion/click_log")
                || url.contains("/provider/oauth/token")
                || url.contains("/app/mobile_module")
                || url.contains("/upload/mobile/offlineFile")
                || url.contains("/api/margin-rate")
                || url.contains("/provider/oauth/get_gee_test");
    }

    /**
     * The query params go to HttpRequest.get after the token has already been appended to the URL.
     */
    @Override
    public <T> Request<T> get(String url, Map<String, String> params,
            Callback<T> callback, Parser parser) {
        url = isRelativeUrl(url) ? buildUrl(url) : url;
        url = appendToken(url);
        HttpRequest request = HttpRequest.get(url, params,
                callback,
                parser);
        requestQueue.add(request);
        return new RequestHandle<T>(request);
    }

    /**
     * Same URL pipeline as get; the params are handed to HttpRequest.post.
     */
    @Override
    public <T> Request<T> post(String url, Map<String, String> params,
            Callback<T> callback,
            Parser parser) {
        url = isRelativeUrl(url) ? buildUrl(url) : url;
        url = appendToken(url);
        HttpRequest request = HttpRequest.post(url, params,
                callback,
                parser);
        requestQueue.add(request);
        return new RequestHandle<T>(request);
    }

    /**
     * failureCount is private to this anonymous class, while the open or closed state lives in the
     * outer field available.
     */
    private CircuitBreaker circuitBreaker = new CircuitBreaker() {

        // Number of failures that turns available to false.
        private int retryLimit = 2;
        private int failureCount = 0;

        @Override
        public final boolean isAvailable() {
            return available;
        }

        @Override
        public final void reset() {
            failureCount = 0;
            available = true;
        }

        @Override
        public final void recordFailure() {
            // Trace: the first failure makes the count 1 and the breaker stays available; the
            // second makes it 2, which reaches the limit and sets available to false. Later
            // failures keep the count clamped at 2 until reset clears it.
            failureCount++;
            if (failureCount >= retryLimit) {
                failureCount = retryLimit;
                available = false;
            }
        }
    };
}
