package com.sollenex.android.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics record: a page id and widget id (or a named event key) plus string attributes.
 * Trackers write it as time|pageId|widgetId|position|attach|source or send it under its key.
 */
public class AnalyticsEvent {

    /**
     * Only the key constructor sets this; the id constructors leave it null, and a keyed event
     * keeps ids of 0.
     */
    private String eventKey;
    private int pageId;
    private int widgetId;
    private int widgetPosition;
    /**
     * Created on the first addProperty; getAttach returns null for an event with no properties.
     */
    private Map<String, String> attach;

    public AnalyticsEvent(String eventKey) {
        this.eventKey = eventKey;
    }

    public AnalyticsEvent(int pageId, int widgetId) {
        this.pageId = pageId;
        this.widgetId = widgetId;
    }

    public AnalyticsEvent(int pageId, int widgetId, int widgetPosition) {
        this(pageId, widgetId);
        this.widgetPosition = widgetPosition;
    }

    public AnalyticsEvent addProperty(String key, String value) {
        if (attach == null) {
            attach = new HashMap<String, String>();
        }
        // A repeated key replaces the earlier value.
        attach.put(key, value);
        return this;
    }

    public Map<String, String> getAttach() {
        return attach;
    }

    public String getEventKey() {
        return eventKey;
    }

    public int getPageId() {
        return pageId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public int getWidgetPosition() {
        return widgetPosition;
    }
}
