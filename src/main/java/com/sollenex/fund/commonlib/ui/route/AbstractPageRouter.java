/*
 * Resolves a navigation request, given as a URL or a numeric page id, to a page class registered
 * by a subclass, then builds that page through its (WindowController, Bundle) constructor and
 * pushes it onto the controller. Each entry point calls init() lazily, so subclasses fill the
 * route maps there and supply the owned host through getHost(). URL routing checks the host,
 * rebuilds the path, tries an exact key, then pattern keys, and copies named regex groups into the
 * bundle. The canHandle methods answer the same lookup without creating a page, and construction
 * failures are logged and sent as analytics events.
 */
package com.sollenex.fund.commonlib.ui.route;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Keep;

import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.logging.LogManager;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面跳转处理基类，只需要注册需要承载的page则可
 */
public abstract class AbstractPageRouter implements WindowActionHandler {
    /**
     * Keys are exact paths such as "/main" or regex patterns; values are page classes.
     */
    @Keep
    protected Map<String, Class> pathRoutes = new HashMap<>();
    /**
     * Keyed by the decimal string of a page id, so id 1001 is stored under "1001".
     */
    @Keep
    protected Map<String, Class> pageIdRoutes = new HashMap<>();
    protected Map<Class, Map<String, Integer>> groupIndexes = new HashMap<>();
    /**
     * Every entry point calls init() while this is false, so an overriding init() must call
     * super.init() or it runs again on each request.
     */
    protected boolean initialized = false;

    /**
     * 注册页面
     */
    @Keep
    protected void init() {
        initialized = true;
    }

    /**
     * 跳转指定url
     * @param url  页面要跳转的路由
     * @param bundle 页面可能需要的数据
     * @param callback 给上一个页面提供的回调返回值
     * @param animated 是否加入动画
     * @return true  处理这个路由,不再允许尝试其他 router 去处理<br>
     *  false 不处理这个路由<br>
     */
    @SuppressWarnings("unchecked")
    @Keep
    @Override
    public final boolean dispatchByName(WindowController controller, String url, Bundle bundle, FunctionPage.BundleCallback callback, boolean animated) {
        if (FundStringUtil.isEmpty(url)) {
            Logger2.error("route url can not be empty!");
            // An empty url is reported as handled, so no other router is tried for it.
            return true;
        }
        Uri uri = Uri.parse(url);
        if (!initialized) {
            // Runs before the host check, unlike canHandleName, which checks the host first.
            init();
        }
        if (uri == null || controller == null) {
            Logger2.error("either uri or controller should not be null!");
            return false;
        }
        if (!getHost().equals(uri.getHost())) {
            // 如果 host 跟预期的 host 不匹配, 则这个 url 不应该由自己拦截
            Logger2.error("Host do not match! This module should not intercept this url!");
            return false;
        }

        List<String> pathSegments = uri.getPathSegments();
        // Empty segments are dropped, so "/fund//detail/" and "/fund/detail" both become
        // "/fund/detail".
        String path = "/" + TextUtils.join("/", pathSegments);// path 为 url 的路径部分，如 /main
        Logger2.info("path is : " + path);

        // On a regex match, findRoute writes the named groups into the same bundle that is later
        // passed to the page constructor.
        Pair<Class, Bundle> result = findRoute(path, bundle);
        if (result == null) {
            return false;
        }

        Class targetClass = result.first;
        // Guards the cast below, so a registered class that is not a FunctionPage is declined
        // rather than failing.
        if (!FunctionPage.class.isAssignableFrom(targetClass)) {
            return false;
        }

        try {
            //获取构造器
            Constructor constructor = targetClass.getConstructor(WindowController.class, Bundle.class);
            FunctionPage page = (FunctionPage) constructor.newInstance(controller, bundle);
            if (page == null) {
                return false;
            }
            // The callback is set after construction, so it is not yet available inside the page
            // constructor.
            page.bundleCallback = callback;
            Logger2.info("create page succ! pageId:" + page.getPageId());
            controller.pushPageAnimated(page, animated);
            return true;
        } catch (Exception e) {
            Logger2.error(e.toString());
            // URL routes carry no page id, so -1 is reported.
            reportException(Integer.valueOf(-1), e);
        }
        return false;
    }

    /**
     * path是否匹配成功（精确匹配或正则匹配）
     */
    private boolean matchesRegex(String path) {
        if (pathRoutes.containsKey(path)) {
            return true;
        }

        for (Map.Entry<String, Class> entry : pathRoutes.entrySet()) {
            // Only keys ending in ")" or "$" are compiled as patterns; any other key matches only
            // exactly.
            if (!entry.getKey().endsWith(")") && !entry.getKey().endsWith("$")) {
                continue;
            }

            com.google.code.regexp.Matcher matcher = com.google.code.regexp.Pattern.compile(entry.getKey()).matcher((CharSequence) path);
            // find() can match part of the path, so a pattern matches the whole path only when it
            // is anchored at both ends.
            if (matcher.find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 查询路由,url是否匹配成功,匹配成功返回对应page
     *
     * @param path 如 /516xxx/detail
     */
    private Pair<Class, Bundle> findRoute(String path, Bundle bundle) {
        if (pathRoutes.containsKey(path)) {
            return new Pair<>(pathRoutes.get(path), bundle);
        }

        // deal with regex  处理正则匹配
        for (Map.Entry<String, Class> entry : pathRoutes.entrySet()) {
            if (!entry.getKey().endsWith(")") && !entry.getKey().endsWith("$")) {
                continue;
            }

            com.google.code.regexp.Matcher matcher = com.google.code.regexp.Pattern.compile(entry.getKey()).matcher((CharSequence) path);
            if (matcher.find()) { // this url matched by regex
                for (String name : matcher.namedPattern().groupNames()) { // those names are written in: (?<NAME>)
                    int idx = matcher.namedPattern().indexOf(name);
                    // indexOf is zero-based while group 0 is the whole match; for
                    // "^/(?<code>\d+)/detail$" and "/12345/detail", indexOf("code") is 0, group(1)
                    // is "12345", and it is stored under "code".
                    int groupIndex = idx >= 0 ? idx + 1 : -1;
                    bundle.putString(name, matcher.group(groupIndex));
                }
                return new Pair<>(entry.getValue(), bundle);
            }
        }
        return null;
    }

    /**
     * 根据pageid匹配跳转
     *
     * @param pageId 一个编码数字
     * @return 是否处理这个路由，true为匹配成功，不再往下处理其他路由，false为不处理该路由
     */
    @Keep
    @Override
    public final boolean dispatchById(WindowController controller, Integer pageId, Bundle bundle, FunctionPage.BundleCallback callback, boolean animated) {
        if (!initialized) {
            init();
        }
        String pid = String.valueOf(pageId);
        Logger2.info("proguard_lg", "pageId:" + pid);
        // -1 is treated as "no page" and is never routed.
        if (pageId.intValue() == -1 || !pageIdRoutes.containsKey(pid)) {
            return false;
        }
        Class targetClass = pageIdRoutes.get(pid);
        if (!FunctionPage.class.isAssignableFrom(targetClass)) {
            return false;
        }

        try {
            // Same construction rule as URL dispatch: a public (WindowController, Bundle)
            // constructor is required.
            Constructor constructor = targetClass.getConstructor(WindowController.class, Bundle.class);
            FunctionPage page = (FunctionPage) constructor.newInstance(controller, bundle);
            if (page == null) {
                return false;
            }
            page.bundleCallback = callback;
            Logger2.info("create page succ! page:" + page.getClass().getSimpleName() + "|id:" + page.getPageId());
            controller.pushPageAnimated(page, animated);
            return true;
        } catch (Exception e) {
            LogManager.error(e.toString());
            reportException(pageId, e);
        }
        return false;

    }

    @Keep
    @Override
    public final boolean canHandleName(String url) {
        if (FundStringUtil.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        // Case-sensitive comparison; a URL with no host never matches because getHost() is the
        // receiver.
        if (!getHost().equals(host)) {
            // 如果 host 跟预期的 host 不匹配, 则这个 url 不应该由自己拦截
            return false;
        }

        if (!initialized) {
            init();
        }

        List<String> pathSegments = uri.getPathSegments();
        String path = "/" + TextUtils.join("/", pathSegments);

        Logger2.info("intercept url :path = " + path);
        // matchesRegex repeats findRoute's exact-then-pattern lookup but leaves every bundle
        // untouched.
        return matchesRegex(path);
    }

    @Keep
    @Override
    public final boolean canHandleId(Integer pageId) {
        if (pageId.intValue() == -1) {
            return false;
        }
        if (!initialized) {
            init();
        }
        String pid = String.valueOf(pageId);
        return pageIdRoutes.containsKey(pid);
    }


    @Keep
    protected abstract String getHost();


    //上报
    private static void reportException(Integer pageId, Throwable e) {
        // Each construction failure is sent as one event carrying the page id and exception text,
        // and it is also logged with its stack through LogManager.
        AnalyticsEvent event = new AnalyticsEvent("exception_report_event");
        event.addProperty("pageId", pageId.toString());
        event.addProperty("exception", e.toString());
        EventTracker.getInstance().track(event);

        LogManager.exception(e);
    }
}
