/*
 * Hosts a web page inside a fragment and routes the page's navigation requests to native handlers.
 * At construction it copies the loader, handler maps and view provider from the session's current
 * configuration. onViewCreated then checks the provided views, configures the WebView, loads the
 * configured URL by GET or POST, and installs a listener. URLs the page navigates to pass through
 * shouldOverrideUrl, then handleUrl and handleScheme, which look up a JsHandler in either the
 * general or the per-scheme map; undeclined http and ftp URLs load in place and other schemes go
 * to the system. The errorShown flag is shared between the listener callbacks and the retry click,
 * and onDestroy empties the shared configuration.
 */
package com.sollenex.gear.common.js;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.rensara.design.SnowballEmptyView;
import com.rensara.design.web.SnowballWebView;
import com.rensara.design.web.WebViewListener;
import com.rensara.framework.logging.LogManager;
import com.sollenex.temp.AppBaseFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * JavaScript is switched on in onViewCreated; this annotation acknowledges that for lint.
 */
@SuppressLint("SetJavaScriptEnabled")
public class SnowballWebViewFragment extends AppBaseFragment implements EasyPermissions.PermissionCallbacks {

    /**
     * Hands out the fragment's current host activity; getActivity returns null before attach and
     * after detach, so callers must check.
     */
    final class HostActivityProvider implements ActivityProvider {
        @Override
        public final Activity getHostActivity() {
            return getActivity();
        }
    }

    protected PageLoader loader;
    /**
     * Used by shouldOverrideUrl and handleUrl to start activities; it is nulled in onDestroy,
     * after which shouldOverrideUrl returns false for every URL.
     */
    ActivityProvider activityProvider = new HostActivityProvider();
    /**
     * Read once, when the fragment is constructed, from the session singleton; when it is null,
     * onCreate, onCreateView and onViewCreated finish the host activity instead of loading.
     */
    private final WebConfig config = JsSessionManager.SingletonHolder.instance.getCurrentConfig();
    /**
     * Handlers keyed by name, or in handleUrl by the full URL; this is the same map object the
     * config holds, so clearing it in onDestroy empties this field too.
     */
    private ArrayMap<String, JsHandler> handlers;
    private ViewProvider viewProvider;
    SnowballWebView webView;
    SnowballEmptyView errorLayout;
    private View loadingView;
    private View contentView;
    /**
     * Set when a load fails so that onPageFinished leaves the error layout visible; cleared by the
     * retry click.
     */
    boolean errorShown;
    private View hintView;
    /**
     * Handlers for the allowed app schemes, keyed as scheme_name by scopeKey.
     */
    private ArrayMap<String, JsHandler> pageHandlers;
    /**
     * App schemes that handleScheme accepts besides js:, and the only prefixes scopeKey adds to a
     * handler name.
     */
    private static final List<String> allowedSchemes = new ArrayList<>();

    static {
        allowedSchemes.add("xueying");
        allowedSchemes.add("danjuan");
    }

    private boolean hasConfig() {
        return config != null;
    }

    /**
     * When a config exists, makes sure it has a PageLoader and stores it back into the config, so
     * the config and this fragment share one loader.
     */
    public SnowballWebViewFragment() {
        if (hasConfig()) {
            if (config.loader == null)
                config.loader = new PageLoader();
            loader = config.loader;
            handlers = config.handlers;
            viewProvider = config.viewProvider;
            pageHandlers = config.pageHandlers;
        }
    }

    /**
     * Enables the options menu so the menu callbacks below are invoked.
     */
    public static SnowballWebViewFragment newInstance() {
        SnowballWebViewFragment fragment = new SnowballWebViewFragment();
        fragment.setHasOptionsMenu(true);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config or loader nothing can be shown, so the host activity is closed.
        if (hasConfig() && loader != null) {
            getActivity();
            loader.setUrl(config.url);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (!hasConfig() || viewProvider == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return null;
        }
        // The content view is built once and cached, so a later onCreateView returns the same
        // hierarchy.
        if (contentView == null) {
            contentView = viewProvider.getContentView();
            if (contentView == null) {
                throw new IllegalArgumentException("getContentView must not be null!");
            }
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bails out the same way onCreate does if setup is incomplete; the provider must also
        // supply the web, error and loading views, while the empty view may be null.
        if (!hasConfig() || loader == null || viewProvider == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }

        webView = viewProvider.getWebView();
        errorLayout = viewProvider.getErrorLayout();
        loadingView = viewProvider.getLoadingView();
        hintView = viewProvider.getEmptyView();
        if (webView == null) {
            throw new IllegalArgumentException("getWebView must not be null!");
        }
        if (errorLayout == null) {
            throw new IllegalArgumentException("getErrorLayout must not be null!");
        }
        if (loadingView == null) {
            throw new IllegalArgumentException("getLoadingView must not be null!");
        }
        // state is set to 1 right before the switch, so the network image and text are the ones
        // shown; case 0 would show the empty-state image and text.
        errorLayout.state = 1;
        switch (errorLayout.state) {
            case 0: {
                ImageView iconView = errorLayout.imageView;
                if (iconView != null) {
                    iconView.setImageDrawable(errorLayout.getEmptyImage());
                }
                TextView titleView = errorLayout.titleView;
                if (titleView != null) {
                    titleView.setText(errorLayout.getEmptyText());
                }
                TextView descriptionView = errorLayout.messageView;
                if (descriptionView != null) {
                    descriptionView.setText(errorLayout.getExtraText());
                }
                break;
            }
            case 1: {
                ImageView iconView = errorLayout.imageView;
                if (iconView != null) {
                    iconView.setImageDrawable(errorLayout.getNetworkImage());
                }
                TextView titleView = errorLayout.titleView;
                if (titleView != null) {
                    titleView.setText(errorLayout.getNetworkText());
                }
                TextView descriptionView = errorLayout.messageView;
                if (descriptionView != null) {
                    descriptionView.setText(errorLayout.getExtraText());
                }
                break;
            }
            default:
                break;
        }
        WebSettings settings = webView.webView.getSettings();
        if (settings != null) {
            settings.setJavaScriptEnabled(true);
            // No-cache is the starting mode; it is switched to LOAD_DEFAULT below whenever the
            // fragment loads the URL itself.
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            settings.setAllowFileAccess(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(false);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setSavePassword(false);
            // Fixed at 100 percent so page text is not scaled by the system font size.
            settings.setTextZoom(100);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Compatibility mode lets an HTTPS page load some HTTP sub-resources.
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            String ua = settings.getUserAgentString();
            // The configured suffix is appended after a space, e.g. a default agent A and suffix B
            // give "A B"; an empty or null suffix leaves the default.
            if (!TextUtils.isEmpty(config.userAgent)) {
                settings.setUserAgentString(ua + " " + config.userAgent);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                settings.setMediaPlaybackRequiresUserGesture(false);
            }
        }

        String url = config.url;
        // The page is loaded here only when no jsCallback is configured; a non-null postData turns
        // the load into a POST of those bytes to the same URL.
        if (config.jsCallback == null) {
            WebSettings webSettings = webView.webView.getSettings();
            if (webSettings != null) {
                webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            }
            if (config.postData == null) {
                if (hasConfig()) {
                    webView.url = url;
                    webView.webView.loadUrl(webView.url);
                }
            } else {
                webView.webView.postUrl(config.url,
                        config.postData);
            }
        }
        // These callbacks drive the error and loading views and decide for each navigation whether
        // the WebView loads it (false) or the app handles it (true).
        webView.listener = new WebViewListener() {
            public final boolean onCloseWindow() {
                if (loader != null) {
                    PageLoader pageLoader = loader;
                }
                return true;
            }

            @Override
            public final void onReceivedTitle(@Nullable String title) {
                if (null != getActivity()) {
                    getActivity().setTitle(title);
                }
            }

            public final void onPageStarted() {
                if (loader != null) {
                    PageLoader pageLoader = loader;
                }
            }

            @Override
            public final void onDownloadStart(@Nullable Long contentLength) {
                if (isUnavailable()) {
                    return;
                }
                if (loader != null) {
                    PageLoader pageLoader = loader;
                }
            }

            @Override
            public final boolean onShowFileChooser(@Nullable ValueCallback<Uri[]> filePathCallback) {
                return false;
            }

            @Override
            public final void onProgressChanged() {
            }

            @Override
            public final void onPageFinished() {
                // errorShown stays true after a failed load, so a finish callback that follows
                // does not hide the error layout.
                if (!errorShown) {
                    errorShown = false;
                    errorLayout.setVisibility(View.GONE);
                    hideLoadingDelayed();
                }
            }

            @Override
            public final void onReceivedError(boolean width) {
                // Only a true flag counts as a failure; the loading view is then hidden after the
                // usual delay.
                if (width) {
                    errorShown = true;
                    errorLayout.setVisibility(View.VISIBLE);
                    hideLoadingDelayed();
                }
            }

            @Override
            public final boolean shouldOverrideUrl(@Nullable String url) {
                // With no URL, no activity provider or a detached fragment, the WebView is left to
                // load the URL itself.
                if (url == null || activityProvider == null || isUnavailable()) {
                    return false;
                }
                if (loader != null) {
                    PageLoader pageLoader = loader;
                }
                // Native handlers get first say; only URLs they decline fall through to the scheme
                // checks below.
                if (SnowballWebViewFragment.this.handleUrl(activityProvider, url)) {
                    return true;
                } else if (url.startsWith("intent:")) {
                    try {
                        // BROWSABLE is added and the component and selector cleared so the intent
                        // resolves only to activities that accept browser links, not to a
                        // component named in the URL.
                        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        intent.setComponent(null);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                            intent.setSelector(null);
                        }
                        // A failure to start the activity is caught and printed; either way the
                        // URL is consumed.
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                } else if (url.startsWith("http")
                        || url.startsWith("ftp")) {
                    PageLoader pageLoader = loader;
                    ActivityProvider provider = activityProvider;
                    // Anything starting with http (so https too) or ftp returns false and the
                    // WebView loads it in place.
                    return false;
                } else {
                    try {
                        // Any other scheme, e.g. mailto: or market:, goes to the system as a VIEW
                        // intent; when no app handles it the exception is printed and the URL is
                        // still consumed.
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivity().startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
            }
        };
        // Tapping the error layout retries the load.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRetryClicked(v);
            }
        });
    }

    /**
     * Tries, in order, the js: and app-scheme dispatch, tel: links, a handler registered under the
     * exact URL, and finally the config's fallback handler, whose answer becomes the result;
     * returns false only when none applies.
     */
    private boolean handleUrl(ActivityProvider provider, String url) {
        if (handleScheme(url)) {
            return true;
        } else if (url.startsWith("tel:")) {
            try {
                Intent intent = new Intent("android.intent.action.DIAL", Uri.parse(url));
                // tel: opens the dialer without placing a call; a failure to start it is ignored
                // and the URL is still reported as handled.
                provider.getHostActivity().startActivity(intent);
            } catch (Exception e) {
            }
            return true;
        }
        JsHandler hook = handlers.get(url);
        if (hook != null && hook.intercept()) {
            return true;
        } else if (config.fallbackHandler != null) {
            return config.fallbackHandler.handleFallback();
        }
        return false;
    }

    // Handles "js:" urls and the allowed app schemes by dispatching them to the registered handlers.
    private boolean handleScheme(String url) {
        boolean should = false;
        if (url.startsWith("js:") || url.startsWith("js://")) {
            should = true;
        } else {
            for (String currentUrl : allowedSchemes) {
                if (url.startsWith(currentUrl)) {
                    should = true;
                    break;
                }
            }
        }
        if (!should) {
            return false;
        }
        String[] items = url.split(":");
        String sign = "";
        if (items.length == 2) {
            sign = items[0];
            if (!allowedSchemes.contains(sign)) {
                sign = "";
            }
        }
        int index = url.indexOf("://");
        if (index > 0) {
            // skip past '://'
            index += 3;
        } else {
            // skip past ':'
            index = url.indexOf(":") + 1;
        }
        if (index < 0) {
            return false;
        }
        String webUrl = url.substring(index);
        try {
            // The payload is percent-decoded as UTF-8, so %20 and + both become spaces before the
            // handler lookup.
            webUrl = URLDecoder.decode(webUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        ArrayMap<String, JsHandler> currentHandler;
        // App-scheme URLs look in pageHandlers, js: URLs in handlers.
        if (!TextUtils.isEmpty(sign) && allowedSchemes.contains(sign)) {
            currentHandler = pageHandlers;
        } else {
            currentHandler = handlers;
        }

        if (webUrl.startsWith("{")) {
            JsonObject json = new Gson().fromJson(webUrl, JsonObject.class);
            if (json.has("name")) {
                JsHandler handler = currentHandler.get(scopeKey(sign, json.get("name").getAsString()));
                if (handler != null && handler.intercept()) {
                    return true;
                }
            } else {
                JsHandler handler = currentHandler.get(scopeKey(sign, webUrl));
                if (handler != null && handler.intercept()) {
                    return true;
                }
            }
        } else {
            JsHandler handler = currentHandler.get(scopeKey(sign, webUrl));
            if (handler != null && handler.intercept()) {
                return true;
            }
        }
        // Once the prefix matched, the URL counts as handled even if no handler intercepted it, so
        // the WebView does not load these URLs.
        return true;
    }

    /**
     * Prefixes the name with sign and an underscore only for an allowed scheme; e.g. S and open
     * give S_open, while an empty sign returns open unchanged.
     */
    private static String scopeKey(String sign, String method) {
        if (allowedSchemes.contains(sign)) {
            method = sign + "_" + method;
        }
        return method;
    }


    /**
     * Clears errorShown before reloading so the next page-finished callback hides the error layout
     * again.
     */
    private void onRetryClicked(View v) {
        errorShown = false;
        loadingView.setVisibility(View.VISIBLE);
        webView.webView.reload();
    }

    /**
     * Hides the loading view 500 ms later, and only if it is visible now; posting on the view runs
     * the hide on the UI thread.
     */
    final void hideLoadingDelayed() {
        if (loadingView.getVisibility() == View.VISIBLE) {
            loadingView.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    loadingView.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Exceptions from saving state are logged and swallowed instead of propagating.
        try {
            super.onSaveInstanceState(outState);
        } catch (Throwable tr) {
            LogManager.exception(tr);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        try {
            // Restore failures are likewise logged and swallowed.
            super.onViewStateRestored(savedInstanceState);
        } catch (Throwable tr) {
            LogManager.exception(tr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activityProvider = null;
        if (loader != null) {
            loader = null;
        }
        // Empties the shared session config, including both handler maps this fragment also
        // references, so a later fragment starts from a clean config.
        if (config != null) {
            config.fallbackHandler = null;
            config.jsCallback = null;
            config.loader = null;
            config.viewProvider = null;
            config.handlers.clear();
            config.pageHandlers.clear();
            config.url = null;
            config.userAgent = null;
            config.postData = null;
            config.event = null;
            config.activityProvider = null;
            config.dirty = false;
        }
        // The listener is cleared and the WebView detached from its parent so no further callbacks
        // reach this destroyed fragment.
        if (webView != null) {
            webView.listener = null;
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * True when there is no host activity, it is finishing, or the fragment is being removed or
     * not attached; download and URL callbacks return early in that case.
     */
    final boolean isUnavailable() {
        Activity activity = getActivity();
        return activity == null
                || activity.isFinishing()
                || isRemoving() || !isAdded();
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
    }

    public final void refresh() {
        if (!isUnavailable() && loader != null) {
            return;
        }
    }
}
