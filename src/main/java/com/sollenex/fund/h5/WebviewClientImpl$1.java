/*
 * Dialog button listener for an SSL error: a click tells the captured SslErrorHandler to proceed,
 * so the WebView keeps loading the page despite the certificate error.
 */
package com.sollenex.fund.h5;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class WebviewClientImpl$1 implements DialogInterface.OnClickListener {
    final WebviewClientImpl client;
    final SslErrorHandler sslErrorHandler;

    WebviewClientImpl$1(WebviewClientImpl client, SslErrorHandler sslErrorHandler) {
        this.client = client;
        this.sslErrorHandler = sslErrorHandler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        sslErrorHandler.proceed();
    }
}
