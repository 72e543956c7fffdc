/*
 * Hosts a general web page inside the app's window system, with an optional title bar styled from
 * query parameters of the url to open. The constructor reads the page arguments, builds the
 * FrameLayout and FundWebview, and wires several parts: the JsBridge, a WebviewClientImpl carrying
 * the url's source fragment, analytics tracking when enabled, and a WebChromeClient. That chrome
 * client logs console messages, updates the title and opens a file chooser. buildTitlebar rebuilds
 * the title bar when the page is created and again each time the page reports a title. Content
 * loads once in onFirstShow, the web view is paused and resumed with the page's visibility, and
 * onDestroy releases it last.
 */
package com.sollenex.fund.commonlib.h5;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.UrlQuerySanitizer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.Keep;

import com.sollenex.android.foundation.c.Logger2;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

/**
 * this class is a function page for loading url
 */
public class WebviewPage extends FunctionPage {

    protected FrameLayout container;
    protected FundWebview webView;
    protected JsBridge jsBridge;

    protected String openUrl;
    protected String title;

    /**
     * This is the nav-mode query value, compared ignoring case, that selects the snapshot title
     * bar.
     */
    public final String snapshotKey = "snapshot";

    /**
     * Stays true when arguments are null; otherwise the key_need_title_bar argument decides,
     * defaulting to true.
     */
    public boolean showTitleBar = true;

    String source;
    /**
     * Set from key_immediate; it gives a title bar built from its own left and right items and a
     * bottom-slide exit animation.
     */
    boolean immediate = false;
    /**
     * When non-empty, selects the title bar style in buildTitlebar; any value other than snapshot
     * gives no title bar.
     */
    String navMode;
    boolean transparent = false;
    /**
     * These defaults are used unless the url supplies nav-bg-color or nav-text-color values that
     * parse.
     */
    int navBgColor = ResourceHelper.getColor(R.color.common_main_color);
    int navTextColor = ResourceHelper.getColor(R.color.white);
    /**
     * Held from onShowFileChooser until onActivityResult answers it and clears it.
     */
    ValueCallback<Uri[]> fileCallback;

    boolean loaded = false;

    @Keep
    public WebviewPage(WindowController layoutController, Bundle arguments) {
        super(layoutController, arguments);
        // With null arguments the constructor stops here, so no container, web view or bridge is
        // built and createView returns null.
        if (arguments == null) return;
        immediate = arguments.getBoolean("key_immediate");
        transparent = arguments.getBoolean("key_bg_transparent");
        openUrl = this.arguments.getString("key_open_url");
        title = this.arguments.getString("key_title");
        showTitleBar = this.arguments.getBoolean("key_need_title_bar", true);

        if (!FundStringUtil.isEmpty(openUrl)) {
            // lastIndexOf means that when "source=" appears more than once, the last one starts
            // the fragment.
            int index = openUrl.lastIndexOf("source=");
            if (index >= 0) source = openUrl.substring(index);
        }

        // Each colour is parsed on its own, so a value Color.parseColor rejects, such as "blue2",
        // only logs and keeps that default. A failure of the whole parse keeps all three defaults.
        try {
            final UrlQuerySanitizer sanitizer = new UrlQuerySanitizer(openUrl);
            final String bgColor = sanitizer.getValue("nav-bg-color");
            final String textColor = sanitizer.getValue("nav-text-color");
            final String mode = sanitizer.getValue("nav-mode");
            if (bgColor != null) {
                try {
                    navBgColor = Color.parseColor(bgColor);
                } catch (Exception e) {
                    Logger2.d(e);
                }
            }
            if (textColor != null) {
                try {
                    navTextColor = Color.parseColor(textColor);
                } catch (Exception e) {
                    Logger2.d(e);
                }
            }
            if (mode != null) {
                navMode = mode;
            }
        } catch (Exception e) {
            // an unparsable url keeps the default nav settings
        }


        // The container is white unless the page is transparent, in which case both it and the web
        // view are cleared below.
        container = new FrameLayout(windowController.getActivity());
        container.setBackgroundColor(Color.WHITE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        webView = new FundWebview(windowController.getActivity());

        container.addView(webView, lp);
        if (transparent) {
            webView.setBackgroundColor(Color.TRANSPARENT);
            container.setBackgroundColor(Color.TRANSPARENT);
        }
        jsBridge = new JsBridge(this, webView);

        webView.bridge = jsBridge;
        WebviewClientImpl client = new WebviewClientImpl(jsBridge);
        // Lets the client rewrite link urls with the same source fragment taken from the opening
        // url.
        client.setSource(source);
        // let the analytics SDK track this web view when enabled
        EventTracker tracker = EventTracker.getInstance();
        // Only tracker type 1 turns on the analytics tracking of this web view.
        if (tracker.config != null && tracker.config.trackerType == 1) {
            SensorsDataAPI.sharedInstance().showUpWebView(webView, false);
        }
        webView.setWebViewClient(client);
        int apiLevel = Build.VERSION.SDK_INT;

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                Logger2.log("webview", consoleMessage.lineNumber() + " : " + consoleMessage.message());
                // Returning true marks console messages as handled once they are logged.
                return true;
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Stores the page's own title so createTitlebar and later rebuilds use it.
                WebviewPage.this.title = title;
                updateTitle(title);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Only one chooser request is kept; a new one replaces any callback still pending.
                fileCallback = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("*/*");
                // Request code 1010 ties this chooser to the result handling in onActivityResult.
                WebviewPage.this.windowController.getActivity().startActivityForResult(Intent.createChooser(
                        i, "File Browser"), 1010);
                return true;
            }
        });
        webView.getSettings().setAppCacheEnabled(false);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1010) {
            if (requestCode == 1010) {
                if (null == fileCallback) return;
                // A cancelled pick or a missing intent gives null. The callback is always
                // answered, with a single Uri or null, and then dropped.
                String result = intent == null || resultCode != Activity.RESULT_OK ? null : intent.getDataString();
                if (result != null) {
                    fileCallback.onReceiveValue(new Uri[]{Uri.parse(result)});
                } else {
                    fileCallback.onReceiveValue(null);
                }
                fileCallback = null;
            }
        }
    }

    /**
     * Chooses among three layouts. With no nav mode, an immediate page gets a config built from
     * scratch, and other pages adapt Titlebar.createConfig. With nav mode snapshot, it adapts
     * createConfig and sets snapshot. The right item goes back by default, and both items take the
     * nav text colour. Returns null when the title bar is off or the nav mode is any other value.
     */
    private Titlebar.TitlebarConfig buildTitlebar(String title) {
        if (showTitleBar) {
            if (TextUtils.isEmpty(navMode)) {
                if (immediate) {
                    Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
                    config.background = new ColorDrawable(navBgColor);
                    Titlebar.TitlebarItem leftItem = Titlebar.createTitleItem(title);
                    leftItem.titleColor = navTextColor;
                    Titlebar.TitlebarItem rightItem = Titlebar.createTitleItem("  关闭");
                    rightItem.titleColor = navTextColor;
                    rightItem.clickListener = new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            windowController.goBackDefault();
                        }
                    };
                    config.rightItems.add(rightItem);
                    config.leftItems.add(leftItem);
                    return config;
                }
                // createConfig gets the stored title, then the first left item is set to the
                // argument, so the argument is what shows.
                Titlebar.TitlebarConfig config = Titlebar.createConfig(this.title);
                config.rightItems.add(Titlebar.createTitleItem("  关闭"));
                config.background = new ColorDrawable(navBgColor);
                config.leftItems.get(0).title = title;
                config.leftItems.get(0).titleColor = navTextColor;
                config.rightItems.get(0).clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        windowController.goBackDefault();
                    }
                };
                config.rightItems.get(0).titleColor = navTextColor;
                return config;
            } else if (navMode.equalsIgnoreCase(snapshotKey)) {
                Titlebar.TitlebarConfig config = Titlebar.createConfig(this.title);
                config.rightItems.add(Titlebar.createTitleItem("  关闭"));
                config.background = new ColorDrawable(navBgColor);
                config.leftItems.get(0).title = title;
                config.leftItems.get(0).titleColor = navTextColor;
                config.rightItems.get(0).clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        windowController.goBackDefault();
                    }
                };
                config.snapshot = true;
                config.rightItems.get(0).titleColor = navTextColor;
                // Snapshot mode also greys the web view's background each time the bar is built.
                webView.setBackgroundColor(ResourceHelper.getColor(R.color.background_gray));
                return config;
            }
        }
        return null;
    }

    protected final void updateTitle(String title) {
        if (showTitleBar) {
            Titlebar.TitlebarConfig config = buildTitlebar(title);
            // Pushes the rebuilt config; for a nav mode that is neither empty nor snapshot this
            // pushes null.
            windowController.setPageTitlebar(config, this);
        }
    }

    @Override
    public final void onFirstShow() {
        super.onFirstShow();
        // Only a transparent page asks the controller to show its view here.
        if (transparent)
            windowController.showCurrentView();
        // loaded stops a second load when the page is shown again; later shows resume the web view
        // that onHide paused.
        if (!loaded) {
            if (!FundStringUtil.isEmpty(openUrl)) {
                Logger2.log(" real load url :  " + openUrl);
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
        // A transparent page leaves with goBack(false) and consumes the press; others use the
        // default handling.
        if (transparent) {
            windowController.goBack(false);
            return true;
        } else return super.onBackPressed();
    }

    @Override
    public final View createView() {
        return container;
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        if (showTitleBar) return buildTitlebar(title);
        else return null;
    }

    @Override
    public int getPageId() {
        return 22;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.releaseWebView();
        // Cleared after release, so this must be the last lifecycle call; onHide or onFirstShow
        // after it would reach a null web view.
        webView = null;
    }

    @Override
    public final int getTitlebarHeight() {
        if (immediate) {
            return R.anim.imm_anim;
        }
        return super.getTitlebarHeight();
    }

    @Override
    public final int getExitAnimation() {
        // Immediate pages slide out at the bottom when leaving; others keep the default exit
        // animation.
        if (immediate) {
            return R.anim.slide_bottom_out;
        }
        return super.getExitAnimation();
    }

}
