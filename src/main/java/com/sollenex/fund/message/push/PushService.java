/*
 * Keeps a repeating alarm heartbeat running and forwards report events to a tracking library. The
 * alarm broadcasts the heartbeat action to NetworkReceiver, which restarts this service with that
 * action, as it also does on a connectivity change. onStartCommand then beats at once if a full
 * interval has passed, or schedules one delayed beat through heartBeatHandler. Any other intent
 * carries a ReportData parcel that creates or refreshes the shared PushSession, sends a heartbeat
 * on it, then either stores a priority or passes an event to Tracker by type. Both return paths
 * give START_STICKY, asking the system to recreate the service after it is killed.
 */
package com.sollenex.fund.message.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.sollenex.tracker.core.Tracker;
import com.sollenex.fund.R;
import com.sollenex.fund.app.AppContext;
import com.sollenex.fund.message.report.ReportData;
import com.sollenex.fund.ui.UiUtils;
import com.sollenex.fund.utils.AppInfo;
import com.sollenex.android.foundation.c.Logger2;

import java.util.Arrays;

/**
 * 消息推送服务主服务类
 */
public class PushService extends Service {


    /**
     * Built once and reused, so each setRepeating call replaces the same alarm instead of adding
     * another.
     */
    private PendingIntent alarmIntent;

    /**
     * 80 seconds in milliseconds, used both as the alarm period and as the threshold in
     * onStartCommand.
     */
    private long heartBeatInterval = 80 * 1000;

    /**
     * Resolved from resources when the class loads; the service and the receiver both compare
     * against it.
     */
    static final String heartBeatAction = UiUtils.getString(R.string.push_service_heart_beat_intent_filter);

    /**
     * Wall-clock time of the last startHeartBeat; set on creation, so heartbeat intents always
     * have a reference.
     */
    private long lastHeartBeatTime = 0;

    private PushSession pushSession;

    /**
     * Starts at 2 and is replaced by the priority of any report whose priority is non-zero.
     */
    private byte reportPriority = 2;

    /**
     * Message 0 is the single delayed beat; hasMessages(0) in onStartCommand keeps at most one
     * queued.
     */
    private Handler heartBeatHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public final void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    //延迟的心跳到时..启动心跳
                    startHeartBeat();
                    break;
            }
        }
    };


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is only driven through startService.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Tracker.init(getApplicationContext(), AppInfo.getVersion(), "qq");
        // The first beat arms the alarm and sets lastHeartBeatTime.
        startHeartBeat();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A sticky restart delivers a null intent; there is nothing to handle, so the service just
        // stays alive.
        if (intent == null) {
            return START_STICKY;
        }

        if (heartBeatAction.equals(intent.getAction())) {
            // Example: with an 80000 ms interval and the last beat 50000 ms ago, the delayed beat
            // is posted for 30000 ms; at 90000 ms ago it beats right away.
            long diffTime = System.currentTimeMillis() - lastHeartBeatTime;
            Logger2.debug(" receiveHeartBeat   time  :   " + (heartBeatInterval - diffTime) + "   normal beat time  :  " + heartBeatInterval);
            //如果超过心跳时间..不用等了..启动心跳
            if (diffTime > heartBeatInterval) {
                startHeartBeat();
            }
            //如果心跳时间未到,而且没有消息.. 就推迟一个心跳握手吧.
            else if (!heartBeatHandler.hasMessages(0)) {
                heartBeatHandler.sendEmptyMessageDelayed(0, heartBeatInterval - diffTime);
            }
        } else {
            try {

                // Any exception in this branch, including a missing extra, lands in the catch
                // below instead of stopping the service.
                ReportData data = (ReportData) intent.getParcelableExtra("report_data");

                // The session is rebuilt only when it is absent, its aliases differ, or either
                // userId or token differs; otherwise it falls through to a plain
                // heartbeat.
                if (pushSession == null || !Arrays.equals(data.aliases, pushSession.aliases) || (!pushSession.userId.equals(data.userId) || !pushSession.token.equals(data.token))) {
                    if (pushSession == null) {
                        pushSession = new PushSession(data.userId, data.token);
                    }
                    pushSession.userId = data.userId;
                    pushSession.token = data.token;
                    Tracker.setUserId(data.userId);
                    String[] alias = data.aliases;
                    // A null or empty alias array leaves the session's previous aliases in place.
                    if (alias != null && alias.length != 0) {
                        pushSession.aliases = alias;
                    }
                    // Captured in a final local so the Runnable uses this session even if the
                    // field changes later.
                    final PushSession session = pushSession;
                    // After a change, the heartbeat runs on the session's worker rather than in
                    // this call.
                    session.worker.post(new Runnable() {
                        @Override
                        public void run() {
                            session.sendHeartBeat();
                        }
                    });
                }
                else {
                    // An unchanged session beats directly on the calling thread.
                    pushSession.sendHeartBeat();
                }

                // A non-zero priority marks the report as a priority update only; no Tracker event
                // is sent for it.
                if (data.priority != 0) {
                    reportPriority = data.priority;
                } else {
                    // 0 event, 1 page start, 2 page stop, 3 app open, 4 only logged, 5 typed
                    // "exception" event; other values are ignored.
                    switch (data.type) {
                        case 0:
                            Tracker.onEvent(data.name, data.params);
                            Logger2.log(" Tracker.onEvent  :   " + data.name);
                            break;
                        case 1:
                            Tracker.onPageStart(data.name, data.params);
                            Logger2.log(" Tracker.onPageStart   pageName :   " + data.name + "  params :  pageID " + data.params);
                            break;
                        case 2:
                            Tracker.onPageStop(data.name);
                            Logger2.log(" Tracker.onPageStop   pageName :   " + data.name + "  params :  pageID " + data.params);
                            break;
                        case 3:
                            Tracker.onAppOpen();
                            Logger2.log(" Tracker.onAppOpen ");
                            break;
                        case 4:
                            Logger2.log(" Tracker.onAppStop ");
                            break;
                        case 5:
                            Tracker.onTypedEvent(data.name, "exception", data.params);
                            Logger2.log(" Tracker.TYPE_EXCEPTION   pageName :   " + data.name + "  params :  pageID " + data.params);
                            break;
                    }
                }
            } catch (Throwable t) {
                Logger2.error(t);
            }
        }
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger2.log("push service onDestroy");
    }

    /**
     * 开始心跳
     */
    final void startHeartBeat() {
        Context context = AppContext.getInstance().getContext();
        if (alarmIntent == null) {
            Intent i = new Intent(context, NetworkReceiver.class);
            i.setAction(UiUtils.getString(R.string.push_service_heart_beat_intent_filter));
            alarmIntent = PendingIntent.getBroadcast(context, 0, i, 0);
        }
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The first trigger is now and it repeats every interval; the wakeup type fires even while
        // the device sleeps.
        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), heartBeatInterval, alarmIntent);
        if (pushSession != null) {
            // Null until the first report arrives; until then only the alarm is armed.
            pushSession.sendHeartBeat();
        }
        lastHeartBeatTime = System.currentTimeMillis();
        Logger2.log("real do heart beat");
    }

    /**
     * 网络广播接收器
     */
    public static class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // if there is a change of connectivity status
            if (ConnectivityManager.CONNECTIVITY_ACTION.equalsIgnoreCase(action)) {
                // A connectivity change is handled like a heartbeat tick, letting the service
                // re-check its timing.
                startPushService(context);

            // if there is a heart beat
            } else if (heartBeatAction.equalsIgnoreCase(intent.getAction())) {
                startPushService(context);
            }
        }

        /**
         * Always sends the heartbeat action to the service, whichever broadcast triggered it.
         */
        private static void startPushService(Context context) {
            Intent pushServiceIntent = new Intent();
            pushServiceIntent.setAction(heartBeatAction);
            pushServiceIntent.setClass(context, PushService.class);
            context.startService(pushServiceIntent);
        }
    }
}
