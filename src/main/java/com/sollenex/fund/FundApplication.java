/*
 * Wires up application start-up in every process that launches the app. onCreate calls
 * AppEngine.init first, so AppEngine.getInstance in the memory callbacks never throws afterwards.
 * It then builds a Fresco pipeline from the ImageCacheSettings it stores in ImageCacheManager,
 * sets up LogManager with a key chosen by install channel, loads each module's app-like through
 * ServiceRegistry, enters the state machine only in the main process, and points EventTracker at a
 * host read from preferences. The memory callbacks clear caches or mark the app as backgrounded.
 */
package com.sollenex.fund;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.multidex.MultiDexApplication;

import com.channel.info.reader.ChannelHelper;
import com.channel.info.reader.ChannelInfo;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.memory.MemoryTrimmableRegistry;
import com.facebook.common.memory.NoOpMemoryTrimmableRegistry;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.sollenex.android.foundation.c.Logger2;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.rensara.framework.image.ImageCacheManager;
import com.rensara.framework.image.ImageCacheSettings;
import com.rensara.framework.logging.ConsoleLogger;
import com.rensara.framework.logging.LogManager;
import com.rensara.framework.logging.LogOptions;
import com.rensara.framework.network.interceptor.HeaderInterceptor;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.TrackerConfig;
import com.sollenex.android.analytics.impl.DefaultTracker;
import com.sollenex.android.analytics.FileTracker;
import com.sollenex.android.analytics.SensorsTracker;
import com.sollenex.fund.account.applike.AccountApplike;
import com.sollenex.fund.applike.MainAppLike;
import com.sollenex.fund.commonlib.manager.ServiceRegistry;
import com.sollenex.fund.commonlib.statemachine.AppStateMachine;
import com.sollenex.fund.djbasiclib.utils.CacheManager;
import com.sollenex.fund.quoation.applike.QuotationApplike;
import com.sollenex.fund.search.applike.SearchApplike;
import com.sollenex.fund.sns.applike.SNSAppLike;
import com.sollenex.fund.trade.applike.TradeApplike;
import com.sollenex.gear.common.base.CacheFiles;
import com.sollenex.gear.common.event.log.EventLogger;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public class FundApplication extends MultiDexApplication {
    static {
        //清空下拉刷新控件的提示文字
        ClassicsFooter.REFRESH_FOOTER_FINISH = "";
        ClassicsHeader.REFRESH_HEADER_PULLING = "";
        ClassicsHeader.REFRESH_HEADER_RELEASE = "";
        ClassicsHeader.REFRESH_HEADER_REFRESHING = "";
        ClassicsHeader.REFRESH_HEADER_FINISH = "";
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Recorded before any other setup, so it covers the whole of onCreate.
        AppEngine.startTime = System.currentTimeMillis();
        //初始化引擎
        AppEngine.init(this);
        Logger2.init();

        // 图片缓存配置
        ImageCacheSettings options = new ImageCacheSettings();

        // small image
        options.smallCacheName = CacheFiles.getSmallImageCachePath();

        // big image
        options.cacheName = CacheFiles.getBigImageCachePath();
        options.useProgressive = true;  // 启用渐进式jpeg
        // Because headerInterceptor is set here, the null check below passes and this interceptor
        // is added to the OkHttp client used for image downloads.
        options.headerInterceptor = new HeaderInterceptor() {
        };
        options.useProgressive = true;
        options.resizeEnabled = false;
        // The pipeline below reads its settings back from ImageCacheManager.options, so this
        // assignment must come first.
        ImageCacheManager.options = options;

        // With a no-op registry, Fresco is not asked to trim its memory caches under pressure;
        // AppEngine.clearCaches clears them on low memory instead.
        MemoryTrimmableRegistry memoryTrimmableRegistry = NoOpMemoryTrimmableRegistry.getInstance();
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        HeaderInterceptor headerInterceptor = ImageCacheManager.options.headerInterceptor;
        if (headerInterceptor != null) {
            clientBuilder.addInterceptor((Interceptor) headerInterceptor);
        }
        File smallCacheDir = new File(ImageCacheManager.options.smallCacheName);
        // Each disk cache is given its configured path as the base directory, and that path's last
        // component as the directory name.
        DiskCacheConfig.Builder smallCacheBuilder = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName(smallCacheDir.getName())
                .setBaseDirectoryPath(smallCacheDir);
        // The size limits are not set in this method, so they come from the ImageCacheSettings
        // defaults.
        smallCacheBuilder.setMaxCacheSize(ImageCacheManager.options.smallCacheMaxSize);
        DiskCacheConfig smallCacheConfig = smallCacheBuilder.build();
        File cacheDir = new File(ImageCacheManager.options.cacheName);
        DiskCacheConfig.Builder cacheBuilder = DiskCacheConfig.newBuilder(this)
                .setBaseDirectoryName(cacheDir.getName())
                .setBaseDirectoryPath(cacheDir);
        cacheBuilder.setMaxCacheSize(ImageCacheManager.options.cacheMaxSize);
        DiskCacheConfig cacheConfig = cacheBuilder.build();
        OkHttpClient client = clientBuilder.build();
        ImagePipelineConfig.Builder pipelineBuilder = ImagePipelineConfig.newBuilder(this);
        pipelineBuilder.setNetworkFetcher(new OkHttpNetworkFetcher(client));
        pipelineBuilder.setMainDiskCacheConfig(cacheConfig);
        pipelineBuilder.setSmallImageDiskCacheConfig(smallCacheConfig);
        pipelineBuilder.setResizeAndRotateEnabledForNetwork(ImageCacheManager.options.resizeEnabled);
        pipelineBuilder.setBitmapsConfig(ImageCacheManager.options.decodeConfig);
        pipelineBuilder.setMemoryTrimmableRegistry(memoryTrimmableRegistry);
        // The useProgressive flag is what switches on Fresco downsampling here.
        pipelineBuilder.setDownsampleEnabled(ImageCacheManager.options.useProgressive);
        Fresco.initialize(this, pipelineBuilder.build());

        // 初始化LogManager
        Map<String, String> params = new HashMap<>();
        String key = "YOUR_DEFAULT_APP_KEY";

        ChannelInfo info = ChannelHelper.getChannelInfo(this.getApplicationContext());
        // The channel params must contain channelId, since equals is called on the looked-up
        // value. The key changes only for the two listed channel ids; any other channel keeps the
        // default.
        if (info.channelParams.get("channelId").equals("monkey")) {
            key = "YOUR_MONKEY_APP_KEY";
        } else if (info.channelParams.get("channelId").equals("xueqiu")) {
            key = "YOUR_CHANNEL_APP_KEY";
        }
        params.put("app_key", key);
        LogOptions logConfig = new LogOptions();
        // Logging starts disabled, with the event and console loggers registered on the same
        // options.
        logConfig.enabled = false;
        logConfig.extras = params;
        LogManager.init(this,
                logConfig
                        .addLogger(new EventLogger())
                        .addLogger(new ConsoleLogger())
        );


        // Module app-likes are loaded by class name in this fixed order. This runs before the
        // process check, so it happens in every process.
        ServiceRegistry.loadApplike(MainAppLike.class.getName());
        ServiceRegistry.loadApplike(SNSAppLike.class.getName());
        ServiceRegistry.loadApplike(SearchApplike.class.getName());
        ServiceRegistry.loadApplike(TradeApplike.class.getName());
        ServiceRegistry.loadApplike(AccountApplike.class.getName());
        ServiceRegistry.loadApplike(QuotationApplike.class.getName());

        // Only the main process enters state 2 of the state machine; other processes just log.
        if (isMainProcess()) {
            Logger2.info("running is main process");
            AppStateMachine.getInstance().enterState(2, this);
        } else {
            Logger2.info("running is support process");
        }

        // Events go to the first api host of the app's host setting (read as IpManager reads it;
        // IpManager itself loads later, with the state machine).
        android.content.SharedPreferences hostPrefs = getSharedPreferences("fund_settings", MODE_PRIVATE);
        // The host setting is stored as a JSON array of hosts; when it is unset, the default
        // one-host array is parsed.
        String[] apiHosts = com.sollenex.android.client.json.JsonMapper.getInstance().fromJson(
                hostPrefs.getString("key_api_server", "[\"api.fundapp.example\"]"), String[].class);
        TrackerConfig config = new TrackerConfig((hostPrefs.getBoolean("key_https", true) ? "https" : "http")
                + "://" + (apiHosts.length > 0 ? apiHosts[0] : "api.fundapp.example") + "/sa?project=default");
        EventTracker eventTracker = EventTracker.getInstance();
        eventTracker.config = config;
        // trackerType picks the delegate; any value other than 1 or 3 gets a DefaultTracker. The
        // delegate is initialised only after the config has been assigned.
        switch (config.trackerType) {
            case 1:
                eventTracker.delegate = new SensorsTracker();
                break;
            case 2:
                eventTracker.delegate = new DefaultTracker();
                break;
            case 3:
                eventTracker.delegate = new FileTracker();
                break;
            default:
                eventTracker.delegate = new DefaultTracker();
                break;
        }
        eventTracker.delegate.init(getApplicationContext(), config);
    }

    /**
     * The process name is compared with the package name, ignoring case. A null name counts as not
     * main, so those processes take the support path.
     */
    private boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        String processName = getProcessName(pid);
        return processName != null && processName.equalsIgnoreCase("com.sollenex.fund");
    }

    /**
     * 根据Pid得到进程名
     */
    private String getProcessName(int pid) {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
        // getRunningAppProcesses may return null, which is treated as an unknown process name.
        if (runningApps == null) {
            return null;
        }
        Iterator<ActivityManager.RunningAppProcessInfo> iterator = runningApps.iterator();
        PackageManager pm = getPackageManager();
        while (iterator.hasNext()) {
            ActivityManager.RunningAppProcessInfo procInfo = iterator.next();
            try {
                if (procInfo.pid == pid) {
                    // The label lookup's result is discarded. For a process name that is not an
                    // installed package name, getApplicationInfo throws and the exception is
                    // swallowed, so such processes get null.
                    pm.getApplicationLabel(pm.getApplicationInfo(procInfo.processName,
                            PackageManager.GET_META_DATA));
                    return procInfo.processName;
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Caches are cleared only in the main process; clearCaches is static and is reached
        // through the instance.
        if (isMainProcess()) {
            AppEngine.getInstance().clearCaches();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN means the app's UI is no longer visible. The engine is then marked
        // disabled, which also notifies the session id generator, and the CacheManager is closed.
        // Other levels are only logged.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            AppEngine.getInstance().setEnabled(false);
            CacheManager.getInstance(this).close();
        }
        Logger2.info(" onTrimMemory  :  " + level);

    }
}
