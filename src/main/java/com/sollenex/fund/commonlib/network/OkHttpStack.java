/*
 * Supplies Volley's HurlStack with connections opened through one OkHttp client instead of the
 * platform URL handler. The public constructor builds that client for the given protocols,
 * installs a hostname verifier, then optionally sets a proxy and SSL socket factory; every later
 * createConnection call shares that configured client.
 */
package com.sollenex.fund.commonlib.network;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Protocol;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;

public final class OkHttpStack extends HurlStack {

    private final OkUrlFactory okUrlFactory;

    private OkHttpStack(List<Protocol> protocols) {
        this(new OkUrlFactory(new OkHttpClient().setProtocols(protocols)));
    }

    private OkHttpStack(OkUrlFactory okUrlFactory) {
        this.okUrlFactory = okUrlFactory;
        // The default verifier is looked up on each check, so a later change to
        // HttpsURLConnection's default takes effect here too.
        this.okUrlFactory.client().setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession sslSession) {
                // IP hosts are verified like any other host.
                return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
            }

        });
    }

    public OkHttpStack(Proxy proxy, SSLSocketFactory sslSocketFactory, List<Protocol> protocols) {
        this(protocols);
        // A null proxy or socket factory leaves the client's own setting untouched.
        if (proxy != null) {
            okUrlFactory.client().setProxy(proxy);
        }
        if (sslSocketFactory != null) {
            okUrlFactory.client().setSslSocketFactory(sslSocketFactory);
        }
    }

    @Override
    public final HttpURLConnection createConnection(URL url) {
        HttpURLConnection connection = okUrlFactory.open(url);
        connection.setRequestProperty("Accept-Encoding", "");
        return connection;
    }

}
