/*
 * WebViewClient that ties page loading to a JsBridge and passes load events on to registered
 * PageCallback listeners. The bridge decides URL overrides, and SSL errors appear in a dialog
 * built on the bridge's page context. Both load-error callbacks release the bridge before
 * notifying listeners, and onPageFinished records the finished URL before the listeners run.
 */
package com.sollenex.fund.h5;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollenex.fund.R;

import java.util.ArrayList;
import java.util.List;

public class WebviewClientImpl extends WebViewClient {
    private final JsBridge jsBridge;
    /**
     * Listeners are called in registration order; addWebViewCallback skips a listener that is
     * already present by equals.
     */
    private List<PageCallback> mWebViewCallbacks = new ArrayList<>();
    String mCurrentUrl;

    public WebviewClientImpl(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The dialog uses the context of the bridge's page, so jsBridge.pageContext must be set
        // when an SSL error arrives.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(jsBridge.pageContext.getContext());
        String message = "SSL Certificate error.";
        // Only the primary error chooses the message; codes not listed keep the generic default
        // text.
        switch (error.getPrimaryError()) {
            case SslError.SSL_UNTRUSTED:
                message = "The certificate authority is not trusted.";
                break;
            case SslError.SSL_EXPIRED:
                message = "The certificate has expired.";
                break;
            case SslError.SSL_IDMISMATCH:
                message = "The certificate Hostname mismatch.";
                break;
            case SslError.SSL_NOTYETVALID:
                message = "The certificate is not yet valid.";
                break;
            case SslError.SSL_DATE_INVALID:
                message = "The date of the certificate is invalid";
                break;
            case 5:
                message = "A generic error occurred";
                break;
        }
        builder.setMessage(message);
        // Cancel is the only button set, and it calls handler.cancel through the listener in
        // WebviewClientImpl$2.
        builder.setNegativeButton(R.string.cancel, new WebviewClientImpl$2(this, handler));
        final androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView not to load the URL itself; the bridge's answer is
        // logged with the URL and returned unchanged.
        boolean result =  jsBridge.handleUrl(url);
        com.sollenex.android.foundation.c.Logger2.log("shouldOverrideUrlLoading   : " + result + "  url : " + url);
        return result;
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        super.onPageFinished(view, url);
        mCurrentUrl = url;
        for (PageCallback callback : mWebViewCallbacks) {
            callback.onPageFinished();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The bridge is released first, before the default handling and before the listeners'
        // onError calls.
        jsBridge.release();
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (PageCallback callback : mWebViewCallbacks) {
            callback.onError();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        jsBridge.release();
        super.onReceivedError(view, request, error);
        for (PageCallback callback : mWebViewCallbacks) {
            callback.onResourceError();
        }
    }


    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Unlike the two error callbacks above, HTTP errors do not release the bridge; listeners
        // only get onHttpError.
        super.onReceivedHttpError(view, request, errorResponse);
        for (PageCallback callback : mWebViewCallbacks) {
            callback.onHttpError();
        }
    }

    public void addWebViewCallback(PageCallback callback) {
        if (mWebViewCallbacks.indexOf(callback) < 0) {
            mWebViewCallbacks.add(callback);
        }
    }

    public void removeWebviewCallback(PageCallback callback) {
        mWebViewCallbacks.remove(callback);
    }
}
