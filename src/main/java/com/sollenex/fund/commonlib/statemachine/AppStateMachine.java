/*
 * Process-wide singleton that drives app start-up and lifecycle states. enterState maps a state
 * code (2, 4, 8 or 16) to an AppState, ORs the code into a bitmask, and runs its setup then
 * execute. Codes 16 and 2 run at once on the caller's thread; the others go to the main thread
 * through stateHandler. init registers a fixed list of LifecycleListener loaders, runs their load
 * synchronously, then starts a low-priority thread for the remaining start-up work;
 * SplashState.setup does the same with StateLoadTask instead. As ActivityLifecycleCallbacks it
 * keeps a weak reference to the latest created or resumed activity.
 */
package com.sollenex.fund.commonlib.statemachine;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sollenex.android.foundation.c.Logger2;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rensara.framework.route.PluginRegistry;
import okhttp3.OkHttpClient;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.db.user.UserDBHelper;
import com.sollenex.fund.commonlib.fundutils.DeviceRegistration;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.manager.H5Updater;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.manager.ModuleLoader;
import com.sollenex.fund.commonlib.manager.ProductBatch;
import com.sollenex.fund.commonlib.soter.FingerprintAuthHelper;
import com.sollenex.fund.commonlib.network.IpManager;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;
import com.sollenex.fund.djbasiclib.lifecycle.Releasable;
import com.sollenex.fund.djbasiclib.utils.ImageLoaderUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 负责 App 生命周期状态切换
 */
public final class AppStateMachine implements Application.ActivityLifecycleCallbacks {

    /**
     * Created eagerly when the class loads, so getInstance needs no locking and every caller
     * shares the same loaders, listeners and flags.
     */
    private static AppStateMachine instance = new AppStateMachine();
    /**
     * Receiver to watch for network connectivity changes.
     */
    AppConfig connectivityReceiver;
    /**
     * Flag indicated we've successfully registered our
     * connectivity receiver.
     */
    private boolean mReceiverRegistered;
    /**
     * Filled by initModules and run in insertion order by loadAll. initModules only appends and
     * never checks for duplicates, so each call adds the six loaders again.
     */
    private ArrayList<LifecycleListener> loaders = new ArrayList<>();
    /**
     * Releasables that are released together when the shutdown state (16) runs.
     * ShutdownListenerState.setup adds to this list and its execute iterates it; the field is
     * package-private so the state classes can reach it.
     */
    ArrayList<Releasable> stateListeners = new ArrayList<>();
    /**
     * bitmask
     */
    private int enteredStates = 0;
    /**
     * 当前已经启动过和初始化结束
     */
    public boolean isStarted;
    public boolean ready = false;
    /**
     * current activity
     */
    public WeakReference<Activity> currentActivity;

    /**
     * state handler
     */
    private Handler stateHandler = new Handler(Looper.getMainLooper()) {

        /**
         * Subclasses must implement this to receive messages.
         *
         * @param msg message
         */
        @Override
        public void handleMessage(Message msg) {
            // Only what == 1 is handled; enterState posts its deferred states with that code and
            // the AppState as obj.
            final int what = msg.what;
            if (what == 1) {
                runState((AppState) msg.obj);
            }
        }
    };

    /**
     * Private, so the eager instance above is the only one.
     */
    private AppStateMachine() {
    }

    public static AppStateMachine getInstance() {
        return instance;
    }

    /**
     * 初始化 AppStateMachine 的所有 StateLoader
     */
    final void initModules() {
        // This order is the order in which loadAll calls load: login, account, core, IP, user DB,
        // then user prefs.
        addLoader(LoginManager.getInstance());
        addLoader(AccountManager.getInstance());
        addLoader(FundCore.getInstance());
        addLoader(IpManager.getInstance());
        addLoader(UserDBHelper.getInstance());
        addLoader(UserPrefs.getInstance());
    }

    /**
     * 配置网络
     */
    final void registerConnectivityReceiver(Context context) {
        // After the first successful registration, later calls (both init's thread and
        // StateLoadTask call this) return without doing anything.
        if (mReceiverRegistered) {
            return;
        }
        //network
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        // With no receiver yet, it is looked up from PluginRegistry under "Fund" and the method
        // recurses once to register it; both the inner and the outer call then set the flag.
        if (connectivityReceiver != null) {
            //noinspection deprecated
            context.getApplicationContext().registerReceiver(connectivityReceiver.getNetworkReceiver(), filter);
        } else {
            connectivityReceiver = (AppConfig) PluginRegistry.get("Fund");
            registerConnectivityReceiver(context);
        }
        mReceiverRegistered = true;
    }

    /**
     * 确保主窗口控制器已创建
     */
    public static void refreshWindow() {
        // The main activity must already be registered with FundWindowManager, because the result
        // is dereferenced without a null check.
        FundMainActivity mActivity = FundWindowManager.getInstance().getMainActivity();
        mActivity.ensureWindowController();
    }

    /**
     * Loaders run synchronously on the caller's thread before the background thread starts.
     * isStarted is set right after the thread is started, not when it finishes.
     */
    public final void init(final Context context) {
        // The library is initialised with the application context before any loaders run.
        // org.a.a.a.a.b_2.a(context.getApplicationContext()): an obfuscated library whose init
        // could not be identified; no such library is on the classpath.
        initModules();
        loadAll(context);
        Thread stateLoader = new Thread(new Runnable() {

            @Override
            public final void run() {
                registerConnectivityReceiver(context);
                ModuleLoader.getInstance().load(context);
                H5Updater.getInstance().load(context);
                // The first-boot flag is read once here, before it is cleared, and that value is
                // passed to registerDevice.
                final boolean firstBoot = AppPrefs.getInstance().isFirstBoot();
                if (firstBoot) {
                    AppPrefs.getInstance().setFirstBootDone();
                }
                UrlRouter.getInstance().loadRoutes(context);
                DeviceRegistration.registerDevice(context, firstBoot);
                FingerprintAuthHelper.initSoter(context.getApplicationContext());
                ProductBatch.loadProductBatch(context);
                ProductBatch.loadCoupons();
                // ImageLoader is configured only if nothing has initialised it yet; an exception
                // from building the config or from init is printed and swallowed, so the thread
                // still ends normally.
                if (!ImageLoader.getInstance().isInited()) {
                    ImageLoader loader = ImageLoader.getInstance();
                    if (!loader.isInited()) {
                        try {
                            loader.init(ImageLoaderUtils.createImageLoaderConfig(context));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Minimum priority lets main-thread UI work take precedence over this start-up work.
        stateLoader.setPriority(Thread.MIN_PRIORITY);
        stateLoader.start();
        isStarted = true;
    }

    /**
     * 创建服务
     *
     * @param context context
     */
    public static void initFresco(final Context context) {
        // Returns early when Fresco is already initialised, so repeated calls initialise it only
        // once.
        if (com.facebook.drawee.backends.pipeline.Fresco.hasBeenInitialized()) {
            Logger2.log("skin", "Fresco has init");
            return;
        }
        // Fresco fetches network images with a new OkHttpClient through OkHttpNetworkFetcher.
        OkHttpClient client = new OkHttpClient();
        com.facebook.imagepipeline.core.ImagePipelineConfig.Builder config = com.facebook.imagepipeline.core.ImagePipelineConfig.newBuilder(context);
        config.setNetworkFetcher(new com.facebook.imagepipeline.backends.okhttp3.OkHttpNetworkFetcher(client));
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context, config.build());
        Logger2.log("skin", "Fresco has init");
    }

    public static void initLibrary(final Context context) {
        // org.a.a.a.a.b_2.a(context): the unidentified library init, as in init().
    }

    private void addLoader(LifecycleListener loader) {
        this.loaders.add(loader);
    }

    /**
     * 加载所有配置的服务
     *
     * @param context context
     */
    public final void loadAll(final Context context) {
        // Each loader receives the application context rather than the context passed in, so none
        // of them holds an activity.
        for (LifecycleListener loader : this.loaders) {
            loader.load(context.getApplicationContext());
        }
    }

    /**
     * runState
     *
     * @param state app 状态
     */
    private static void runState(final AppState state) {
        // setup always runs before execute, on whatever thread calls runState.
        state.setup();
        state.execute();
    }


    /**
     * enterState
     *
     * @param state   app 状态码
     * @param context context
     */
    public final void enterState(final int state, Context context) {
        Logger2.log("enterState  : " + state);
        AppState appState = null;
        // State codes are single bits (2, 4, 8, 16) so they can be ORed into enteredStates. Any
        // other value matches no case, including a combination such as 12.
        switch (state) {
            case 4:
                appState = new SplashState(context);
                break;
            case 8:
                appState = new MainPageState(context);
                break;
            case 16:
                appState = new ShutdownListenerState(context);
                break;
            case 2:
                appState = new SobotInitState(context);
                break;
            default:
                break;
        }
        // An unknown code is logged and leaves enteredStates unchanged.
        if (appState == null) {
            Logger2.d("enter state stateID is wrong  :" + state);
            return;
        }
        // The state is recorded before it runs; for example, entering 4 and then 8 leaves
        // enteredStates at 12.
        enteredStates |= state;
        // Shutdown (16) and SDK init (2) run synchronously on the caller's thread. Splash (4) and
        // main page (8) are posted to the main looper, so they run on the UI thread after the
        // current main-thread message, even when enterState is called from another thread.
        if (state == 16) {
            runState(appState);
        } else if (state == 2) {
            runState(appState);

        } else {
            // Message.obtain takes a pooled message with what set to 1, which handleMessage
            // dispatches to runState.
            Message msg = Message.obtain(stateHandler, 1, appState);
            stateHandler.sendMessage(msg);
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // A weak reference lets the activity be collected after it is destroyed.
        // onActivityDestroyed does not clear it, so get() may return null.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        // Resume also updates the reference, so it tracks the activity that came to the foreground
        // most recently.
        currentActivity = new WeakReference<>(activity);
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivityStopped(Activity activity) {
    }

}
