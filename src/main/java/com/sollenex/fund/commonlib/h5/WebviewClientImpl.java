/*
 * Routes a web view's navigation and load events for the pages that own a JsBridge. Link clicks go
 * to JsBridge.handleUrl, first rewritten with the source fragment set through setSource when there
 * is one. Each finished page gets a script from the app's assets injected, and then every
 * registered callback's onPageReady runs. Load and resource errors dismiss the bridge's loading
 * indicator. Those errors and HTTP errors also notify the callbacks, which are kept in
 * registration order without duplicates. SSL errors show a dialog in the bridge window's activity.
 */
package com.sollenex.fund.commonlib.h5;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

public class WebviewClientImpl extends WebViewClient {
    private final JsBridge jsBridge;
    /**
     * Callbacks are notified in the order they were added, and each event loops over all of them.
     */
    private List<WebviewClientCallback> mWebViewCallbacks = new ArrayList<>();
    /**
     * Written by the asset-reading thread and read by the runnable that thread posts to the web
     * view's UI thread.
     */
    private String JSResponse;
    /**
     * Null or empty means URLs reach the bridge unchanged.
     */
    String source;

	public void setSource(String url){
        source = url;
    }
    public WebviewClientImpl(JsBridge jsBridge) {
        this.jsBridge = jsBridge;
    }

    /**
     * Holds the url of the most recently finished page.
     */
    String mCurrentUrl;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(jsBridge.window.getActivity());
        String message = "SSL Certificate error.";
        // Picks a message for the primary error; any code not listed keeps the generic text set
        // above.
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
            case SslError.SSL_INVALID:
                message = "A generic error occurred";
                break;
        }
        builder.setMessage(message);
        // Either button cancels the handler, so an SSL error always stops the load; dismissing the
        // dialog without a button calls neither.
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                handler.cancel();
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // With a source such as "source=app" set, the url is first passed through
        // FundStringUtil.replaceSource. The bridge then decides, and a true result tells the web
        // view not to load the url itself.
        if (!FundStringUtil.isEmpty(source)) {
            url = FundStringUtil.replaceSource(url, source);
        }
        boolean rlt = jsBridge.handleUrl(url);
        Logger2.log("shouldOverrideUrlLoading   : " + rlt + "  url : " + url);
        return rlt;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // The injection is only started here and finishes later on another thread, so onPageReady
        // can run before the script is in the page.
        injectSensorsDataJSSDK(view);
        mCurrentUrl = url;
        for (WebviewClientCallback item : mWebViewCallbacks) {
            item.onPageReady();
        }
    }

   public void injectSensorsDataJSSDK(final WebView webView) {
         // The asset is read off the UI thread, and loadUrl has to run on the web view's thread,
         // hence the post below. The asset is read again for every finished page.
         new Thread(new Runnable() {
             InputStream inputStream = null;
             ByteArrayOutputStream outputStream = null;
             @Override
             public void run() {
                 try {
                    inputStream = webView.getContext().getAssets().open("inject_js_sdk.js");
                     byte[] buffer = new byte[1024];
                     outputStream = new ByteArrayOutputStream();
                     int hasRead = 0;

                     // Copies the asset in 1024-byte chunks until read returns -1 at the end of
                     // the stream.
                     while ((hasRead = inputStream.read(buffer)) != -1) {
                         outputStream.write(buffer, 0, hasRead);
                     }

                     // ByteArrayOutputStream.toString decodes the bytes with the platform default
                     // charset.
                     JSResponse = outputStream.toString();
                     webView.post(new Runnable() {
                         @Override
                         public void run() {
                             webView.loadUrl("javascript:" + JSResponse);
                         }
                     });
                 } catch (MalformedURLException e) {
                     e.printStackTrace();
                 } catch (IOException e) {
                     e.printStackTrace();
                 } finally {
                     // Both streams are closed even when opening or reading failed; a failure
                     // while closing is only logged.
                     try {
                         if (inputStream != null) {
                             inputStream.close();
                         }
                         if (outputStream != null) {
                             outputStream.close();
                         }
                     } catch (IOException e) {
                         e.printStackTrace();
                     }

                 }
            }
        }).start();
 }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This is the older, error-code form of the callback; the request-based overload below
        // reports through onResourceError instead.
        jsBridge.dismissLoading();
        super.onReceivedError(view, errorCode, description, failingUrl);
        for (WebviewClientCallback item : mWebViewCallbacks) {
            item.onLoadError();
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        jsBridge.dismissLoading();
        super.onReceivedError(view, request, error);
        for (WebviewClientCallback item : mWebViewCallbacks) {
            item.onResourceError();
        }
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Unlike the two error callbacks above, this one leaves the bridge's loading indicator as
        // it is.
        super.onReceivedHttpError(view, request, errorResponse);
        for (WebviewClientCallback item : mWebViewCallbacks) {
            item.onHttpError();
        }
    }

    public void addWebViewCallback(WebviewClientCallback callback) {
        // indexOf compares with equals, so adding the same callback twice registers it once.
        int pos = mWebViewCallbacks.indexOf(callback);
        if (pos < 0) mWebViewCallbacks.add(callback);
    }

    public void removeWebviewCallback(WebviewClientCallback callback) {
        // Removing a callback that was never added does nothing.
        mWebViewCallbacks.remove(callback);
    }

    public interface WebviewClientCallback {
        void onPageReady();
        void onLoadError();
        void onResourceError();
        void onHttpError();
    }

}
