/*
 * Fetches the tip text and the splash promotion list twelve seconds after load, through a
 * main-thread Handler. Network work runs on Rx io threads and results arrive on the main thread.
 * TipsSubscriber keeps the tips in memory and in preferences, and AdDisplaySubscriber prefetches
 * the first ad image and saves the list. getTipText serves the first tip and reads the saved copy
 * when no fetch has landed yet.
 */
package com.sollenex.fund.commonlib.manager;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.Priority;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.model.appconf.Tips;
import com.sollenex.fund.commonlib.api.AppConfApi;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;

import java.util.ArrayList;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 更新提示语和开屏图片
 */
public final class TipsAdManager implements LifecycleListener {
    private static TipsAdManager instance = new TipsAdManager();
    /**
     * Cached tips, set by TipsSubscriber or lazily by getTipText; null until one of them runs.
     */
    Tips tips;
    private ArrayList<Object> pendingCallbacks = new ArrayList<>();

    public static TipsAdManager getInstance() {
        return instance;
    }

    private TipsAdManager() {
    }

    private int requestCount = 0;

    /**
     * Queues a prefetch into Fresco's disk cache at medium priority, with a full network fetch
     * allowed; an empty or null URL is ignored.
     */
    public static void prefetchImage(String imgUrl) {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl));
        builder.setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH);
        ImageRequest request = builder.build();
        Fresco.getImagePipeline()
                .prefetchToDiskCache(request, null, Priority.MEDIUM);
        Logger2.logWithTag("skin", "download img : " + imgUrl);
    }


    public final String getTipText() {
        // The saved JSON is read only while nothing is cached; if nothing is saved, tips stays
        // null and the next call tries again.
        if (tips == null) {
            String json = AppPrefs.getInstance().getAppTips();
            if (!TextUtils.isEmpty(json)) {
                tips = JsonMapper.getInstance().fromJson(json, Tips.class);
            }
        }
        // Returns the first entry, or "" when there are no tips or the list is empty.
        if (tips != null && tips.info != null && tips.info.size() > 0) {
            return tips.info.get(0);
        } else {
            return "";
        }
    }

    @Override
    public final void load(final Context applicationContext) {
        // 12 × 1000 = 12000 ms. Unlike AccountManager there is no loaded flag, so every call to
        // load schedules its own pair of requests.
        final int delay = 12 * 1000;

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {

                // Tips request; TipsSubscriber stores the result in this manager.
                FundCore.getInstance()
                                .getAppConfApi().client.get("/tips/list", null, new ObjectParser(Tips.class))
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(new TipsSubscriber(TipsAdManager.this));

                AnalyticsHelper.getInstance();
                AnalyticsHelper.isEnabled();
                AdDisplaySubscriber adSubscriber = new AdDisplaySubscriber(TipsAdManager.this);
                AppConfApi appConfApi = FundCore.getInstance().getAppConfApi();
                // The parser type comes from AppConfApi.AdListType and must match the List<AD> cast in
                // AdDisplaySubscriber.
                appConfApi.client.get("/promotion/display", null,
                                new ObjectParser(new AppConfApi.AdListType(appConfApi).getType()))
                                .subscribeOn(Schedulers.io())
                                .unsubscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread()).subscribe(adSubscriber);
            }
        }, delay);
    }
}
