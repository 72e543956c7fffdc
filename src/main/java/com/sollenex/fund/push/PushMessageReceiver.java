/*
 * Receives MiPush SDK callbacks, records the latest context, content, topic, alias, registration
 * id and accept-time window in fields, and hands work to a main-looper Handler. Pass-through
 * messages are checked as upgrade notices and may become a local notification, clicked
 * notifications start FundMainActivity, and a successful registration leads to setting an alias.
 * Each callback overwrites the fields, so they reflect only the most recent event.
 */
package com.sollenex.fund.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sollenex.android.foundation.c.Logger2;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.sollenex.fund.commonlib.FundMainActivity;
import com.sollenex.fund.commonlib.fundutils.ClientIdUtil;
import com.sollenex.fund.commonlib.model.NotificationRsp;
import com.sollenex.fund.commonlib.model.appconf.Update;
import com.sollenex.android.client.json.JsonMapper;

import java.util.List;

public class PushMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {
    private String mAlias;
    private Context mContext;
    private String mEndTime;
    private String mMessage;
    private String mRegId;
    private long mResultCode = -1;
    private String mStartTime;
    private String mTopic;
    /**
     * Names for the handler's what codes; the switch and the senders use the literals 1, 2 and 3
     * instead.
     */
    final int SET_ALIAS = 1;
    final int START_APP = 2;
    final int UPGRADE_MSG = 3;
    /**
     * Runs work on the main thread after the callback returns, reading mContext at that moment
     * rather than the context of the callback that queued it.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public final void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 1:
                    // Uses the app key from ClientIdUtil as the alias.
                    MiPushClient.setAlias(PushMessageReceiver.this.mContext, ClientIdUtil.getAppKey(), null);
                    return;
                case 2:
                    PushMessageReceiver.this.startApp(PushMessageReceiver.this.mContext, (String) message.obj);
                    return;
                case 3:
                    PushMessageReceiver.this.handlerCommand(PushMessageReceiver.this.mContext, (String) message.obj);
                    return;
                default:
                    return;
            }
        }
    };
    private String mCommand;
    private String mReason;

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        this.mContext = context;
        this.mMessage = message.getContent();
        // The topic takes precedence: the alias is stored only when the message has no topic, and
        // neither field is cleared when both are empty.
        if (!TextUtils.isEmpty(message.getTopic())) {
            this.mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            this.mAlias = message.getAlias();
        }
        // Code 3 carries the raw content to handlerCommand, which may show an upgrade
        // notification.
        Message handlerMessage = new Message();
        handlerMessage.what = 3;
        handlerMessage.obj = this.mMessage;
        this.mHandler.sendMessage(handlerMessage);
        Logger2.info("xiaomi", " onReceivePassThroughMessage message : " + this.mMessage);
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        this.mContext = context;
        this.mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            this.mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            this.mAlias = message.getAlias();
        }
        // Code 2 carries the raw content to startApp, which opens FundMainActivity.
        Message handlerMessage = new Message();
        handlerMessage.what = 2;
        handlerMessage.obj = this.mMessage;
        this.mHandler.sendMessage(handlerMessage);
        Logger2.info("xiaomi", " onNotificationMessageClicked message : " + this.mMessage);
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        this.mContext = context;
        this.mMessage = message.getContent();
        if (!TextUtils.isEmpty(message.getTopic())) {
            this.mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            this.mAlias = message.getAlias();
        }
        // Arrival is only recorded and logged; no handler message is sent, so nothing is shown or
        // started here.
        Logger2.info("xiaomi", " onNotificationMessageArrived message : " + this.mMessage);
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
        this.mContext = context;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String secondArgument = null;
        // Arguments may be null or short, and missing positions stay null; a one-element list sets
        // firstArgument and leaves secondArgument null.
        String firstArgument = (arguments == null || arguments.size() <= 0) ? null : arguments.get(0);
        if (arguments != null && arguments.size() > 1) {
            secondArgument = arguments.get(1);
        }
        // Each command updates its field only on result code 0, and failures keep earlier values.
        // The unset and unsubscribe branches also store their argument, so after an unset the
        // field holds the alias that was removed.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mRegId = firstArgument;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mAlias = firstArgument;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mAlias = firstArgument;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mTopic = firstArgument;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                this.mTopic = firstArgument;
            }
        } else if ("accept-time".equals(command) && message.getResultCode() == 0) {
            this.mStartTime = firstArgument;
            this.mEndTime = secondArgument;
        }
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        this.mContext = context;
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String firstArgument = (arguments == null || arguments.size() <= 0) ? null : arguments.get(0);
        if (arguments != null && arguments.size() > 1) {
            arguments.get(1);
        }
        // A successful register both stores the id and queues code 1 to set the alias;
        // onCommandResult stores the id without setting an alias.
        if ("register".equals(command) && message.getResultCode() == 0) {
            this.mRegId = firstArgument;
            this.mHandler.sendEmptyMessage(1);
        }
    }

    void handlerCommand(Context context, String payload) {
        try {
            NotificationRsp notificationRsp = JsonMapper.getInstance().fromJson(payload, NotificationRsp.class);
            // Only payloads whose k equals client_upgrade, ignoring case, go further; v holds a
            // nested JSON Update.
            if ("client_upgrade".equalsIgnoreCase(notificationRsp.k)) {
                Update update = JsonMapper.getInstance().fromJson(notificationRsp.v, Update.class);
                // An Update without versionCode, or with one of 126 or lower, is dropped; e.g. 127
                // passes and 126 does not.
                if (!update.versionCode.isPresent()) {
                    return;
                }
                if (update.versionCode.get().intValue() <= 126) {
                    return;
                }
                // The full payload is passed, not v, so NotificationHelper parses it again and its
                // notification carries the whole NotificationRsp.
                NotificationHelper.showNotification(context, payload);
            }
        } catch (Throwable e) {
            Logger2.error("xiaomi", e);
        }
    }

    void startApp(Context context, String payload) {
        try {
            // The parsed object travels under the notification_key extra, the same key
            // NotificationHelper uses, so FundMainActivity receives clicked push messages and
            // local notifications in the same form.
            NotificationRsp notificationRsp = JsonMapper.getInstance().fromJson(payload, NotificationRsp.class);
            Intent intent = new Intent();
            // Required when starting an activity from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(context, FundMainActivity.class);
            intent.putExtra("notification_key", notificationRsp);
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger2.error("xiaomi", e);
        }
    }
}
