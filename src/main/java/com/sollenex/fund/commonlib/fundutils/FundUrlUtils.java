/*
 * Builds app page URLs from a product type and code, routes incoming URLs to registered page ids,
 * and classifies external URLs by host and path. buildUrlByType picks one of the fixed-pattern
 * builders, and each of them joins sAppHost, a path segment and the code. resolveRoute decodes a
 * URL, asks UrlRouter for a route matching its path, and packs path variables, query parameters
 * and the original URL into a Bundle. The is*Url predicates share extractPathFromUrl and
 * UrlUtils.getRootDomain, and any exception they hit becomes false.
 */
package com.sollenex.fund.commonlib.fundutils;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.util.Pair;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.common.utils.StringUtils;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.model.appconf.RouteTable;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.utils.UrlUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

public final class FundUrlUtils {
    /**
     * Every builder prefixes this value, so changing it moves all generated links at once.
     */
    private static final String sAppHost = "https://fundapp.example";

    /**
     * 构造一个类型为type, 代码为code的URL
     */
    public static String buildUrlByType(String type, String code) {
        // A null or empty type is replaced by the type that ProductBatch derives from the code.
        if (TextUtils.isEmpty(type)) {
            type = ProductBatch.getProductType(code);
        }
        // "licai" goes to the bam builder and "xjb" to the fund builder; for example, ("xjb",
        // "123") yields sAppHost + "/fund/123". Any unlisted type returns null.
        switch (type) {
            case "fund":
                return buildFundUrl(code);
            case "fiscal":
                return buildFiscalUrl(code);
            case "plan":
                return buildPlanUrl(code);
            case "licai":
                return buildBamUrl(code);
            case "mf":
                return buildMfUrl(code);
            case "xjb":
                return buildFundUrl(code);
        }
        return null;
    }

    /**
     * 获得路由信息
     */
    public static Pair<Integer, Bundle> resolveRoute(String url, Bundle bundle) {
        // A null bundle is replaced with a new one; a non-null bundle is filled in place, so the
        // caller's Bundle is mutated.
        if (bundle == null) {
            Logger2.info( "deal with empty bundle");
            bundle = new Bundle();
        }
        URL routeUrl = null;
        try {
            // The whole URL is percent-decoded before parsing; a malformed result is logged and
            // the method returns null.
            routeUrl = new URL(URLDecoder.decode(url));
            Logger2.info( "route url=" + routeUrl);
        } catch (MalformedURLException e) {
            Logger2.error(e);
            return null;
        }

        Pair<RouteTable.Route, List<Map<String, String>>> result = UrlRouter.getInstance().matchRoute(routeUrl.getPath());
        // A missing match and a route with id 0 are both treated as no route, and both return
        // null.
        if (result != null && result.first.id != 0) {
            if (result.second != null) {
                for (Map<String, String> map : result.second) {
                    for (Map.Entry<String, String> entry : map.entrySet()) {
                        bundle.putString(entry.getKey(), entry.getValue());
                    }
                }
            }
            // Query parameters are written after the path variables, so a query key overwrites a
            // path variable of the same name. A failure while parsing the query is only logged,
            // and the route is still returned.
            try {
                Map<String, String> params = FundStringUtil.parseQuery(routeUrl);
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    bundle.putString(entry.getKey(), entry.getValue());
                }
            } catch (Exception e) {
                Logger2.error(e);
            }
            // Stores the input URL exactly as passed, before decoding.
            bundle.putString("key_open_url", url);
            return new Pair<>(result.first.id, bundle);
        }

        return null;
    }

    /**
     * Build a fund page url.
     */
    public static String buildFundUrl(String code) {
        return String.format("%s/fund/%s", sAppHost, code);
    }

    public static String buildPlanUrl(String code) {
        return String.format("%s/plan/%s", sAppHost, code);
    }

    public static String buildMfUrl(String code) {
        return String.format("%s/mf/%s", sAppHost, code);
    }

    public static String buildBamUrl(String code) {
        return String.format("%s/bam/%s", sAppHost, code);
    }

    public static String buildStatusUrl(String uid) {
        return String.format("%s/status/%s", sAppHost, uid);
    }

    public static String buildProfileUrl(String uid) {
        return String.format("%s/profile/%s", sAppHost, uid);
    }

    public static String buildFiscalUrl(String uid) {
        return String.format("%s/fiscal/%s", sAppHost, uid);
    }

    public static String buildLicaiUrl(String code) {
        return String.format("%s/licai/%s", sAppHost, code);
    }

    public static String buildPfUrl(String code) {
        return String.format("%s/pf/%s", sAppHost, code);
    }

    public static String buildXjbUrl() {
        return String.format("%s/xjb", sAppHost);
    }

    /**
     * Extract path from an url, return "/path1/path2"
     */
    public static String extractPathFromUrl(String url) {
        // The result always starts with a slash and keeps only what lies between the first slash
        // after the scheme (or after the start, when there is no "://") and the first '?'.
        StringBuilder ret = new StringBuilder("/");
        if (url == null || url.length() == 0) {
            return ret.append((String) null).toString();
        }
        int pos = 0, slashPos;
        String path = null;
        // Steps past "://" so the scheme's slashes are not taken as the start of the path; without
        // a scheme pos stays -1, which indexOf treats as 0.
        if ((pos = url.indexOf("://")) != -1) {
            pos += 3;
        }
        if ((pos = url.indexOf('/', pos)) != -1) {
            slashPos = pos;
            if ((pos = url.indexOf('?', slashPos)) != -1) {
                path = url.substring(slashPos + 1, pos);
            } else {
                path = url.substring(slashPos + 1);
            }
        }
        return ret.append(path).toString();
    }

    /**
     * 去除Url中的查询参数部分
     */
    public static String stripQueryFromUrl(String url) {
        String ret = url;
        // Splits the trimmed URL on '?' and returns the trimmed prefix only when a part follows
        // the first '?'. For example, "p/q?x=1" gives "p/q". "p/q?" splits into one part, because
        // split drops trailing empty parts, so it comes back unchanged and untrimmed.
        String[] paths = url.trim().split("[?]");
        if (url.length() > 0 && paths.length > 1 && paths[0] != null) {
            ret = paths[0];
        }
        return ret;
    }

    /**
     * 判断url是否是讨论帖
     */
    public static boolean isPostUrl(String url) {
        try {
            String host = UrlUtils.getRootDomain(url);
            String path = extractPathFromUrl(url);
            if (StringUtils.isEmpty(host) || StringUtils.isEmpty(path)) {
                return false;
            }
            if (host.equalsIgnoreCase("stockforum.example")) {
                // Requires exactly two all-digit segments on the matching domain, such as
                // "/123/456"; any other host falls through to false.
                return path.matches("/[0-9]{1,}/[0-9]{1,}");
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * check if a url is a stock url
     */
    public static boolean isStockUrl(String url) {
        try {
            String host = UrlUtils.getRootDomain(url);
            String path = extractPathFromUrl(url);
            if (StringUtils.isEmpty(host) || StringUtils.isEmpty(path)) {
                return false;
            }
            if (host.equalsIgnoreCase("stockforum.example")) {
                // The slash after S is optional, so "/SABC" matches as well as "/S/ABC"; the
                // anchors make the whole rest non-whitespace.
                return path.matches("^/S/?\\S+$");
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * check if a url is a profile url
     */
    public static boolean isProfileUrl(String url) {
        try {
            String host = UrlUtils.getRootDomain(url);
            String path = extractPathFromUrl(url);
            if (StringUtils.isEmpty(host) || StringUtils.isEmpty(path)) {
                return false;
            }
            // && binds tighter than ||, so each path pattern is tested only with its own domain:
            // "/profile…" on the sAppHost domain and "/u…" on the other.
            if (host.equalsIgnoreCase("fundapp.example") && path.matches("^/profile/?\\S+")
                    || host.equalsIgnoreCase("stockforum.example") && path.matches("^/u/?\\S+")) {
                return true;
            }
            return false;
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * check if a url is ads-redirect url
     */
    public static boolean isAdsRedirectUrl(String url) {
        try {
            String host = UrlUtils.getRootDomain(url);
            String path = extractPathFromUrl(url);
            // Query parameters are parsed before the empty-host check, so a parse failure also
            // ends in false through the catch.
            Map<String, String> params = UrlUtils.parseQueryParams(url);
            if (StringUtils.isEmpty(host) || StringUtils.isEmpty(path)) {
                return false;
            }

            String exchange = params.get("exchange");
            // An exchange of F or DJ, in any case, requires the exact path /ads/redirect on one of
            // the two listed domains. Any other exchange, or none, counts only an "/info…" path on
            // the sAppHost domain.
            if (!FundStringUtil.isEmpty(exchange)
                    && (exchange.equalsIgnoreCase("F") || exchange.equalsIgnoreCase("DJ"))) {
                return (host.equalsIgnoreCase("fund.stockforum.example") || host.equalsIgnoreCase("stockforum.example")) && path.equalsIgnoreCase("/ads/redirect");
            } else {
                return (host.equalsIgnoreCase("fundapp.example") && path.matches("^/info/?\\S+"));
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 对url进行不同的解析
     */
    public static String decodeUrlByChannel(String url, String channel) {
        // Channel "f" and a null channel both strip flag characters, and "dj" maps through
        // getPlanName. Any other channel, or an empty URL, returns the input unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (channel != null && channel.equalsIgnoreCase("f")) {
                return ProductBatch.stripFlagChars(url);
            } else if (channel != null && channel.equalsIgnoreCase("dj")) {
                return ProductBatch.getPlanName(url);
            } else {
                if (channel == null) {
                    return ProductBatch.stripFlagChars(url);
                }
            }
        }
        return url;
    }

}
