package com.sollenex.fund.commonlib.h5;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundDialogUtils;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.commonlib.fundwindow.BaseWindow;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ShareHelper;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.model.ShareTrade;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.network.ApiCallback;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.commonlib.ui.widget.dialog.ChooseRiskDialog;
import com.sollenex.fund.commonlib.ui.widget.dialog.RedEnvelopeDialog;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.utils.DialogUtils;
import com.sollenex.fund.djbasiclib.utils.UrlUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.schedulers.Schedulers;

/**
 * One instance is bound to a single page and its WebView, so every callback it fires goes to that
 * page's JavaScript. Bridge commands take effect only for pages that pass the origin check in
 * handleUrl.
 */
public final class JsBridge {
    /**
     * The page hosting the WebView; it supplies the context for toasts, share dialogs and the risk
     * dialog, and its isDestroyed flag is read before closing it after an account flow.
     */
    BaseWindow window;
    /**
     * Target of every evaluateCallback call; its current URL also decides whether bridge commands
     * are accepted.
     */
    WebView webView;
    /**
     * Loading dialog shared by showloading and hideloading. It is kept after dismissal so
     * showloading can check isShowing and avoid stacking a second dialog.
     */
    Dialog dialog;
    /**
     * Taken from the page at construction; every navigation, back action and title bar change goes
     * through it.
     */
    WindowController windowController;

    public JsBridge(BaseWindow baseWindow, WebView webView) {
        this.window = baseWindow;
        this.webView = webView;
        // The cast means the constructor requires a FunctionPage; any other BaseWindow fails here
        // with a ClassCastException.
        this.windowController = ((FunctionPage) baseWindow).windowController;
    }

    /**
     * 检查URL是否为拦截URL,如果是，则处理，否则，返回false
     */
    public final boolean handleUrl(final String url) {
        String routeUrl = url;
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // The router singleton is reused by every step of the routing phase, including storing the
        // plugin looked up from the registry.
        final UrlRouter urlRouter = UrlRouter.getInstance();
        boolean routeDetailPage;
        final WindowController windowController = this.windowController;
        if (!(TextUtils.isEmpty(url) || windowController == null)) {
            Uri parse = Uri.parse(url);
            String scheme = parse.getScheme();
            // Registered schemes are tried first; if one claims the URL, nothing else runs and
            // handleUrl returns true.
            if (UrlRouter.dispatchScheme(windowController, url)) {
                routeDetailPage = true;
            } else {
                // URLs in the custom scheme are rewritten to the equivalent https address on the
                // app's host, so the host check below also covers them.
                if ("danjuanapp".equals(scheme)) {
                    routeUrl = url.replace("danjuanapp://", "https://fundapp.example/");
                    parse = Uri.parse(routeUrl);
                }
                if ("fundapp.example".equals(parse.getHost())) {
                    // Native detail pages are tried before the path fallbacks. The empty Bundle
                    // and the final true are passed as they stand; their meaning lies inside
                    // routeDetailPage.
                    if (urlRouter.routeDetailPage(windowController, routeUrl, new Bundle(), null, true)) {
                        Logger2.info("handle by route");
                        routeDetailPage = true;
                    } else {
                        PluginRegistry registry = PluginRegistry.instance;
                        // The plugin registered under "Fund" is stored on the router and given the
                        // URL before path matching; if no plugin is registered, this step is
                        // skipped.
                        urlRouter.fundService = (AppConfig) PluginRegistry.get("Fund");
                        if (urlRouter.fundService != null) {
                            urlRouter.fundService.prepareUrl(routeUrl);
                        }
                        String extractPathFromUrl = FundUrlUtils.extractPathFromUrl(routeUrl);
                        if (!TextUtils.isEmpty(extractPathFromUrl)) {
                            // Each recognised prefix is consumed. An unknown path, or one that
                            // cannot be extracted, leaves routeDetailPage false and the URL falls
                            // through.
                            if (extractPathFromUrl.startsWith("/safe/index.html")) {
                                urlRouter.openWebUrl(windowController, "file:///android_asset/h5/safe/index.html");
                                routeDetailPage = true;
                            } else if (extractPathFromUrl.startsWith("/risktest/index.html")) {
                                urlRouter.openWebUrl(windowController, "file:///android_asset/h5/risktest/index.html");
                                routeDetailPage = true;
                            } else if (extractPathFromUrl.startsWith("/onlineHelper")) {
                                if (urlRouter.fundService != null) {
                                    urlRouter.fundService.openOnlineHelper();
                                }
                                routeDetailPage = true;
                            } else {
                                routeDetailPage = false;
                            }
                        } else {
                            routeDetailPage = false;
                        }
                    }
                } else {
                    routeDetailPage = false;
                }
            }
        } else {
            routeDetailPage = false;
        }
        // Anything claimed by the routing phase is reported as handled, so the WebView does not
        // load it.
        if (routeDetailPage) {
            return true;
        }
        if (url.startsWith("js://")) {
            final String substring = url.substring(5, url.length());
            JsonObject jsonObject = null;
            try {
                // The whole payload is URL-decoded before parsing, so a literal plus sign must
                // arrive as %2B or it becomes a space. A parse failure is only logged and leaves
                // jsonObject null.
                jsonObject = JsonMapper.getInstance().fromJson(decodeParam(substring), JsonObject.class);
                Logger2.info("bridge  params : " + decodeParam(substring));
            } catch (Exception e) {
                Logger2.error("can not to json : " + decodeParam(substring));
                Logger2.error(e);
            }

            // A payload that is not a JSON object returns false and is not consumed, so the
            // WebView treats the URL as an ordinary navigation.
            if (jsonObject == null) {
                return false;
            }
            Logger2.info(" webview url : " + this.webView.getUrl());
            // The check uses the WebView's current URL, not the command URL. With no current URL
            // the command is refused.
            String webUrl = this.webView.getUrl();
            // only asset pages, cached pages and trusted domains may call the bridge
            boolean whiteDomain;
            // The origin check is an ordered chain. file: pages under the asset directory pass
            // first, then file: pages under the app cache directory. Otherwise the root domain
            // from UrlUtils.getRootDomain must equal one of the two hosts, ignoring case, and an
            // empty root domain fails.
            if (TextUtils.isEmpty(webUrl)) {
                whiteDomain = false;
            } else {
                String rootDomain = UrlUtils.getRootDomain(webUrl);
                // isFilePageUnder needs a file: scheme with an empty authority, so http URLs
                // always skip the first two tests and rely on the domain test alone.
                whiteDomain = isFilePageUnder(webUrl, "/android_asset") ? true
                        : isFilePageUnder(webUrl, this.windowController.getActivity().getCacheDir().getAbsolutePath()) ? true
                        : TextUtils.isEmpty(rootDomain) ? false
                        : rootDomain.equalsIgnoreCase("fundapp.example") ? true : rootDomain.equalsIgnoreCase("community.example");
            }
            if (!whiteDomain) {
                Logger2.info("  is not white domain ");
                return false;
            }
            // A command whose name is missing or JSON null does nothing, yet still returns true
            // below, so the URL is consumed silently.
            if (jsonObject.get("name") != null && !(jsonObject.get("name") instanceof JsonNull)) {
                final String name = jsonObject.get("name").getAsString();
                // Command names are compared ignoring case, so "Toast" and "toast" run the same
                // branch.
                if (TextUtils.isEmpty(name)) {
                    return false;
                }
                // Closes the page through the controller's default back action; no callback is
                // fired.
                if (name.equalsIgnoreCase("onBackPress")) {
                    this.windowController.goBackDefault();
                    return true;
                }
                // Logs out only when a session exists, but always reports success, so the page
                // gets the same callback whether or not anyone was logged in.
                if ("logout".equalsIgnoreCase(name)) {
                    final String success = getParam(jsonObject, "success");
                    getParam(jsonObject, "cancel");
                    // Checking first means logout() is never called on a session that is already
                    // logged out.
                    if (LoginManager.getInstance().isLoggedIn()) {
                        LoginManager.getInstance().logout();
                    }
                    evaluateCallback(this.webView, success, null);
                    return true;
                }
                // The login window reports back through the two listener hooks. canShowGift fires
                // the page's success callback and canShowLogin fires its cancel callback, and both
                // return false.
                if ("login".equalsIgnoreCase(name)) {
                    final String success = getParam(jsonObject, "success");
                    final String cancel = getParam(jsonObject, "cancel");
                    LoginManager.getInstance();
                    LoginManager.showLogin(this.windowController, new LoginManager.LoginWindowListener() {
                        @Override
                        public final boolean canShowGift() {
                            JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                            return false;
                        }

                        @Override
                        public final boolean canShowLogin() {
                            JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                            return false;
                        }
                    });
                    return true;
                }
                // A logged-in user gets the success callback at once. Otherwise the account
                // opening flow runs, and success is reported only from onConfirmed; onCancelled
                // fires nothing.
                if ("register".equalsIgnoreCase(name)) {
                    final String success = getParam(jsonObject, "success");
                    getParam(jsonObject, "cancel");
                    if (LoginManager.getInstance().isLoggedIn()) {
                        evaluateCallback(this.webView, success, null);
                    } else {
                        // Once the account is confirmed, the current page is closed unless it was
                        // already destroyed, and success is still fired on its WebView afterwards.
                        SubmitOrderManager.getInstance().openAccountIfNeeded(this.windowController, new TradeOrderHandler.OrderCallback() {
                            @Override
                            public final void onConfirmed(Order order) {
                                if (!JsBridge.this.window.isDestroyed) {
                                    JsBridge.this.windowController.goBackDefault();
                                }
                                JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                            }

                            @Override
                            public final void onCancelled() {
                            }
                        }, new LoginManager.LoginWindowListener() {
                            // When this hook runs, the registered plugin is first given the page
                            // URL and the page is reloaded; returning true is the value this hook
                            // reports to LoginManager.
                            @Override
                            public final boolean canShowGift() {
                                PluginRegistry instance = PluginRegistry.instance;
                                AppConfig config = (AppConfig) PluginRegistry.get("Fund");
                                if (config != null) {
                                    config.prepareUrl(JsBridge.this.webView.getUrl());
                                }
                                JsBridge.this.webView.reload();
                                return true;
                            }

                            @Override
                            public final boolean canShowLogin() {
                                return false;
                            }
                        });
                    }
                    return true;
                }
                // Uses the same account flow as register but with no logged-in shortcut, so it
                // always goes through openAccountIfNeeded.
                if ("bindCard".equalsIgnoreCase(name)) {
                    final String success = getParam(jsonObject, "success");
                    getParam(jsonObject, "cancel");
                    // Success is reported only after confirmation. A cancelled flow leaves the
                    // page without any callback.
                    SubmitOrderManager.getInstance().openAccountIfNeeded(this.windowController, new TradeOrderHandler.OrderCallback() {
                        @Override
                        public final void onConfirmed(Order order) {
                            if (!JsBridge.this.window.isDestroyed) {
                                JsBridge.this.windowController.goBackDefault();
                            }
                            JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                        }

                        @Override
                        public final void onCancelled() {
                        }
                    }, new LoginManager.LoginWindowListener() {
                        @Override
                        public final boolean canShowGift() {
                            PluginRegistry instance = PluginRegistry.instance;
                            AppConfig config = (AppConfig) PluginRegistry.get("Fund");
                            if (config != null) {
                                config.prepareUrl(JsBridge.this.webView.getUrl());
                            }
                            JsBridge.this.webView.reload();
                            return true;
                        }

                        @Override
                        public final boolean canShowLogin() {
                            return false;
                        }
                    });
                    return true;
                }
                // Available only on FunctionPage windows; on other windows the command is consumed
                // without doing anything.
                if ("showhongbao".equalsIgnoreCase(name)) {
                    BaseWindow baseWindow = this.window;
                    if (baseWindow instanceof FunctionPage) {
                        RedEnvelopeDialog redEnvelopeDialog = new RedEnvelopeDialog((FunctionPage) baseWindow);
                        // The progress dialog is created and shown before the request starts,
                        // which gives the subscriber a dialog it can close when the result
                        // arrives.
                        redEnvelopeDialog.progressDialog = DialogUtils.createProgressDialog(redEnvelopeDialog.getContext(), null);
                        redEnvelopeDialog.progressDialog.show();
                        com.sollenex.fund.commonlib.ui.widget.dialog.HongbaoDismissListener subscriber = new com.sollenex.fund.commonlib.ui.widget.dialog.HongbaoDismissListener(redEnvelopeDialog);
                        // Registering the subscriber with the page lets the page own the
                        // subscription's lifetime; it is added before subscribe so it is tracked
                        // from the start.
                        redEnvelopeDialog.page.addSubscription(subscriber);
                        // The request runs on the io scheduler and its result is delivered on the
                        // main thread, because the subscriber works with dialogs.
                        FundCore.getInstance().getApiClient()
                                .get("/award/risk", null, new ObjectParser(ShareTrade.class))
                                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
                    }
                    return true;
                }
                // A new requesting dialog is created only when none exists or the previous one is
                // hidden, so repeated showloading calls leave a single dialog on screen.
                if ("showloading".equalsIgnoreCase(name)) {
                    if (this.dialog == null || !this.dialog.isShowing()) {
                        this.dialog = FundDialogUtils.createRequestingDialog();
                        this.dialog.show();
                    }
                    return true;
                }
                // Dismisses the dialog but keeps the reference; the next showloading sees it is
                // not showing and replaces it.
                if ("hideloading".equalsIgnoreCase(name)) {
                    dismissLoading();
                    return true;
                }
                // The message goes through getParam, so a missing message shows an empty toast
                // rather than failing.
                if ("toast".equalsIgnoreCase(name)) {
                    Toast.makeText(this.window.getContext(), getParam(jsonObject, "message"), Toast.LENGTH_SHORT).show();
                    return true;
                }
                // Runs only on a WebviewPage whose navMode equals "snapshot", ignoring case; any
                // other page or mode consumes the command without effect.
                if ("navsnapshot".equalsIgnoreCase(name)) {
                    BaseWindow baseWindow = this.window;
                    if (baseWindow instanceof WebviewPage) {
                        WebviewPage webviewPage = (WebviewPage) baseWindow;
                        if (webviewPage.navMode.equalsIgnoreCase("snapshot")) {
                            // The Handler is built without an explicit Looper, so it posts to the
                            // calling thread's looper, and SnapshotTask runs 600 ms later on that
                            // thread.
                            new Handler().postDelayed(new SnapshotTask(webviewPage), 600);
                            Logger2.info("snapshot");
                        }
                    }
                    return true;
                }
                // Navigation command whose type field selects the action: present and push open a
                // route, pop and close go back with animation, and dismiss goes back without it.
                if (name.equalsIgnoreCase("redirect")) {
                    final String type = getParam(jsonObject, "type");
                    // A missing type consumes the command with no navigation.
                    if (TextUtils.isEmpty(type)) {
                        return true;
                    }
                    // present and push behave the same here; both pass the url field to openRoute.
                    if (type.equalsIgnoreCase("present")) {
                        final String target = getParam(jsonObject, "url");
                        Logger2.info("url", target);
                        // isTrueParam accepts a JSON boolean or the string "true"; the number 1 or
                        // the string "yes" counts as false.
                        if (isTrueParam(jsonObject, "closeself")) {
                            this.windowController.goBack(false);
                            // With closeself, the current page is closed first and the route opens
                            // 20 ms later on the main looper, so the new page is opened after the
                            // close has started.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    JsBridge.this.openRoute(target);
                                }
                            }, 20);
                        } else {
                            openRoute(target);
                        }
                    } else if (type.equalsIgnoreCase("pop")) {
                        // pop animates unless noanimation is true. For example,
                        // {"type":"pop","noanimation":true} calls goBack(false).
                        this.windowController.goBack(!isTrueParam(jsonObject, "noanimation"));
                    } else if (type.equalsIgnoreCase("close")) {
                        this.windowController.goBack(!isTrueParam(jsonObject, "noanimation"));
                    } else if (type.equalsIgnoreCase("dismiss")) {
                        // dismiss always closes without animation, whatever noanimation says.
                        this.windowController.goBack(false);
                    } else if (type.equalsIgnoreCase("push")) {
                        // push reads the same url and closeself fields as present and follows the
                        // same close-then-open timing.
                        final String target = getParam(jsonObject, "url");
                        if (isTrueParam(jsonObject, "closeself")) {
                            this.windowController.goBack(false);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    JsBridge.this.openRoute(target);
                                }
                            }, 20);
                        } else {
                            openRoute(target);
                        }
                        // Every type, known or not, ends with the command consumed.
                        return true;
                    }
                    return true;
                }
                // A missing target shows a chooser dialog; a known target shares straight to that
                // channel; an unrecognised target does nothing and still returns true.
                if (name.equalsIgnoreCase("share")) {
                    String target = getParam(jsonObject, "target");
                    String title = getParam(jsonObject, "title");
                    String description = getParam(jsonObject, "description");
                    String targetUrl = getParam(jsonObject, "url");
                    String img = getParam(jsonObject, "img");
                    getParam(jsonObject, "type");
                    final String success = getParam(jsonObject, "success");
                    final String cancel = getParam(jsonObject, "cancel");
                    // The same content object is used for every channel, with description mapped
                    // to summary and img to imageUrl.
                    final ShareHelper.ShareContent shareContent = new ShareHelper.ShareContent();
                    shareContent.imageUrl = img;
                    shareContent.summary = description;
                    shareContent.title = title;
                    shareContent.targetUrl = targetUrl;
                    // Shared by every chooser option, so whichever channel the user picks reports
                    // through the page's success or cancel callback.
                    final ShareHelper.ShareResultListener shareResultListener = new ShareHelper.ShareResultListener() {
                        @Override
                        public final void onSuccess() {
                            Logger2.info("share succ");
                            JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                        }

                        @Override
                        public final void onFailure() {
                            Logger2.info("share cancel");
                            JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                        }
                    };
                    // The target is lowercased before comparison, so "WeChat" matches "wechat".
                    if (TextUtils.isEmpty(target)) {
                        ShareHelper.getInstance().showShareDialog(this.window.getContext(), new ShareHelper.ShareTargetListener() {
                            @Override
                            public final void onWeChat() {
                                ShareHelper.getInstance().shareToWeChat(JsBridge.this.window.getContext(), shareContent, false, shareResultListener);
                            }

                            @Override
                            public final void onWeChatCircle() {
                                ShareHelper.getInstance().shareToWeChat(JsBridge.this.window.getContext(), shareContent, true, shareResultListener);
                            }

                            @Override
                            public final void onQq() {
                                Logger2.info("share succ");
                                ShareHelper.getInstance().shareToQQ(JsBridge.this.window.getContext(), shareContent, false, shareResultListener);
                            }

                            @Override
                            public final void onWeibo() {
                                Logger2.info("share succ");
                                ShareHelper.getInstance().shareToWeibo(JsBridge.this.window.getContext(), shareContent, shareResultListener);
                            }

                            @Override
                            public final void onXueqiu() {
                                ShareHelper.getInstance().shareToXueqiu(JsBridge.this.window.getContext(), shareContent, shareResultListener);
                            }

                            @Override
                            public final void onMore() {
                                ShareHelper.getInstance().shareMore(JsBridge.this.window.getContext(), shareContent, shareResultListener);
                            }
                        });
                    } else if ("friendcircle".equals(target.toLowerCase())) {
                        // The boolean selects the WeChat variant: true for this timeline target,
                        // false for the wechat target below.
                        ShareHelper.getInstance().shareToWeChat(this.window.getContext(), shareContent, true, new ShareHelper.ShareResultListener() {
                            @Override
                            public final void onSuccess() {
                                Logger2.info("share succ");
                                JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                            }

                            @Override
                            public final void onFailure() {
                                Logger2.info("share cancel");
                                JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                            }
                        });
                    } else if ("wechat".equals(target.toLowerCase())) {
                        ShareHelper.getInstance().shareToWeChat(this.window.getContext(), shareContent, false, new ShareHelper.ShareResultListener() {
                            @Override
                            public final void onSuccess() {
                                Logger2.info("share succ");
                                JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                            }

                            @Override
                            public final void onFailure() {
                                Logger2.info("share cancel");
                                JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                            }
                        });
                    } else if ("qq".equals(target.toLowerCase())) {
                        // shareToQQ is called with false here and with true for the qzone target,
                        // in the same way as the WeChat pair.
                        ShareHelper.getInstance().shareToQQ(this.window.getContext(), shareContent, false, new ShareHelper.ShareResultListener() {
                            @Override
                            public final void onSuccess() {
                                Logger2.info("share succ");
                                JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                            }

                            @Override
                            public final void onFailure() {
                                Logger2.info("share cancel");
                                JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                            }
                        });
                    } else if ("qzone".equals(target.toLowerCase())) {
                        ShareHelper.getInstance().shareToQQ(this.window.getContext(), shareContent, true, new ShareHelper.ShareResultListener() {
                            @Override
                            public final void onSuccess() {
                                Logger2.info("share succ");
                                JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                            }

                            @Override
                            public final void onFailure() {
                                Logger2.info("share cancel");
                                JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                            }
                        });
                    } else if ("xueqiu".equals(target.toLowerCase())) {
                        ShareHelper.getInstance().shareToXueqiu(this.window.getContext(), shareContent, new ShareHelper.ShareResultListener() {
                            @Override
                            public final void onSuccess() {
                                Logger2.info("share succ");
                                JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                            }

                            @Override
                            public final void onFailure() {
                                Logger2.info("share cancel");
                                JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                            }
                        });
                    } else if ("others".equals(target.toLowerCase())) {
                        ShareHelper.getInstance().shareMore(this.window.getContext(), shareContent, new ShareHelper.ShareResultListener() {
                            @Override
                            public final void onSuccess() {
                                Logger2.info("share succ");
                                JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                            }

                            @Override
                            public final void onFailure() {
                                Logger2.info("share cancel");
                                JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                            }
                        });
                    }
                    return true;
                }
                // Shows the risk chooser only when riskLevel is present. The value is parsed with
                // Integer.valueOf, so it must be a decimal integer such as "3".
                if (name.equalsIgnoreCase("changeRisk")) {
                    String riskLevel = getParam(jsonObject, "riskLevel");
                    if (!TextUtils.isEmpty(riskLevel)) {
                        ChooseRiskDialog chooseRiskDialog = new ChooseRiskDialog(this.window.getActivity(), Integer.valueOf(riskLevel));
                        // After the user picks a level, the same WebView loads the bundled result
                        // page with the new level in the query, for example
                        // riskResult.html?riskLevel=4.
                        chooseRiskDialog.listener = new ChooseRiskDialog.OnRiskChangedListener() {
                            @Override
                            public final void onRiskChanged(int i) {
                                WebView webView = JsBridge.this.webView;
                                webView.loadUrl("file:///android_asset/h5/risktest/riskResult.html?riskLevel=" + String.valueOf(i));
                            }
                        };
                        chooseRiskDialog.show();
                    }
                    return true;
                }
                // Always opens the bundled risk test page as a new web page, whatever other fields
                // the command carries.
                if (name.equalsIgnoreCase("reTesting")) {
                    UrlRouter.getInstance().openWebUrl(this.windowController, "file:///android_asset/h5/risktest/index.html");
                    return true;
                }
                // Opens the url through the router with the key_as_webview_ad flag set in the
                // bundle; the router reads that flag.
                if (name.equalsIgnoreCase("openFullScreenWebview")) {
                    String target = getParam(jsonObject, "url");
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("key_as_webview_ad", true);
                    UrlRouter.getInstance().openUrlWithBundle(this.windowController, target, bundle);
                    return true;
                }
                // Reports the outcome through a single callback: success receives the string
                // 'true' on confirmation and 'false' on cancel.
                if (name.equalsIgnoreCase("openaccount")) {
                    final String success = getParam(jsonObject, "success");
                    SubmitOrderManager submitOrderManager = SubmitOrderManager.getInstance();
                    TradeOrderHandler.OrderCallback orderCallback = new TradeOrderHandler.OrderCallback() {
                        @Override
                        public final void onConfirmed(Order order) {
                            JsBridge.evaluateCallback(JsBridge.this.webView, success, "true");
                        }

                        @Override
                        public final void onCancelled() {
                            JsBridge.evaluateCallback(JsBridge.this.webView, success, "false");
                        }
                    };
                    // The check callback wraps the order manager, the result callback and the
                    // controller, and the account lookup decides which of them runs.
                    com.sollenex.fund.commonlib.order.AccountOpenCheckCallback checkCallback =
                            new com.sollenex.fund.commonlib.order.AccountOpenCheckCallback(submitOrderManager, orderCallback, this.windowController);
                    FundCore.getInstance().getAccountApi().getAccount(checkCallback);
                    return true;
                }
                // Rebuilds one side of the title bar from type: normal is a back button, canBack
                // adds web-history back and a close button, text is a titled button firing action,
                // and clear or any other type leaves the side empty.
                if (name.equalsIgnoreCase("setNavigationButton")) {
                    // The misspelled "postion" key is read first and "position" is the fallback,
                    // so pages using either spelling work.
                    String position = getParam(jsonObject, "postion");
                    if (TextUtils.isEmpty(position)) {
                        position = getParam(jsonObject, "position");
                    }
                    String type = getParam(jsonObject, "type");
                    String title = getParam(jsonObject, "title");
                    final String action = getParam(jsonObject, "action");
                    BaseWindow baseWindow = this.window;
                    if (baseWindow instanceof FunctionPage) {
                        // With no config from the controller, nothing changes, but the command is
                        // still consumed.
                        Titlebar.TitlebarConfig titlebarConfig = this.windowController.getPageTitlebarConfig((FunctionPage) baseWindow);
                        if (titlebarConfig != null) {
                            List<Titlebar.TitlebarItem> list = null;
                            // 65535 marks a position that is neither "left" nor "right"; in that
                            // case list stays null and the method returns before the title bar is
                            // touched.
                            char positionIndex = 65535;
                            // Each case selects a branch only after equals confirms the string, so
                            // another string whose hash code happens to collide cannot pick the
                            // wrong side.
                            switch (position.hashCode()) {
                                case 3317767:
                                    if (position.equals("left")) {
                                        positionIndex = 0;
                                        break;
                                    }
                                    break;
                                case 108511772:
                                    if (position.equals("right")) {
                                        positionIndex = 1;
                                        break;
                                    }
                                    break;
                            }
                            if (positionIndex != 0) {
                                if (positionIndex == 1) {
                                    list = titlebarConfig.rightItems;
                                }
                            } else {
                                list = titlebarConfig.leftItems;
                            }
                            // An unknown position returns here, before clear and setPageTitlebar,
                            // so the existing title bar is left exactly as it was.
                            if (list == null) {
                                return true;
                            }
                            // The side is cleared before type is examined. That is what makes
                            // "clear", or an unrecognised type, leave that side empty once the
                            // config is applied below.
                            list.clear();
                            char typeIndex = 65535;
                            // Dispatches on type's hash code and confirms each match with equals,
                            // mapping normal to 0, canBack to 1, clear to 2 and text to 3;
                            // anything else stays at 65535.
                            int hashCode = type.hashCode();
                            if (hashCode != -1039745817) {
                                if (hashCode != 3556653) {
                                    if (hashCode != 94746189) {
                                        if (hashCode == 549228759 && type.equals("canBack")) {
                                            typeIndex = 1;
                                        }
                                    } else if (type.equals("clear")) {
                                        typeIndex = 2;
                                    }
                                } else if (type.equals("text")) {
                                    typeIndex = 3;
                                }
                            } else if (type.equals("normal")) {
                                typeIndex = 0;
                            }
                            if (typeIndex == 0) {
                                final Titlebar.TitlebarItem backItem = Titlebar.createBackItem();
                                backItem.clickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        JsBridge.this.windowController.goBackDefault();
                                    }
                                };
                                list.add(backItem);
                            } else if (typeIndex == 1) {
                                // The back button walks the WebView history first and leaves the
                                // page only when there is no history left.
                                final Titlebar.TitlebarItem backItem = Titlebar.createBackItem();
                                backItem.clickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        // With pages A then B loaded in the WebView, the first tap
                                        // returns to A and the second closes the window.
                                        if (JsBridge.this.webView.canGoBack()) {
                                            JsBridge.this.webView.goBack();
                                            return;
                                        }
                                        JsBridge.this.windowController.goBackDefault();
                                    }
                                };
                                // The close button skips the web history and leaves the page at
                                // once; its label comes from the close string resource.
                                final Titlebar.TitlebarItem closeItem = Titlebar.createTextItem(ResourceHelper.getString(R.string.close));
                                closeItem.clickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        JsBridge.this.windowController.goBackDefault();
                                    }
                                };
                                list.add(backItem);
                                list.add(closeItem);
                            } else if (typeIndex == 3) {
                                // The item shows title as its text, and each tap calls the
                                // JavaScript function named in action with no argument.
                                final Titlebar.TitlebarItem textItem = Titlebar.createTitleItem(title);
                                textItem.clickListener = new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View view) {
                                        JsBridge.evaluateCallback(JsBridge.this.webView, action, null);
                                    }
                                };
                                list.add(textItem);
                            }
                            // Applying the config is needed for the changes to appear; editing the
                            // item lists alone only mutates the config object.
                            this.windowController.setPageTitlebar(titlebarConfig, (FunctionPage) this.window);
                        }
                    }
                    return true;
                }
                // Prompt dialog with a text field. The positive button returns the typed text to
                // success, and the negative button fires cancel.
                if (name.equalsIgnoreCase("actionSheet")) {
                    String title = getParam(jsonObject, "title");
                    String message = getParam(jsonObject, "message");
                    final String success = getParam(jsonObject, "success");
                    final String cancel = getParam(jsonObject, "cancel");
                    String successButton = getParam(jsonObject, "success_button");
                    String cancelButton = getParam(jsonObject, "cancel_button");
                    String placeholder = getParam(jsonObject, "placeholder");
                    // Dialogs attach to the window manager's current activity, not the page's own
                    // context, and are skipped without any callback when that activity is missing
                    // or finishing.
                    Activity activity = FundWindowManager.getInstance().currentActivity;
                    if (activity == null || activity.isFinishing()) {
                        return true;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    // The placeholder field becomes the hint; whatever is typed is read only when
                    // the positive button is pressed.
                    final EditText editText = new EditText(activity);
                    editText.setHint(placeholder);
                    builder.setView(editText);
                    // Because the dialog is not cancelable, back presses and outside taps do not
                    // close it, and the cancel listener below fires only if the dialog is
                    // cancelled in code.
                    builder.setCancelable(false);
                    // An empty success_button falls back to the confirm string resource, and an
                    // empty cancel_button falls back to the cancel string.
                    builder.setPositiveButton(FundStringUtil.isEmpty(successButton) ? activity.getString(R.string.confirm) : successButton, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            JsBridge.evaluateCallback(JsBridge.this.webView, success, editText.getText().toString());
                        }
                    }).setNegativeButton(FundStringUtil.isEmpty(cancelButton) ? activity.getString(R.string.cancel) : cancelButton, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                        }
                    });
                    // This also fires cancel, so a cancelled dialog reports the same way as the
                    // negative button.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialogInterface) {
                            JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                        }
                    });
                    builder.show();
                    return true;
                }
                // Single-button dialog that fires success when dismissed through its button; it
                // has no cancel callback.
                if (name.equalsIgnoreCase("alert")) {
                    String title = getParam(jsonObject, "title");
                    String message = getParam(jsonObject, "message");
                    final String success = getParam(jsonObject, "success");
                    String buttonTitle = getParam(jsonObject, "button_title");
                    // The same current-activity guard as actionSheet applies; if it fails, the
                    // command is consumed and success never fires.
                    Activity activity = FundWindowManager.getInstance().currentActivity;
                    if (activity == null || activity.isFinishing()) {
                        return true;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton(FundStringUtil.isEmpty(buttonTitle) ? activity.getString(R.string.confirm) : buttonTitle, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                        }
                    });
                    builder.show();
                    return true;
                }
                // Two-button dialog like actionSheet but without a text field, so success receives
                // no argument.
                if (name.equalsIgnoreCase("confirm")) {
                    String title = getParam(jsonObject, "title");
                    String message = getParam(jsonObject, "message");
                    final String success = getParam(jsonObject, "success");
                    final String cancel = getParam(jsonObject, "cancel");
                    String successButton = getParam(jsonObject, "success_button");
                    String cancelButton = getParam(jsonObject, "cancel_button");
                    Activity activity = FundWindowManager.getInstance().currentActivity;
                    if (activity == null || activity.isFinishing()) {
                        return true;
                    }
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setTitle(title);
                    builder.setMessage(message);
                    builder.setPositiveButton(FundStringUtil.isEmpty(successButton) ? activity.getString(R.string.confirm) : successButton, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            JsBridge.evaluateCallback(JsBridge.this.webView, success, null);
                        }
                    }).setNegativeButton(FundStringUtil.isEmpty(cancelButton) ? activity.getString(R.string.cancel) : cancelButton, new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                        }
                    });
                    // Unlike actionSheet, this dialog stays cancelable, so back presses and
                    // outside taps reach this listener and fire cancel.
                    builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public final void onCancel(DialogInterface dialogInterface) {
                            JsBridge.evaluateCallback(JsBridge.this.webView, cancel, null);
                        }
                    });
                    builder.show();
                    return true;
                }
                // Forwards an HTTP request through the shared API client. The success, complete
                // and error fields name JavaScript functions, and data is a JSON object whose
                // fields become request parameters.
                if (name.equalsIgnoreCase("request")) {
                    String requestUrl = getParam(jsonObject, "url");
                    String type = getParam(jsonObject, "type");
                    if (jsonObject.has("timeout")) {
                        jsonObject.get("timeout").getAsInt();
                    }
                    // The timeout value read above is not passed on; only url, type, data and the
                    // three callback names reach sendRequest.
                    sendRequest(requestUrl, type, getParam(jsonObject, "data"), getParam(jsonObject, "success"), getParam(jsonObject, "complete"), getParam(jsonObject, "error"));
                    return true;
                }
                // Reads a string from the app preferences; a missing key returns an empty string
                // to the success callback.
                if (name.equalsIgnoreCase("getStorage")) {
                    String key = getParam(jsonObject, "key");
                    String success = getParam(jsonObject, "success");
                    // The value is sent back through evaluateCallback, so the page receives it in
                    // URL-encoded form.
                    evaluateCallback(this.webView, success, AppPrefs.getInstance().prefs.getString(key, ""));
                    return true;
                }
                // commit writes synchronously, so the value is stored before success is fired, and
                // success receives the value that was written.
                if (name.equalsIgnoreCase("setStorage")) {
                    String key = getParam(jsonObject, "key");
                    String value = getParam(jsonObject, "value");
                    String success = getParam(jsonObject, "success");
                    AppPrefs.getInstance().prefs.edit().putString(key, value).commit();
                    evaluateCallback(this.webView, success, value);
                    return true;
                }
                // Removes the key synchronously before firing success with no argument; a key that
                // was never set gives the same result.
                if (name.equalsIgnoreCase("clearStorage")) {
                    String key = getParam(jsonObject, "key");
                    String success = getParam(jsonObject, "success");
                    AppPrefs.getInstance().prefs.edit().remove(key).commit();
                    evaluateCallback(this.webView, success, null);
                    return true;
                }
            }
            // Any object with a name, even one not listed above, lands here and is consumed, so
            // unknown commands never reach the WebView.
            return true;
        }
        return false;
    }

    /**
     * Maps a few known routes to native handling and sends any other string to openWebUrl. An
     * empty route is ignored.
     */
    final void openRoute(String route) {
        if (!TextUtils.isEmpty(route)) {
            // Matching uses exact equality, so "/risktest/index.html?x=1" does not match and is
            // opened as a web URL instead.
            if ("/risktest/index.html".equals(route)) {
                UrlRouter.getInstance().openWebUrl(this.windowController, "file:///android_asset/h5/risktest/index.html");
            } else if ("/myReward".equals(route)) {
                Logger2.info("/myReward");
                // The two known routes open native pages by integer identifier through the router.
                UrlRouter.getInstance().openPageInt(this.windowController, 41);
            } else if ("/onlineHelper".equals(route)) {
                openOnlineHelper();
            } else if ("/bankLimit".equals(route)) {
                UrlRouter.getInstance().openPageInt(this.windowController, 40);
            } else {
                // Anything else, including full http addresses, is handed to the router as a web
                // URL.
                UrlRouter.getInstance().openWebUrl(this.windowController, route);
            }
        }
    }

    private static boolean isFilePageUnder(String webUrl, String baseDir) {
        Uri uri = Uri.parse(webUrl);
        String path = uri.getPath();
        if (!"file".equalsIgnoreCase(uri.getScheme()) || !TextUtils.isEmpty(uri.getAuthority()) || path == null) {
            return false;
        }
        // Dot segments are checked on the raw segments, so a path that starts under baseDir but
        // climbs out of it with ".." never passes the prefix test.
        for (String segment : uri.getPathSegments()) {
            if ("..".equals(segment) || ".".equals(segment)) {
                return false;
            }
        }
        // The trailing slash makes the test match whole directory names: base "/android_asset"
        // becomes "/android_asset/", so "/android_asset_x/page" does not count as inside it.
        String base = baseDir.endsWith("/") ? baseDir : baseDir + "/";
        return path.startsWith(base);
    }

    /**
     * Helper used by openRoute; when no plugin is registered under "Fund" it does nothing.
     */
    private static void openOnlineHelper() {
        PluginRegistry registry = PluginRegistry.instance;
        AppConfig config = (AppConfig) PluginRegistry.get("Fund");
        if (config != null) {
            config.openOnlineHelper();
        }
    }

    /**
     * Safe to call when no loading dialog was ever shown; the reference is kept so showloading can
     * check isShowing later.
     */
    final void dismissLoading() {
        Dialog loadingDialog = this.dialog;
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Always returns a non-null string. A missing object, a missing key or a JSON null gives an
     * empty string. A nested object is serialized back to JSON text, and any other value is read
     * with getAsString; the result is then URL-decoded.
     */
    private static String getParam(JsonObject jsonObject, String key) {
        if (jsonObject == null) {
            return "";
        }
        // Values are URL-decoded a second time here, after the whole payload was decoded in
        // handleUrl. A value meant to contain a literal "%41" must therefore arrive encoded twice,
        // or it turns into "A".
        return decodeParam(jsonObject.has(key) && !(jsonObject.get(key) instanceof JsonNull) ? jsonObject.get(key) instanceof JsonObject ? JsonMapper.getInstance().toJson(jsonObject.get(key).getAsJsonObject()) : jsonObject.get(key).getAsString() : "");
    }

    /**
     * Returns an empty string instead of throwing when decoding fails, for example on a malformed
     * escape such as "%zz".
     */
    private static String decodeParam(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            // The stack trace is printed and the empty string returned, so callers cannot tell a
            // bad value from a missing one.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Missing keys and JSON null are false. Other values go through Gson's getAsBoolean, so true
     * and "true" (in any case) are true and "1" is false.
     */
    private static boolean isTrueParam(JsonObject jsonObject, String key) {
        return jsonObject.has(key) && !(jsonObject.get(key) instanceof JsonNull) && jsonObject.get(key).getAsBoolean();
    }

    /**
     * Calls the named JavaScript function in webView with an optional single string argument. A
     * null or empty callback name does nothing, and any failure is logged rather than thrown.
     */
    @SuppressLint({"NewApi"})
    public static void evaluateCallback(WebView webView, String callbackName, String arg) {
        if (callbackName != null && callbackName.length() != 0) {
            try {
                // With name onDone and a null arg the script is
                // javascript:setTimeout(function(){onDone()}, 0). A non-null arg is URL-encoded
                // and wrapped in single quotes, so the page receives the encoded text and must
                // decode it itself; setTimeout with 0 runs the call after the current JavaScript
                // task.
                String format = String.format("javascript:setTimeout(function(){%s(%s)}, 0)", callbackName, arg == null ? "" : String.format("'%s'", UrlUtils.urlEncode(arg)));
                // evaluateJavascript is used from KitKat onward; older versions run the same
                // javascript: URL through loadUrl.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(format, null);
                } else {
                    webView.loadUrl(format);
                }
            } catch (Throwable e) {
                // Errors are logged with the callback name and the raw, unencoded argument, then
                // discarded.
                Logger2.error("JSBridge", String.format("evaluate:%s(%s)", callbackName, arg));
                Logger2.error("JSBridge", e);
            }
        }
    }

    /**
     * Converts the data JSON into a parameter map and sends the request through the shared API
     * client. Every path through the callback fires complete after success or error.
     */
    private void sendRequest(String url, String type, String dataJson, final String success, final String complete, final String error) {
        // If dataJson does not parse to an object, data is null and the request is sent with an
        // empty parameter map.
        JsonObject data = JsonMapper.getInstance().fromJson(dataJson, JsonObject.class);
        Map map = new HashMap();
        if (data != null) {
            for (Map.Entry<String, JsonElement> entry : data.entrySet()) {
                // Primitives are sent as their string form. Objects, arrays and JSON nulls are
                // serialized back to JSON text, so {"a":1,"b":{"c":2}} becomes a="1" and
                // b="{\"c\":2}".
                if (entry.getValue() == null || !(entry.getValue() instanceof JsonPrimitive)) {
                    map.put(entry.getKey(), JsonMapper.getInstance().toJson(entry.getValue()));
                } else {
                    map.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
        // Each outcome calls error or success first and complete last, so the page can use
        // complete for cleanup after either result.
        ApiCallback callback = new ApiCallback() {
            @Override
            public final void handleError(VolleyError volleyError) {
                // Network failures send the network error string to error, not the Volley message.
                JsBridge.evaluateCallback(JsBridge.this.webView, error, ResourceHelper.getString(R.string.network_erro));
                JsBridge.evaluateCallback(JsBridge.this.webView, complete, null);
            }

            @Override
            public final void onSuccess(Object obj) {
                // The response is cast to JsonElement, which assumes the client delivers parsed
                // JSON.
                JsonElement element = (JsonElement) obj;
                // A null body skips success but still fires complete.
                if (element != null) {
                    JsBridge.evaluateCallback(JsBridge.this.webView, success, element.toString());
                }
                JsBridge.evaluateCallback(JsBridge.this.webView, complete, null);
            }

            @Override
            public final void showError(int code, String message) {
                // The base handling runs first, then the page's error callback receives the server
                // message.
                super.showError(code, message);
                JsBridge.evaluateCallback(JsBridge.this.webView, error, message);
                JsBridge.evaluateCallback(JsBridge.this.webView, complete, null);
            }
        };
        // type is passed to the client as given, so it must be a method string the client accepts.
        FundCore.getInstance().getApiClient().request(url, type, map, callback);
    }

    /**
     * Passes a whole JavaScript statement as the callback name. The guard with && means nothing
     * runs when the page has not defined viewDidAppear.
     */
    public final void notifyViewAppeared() {
        // The callback text ends in a semicolon, so the quoted argument that evaluateCallback
        // appends becomes a separate expression statement instead of an argument to viewDidAppear.
        evaluateCallback(this.webView, "window.viewDidAppear && window.viewDidAppear();", "");
    }

    /**
     * Called when the page goes out of view; it notifies the page the same way as
     * notifyViewAppeared.
     */
    public final void notifyViewDisappeared() {
        evaluateCallback(this.webView, "window.viewDidDisappear && window.viewDidDisappear();", "");
        // Dismissing here keeps a loading dialog from staying on screen after its page is hidden
        // when the page never sent hideloading.
        dismissLoading();
    }
}
