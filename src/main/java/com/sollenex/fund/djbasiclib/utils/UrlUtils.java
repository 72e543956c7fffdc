/*
 * String helpers for URLs: percent-encoding with a few characters left literal, splitting a query
 * string into a map, and deriving a root domain from a URL's host. getRootDomain relies on the
 * private extractHost to strip scheme, path, query and port first. The methods share no state.
 */
package com.sollenex.fund.djbasiclib.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * URL Tool Class
 */
public final class UrlUtils
{

    /**
     * 转换URL为规则，针对百分号需要转换符的情况
     */
    public static String urlEncode(String url) throws UnsupportedEncodingException
    {
        // URLEncoder emits form encoding, so the following steps turn '+' into %20 and restore ( )
        // ' ! ~ as literal characters: "a b(1)" becomes "a%20b(1)".
        String notEncoded = URLEncoder.encode(url, "UTF-8");
        String notEncoded1 = notEncoded.replaceAll("\\%28", "(");
        String notEncoded2 = notEncoded1.replaceAll("\\%29", ")");
        String notEncoded3 = notEncoded2.replaceAll("\\+", "%20");
        String notEncoded4 = notEncoded3.replaceAll("\\%27", "'");
        String notEncoded5 = notEncoded4.replaceAll("\\%21", "!");
        String notEncoded6 = notEncoded5.replaceAll("\\%7E", "~");
        return notEncoded6;
    }

    public static Map<String, String> parseQueryParams(String query)
    {
        // Text after the first '?' is used only when something follows it; otherwise the whole
        // input is parsed, so both "k=v" and "x?k=v" give {k=v}.
        String parts = query.contains("?") && query.length() > query.indexOf("?") + 1 ? query.substring(query.indexOf("?") + 1) : query;
        String[] params = parts.split("&");
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < params.length; i++)
        {
            String[] p = params[i].split("=");
            // Pairs that split into anything other than exactly two parts are skipped ("k=" or
            // "k=a=b"). A repeated key keeps its last value, and nothing is URL-decoded.
            if (p.length == 2)
            {
                map.put(p[0], p[1]);
            }
        }
        return map;
    }

    public static String getRootDomain(String url) {
        String host = extractHost(url);
        if (host == null || "".equals(host)) {
            return null;
        }
        String subHost = null;
        int i = host.lastIndexOf('.');
        if (i != -1) {
            subHost = host.substring(i + 1);
            host = host.substring(0, i);
            if ((null != subHost && subHost.equalsIgnoreCase("cn")) ||
                    (subHost.equalsIgnoreCase("hk"))
                    ) {
                i = host.lastIndexOf('.');
                if (i != -1) {
                    String tempHost = host.substring(i + 1);
                    if (null != tempHost && tempHost.length() > 0) {
                        if (tempHost.equalsIgnoreCase("com") ||
                                tempHost.equalsIgnoreCase("edu") || tempHost.equalsIgnoreCase("gov")) {
                            subHost = tempHost + "." + subHost;
                            host = host.substring(0, i);
                        }
                    }

                }
            }
            i = host.lastIndexOf('.');
            if (i != -1)
                host = host.substring(i + 1);
            if (null != host && host.length() > 0) {
                return host + "." + subHost;
            }
        }

        return null;
    }

    private static String extractHost(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }

        int startIndex = url.indexOf("://");
        if (startIndex != -1) {
            startIndex += 3;
        } else {
            startIndex = 0;
        }

        int endIndex = url.indexOf('/', startIndex);
        String host;
        if (endIndex != -1) {
            host = url.substring(startIndex, endIndex);
        } else {
            int index = url.indexOf('?', startIndex);
            if (index != -1) {
                host = url.substring(startIndex, index);
            } else {
                host = url.substring(startIndex);
            }
        }
        int i = host.indexOf(":");
        if (i >= 0) {
            host = host.substring(0, i);
        }
        return host;
    }
}
