/*
 * Shows a full-screen ad page with no title bar. The page is a web view over a background colour,
 * with a close button, and it loads either the url from the "key_open_url" argument or raw HTML
 * from "key_html_data". createView inflates the layout and wires a JsBridge and a
 * WebviewClientImpl. The client's callbacks hide the progress bar once a page finishes and leave
 * the page on any load, resource or HTTP error. onFirstShow loads the content only once, guarded
 * by loaded; later shows only resume the web view. onHide pauses the web view and onDestroy
 * releases it, so createView must run before any of these.
 */
package com.sollenex.fund.commonlib.h5;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.Keep;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

/**
 * A page that shows an ad in a web view.
 */

public final class AdWebviewPage extends FunctionPage {
    protected FundWebview webView;
    protected JsBridge jsBridge;

    protected String openUrl;
    protected View closeButton;

    protected RelativeLayout rootLayout;
    ProgressBar progressBar;
    boolean loaded = false;


    @Keep
    public AdWebviewPage(WindowController layoutController, Bundle arguments) {
        super(layoutController, arguments);
        // Read once here; onFirstShow falls back to the HTML data argument when this is null or
        // empty.
        openUrl = this.arguments.getString("key_open_url");
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // Returning null gives the ad no title bar, so the page is left only by the in-layout
        // close button, the back key or an error.
        return null;
    }

    @Override
    public final View createView() {
        View rootLayout = ViewInflater.inflate(R.layout.page_ad_webview, null);
        webView = (FundWebview) rootLayout.findViewById(R.id.webview);
        progressBar = (ProgressBar) rootLayout.findViewById(R.id.progress);
        closeButton = rootLayout.findViewById(R.id.iv_close);
        this.rootLayout = (RelativeLayout) rootLayout.findViewById(R.id.root);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                windowController.goBackDefault();
            }
        });
        this.rootLayout.setBackgroundColor(ResourceHelper.getColor(R.color.ad_webview_bg));

        // A transparent web view lets the root layout's ad background colour show through until
        // the page paints.
        webView.setBackgroundColor(Color.TRANSPARENT);
        jsBridge = new JsBridge(this, webView);

        // The same bridge object is held by the web view and handed to the client, so URL handling
        // and the loading indicator go through one place.
        webView.bridge = jsBridge;
        WebviewClientImpl client = new WebviewClientImpl(jsBridge);
        client.addWebViewCallback(new WebviewClientImpl.WebviewClientCallback() {
            @Override
            public void onPageReady() {
                // Runs on every finished page, so the spinner goes after the first one; nothing in
                // this class shows it again.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadError() {
                // Any failure closes the ad instead of leaving an error page on screen.
                windowController.goBackDefault();
            }

            @Override
            public void onResourceError() {
                windowController.goBackDefault();
            }

            @Override
            public void onHttpError() {
                windowController.goBackDefault();
            }
        });
        webView.setWebViewClient(client);
        int apiLevel = Build.VERSION.SDK_INT;

        return rootLayout;
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // The view is shown at once, without waiting for the content to finish loading.
        windowController.showCurrentView();
        // loaded stops the content being loaded a second time when the page is shown again; those
        // later shows resume the web view paused by onHide.
        if (!loaded) {
            if (!FundStringUtil.isEmpty(openUrl)) {
                Logger2.log(openUrl);
                webView.loadUrl(openUrl);
            } else {
                String htmlData = arguments.getString("key_html_data");
                webView.loadData(htmlData, "text/html;charset=UTF-8", null);
            }
            loaded = true;
        } else {
            webView.onPageResume();
        }
    }

    @Override
    public final void onHide() {
        super.onHide();
        webView.onPagePause();
    }

    @Override
    public final boolean onBackPressed() {
        // Goes back with false instead of the default back handling, and returns true so the press
        // counts as handled.
        windowController.goBack(false);
        return true;
    }

    @Override
    public final int getPageId() {
        return 61;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        webView.releaseWebView();
        // Cleared after release, so onDestroy must be the last call on this page; onHide or
        // onFirstShow after it would reach a null web view.
        webView = null;
    }

    @Override
    public final int getTitlebarHeight() {
        return R.anim.imm_anim;
    }

    @Override
    public final int getExitAnimation() {
        return R.anim.imm_anim;
    }


}
