package com.sollenex.fund.commonlib.network;

import com.android.volley.toolbox.HurlStack;
import com.sollenex.android.foundation.c.Logger2;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;
import com.squareup.okhttp.Protocol;
import com.sollenex.fund.djbasiclib.utils.PatternUtils;

import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
        this.okUrlFactory.client().setHostnameVerifier(new HostnameVerifier() {
            @Override
            public boolean verify(String host, SSLSession sslSession) {
                Pattern pt = PatternUtils.IP_PATTERN;
                Matcher mc = pt.matcher(host.trim());
                if (mc.find()) {
                    Logger2.log("ip 证书验证");
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
                } else {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, sslSession);
                }
            }

        });
    }

    public OkHttpStack(Proxy proxy, SSLSocketFactory sslSocketFactory, List<Protocol> protocols) {
        this(protocols);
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
