/*
 * Splash state, posted to the main thread by enterState(4). setup registers and runs the loaders,
 * then starts StateLoadTask on a new thread. execute adds the splash view to the main activity's
 * root and decides whether to show a cached ad. For stored versions of 126 or above, it reads the
 * first ad from the "key_splash_ad" preference. That ad is shown only when its image is already in
 * Fresco's disk cache and the current time is inside its start/end window; otherwise the splash is
 * dismissed. Below 126 it stores 126 and advances the ad state after one second. In both branches,
 * layout height changes update the splash status.
 */
package com.sollenex.fund.commonlib.statemachine;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.reflect.TypeToken;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.R;
import com.sollenex.fund.commonlib.SplashHelper;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.appconf.AD;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.android.client.json.JsonMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 开屏状态
 */
public final class SplashState extends AppState {

    public SplashState(Context context) {
        super(context);
    }

    @Override
    public final void setup() {
        // Appends the loaders and runs them synchronously before the background task starts, as
        // init does.
        AppStateMachine.getInstance().initModules();
        // The loaders run now; the rest of the start work runs on a background thread.
        AppStateMachine.getInstance().loadAll(context);
        // This thread runs at default priority, unlike init's thread. isStarted is set without
        // waiting for the thread to finish.
        new Thread(new StateLoadTask(AppStateMachine.getInstance(), context)).start();
        AppStateMachine.getInstance().isStarted = true;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void execute() {
        final SplashHelper splashHelper = new SplashHelper(context);
        // A stored version of 126 or more takes the ad path. Anything lower, including zero or a
        // negative value, takes the first-run path below, which stores 126.
        if (AppPrefs.getInstance().getCurrentVersion() > 0 && 126 <= AppPrefs.getInstance().getCurrentVersion()) {
            AnalyticsHelper.prepare();
            AnalyticsHelper.start();
            splashHelper.view = splashHelper.createView();
            FundMainActivity mActivityController = FundWindowManager.getInstance().getMainActivity();
            mActivityController.addViewToMainRoot(splashHelper.view);
            // Missing or empty JSON means there is no ad, so the splash is dismissed immediately.
            String adJsonString = AppPrefs.getInstance().prefs.getString("key_splash_ad", null);
            if (TextUtils.isEmpty(adJsonString)) {
                splashHelper.dismiss();
            } else {
                // Parses into an ArrayList<AD>, and only the first element is used.
                List<AD> ads = (List<AD>) JsonMapper.getInstance().fromJson(adJsonString, new TypeToken<ArrayList<AD>>() {
                }.getType());
                if (ads == null || ads.size() == 0) {
                    splashHelper.dismiss();
                } else {
                    AD ad = ads.get(0);
                    long nowTime = System.currentTimeMillis();
                    // An ad with no image URL is dismissed without checking the cache.
                    if (!TextUtils.isEmpty(ad.imgUrl)) {
                        Uri uri = Uri.parse(ad.imgUrl);
                        boolean isFrescoIdInBuffer = false;
                        if (uri != null) {
                            // Checks both the SMALL and DEFAULT disk caches synchronously on the
                            // main thread; the ad is shown only if its image is already on disk.
                            com.facebook.imagepipeline.core.ImagePipeline imagePipeline = com.facebook.imagepipeline.core.ImagePipelineFactory.getInstance().getImagePipeline();
                            isFrescoIdInBuffer =
                                    imagePipeline.isInDiskCacheSync(uri, com.facebook.imagepipeline.request.ImageRequest.CacheChoice.SMALL)
                                            || imagePipeline.isInDiskCacheSync(uri, com.facebook.imagepipeline.request.ImageRequest.CacheChoice.DEFAULT);
                        }
                        // start_time and end_time are compared with currentTimeMillis, and both
                        // bounds are inclusive.
                        if (isFrescoIdInBuffer
                                && nowTime >= ad.start_time
                                && nowTime <= ad.end_time) {
                            EventTracker.getInstance().track(new DJEvent(10000, 5));
                            // A timer of 0 or less falls back to a 5-second countdown.
                            if (ad.timer > 0) {
                                splashHelper.countdownSeconds = ad.timer;
                            } else {
                                splashHelper.countdownSeconds = 5;
                            }
                            String url = ad.imgUrl;
                            final String linkUrl = ad.linkUrl;
                            if (splashHelper.adContainer != null) {
                                splashHelper.adContainer.setVisibility(View.VISIBLE);
                            }
                            splashHelper.adImage.getHierarchy().setPlaceholderImage(R.drawable.defaultimage_startscreen);
                            splashHelper.adImage.setImageURI(Uri.parse(url));
                            Logger2.log("开屏", "url = " + url + " action = " + linkUrl);
                            // The image becomes clickable only when the link is non-empty; a click
                            // opens the link through UrlRouter with this state's context.
                            if (!TextUtils.isEmpty(linkUrl)) {
                                splashHelper.adImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        UrlRouter.getInstance()
                                                .openUrl(context, linkUrl);
                                    }
                                });
                            }
                            splashHelper.startCountdown();
                            if (splashHelper.adContainer != null) {
                                splashHelper.adContainer.setVisibility(View.VISIBLE);
                                splashHelper.adContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public final void onClick(View v) {
                                        // A tap on the container dismisses the splash only while
                                        // status is 30, which the layout listener sets when the
                                        // view shrinks. Pending message 1 is removed first, so no
                                        // countdown tick runs after dismissal.
                                        if (splashHelper.status != 30) {
                                            return;
                                        }
                                        if (splashHelper.handler != null) {
                                            splashHelper.handler.removeMessages(1);
                                        }
                                        splashHelper.dismiss();
                                    }
                                });
                            }
                            // Sends message 1 after 1000 ms; the container click above removes
                            // pending messages with the same code.
                            splashHelper.handler.sendEmptyMessageDelayed(1, 1000);
                        } else {
                            splashHelper.dismiss();
                        }
                    } else {
                        splashHelper.dismiss();
                    }
                }

            }
            // Runs for every outcome of the ad checks, including after a dismiss, and keeps the
            // splash view above its siblings.
            splashHelper.view.bringToFront();
        } else {
            // The version is stored before the view is built, so the next launch takes the ad
            // path.
            AppPrefs.getInstance().prefs.edit().putInt("key_current_version", 126).apply();
            AnalyticsHelper.prepare();
            AnalyticsHelper.start();
            splashHelper.view = splashHelper.createView();
            FundMainActivity mActivityController = FundWindowManager.getInstance().getMainActivity();
            mActivityController.addViewToMainRoot(splashHelper.view);
            splashHelper.view.bringToFront();
            // After 1000 ms this calls changeAdState, but only if more than a second has passed
            // since timeStart; otherwise it does nothing.
            splashHelper.handler.postDelayed(new Runnable() {
                @Override
                public final void run() {
                    if (System.currentTimeMillis() - splashHelper.timeStart > 1000) {
                        splashHelper.changeAdState();
                    }
                }
            }, 1000);
        }
        splashHelper.view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A smaller height sets status 30, and a larger one sets 10 and calls
                // changeAdState; an equal height changes nothing. For example, a first layout
                // going from 0 to 1920 sets status 10.
                int newCurrentHeight = bottom - top;
                int oldCurrentHeight = oldBottom - oldTop;
                if (newCurrentHeight < oldCurrentHeight) {
                    splashHelper.status = 30;
                } else if (newCurrentHeight > oldCurrentHeight) {
                    splashHelper.status = 10;
                    splashHelper.changeAdState();
                }
            }
        });
        splashHelper.view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {

            @Override
            public final void onViewDetachedFromWindow(View v) {
                // Removing every callback and message on detach stops countdown ticks and the
                // delayed runnable once the view is off the window.
                if (splashHelper.handler != null) {
                    splashHelper.handler.removeCallbacksAndMessages(null);
                }

            }

            @Override
            public final void onViewAttachedToWindow(View v) {
            }
        });
    }
}
