/*
 * Static helpers for trackers: building the pipe-separated line that FileTracker stores for an
 * event, and reading the app's label.
 */
package com.sollenex.android.analytics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventSource;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.android.common.utils.HashUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class TrackerUtils {

    /**
     * Builds "time|pageId|widgetId|position|attachJson|source". "|" is replaced by "_" inside the
     * JSON and the source, so exactly six fields split on "|". action defaults to "click", and
     * platform is always overwritten. For example, page 3, widget 7, position 0, with no attach
     * and no source, gives the millis, "|3|7|0|", the JSON of action and platform, then a trailing
     * "|".
     */
    public static String formatEvent(AnalyticsEvent event, EventSource source) {
        Map<String, String> attachs = event.getAttach();
        if (attachs == null) {
            attachs = new HashMap<String, String>();
        }
        if (!attachs.containsKey("action")) {
            attachs.put("action", "click");
        }
        attachs.put("platform", HashUtils.getPlatform());

        String info = JsonMapper.getInstance().toJson(attachs).replaceAll("\\|", "_");
        String src = source == null ? "" : source.getValue().replaceAll("\\|", "_");
        return String.format(Locale.CHINA, "%d|%d|%d|%d|%s|%s", System.currentTimeMillis(), event
                .getPageId(), event.getWidgetId(), event.getWidgetPosition(), info, src);
    }

    /**
     * Resolves the application label resource through the app's own package info; it returns null
     * if the package lookup fails.
     */
    public static  String getAppName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int labelRes = packageInfo.applicationInfo.labelRes;
            return context.getResources().getString(labelRes);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
