package com.sollenex.android.client;

import com.android.volley.toolbox.HurlStack;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

import javax.net.ssl.SSLSocketFactory;

/**
 * HttpURLConnection stack that goes through the given proxy (if any) and uses the client's TLS
 * socket factory.
 */
final class HttpStack extends HurlStack {

    private final List<String> hosts;
    private final Proxy proxy;
    private final SslConfig.TlsParams tlsParams;

    HttpStack(List<String> hosts, Proxy proxy, SSLSocketFactory sslSocketFactory,
            SslConfig.TlsParams tlsParams) {
        // No UrlRewriter, so URLs are used as given.
        super(null, sslSocketFactory);
        this.hosts = hosts;
        this.proxy = proxy;
        this.tlsParams = tlsParams;
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // With a proxy, every connection goes through it; with null, the system's default proxy
        // selection applies.
        HttpURLConnection connection = (HttpURLConnection) (proxy != null
                ? url.openConnection(proxy) : url.openConnection());
        // Follows the process-wide redirect setting, which is true unless changed.
        connection.setInstanceFollowRedirects(HttpURLConnection.getFollowRedirects());
        return connection;
    }
}
