/*
 * Singleton router that turns URLs and numeric page ids into screens. loadRoutes builds a regex
 * route table from saved preferences or a bundled asset, then replaces it when the server sends a
 * newer one; matchRoute looks URLs up in that table. dispatchByName tries, in this order: special
 * schemes, ad redirects, native detail pages and fixed paths on the app host, the registered
 * handlers, and finally a pushed web view page whose module URLs are rewritten to cached or
 * bundled files. dispatchById and the openPageId overloads ask only the handlers, in registration
 * order, so with none added they return false.
 */
package com.sollenex.fund.commonlib.ui.route;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.XQFundActivity;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.FundRouter;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUrlUtils;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.h5.AdWebviewPage;
import com.sollenex.fund.commonlib.h5.WebviewPage;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.H5Updater;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.appconf.RouteTable;
import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.model.pe.PeDetailRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.statemachine.AppStateMachine;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.FileUtils;
import com.sollenex.fund.djbasiclib.utils.UrlUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * url路由
 */
public class UrlRouter implements ExtendedWindowActionHandler {

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed router
     * to every thread.
     */
    private static volatile UrlRouter instance;
    /**
     * May be null when no "Fund" plugin is registered, so every use below checks for null first.
     */
    public AppConfig fundService;
    /**
     * Consulted in insertion order, and the first handler that accepts a request stops the search.
     */
    private List<WindowActionHandler> handlers = new ArrayList<>();
    private static String danjuanHost = "fundapp.example";
    /**
     * Replaced as a whole by the update subscriber, so matchRoute always sees one table reference
     * with its patterns already compiled.
     */
    private RouteTable routeTable;

    private UrlRouter() {
        fundService = (AppConfig) PluginRegistry.get("Fund");
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two routers.
     */
    public static UrlRouter getInstance() {
        if (instance == null) {
            synchronized (UrlRouter.class) {
                if (instance == null) {
                    instance = new UrlRouter();
                }
            }
        }
        return instance;
    }

    /**
     * Saved preferences take priority over the asset file. If the asset fails to parse, routeTable
     * stays null, matchRoute returns null, and the first server update is then accepted
     * unconditionally.
     */
    public final void loadRoutes(Context context) {

        routeTable = AppPrefs.getInstance().getRoute();
        if (routeTable == null) {
            String route = FileUtils.readAsset(context, "dj_route.json");
            Logger2.info("route = " + route);
            try {
                routeTable = JsonMapper.getInstance().fromJson(route, RouteTable.class);
            } catch (Exception ex) {
                // Reports the parse failure as an analytics event before logging, so broken assets
                // show up in tracking.
                DJEvent event = new DJEvent(9999, 9999);
                event.addProperty("exception", "路由表读取失败");
                EventTracker.getInstance().track(event);
                Logger2.error("RouteTable file format error in asset");
                Logger2.error(ex);
            }
        }

        // Patterns must be compiled before matchRoute runs, since it skips routes without a
        // pattern.
        compilePatterns(routeTable);

        // Runs after compilation, so a server update always competes with a ready table and wins
        // only with a newer deployTime.
        subscribeRouteUpdates();
    }

    /**
     * Duplicates are detected with equals, so registering the same handler twice leaves one entry
     * and one call per request.
     */
    public final void addHandler(WindowActionHandler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    /**
     * Bypasses the handlers and always launches XQFundActivity with the page id and bundle as
     * extras. It returns true whether or not that page id exists.
     */
    public static boolean openPage(Context context, int pageId, Bundle data) {
        Intent intent = new Intent(context, XQFundActivity.class);
        intent.putExtra("key_page_id", pageId);
        intent.putExtra("key_data", data);
        context.startActivity(intent);
        return true;
    }

    public final boolean openUrl(Context context, String url) {
        if (FundStringUtil.isEmpty(url)) {
            return false;
        }
        Uri u = Uri.parse(url);
        String path = u.getPath();
        String host = u.getHost();
        LogManager.debug("jump test: path = " + path);
        if (FundStringUtil.isEmpty(path) || path.equals("/outer/openaccount") || path.equals("/my-money")) {
            // The state machine is started before the main activity launches, because this path
            // may run before the app has initialized.
            if (!AppStateMachine.getInstance().isStarted) {
                AppStateMachine.getInstance().init(context.getApplicationContext());
            }

            Intent intent = new Intent(context, FundMainActivity.class);
            // SINGLE_TOP delivers the extra to an existing top instance instead of stacking a
            // second main activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("key_open_url", path);
            context.startActivity(intent);
            return true;
        } else if (FundUrlUtils.isAdsRedirectUrl(url)) {
            LogManager.debug("origin url = " + url);
            return openSymbolPage(context, url);
        } else if (danjuanHost.equals(host)) {
            if (canHandleName(url)) {
                Intent intent = new Intent(context, XQFundActivity.class);
                intent.putExtra("key_open_url", url);
                context.startActivity(intent);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Resolves an ad link to a product. For "/info/F001" the last path segment gives "F001" and
     * exchange stays empty. For "/ads/redirect?symbol=F001&exchange=X", both values come from the
     * query. Any other path passes empty strings to decodeUrlByChannel.
     */
    private static boolean openSymbolPage(Context context, String url) {
        String infoCode = "";
        String exchange = "";
        Uri u = Uri.parse(url);
        String path = FundUrlUtils.extractPathFromUrl(url);
        if (path.matches("^/info/?\\S+")) {
            infoCode = path.split("/")[path.split("/").length - 1];
        } else if (path.equalsIgnoreCase("/ads/redirect")) {
            exchange = u.getQueryParameter("exchange");
            String source = u.getQueryParameter("source");
            infoCode = u.getQueryParameter("symbol");
        }
        return FundRouter.openProduct(context, FundUrlUtils.decodeUrlByChannel(infoCode, exchange));
    }

    /**
     * Routes with no result callback and with animation on.
     */
    public final boolean openUrlWithBundle(WindowController controller, String url, Bundle data) {
        return dispatchByName(controller, url, data, null, true);
    }

    @Override
    public final boolean dispatchByName(WindowController controller, String url, Bundle data,
                                        FunctionPage.BundleCallback resultCallback, boolean animate) {
        // url must not be null, because it is trimmed before the emptiness check below.
        url = url.trim();

        Logger2.info("handleJsUrl: " + url);

        Uri u = Uri.parse(url);
        String scheme = u.getScheme();
        String path = u.getPath();

        // A missing bundle becomes an empty one, so the getBoolean reads at the end and the detail
        // routes can use it safely.
        data = data == null ? new Bundle() : data;

        if (!TextUtils.isEmpty(url) && controller != null) {

            // Scheme links (pdf, intent:, xueqiu:, tel:, mailto:) are handed to other apps before
            // any in-app routing.
            if (dispatchScheme(controller, url)) return true;
            if ("danjuanapp".equals(scheme)) {
                url = url.replace("danjuanapp://", "https://fundapp.example/");
                u = Uri.parse(url);
                path = u.getPath();
            }

            // Uses the same symbol and exchange extraction as openSymbolPage, but works on the Uri
            // path and also passes the source parameter to routeProduct inside the window stack.
            if (FundUrlUtils.isAdsRedirectUrl(url)) {
                String infoCode = "";
                String exchange = "";
                String source = "";
                u = Uri.parse(url);
                path = FundUrlUtils.extractPathFromUrl(path);
                if (path.matches("^/info/?\\S+")) {
                    infoCode = path.split("/")[path.split("/").length - 1];
                } else if (path.equalsIgnoreCase("/ads/redirect")) {
                    exchange = u.getQueryParameter("exchange");
                    source = u.getQueryParameter("source");
                    infoCode = u.getQueryParameter("symbol");
                }

                return FundRouter.routeProduct(controller, FundUrlUtils.decodeUrlByChannel(infoCode, exchange), source);
            } else if (danjuanHost.equals(u.getHost())) {
                // Native detail routes come first; a false result falls through to the fixed paths
                // and then to the handlers.
                if (routeDetailPage(controller, url, data, resultCallback, animate)) {
                    return true;
                }

                if (FundStringUtil.isEmpty(path)) {
                    Logger2.error("route url path should not be null");
                    return false;
                }

                // Uri paths start with "/", so these prefixes include the leading slash.
                if (path.startsWith("/safe/index.html")) {
                    // openWebUrl re-enters dispatchByName with the asset URL, which ends in the
                    // web view branch.
                    openWebUrl(controller, "file:///android_asset/h5/safe/index.html");
                    return true;
                } else if (path.startsWith("/risktest/index.html")) {
                    openWebUrl(controller, "file:///android_asset/h5/risktest/index.html");
                    return true;
                } else if (path.startsWith("/onlineHelper")) {
                    // Returns true even without fundService, so the link is consumed and is never
                    // opened as a web page.
                    if (fundService != null) {
                        fundService.openOnlineHelper();
                    }
                    return true;
                }
            }

            // A handler that throws is logged and skipped, and the next handler gets the URL.
            for (WindowActionHandler handler : handlers) {
                try {
                    if (handler.canHandleName(url)) {
                        if (handler.dispatchByName(controller, url, data, resultCallback, animate)) {
                            return true;
                        }
                    }
                } catch (Exception e) {
                    Logger2.error(e.toString());
                    e.printStackTrace();
                }
            }

            PluginRegistry.get("Fund");
            if (!FundUrlUtils.isPostUrl(url) && !FundUrlUtils.isStockUrl(url)) {
                FundUrlUtils.isProfileUrl(url);
            }

            H5Updater.getInstance();
            Context context = controller.getActivity();
            Logger2.info(" orgin url : " + url);
            if (!TextUtils.isEmpty(url)) {
                // The first name in the module cache listing is used as the module id; if the
                // folder is missing or empty, the id stays "".
                File appModuleCacheDir = FileUtils.getCacheDir(context.getApplicationContext(), "h5module");
                String appId = "";
                String[] files = appModuleCacheDir.list();
                if (files != null && files.length > 0) {
                    appId = files[0];
                }
                if (url.startsWith("https://danjuanapp.com/djmodule")
                    || url.startsWith("file:///android_asset/djmodule")) {
                    File cacheDir = FileUtils.getCacheDir(context.getApplicationContext(), "h5module");
                    String fixedUrl = url;
                    boolean fixedFromCache = false;
                    if (cacheDir.exists()) {
                        fixedUrl = url.replace("https://danjuanapp.com/djmodule", "file://" + cacheDir.getPath() + "/" + appId).replace("file:///android_asset/djmodule", "file://" + cacheDir.getPath() + "/" + appId);
                        File file = new File(Uri.parse(fixedUrl).getPath());
                        // The canonical-path check rejects rewritten paths whose ".." segments
                        // lead out of the module folder, even when the file exists.
                        if (file.exists() && file.isFile() && isWithinDir(new File(cacheDir, appId), file)) {
                            Logger2.info("fixed url : " + fixedUrl);
                            fixedFromCache = true;
                        }
                    }

                    // fall back to the bundled asset when the cached module has no such file
                    if (!fixedFromCache) {
                        // A URL that already starts with the asset prefix is unchanged by this
                        // replace and is checked as it stands.
                        fixedUrl = url.replace("https://danjuanapp.com/djmodule", "file:///android_asset/djmodule");
                        File file = new File(Uri.parse(fixedUrl).getPath());
                        if (file.exists() && file.isFile() && isWithinDir(new File("/android_asset/djmodule"), file)) {
                            Logger2.info("fixed url : " + fixedUrl);
                        }
                        else {
                            // If neither location has the file, the original URL is loaded
                            // unchanged.
                            fixedUrl = url;
                        }
                    }

                    url = fixedUrl;
                }
            }

            String realDomain = UrlUtils.getRootDomain(url);
            // Only URLs whose root domain is danjuanapp.com are reported to fundService before the
            // page opens.
            if ("danjuanapp.com".equalsIgnoreCase(realDomain)) {
                if (fundService != null) {
                    fundService.onOpenDanjuanUrl(url);
                }
            }

            // Only these flags are copied from the caller's bundle, so any other extras never
            // reach the web page.
            Bundle bundle = new Bundle();
            bundle.putString("key_open_url", url);
            bundle.putBoolean("key_need_title_bar", true);
            bundle.putBoolean("key_immediate", data.getBoolean("key_immediate", false));
            bundle.putBoolean("key_bg_transparent", data.getBoolean("key_bg_transparent", false));
            // This second put replaces the one above, so the page sees the caller's value, which
            // defaults to true.
            bundle.putBoolean("key_need_title_bar", data.getBoolean("key_need_title_bar", true));
            if (data.getBoolean("key_as_webview_ad", false)) {
                // Ad pages are always pushed without animation and with visibility VISIBLE.
                controller.pushPageWithAnim(new AdWebviewPage(controller, bundle), false, View.VISIBLE);
            } else {
                // Animation defaults to on, and the third argument is VISIBLE only for a
                // transparent background, otherwise GONE.
                controller.pushPageWithAnim(new WebviewPage(controller, bundle),
                        data.getBoolean("key_animation", true),
                        data.getBoolean("key_bg_transparent", false) ? View.VISIBLE : View.GONE);
                return false;
            }
        }
        return false;
    }

    public final boolean openWebUrl(WindowController controller, String url) {
        return openUrlWithBundle(controller, url, new Bundle());
    }

    /**
     * Appends a separator to the base before the prefix test, so base ".../A" does not accept
     * ".../AB/x". If either path cannot be canonicalized, the file is treated as outside.
     */
    private static boolean isWithinDir(File baseDir, File file) {
        try {
            String basePath = baseDir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    public final boolean openPageId(WindowController controller, Integer pageId,
                                    @Nullable Bundle data) {
        // boolean is primitive, so the null literal can only bind to the BundleCallback overload,
        // which means animation is on.
        return openPageId(controller, pageId, data, null);
    }

    public final boolean openPageId(WindowController controller, Integer pageId,
                                    @Nullable Bundle data, boolean animate) {
        return dispatchById(controller, pageId, data, null, animate);
    }

    public final boolean openPageId(WindowController controller, Integer pageId,
                                    @Nullable Bundle data, FunctionPage.BundleCallback resultCallback) {
        return dispatchById(controller, pageId, data, resultCallback, true);
    }

    /**
     * Asks only the registered handlers, in order. An exception is logged with the page id and the
     * next handler is tried; false means no handler accepted the id.
     */
    @Override
    public final boolean dispatchById(WindowController controller, Integer pageId,
                                      @Nullable Bundle data,
                                      FunctionPage.BundleCallback resultCallback, boolean animate) {
        for (WindowActionHandler handler : handlers) {
            try {
                if (handler.canHandleId(pageId)) {
                    if (handler.dispatchById(controller, pageId, data, resultCallback, animate)) {

                        return true;
                    }
                }
            } catch (Exception e) {
                LogManager.error("pageId = " + String.valueOf(pageId) + " | " + e.toString());
            }
        }

        return false;
    }

    @Override
    public final boolean canHandleName(String urlName) {
        for (WindowActionHandler handler : handlers) {
            if (handler.canHandleName(urlName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean canHandleId(Integer pageId) {
        for (WindowActionHandler handler : handlers) {
            if (handler.canHandleId(pageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Maps app-host URLs to native pages through FundUrlUtils.resolveRoute. A null result or page
     * id 0 returns false so dispatchByName keeps trying other routes. Any exception is logged and
     * also yields false.
     */
    public final boolean routeDetailPage(WindowController controller, String url, Bundle data,
                                   FunctionPage.BundleCallback resultCallback, boolean animate) {
        try {
            final Pair<Integer, Bundle> pair = FundUrlUtils.resolveRoute(url, data);

            if (pair == null || pair.first == 0) {
                return false;
            }
            //基金详情路由,展示缓存内容，为本次结果进行缓存
            if ((pair.first == 11) || (pair.first == 123)
                    || (pair.first == 143)) {
                FundDetailRetryTask retryTask = null;
                FundDetailFetchCallback fetchCallback = null;
                int pageId = pair.first;
                String fdCode = data.getString("key_fd_code");
                if (TextUtils.isEmpty(fdCode)) {
                    fdCode = data.getString("id");
                }
                // With neither key_fd_code nor id in the bundle, fdCode is null and the key
                // becomes "key_detail_page_cache_null".
                String key = "key_detail_page_cache_" + fdCode;
                FundDetail detail = CacheManager.getInstance(controller.getActivity().getApplicationContext()).get(key, FundDetail.class);
                if (detail != null) {
                    data.putParcelable("key_data", detail);
                    UrlRouter.getInstance().openPageId(controller, pageId, data, animate);
                }
                else {
                    retryTask = new FundDetailRetryTask(this, controller, fdCode, pageId, data, animate);
                    fetchCallback = new FundDetailFetchCallback(this, controller, fdCode, data, pageId, animate);
                    FundCore.getInstance().getFundApi().getFundDetail(fdCode, fetchCallback);
                    // If the fetch has not opened the page within 350 ms, the retry task opens it
                    // without the detail; both tasks check isShowingFundDetail first.
                    new Handler(Looper.getMainLooper()).postDelayed(retryTask, 350);
                }
                return true;
            }
            else if (pair.first == 153) {
                PeDetailRetryTask retryTask = null;
                PeDetailFetchCallback fetchCallback = null;
                int pageId = pair.first;
                String fdCode = data.getString("key_fd_code");
                if (TextUtils.isEmpty(fdCode)) {
                    fdCode = data.getString("id");
                }
                String key = "key_detail_page_cache_" + fdCode;
                PeDetailRsp detailRsp = CacheManager.getInstance(controller.getActivity().getApplicationContext()).get(key, PeDetailRsp.class);
                if (detailRsp != null) {
                    data.putParcelable("key_data", detailRsp);
                    UrlRouter.getInstance().openPageId(controller, pageId, data, animate);
                }
                else {
                    retryTask = new PeDetailRetryTask(this, controller, fdCode, pageId, data, animate);
                    fetchCallback = new PeDetailFetchCallback(this, controller, fdCode, data, pageId, animate);
                    FundCore.getInstance().getPrivateFundApi().fetchPrivateFund(fdCode, fetchCallback);
                    new Handler(Looper.getMainLooper()).postDelayed(retryTask, 350);
                }
                return true;
            }
            else if (pair.first == 27) {
                // Animation is forced off when the fingerprint lock is due and trading is open;
                // otherwise the caller's flag is used.
                if (FingerprintLockChecker.getInstance().needCheckLock && FingerprintLockChecker.getInstance().isOpenTrade()) {
                    return UrlRouter.getInstance().dispatchById(controller, pair.first, data, resultCallback, false);
                }
                else {
                    return UrlRouter.getInstance().dispatchById(controller, pair.first, data, resultCallback, animate);
                }
            }
            else if (pair.first == 182) {
                // The page gets a new bundle holding only key_code, copied from "id", and the call
                // returns true whatever openPageId reports.
                String code = data.getString("id");
                Bundle tempData = new Bundle();
                tempData.putString("key_code", code);
                UrlRouter.getInstance().openPageId(controller, pair.first, tempData, animate);
                return true;
            }

            // All other resolved ids go to the handlers with the caller's bundle.
            return UrlRouter.getInstance().dispatchById(controller, pair.first, data, resultCallback, animate);
        } catch (Exception e) {
            LogManager.exception(e);
        }
        return false;
    }

    public static boolean dispatchScheme(WindowController controller, String url) {
        String withoutQueryUrl = FundUrlUtils.stripQueryFromUrl(url);

        if (withoutQueryUrl.toLowerCase().endsWith(".pdf")) {
            openPdf(controller, url);
            return true;
        } else if (url.startsWith("intent:")) {
            openIntentUrl(controller, url);
            return true;
        } else if (url.startsWith("xueqiu:")) {
            openPackageUrl(controller, url);
            return true;
        } else if (url.startsWith("tel:") || url.startsWith("mailto:")) {
            openDialer(controller, url);
            return true;
        }
        return false;
    }


    /**
     * Each route is compiled on its own, so one bad uri is logged and leaves only that route
     * without a pattern, and matchRoute skips it.
     */
    private static void compilePatterns(RouteTable rt) {
        if (rt != null && rt.routes != null) {
            for (RouteTable.Route route : rt.routes) {
                try {
                    route.pattern = com.google.code.regexp.Pattern.compile(route.uri);
                } catch (Exception e) {
                    Logger2.error(e);
                }
            }
        }
    }

    private void subscribeRouteUpdates() {
        ApiSubscriber<RouteTable> subscriber = new ApiSubscriber<RouteTable>() {
            @Override
            public void onNext(RouteTable update) {
                // An update is taken when there is no current table, when the current table has no
                // deployTime, or when the current deployTime is earlier. It is saved to
                // preferences so the next loadRoutes starts from it.
                if (update == null) return;
                boolean needUpdate = routeTable == null || routeTable.deployTime == null
                        || routeTable.deployTime.compareTo(update.deployTime) < 0;
                if (needUpdate) {
                    try {
                        // Compiled before assignment so readers never see an updated table with
                        // uncompiled patterns; a route that fails to compile has no pattern and is skipped.
                        compilePatterns(update);
                        routeTable = update;
                        AppPrefs.getInstance().setRoute(update);
                    } catch (Exception e) {
                        Logger2.error(e);
                    }
                }
            }
        };
        FundCore.getInstance().getAppConfApi().getRouteTable(subscriber);
    }

    public final Pair<RouteTable.Route, List<Map<String, String>>> matchRoute(String url) {
        if (routeTable != null && routeTable.routes != null) {
            List<Map<String, String>> maplist = new ArrayList<>();
            for (RouteTable.Route route : routeTable.routes) {
                if (route.pattern == null) continue;
                com.google.code.regexp.Matcher matcher = route.pattern.matcher((CharSequence) url);

                if (matcher.find()) {
                    Map<String, String> map = new LinkedHashMap<>();
                    // find(0) resets the matcher and searches from the start, so the groups come
                    // from the first match in the url.
                    if (matcher.find(0)) {
                        for (String name : matcher.namedPattern().groupNames()) {
                            int index = matcher.namedPattern().indexOf(name);
                            if (index >= 0) {
                                // Increment group index as 0 is conventionally the 'root' group, but we have our names in a 0-index list.
                                index += 1;
                            } else {
                                index = -1;
                            }
                            map.put(name, matcher.group(index));
                        }
                        maplist.add(map);
                    }
                    return new Pair<RouteTable.Route, List<Map<String, String>>>(route, maplist);
                }
            }
        } else {
            Logger2.error("routeTable is null");
        }
        return null;
    }

    /**
     * Parses an intent: URI and starts it only when its package equals, ignoring case, the one
     * package named here; all other intents are dropped. Parse and launch errors are logged.
     */
    private static void openIntentUrl(WindowController controller, String url) {
        try {
            Intent intent = Intent.getIntent(url);
            Logger2.info(intent.getPackage());
            if (!TextUtils.isEmpty(intent.getPackage())
                    && intent.getPackage().equalsIgnoreCase("com.sollenex.android")) {
                controller.getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * tel: and mailto: links go to whatever app handles ACTION_VIEW; a launch failure, such as no
     * matching app, is only printed.
     */
    private static void openDialer(WindowController controller, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            controller.getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full URL, query included, is passed to an external viewer; Throwable is caught, so
     * errors as well as exceptions are only logged.
     */
    private static void openPdf(WindowController controller, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            controller.getActivity().startActivity(intent);
        } catch (Throwable e) {
            Logger2.error(e);
        }
    }

    private static void openPackageUrl(WindowController controller, String url) {
        try {
            PackageManager pm = controller.getActivity().getApplication().getPackageManager();
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // The activity starts only when at least one activity resolves the intent, so an
            // unhandled xueqiu: link is silently ignored.
            List<ResolveInfo> infoList = pm.queryIntentActivities(intent, 0);
            if (!infoList.isEmpty()) {
                controller.getActivity().startActivity(intent);
            }
        } catch (Exception e) {
            Logger2.error(e);
        }
    }

    /**
     * Goes through the three-argument openPageId with null data, no callback and animation on.
     */
    public final boolean openPageInt(WindowController controller, int pageId) {
        return openPageId(controller, pageId, null);
    }
}
