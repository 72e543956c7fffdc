/*
 * Dialog button listener for an SSL error: a click tells the captured SslErrorHandler to cancel,
 * so the WebView stops loading the page that has the certificate error.
 */
package com.sollenex.fund.h5;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class WebviewClientImpl$2 implements DialogInterface.OnClickListener {
    final WebviewClientImpl client;
    final SslErrorHandler sslErrorHandler;

    WebviewClientImpl$2(WebviewClientImpl client, SslErrorHandler sslErrorHandler) {
        this.client = client;
        this.sslErrorHandler = sslErrorHandler;
    }

    public final void onClick(DialogInterface dialog, int which) {
        sslErrorHandler.cancel();
    }
}
