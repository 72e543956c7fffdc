/*
 * Builds session keys of the form clientId.userId.sessionStart.now, where sessionStart is a cached
 * time that stays fixed across calls until a new session begins. The cached time is refreshed in
 * three cases: the UTC+8 day of month changes, the cached time is more than two hours old when a
 * key is built, or the app returns to the foreground after more than two minutes in the
 * background.
 */
package com.sollenex.fund.commonlib.statemachine;

import android.content.Context;
import android.text.TextUtils;

import com.rensara.framework.route.PluginRegistry;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.fundutils.ClientIdUtil;
import com.sollenex.fund.commonlib.manager.AccountManager;

import java.util.Calendar;
import java.util.TimeZone;

public final class SessionIdGenerator {

    public static final TimeZone timeZone = TimeZone.getTimeZone("GMT+8");
    /**
     * This is 0 until refreshTime first runs, so the first buildSessionKey sees it as more than
     * two hours old and refreshes it.
     */
    private static long cachedTime;
    private static Calendar cachedCalendar;
    /**
     * Starts at 0, so an onForegroundChanged(true) that comes before any pause also refreshes,
     * because the gap is more than two minutes.
     */
    private static long lastPauseTime;

    static {
        cachedCalendar = Calendar.getInstance(timeZone);
    }

    private static void refreshTime() {
        cachedTime = System.currentTimeMillis();
        cachedCalendar.setTimeInMillis(cachedTime);
    }

    public static String buildSessionKey() {
        Context cxt = null;
        AppConfig appConfig = (AppConfig) PluginRegistry.get("Fund");
        if (appConfig != null) {
            cxt = appConfig.getContext();
        }

        // Placeholder used when no AppConfig or context is available, or when the built id is
        // empty.
        String clientId = "--";
        if (cxt != null) {
            clientId = ClientIdUtil.buildClientId(cxt.getApplicationContext());
        }

        String userId = String.valueOf(AccountManager.getInstance().getUserId());
        Calendar calendar = Calendar.getInstance(timeZone);
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Compares only DAY_OF_MONTH in UTC+8; a different day starts a new session time.
        boolean daySwitch = calendar.get(Calendar.DAY_OF_MONTH) != cachedCalendar.get(Calendar.DAY_OF_MONTH);
        if (daySwitch) {
            refreshTime();
        }
        // Separately, a cached time older than 7,200,000 ms starts a new session; for example, a
        // time cached at 10:00 is refreshed by a call at 12:00:01.
        if (System.currentTimeMillis() - cachedTime > 2 * 60 * 60 * 1000) {
            refreshTime();
        }
        if (TextUtils.isEmpty(clientId)) {
            clientId = "--";
        }
        if (TextUtils.isEmpty(userId)) {
            userId = "--";
        }

        // With sessions disabled or no AppConfig, the third field is 0, for example
        // "--.123.0.<now>".
        long time = 0;
        if (appConfig != null && appConfig.isSessionEnabled()) {
            time = cachedTime;
        }

        long currentTimestamp = System.currentTimeMillis();
        // Clamps the value so the third field never exceeds the fourth, for example after the
        // system clock has been set back.
        if (time > currentTimestamp) {
            time = currentTimestamp;
        }
        return String.format("%s.%s.%s.%s", clientId, userId,
                String.valueOf(time), currentTimestamp);
    }

    /**
     * Called with false when the app goes to the background and true when it returns. Only a
     * background period longer than 120,000 ms refreshes the session time.
     */
    public static void onForegroundChanged(boolean isForeground) {
        if(!isForeground){
            lastPauseTime = System.currentTimeMillis();
        } else if (System.currentTimeMillis() - lastPauseTime > 2 * 60 * 1000) {
            refreshTime();
        }

    }
}
