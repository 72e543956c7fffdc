/*
 * Sends analytics events to the Sensors Analytics SDK instead of storing them locally. init
 * configures the SDK's shared instance from TrackerConfig, and track and setUserId then reach that
 * same instance through the no-argument sharedInstance, so init must run before them. upload has
 * no body here.
 */
package com.sollenex.android.analytics;

import android.content.Context;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sollenex.android.analytics.TrackerConfig;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.common.utils.HashUtils;
import com.sollenex.android.foundation.c.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SensorsTracker extends Tracker {

    @Override
    public void init(Context context, TrackerConfig builder) {
        try {
            SensorsDataAPI sensorsDataAPI = SensorsDataAPI.sharedInstance(context,
                    builder.serverUrl, builder.debug ? SensorsDataAPI.DebugMode.DEBUG_AND_TRACK
                    : SensorsDataAPI.DebugMode.DEBUG_OFF);
            sensorsDataAPI.enableLog(builder.debug);
            JSONObject properties = new JSONObject();
            properties.put("app_name", TrackerUtils.getAppName(context));
            sensorsDataAPI.registerSuperProperties(properties);

            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            if (builder.autoTrackEnabled) {
                eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
                eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            }
            sensorsDataAPI.enableAutoTrack(eventTypeList);
            sensorsDataAPI.trackAppCrash();
            sensorsDataAPI.enableHeatMap();
            sensorsDataAPI.enableAppHeatMapConfirmDialog(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void track(AnalyticsEvent event) {
        if (event == null) {
            return;
        }
        String eventName;
        // An empty or null event key falls back to page and widget ids; for example page 3, widget
        // 7 gives "snb_3_7".
        if (event.getEventKey() == null || event.getEventKey().equals("")) {
            eventName = String.format(Locale.CHINA, "snb_%d_%d", event.getPageId(), event.getWidgetId());
        } else {
            eventName = event.getEventKey();
        }
        JSONObject properties = buildProperties(event);
        SensorsDataAPI.sharedInstance().track(eventName, properties);
        new StringBuilder().append(eventName).append("=").append(properties);
        Logger2.init();
    }

    @Override public void upload() {

    }

    /**
     * The base field is set first, then the same id is logged in with the SDK, so both views of
     * the user agree.
     */
    @Override public void setUserId(String userId) {
        super.setUserId(userId);
        SensorsDataAPI.sharedInstance().login(userId);
    }

    /**
     * Always sets "_t" to the source value with each "|" turned into "_" (source "a|b" gives
     * "a_b"; no source gives ""), and "platform". Attach entries are then copied, but any "action"
     * value is replaced with "click". A JSONException is printed, and the properties set up to
     * that point are returned.
     */
    private JSONObject buildProperties(AnalyticsEvent event) {
        JSONObject properties = new JSONObject();
        String srcValue = source == null ? "" : source.getValue().replaceAll("\\|", "_");
        try {
            properties.put("_t", srcValue);
            properties.put("platform", HashUtils.getPlatform());
            // A null event or a missing or empty attach map returns only the two base properties.
            if (event == null || event.getAttach() == null || event.getAttach().size() <= 0) {
                return properties;
            }
            Map<String, String> attachMap = event.getAttach();
            for (String key : attachMap.keySet()) {
                if ("action".equals(key)) {
                    properties.put(key, "click");
                } else {
                    properties.put(key, attachMap.get(key));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return properties;
    }
}
