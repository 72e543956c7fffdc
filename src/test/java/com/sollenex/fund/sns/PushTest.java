package com.sollenex.fund.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.push.PushMessageReceiver;
import com.sollenex.fund.start.StartRunner;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Push: a pass-through upgrade message becomes a notification; a tapped one opens the page it names. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * Delivered as the push SDK would: to the app's receiver, with the message under
     * "key_message".
     */
    private static void deliver(Application app, MiPushMessage message) {
        app.sendBroadcast(new Intent(com.xiaomi.mipush.sdk.PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setClass(app, PushMessageReceiver.class).putExtra("key_message", message));
    }

    @Test
    public void upgradeNotifiedAndTappedFundOpened() {
        Activity activity = StartRunner.launch(null);
        Application app = RuntimeEnvironment.getApplication();
        // A pass-through message (not notified). Version 200 is above 126, so it is announced.
        deliver(app, new MiPushMessage("{\"k\":\"client_upgrade\",\"text\":\"发现新版本\",\"v\":\"{\\\"versionCode\\\":200}\"}", null, null));
        // An old version (126 or below) is not announced.
        deliver(app, new MiPushMessage("{\"k\":\"client_upgrade\",\"text\":\"旧版本\",\"v\":\"{\\\"versionCode\\\":120}\"}", null, null));
        StartRunner.settle(activity);
        NotificationManager nm = (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
        // Exactly one notification, so the version 120 message must have been dropped.
        assertEquals(1, Shadows.shadowOf(nm).getAllNotifications().size());
        Notification n = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals("发现新版本", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        MiPushMessage tapped = new MiPushMessage("{\"k\":\"fund\",\"v\":\"000001\",\"text\":\"净值更新\"}", null, null);
        // Marked as notified, the message counts as a tapped notification, which starts the main
        // activity.
        tapped.setNotified(true);
        deliver(app, tapped);
        StartRunner.settle(activity);
        // Robolectric records the started intent without delivering it, so it is handed to the
        // running activity below.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(FundMainActivity.class.getName(), started.getComponent().getClassName());
        ((FundMainActivity) activity).onNewIntent(started);
        StartRunner.settle(activity);
        String s = StartRunner.describe(activity.getWindow().getDecorView());
        assertTrue(s, s.contains("稳进成长混合"));
    }
}
