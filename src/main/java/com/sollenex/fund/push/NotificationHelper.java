/*
 * Turns a JSON push payload into a system notification that opens FundMainActivity with the parsed
 * NotificationRsp as an extra. The static counter notificationId is shared by all calls and
 * advances once per call. Sound follows the "sound" preference, and any failure from parsing to
 * posting is logged rather than thrown.
 */
package com.sollenex.fund.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.model.NotificationRsp;
import com.sollenex.android.client.json.JsonMapper;

public final class NotificationHelper {
    /**
     * Starts at 1; each call reads it as a request code and increments it before posting.
     */
    static int notificationId = 1;

    public static void showNotification(Context context, String payload) {
        try {
            NotificationRsp notificationRsp = JsonMapper.getInstance().fromJson(payload, NotificationRsp.class);
            // Each call takes a fresh request code so earlier pending intents are not replaced;
            // FLAG_UPDATE_CURRENT below would otherwise overwrite their extras.
            int requestCode = notificationId++;
            Intent intent = new Intent();
            intent.setClass(context, FundMainActivity.class);
            intent.putExtra("notification_key", notificationRsp);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            String text = notificationRsp.text;
            String title = ResourceHelper.getString(R.string.app_name);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            // NotificationCompat setters return the same builder, so notificationBuilder below is
            // this builder and the later title replaces this one with the same app name.
            builder.setContentTitle(context.getString(R.string.app_name))
                    .setLargeIcon(ResourceHelper.getCachedBitmap(R.drawable.mipush_notification))
                    .setSmallIcon(R.drawable.mipush_small_notification);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                builder.setSmallIcon(R.drawable.mipush_small_notification);
            }
            NotificationCompat.Builder notificationBuilder = builder.setContentText(text).setTicker(text)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(text)).setAutoCancel(true)
                    .setLights(-16755294, 1000, 500);
            notificationBuilder.setContentTitle(title);
            if (pendingIntent != null) {
                notificationBuilder.setContentIntent(pendingIntent);
            }
            // Preferences are read on each call, so a change to "sound" applies to the next
            // notification; a missing key counts as true.
            if (PreferenceManager.getDefaultSharedPreferences(context).getBoolean("sound", true)) {
                notificationBuilder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
            Notification notification = notificationBuilder.build();
            // Posts under the already incremented counter, so the first call uses request code 1
            // and notification id 2.
            notificationManager.notify(notificationId, notification);
        } catch (Throwable e) {
            // Catching Throwable means a payload that fails to parse, or any error while building,
            // ends in a log entry and no notification.
            Logger2.error(e);
        }
    }
}
