/*
 * Shutdown state run synchronously by enterState(16). setup adds the cache manager to the
 * machine's shared stateListeners; execute then calls release on every registered listener in
 * insertion order and logs once. Each run of this state adds the cache manager again.
 */
package com.sollenex.fund.commonlib.statemachine;

import android.content.Context;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.djbasiclib.lifecycle.Releasable;
import com.sollenex.fund.djbasiclib.utils.CacheManager;

/**
 * 关闭监听状态
 */
public final class ShutdownListenerState extends AppState {

    public ShutdownListenerState(Context context) {
        super(context);
    }

    @Override
    public final void setup() {
        AppStateMachine.getInstance().stateListeners.add(CacheManager.getInstance(context.getApplicationContext()));
    }

    @Override
    public final void execute() {
        for (Releasable shutdownListener
                : AppStateMachine.getInstance().stateListeners) {
            context.getApplicationContext();
            shutdownListener.release();
        }
        Logger2.log("notifyShutDown");
    }
}
