package com.sollenex.fund.commonlib.statemachine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.AppEngine;

/**
 * App-wide receiver handed out by AppEngine: the screen going off puts the engine in the
 * background state, the user coming back puts it in the foreground state.
 */
public final class AppReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent == null ? null : intent.getAction();
        Logger2.log("AppReceiver : " + action);
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            AppEngine.getInstance().setEnabled(false);
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            AppEngine.getInstance().setEnabled(true);
        }
    }
}
