/*
 * Base for analytics back ends: it holds the debug flag, user id, channel and event source that
 * every subclass reads, and declares init, track and upload for each back end to supply.
 */
package com.sollenex.android.analytics;

import android.content.Context;

import com.sollenex.android.analytics.TrackerConfig;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventSource;

/**
 * 埋点上传
 */
public abstract class Tracker {

    protected boolean debugEnabled = false;
    protected String userId;
    protected String channel;
    protected EventSource source;

    // 初始化
    public abstract void init(Context context, TrackerConfig builder);
    // 记录
    public abstract void track(AnalyticsEvent event);
    // 上传
    public abstract void upload();
    // 设置userId
    public void setUserId(String userId) {
        // Unlike the other setters, this one is not final, so a subclass can also push the id
        // elsewhere, as SensorsTracker does.
        this.userId = userId;
    }

    public final void setChannel(String channel) {
        this.channel = channel;
    }

    public final void setSource(EventSource source) {
        this.source = source;
    }



}
