/*
 * SDK start-up state run synchronously by enterState(2). It initialises Fresco once, calls
 * initLibrary, and then starts the Sobot SDK with the app key from AppLikesHolder.
 */
package com.sollenex.fund.commonlib.statemachine;

import android.content.Context;

import com.sobot.chat.SobotApi;
import com.sollenex.fund.commonlib.manager.AppLikesHolder;

/**
 * 启动 Sobot SDK
 */
public final class SobotInitState extends AppState {

    public SobotInitState(Context context) {
        super(context);
    }

    @Override
    public final void setup() {
    }

    @Override
    public final void execute() {
        // Fresco is set up before the SDK starts; initFresco returns early if this has already
        // been done.
        AppStateMachine.getInstance().initFresco(context);
        AppStateMachine.getInstance().initLibrary(context);
        SobotApi.initSobotSDK(context, AppLikesHolder.getInstance().getSobotAppKey(), "");
    }
}
