package com.sollenex.fund.commonlib.manager;

import android.content.Context;

import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;

/**
 * Start-up hook for the feature modules, run on the state machine's loader thread. The modules
 * themselves are registered through ServiceRegistry.loadApplike when the application starts;
 * this keeps the application context for them.
 */
public final class ModuleLoader implements LifecycleListener {
    private static final ModuleLoader instance = new ModuleLoader();
    /**
     * Null until load runs on the state machine's loader thread.
     */
    public Context context;

    private ModuleLoader() {
    }

    public static ModuleLoader getInstance() {
        return instance;
    }

    @Override
    public final void load(Context context) {
        // The application context, so the held reference does not keep an activity alive.
        this.context = context.getApplicationContext();
    }
}
