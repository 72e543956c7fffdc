/*
 * Holds process-wide state and helpers tied to the Application instance. init must run first:
 * getInstance throws until an Application has been stored, and the static helpers read that same
 * field. The remaining helpers clear memory caches on low memory, write client identification and
 * OAuth2 cookies for a WebView URL, and open the support chat with device, account and risk
 * details.
 */
package com.sollenex.fund;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.sollenex.android.foundation.c.Logger2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensara.framework.logging.LogManager;
import com.rensara.framework.route.PluginRegistry;
import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.Information;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.AppLikesHolder;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.statemachine.AppReceiver;
import com.sollenex.fund.commonlib.statemachine.SessionIdGenerator;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.djbasiclib.utils.DeviceUtils;

import java.util.HashMap;
import java.util.Map;

//全应用单例，完成一些公共需要的配置
public final class AppEngine {
    /**
     * Set by FundApplication.onCreate before AppEngine.init, so it marks the start of application
     * setup.
     */
    public static long startTime;
    /**
     * Changed through setEnabled. FundApplication sets it to false when the UI is hidden.
     */
    public boolean enabled = true;
    public boolean debugMode = false;
    Handler mainHandler = new Handler(Looper.getMainLooper()) {
    };
    private int mainStateId = -1;
    private int supportStateId = -1;
    private int pendingStateId = -1;
    /**
     * Created eagerly at class load; getInstance still refuses to hand it out until init has
     * stored an Application.
     */
    private static AppEngine instance = new AppEngine();
    private AppReceiver receiver;
    private static Application application;

    private AppEngine() {

    }

    public BroadcastReceiver getReceiver() {
        // Created on the first call and returned on every later call, so registering and
        // unregistering act on the same receiver object.
        if (receiver == null) {
            receiver = new AppReceiver();
        }
        return receiver;
    }


    public static AppEngine getInstance() {
        // Fails fast with a RuntimeException when init has not run yet.
        if (application == null) {
            throw new RuntimeException("AppEngine has not init");
        }
        return instance;
    }

    public static void init(Application app) {
        // The first Application wins; a later call only logs an error and keeps the stored one.
        if (application == null) {
            application = app;
        } else {
            Logger2.error("AppEngine already has create,there is something wrong ");
        }
    }

    public void setEnabled(boolean enabled) {
        // The session id generator is told about the foreground change before the field is
        // updated.
        SessionIdGenerator.onForegroundChanged(enabled);
        this.enabled = enabled;
    }

    public static Context getContext() {
        return application;
    }

    public static Application getApplication() {
        return application;
    }

    /**
     * 在低内存时清除缓存
     */
    public static void clearCaches() {
        // The image loader's memory cache is cleared only when the loader has been set up. A
        // failure inside the Fresco call is caught and logged, so eviction of the CacheManager
        // memory cache still runs.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        System.gc();
        try {
            Fresco.getImagePipeline().clearMemoryCaches();
        } catch (Throwable t) {
            Logger2.exception(t);
        }
        CacheManager.getInstance(application).memoryCache.evictAll();
    }

    public static void syncCookies(String url) {
        // CookieSyncManager must be created before its getInstance().sync() call at the end of
        // this method.
        CookieSyncManager.createInstance(application);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are removed before the new values are written.
        cookieManager.removeSessionCookie();
        // Each of the four cookies is set twice, first without attributes and then with path=/ so
        // it covers every path on the URL's host. The access token is read at call time for both
        // Authorization writes.
        String cookie = "dj-client=android";
        cookieManager.setCookie(url, cookie);
        cookie = "dj-version=6.22.0";
        cookieManager.setCookie(url, cookie);
        cookieManager.setCookie(url, "dj-device-id=" + DeviceUtils.getDeviceId(application));
        cookie = "Authorization=OAuth2 " + LoginManager.getInstance().getAccessToken();
        cookieManager.setCookie(url, cookie);
        cookie = "dj-client=android;path=/";
        cookieManager.setCookie(url, cookie);
        cookie = "dj-version=6.22.0;path=/";
        cookieManager.setCookie(url, cookie);
        cookie = "dj-device-id=" + DeviceUtils.getDeviceId(application) + ";path=/";
        cookieManager.setCookie(url, cookie);
        cookie = "Authorization=OAuth2 " + LoginManager.getInstance().getAccessToken() + ";path=/";
        cookieManager.setCookie(url, cookie);

        CookieSyncManager.getInstance().sync();
    }

    public static void startSupportChat() {
        Information info = new Information();
        // uid starts as the device id and is replaced by the login uid only when logged in. A
        // missing account is logged, and the risk level stays an empty string.
        String uid = DeviceUtils.getDeviceId(application);
        String riskStr = "";
        if (LoginManager.getInstance().isLoggedIn()) {
            uid = LoginManager.getInstance().uid;
            Account account = LoginManager.getInstance().getCurrentAccount();
            if (account != null) {
                riskStr = account.getRisk();
            } else {
                LogManager.error("未找到uid对应的Account,uid = " + uid);
            }
        }

        info.setAppkey(AppLikesHolder.getInstance().getSobotAppKey());
        info.setUid(uid);

        Map<String, String> customerMap = new HashMap<String, String>();
        customerMap.put("userId", uid);
        // Customer fields are passed as one JSON array string under data; uid appears both as
        // real_name and as the last ID entry.
        String data = "[{\"key\":\"real_name\", \"value\":\"" + uid + "\"}," +
                "{\"index\":0, \"key\":\"versionName\", \"label\":\"版本号\", \"value\":\""
                + "6.22.0" + "\"}," +
                "{\"index\":1, \"key\":\"androidVersion\", \"label\":\"安卓版本\", \"value\":\""
                + Build.VERSION.RELEASE +
                "\"}," +
                "{\"index\":2, \"key\":\"riskMsg\", \"label\":\"风险等级\", \"value\":\"" + riskStr + "\"}," +
                "{\"index\":3, \"key\":\"device\", \"label\":\"设备型号\", \"value\":\"" +
                Build.MANUFACTURER + " " + Build.MODEL + "\"}," +
                "{\"index\":4, \"key\":\"device\", \"label\":\"星河ID\", \"value\":\"" +
                AccountManager.getInstance().getUserId() + "\"}," +
                "{\"index\":5, \"key\":\"device\", \"label\":\"云帆ID\", \"value\":\""
                + uid + "\"}," +
                "{\"index\":6,\"key\":\"system\", \"label\":\"操作系统\", \"value\":\"Android\"}]";
        customerMap.put("data", data);

        info.setCustomInfo(customerMap);

        AppLikesHolder holder = AppLikesHolder.getInstance();
        // When no app-like has been injected, the one registered under "Fund" is fetched from
        // PluginRegistry. If that is also absent, the skill set id stays null.
        if (holder.appLikes == null) {
            holder.appLikes = (AppConfig) PluginRegistry.get("Fund");
        }
        String skillSetId;
        if (holder.appLikes != null) {
            skillSetId = holder.appLikes.getSkillSetId();
        } else {
            LogManager.error("inject moduleAppLikes before init sobot!");
            skillSetId = null;
        }
        info.setSkillSetId(skillSetId);

        // The chat is started with the application context.
        SobotApi.startSobotChat(application, info);
    }
}
