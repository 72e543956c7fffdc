/*
 * Background start-up work started by SplashState.setup, run once per thread in a fixed order. It
 * registers the connectivity receiver and loads modules. It then logs out when there is no access
 * token, or posts a token refresh when one is due. Next it loads H5Updater, reads and clears the
 * first-boot flag, and fills RouteLoader from saved prefs or the "dj_route.json" asset before
 * asking the server for a newer table. Finally it loads URL routes, notifies the receiver,
 * registers the device, and sets up fingerprint auth, crash reporting, user ids, product data and
 * ImageLoader.
 */
package com.sollenex.fund.commonlib.statemachine;

import android.content.Context;

import com.sollenex.android.foundation.c.Logger2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensara.framework.report.crash.CrashReporter;
import com.sollenex.android.account.AccountApi;
import com.sollenex.android.account.model.LoginResult;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.fund.commonlib.fundutils.DeviceRegistration;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.H5Updater;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ModuleLoader;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.manager.RefreshTokenCallback;
import com.sollenex.fund.commonlib.soter.FingerprintAuthHelper;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.appconf.RouteTable;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.djbasiclib.utils.FileUtils;
import com.sollenex.fund.djbasiclib.utils.ImageLoaderUtils;
import com.sollenex.gear.common.event.report.EventReporter;

import java.util.HashMap;
import java.util.Map;

public final class StateLoadTask implements Runnable {
    final AppStateMachine stateMachine;
    final Context context;

    public StateLoadTask(AppStateMachine stateMachine, Context context) {
        this.stateMachine = stateMachine;
        this.context = context;
    }

    @SuppressWarnings({"unchecked", "deprecation"})
    @Override
    public final void run() {
        stateMachine.registerConnectivityReceiver(context);
        ModuleLoader.getInstance().load(context);
        AccountManager account = AccountManager.getInstance();
        // The labelled block lets a missing token skip the refresh check with break instead of
        // extra nesting.
        checkAccountState:
        {
            // A null login result or an empty access token causes a logout and skips the refresh.
            if (account.loginResult == null || FundStringUtil.isEmpty(account.loginResult.getAccessToken())) {
                account.logout();
                break checkAccountState;
            }
            if (account.loginResult != null) {
                // The refresh threshold is expiresIn × 60,000 ms minus 172,800,000 ms. With
                // expiresIn 7200 that gives 432,000,000 − 172,800,000 = 259,200,000 ms, so a
                // refresh is posted once more than three days have passed since
                // key_fetch_token_time. A missing timestamp reads as 0, which makes the elapsed
                // time equal to the current epoch time.
                long tokenExpired = 2 * 24L * 60L * 60L * 1000L;//提前两天刷新
                tokenExpired = account.loginResult.getExpiresIn() * 1000L * 60L - tokenExpired;
                long currentTimestamp = System.currentTimeMillis();
                long lastUpdateTimestamp = AppPrefs.getInstance().prefs.getLong("key_fetch_token_time", 0);
                if ((currentTimestamp - lastUpdateTimestamp) > tokenExpired) {
                    AccountApi api = AccountApi.getInstance();
                    String refreshToken = account.loginResult.getRefreshToken();
                    RefreshTokenCallback callback = new RefreshTokenCallback(account);
                    Map<String, String> params = new HashMap<>();
                    params.put("client_id", api.clientId);
                    params.put("client_secret", api.clientSecret);
                    params.put("grant_type", "refresh_token");
                    params.put("refresh_token", refreshToken);
                    // The response is parsed as a LoginResult and handed to RefreshTokenCallback.
                    Foundation.getInstance().getHttpClient().post("/provider/oauth/token", params, callback, new ResponseParser<>(LoginResult.class));
                }
            }
        }
        H5Updater.getInstance().load(context);
        // The first-boot flag is read once here and that value is passed to registerDevice below.
        final boolean firstBoot = AppPrefs.getInstance().isFirstBoot();
        if (firstBoot) {
            AppPrefs.getInstance().setFirstBootDone();
        }
        // 本地路由表
        // RouteLoader is a lazy singleton without locking; only this task creates it here.
        if (RouteLoader.instance == null) {
            RouteLoader.instance = new RouteLoader(context);
        }
        final RouteLoader loader = RouteLoader.instance;

        // A table saved in prefs takes precedence; the asset is parsed only when nothing is saved.
        loader.routeTable = AppPrefs.getInstance().getRoute();
        if (loader.routeTable == null) {
            String json = FileUtils.readAsset(loader.appContext, "dj_route.json");
            Logger2.log("route = " + json);
            // A parse failure is tracked, logged and reported, and leaves routeTable null, in
            // which case compilePatterns does nothing.
            try {
                loader.routeTable = JsonMapper.getInstance().fromJson(json, RouteTable.class);
            } catch (Exception e) {
                // 增加埋点
                DJEvent routeEvent = new DJEvent(9999, 9999);
                routeEvent.addProperty("exception", "路由表读取失败");
                EventTracker.getInstance().track(routeEvent);
                Logger2.d("RouteTable file format error in asset");
                CrashReporter.report(e);
            }
        }
        // The local table's patterns are compiled before the remote fetch starts.
        RouteLoader.compilePatterns(loader.routeTable);
        FundCore.getInstance().fetchRouteTable().subscribe(new ApiSubscriber<RouteTable>() {
            @Override
            public final void onNext(RouteTable result) {
                if (result == null) {
                    return;
                }
                RouteTable mTable = loader.routeTable;
                // The server table replaces the local one only when there is no local table, the
                // local table has no deploy time, or the local deployTime compares lower than the
                // new one. In that case its patterns are compiled before the swap and the table is
                // saved to prefs.
                if (mTable == null || mTable.deployTime == null || mTable.deployTime.compareTo(result.deployTime) < 0) {
                    try {
                        RouteLoader.compilePatterns(result);
                        loader.routeTable = result;
                        AppPrefs.getInstance().setRoute(result);
                    } catch (Exception e) {
                        Logger2.d(e);
                    }
                }
            }
        });
        UrlRouter.getInstance().loadRoutes(context);
        // The receiver is set by registerConnectivityReceiver at the start of run; onAppInit is
        // skipped if it is still null.
        if (stateMachine.connectivityReceiver != null) {
            stateMachine.connectivityReceiver.onAppInit();
        }
        // Receives the first-boot value read before the flag was cleared, so it is still true on
        // the first launch.
        DeviceRegistration.registerDevice(context, firstBoot);
        FingerprintAuthHelper.initSoter(context.getApplicationContext());
        CrashReporter.enable("bugly");
        // Both reporters get whatever uid LoginManager holds at this point.
        EventReporter.setUserId(LoginManager.getInstance().uid);
        EventTracker.getInstance().setUserId(LoginManager.getInstance().uid);
        ProductBatch.loadProductBatch(context);
        ProductBatch.loadCoupons();
        // ImageLoader is initialised only if nothing else has done so; an exception is printed and
        // swallowed so the task ends normally.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (!imageLoader.isInited()) {
                try {
                    imageLoader.init(ImageLoaderUtils.createImageLoaderConfig(context));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
