package com.sollenex.android.client;

import android.content.Context;

import java.security.GeneralSecurityException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * TLS settings of the community client: the platform trust store, TLS 1.2.
 */
final class SslConfig {

    static final class TlsParams {
        final String protocol;

        TlsParams(String protocol) {
            this.protocol = protocol;
        }
    }

    private SslConfig() {
    }

    static SSLSocketFactory getSocketFactory(Context context) throws GeneralSecurityException {
        SSLContext sslContext = SSLContext.getInstance(getTlsParams(context).protocol);
        // Null key managers, trust managers and random source make JSSE use its defaults: the
        // platform trust store and no client certificate.
        sslContext.init(null, null, null);
        return sslContext.getSocketFactory();
    }

    /**
     * context is not read, so every caller gets TLSv1.2.
     */
    static TlsParams getTlsParams(Context context) {
        return new TlsParams("TLSv1.2");
    }
}
