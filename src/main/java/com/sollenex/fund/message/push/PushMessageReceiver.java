/*
 * Receives Xiaomi push SDK callbacks, keeps the latest topic, alias, registration id and
 * accept-time window from them, and hands the real work to a Handler on the main looper. A
 * pass-through message goes to handlerCommand, which may open the upgrade prompt. A clicked
 * notification goes to startApp, which opens MainActivity with the parsed payload. A successful
 * registration posts SET_ALIAS. Every callback stores its context in mContext before posting, and
 * the handler reads that field when the message runs.
 */
package com.sollenex.fund.message.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.sollenex.android.foundation.c.Logger2;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.d_2;
import com.sollenex.fund.MainActivity;
import com.sollenex.fund.model.db.NotificationRsp;
import com.sollenex.fund.model.db.Update;
import com.sollenex.fund.utils.AndroidUtils;
import com.sollenex.fund.utils.JsonParser;

import java.util.List;

public class PushMessageReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {
    private String mRegId;

    private String mTopic;

    private String mAlias;

    private String mStartTime;

    private String mEndTime;

    private String mCommand;

    private String mMessage;

    private String mReason;

    private long mResultCode = -1L;

    Context mContext;
    /**
     * Message codes that the three posting callbacks use and handleMessage switches on; codes it
     * does not know are ignored.
     */
    final int SET_ALIAS = 1;
    final int START_APP = 2;
    final int UPGRADE_MSG = 3;

    /**
     * Bound to the main looper, so startApp and handlerCommand run on the UI thread. They use
     * whatever context the most recent callback stored in mContext.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SET_ALIAS:
                    //设置别名
                    String sn = AndroidUtils.getDeviceSerial();
                    // Passes the device serial, together with the stored context, to d_2.a.
                    d_2.a(mContext, sn);
                    break;
                case START_APP:
                    String startMsg = (String) msg.obj;
                    startApp(mContext, startMsg);
                    break;
                case UPGRADE_MSG:
                    String upgradeMsg = (String) msg.obj;
                    handlerCommand(mContext, upgradeMsg);
                    break;
            }
        }
    };

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        mContext = context;

        mMessage = message.getContent();

        // A topic is preferred over an alias: the alias is recorded only when the message has no
        // topic.
        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        Message msg = new Message();
        // Every pass-through payload is posted for processing; the check for an upgrade payload
        // happens later in handlerCommand.
        msg.what = UPGRADE_MSG;
        msg.obj = mMessage;
        mHandler.sendMessage(msg);
        Logger2.logWithTag("xiaomi", " onReceivePassThroughMessage message : " + (mMessage));

    }

    /**
     * 用来接收客户端通知消息到达事件
     *
     * @param context application的context。
     * @param message 客户端收到的消息。
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        mContext = context;

        mMessage = message.getContent();

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        // An arrived notification only records its fields and logs; nothing is posted to the
        // handler.
        Logger2.logWithTag("xiaomi", " onNotificationMessageArrived message : " + mMessage);

    }

    /**
     * 用来接收客户端通知消息被用户点击事件
     *
     * @param context application的context。
     * @param message 客户端收到的消息。
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        mContext = context;

        mMessage = message.getContent();

        if (!TextUtils.isEmpty(message.getTopic())) {
            mTopic = message.getTopic();
        } else if (!TextUtils.isEmpty(message.getAlias())) {
            mAlias = message.getAlias();
        }

        Message msg = new Message();
        // A click posts the raw content, and startApp parses it later on the main thread.
        msg.what = START_APP;
        msg.obj = mMessage;
        mHandler.sendMessage(msg);
        Logger2.logWithTag("xiaomi", " onNotificationMessageClicked message : " + mMessage);

    }

    /**
     * 用来接收客户端向服务器发送命令后的响应结果。
     *
     * @param context application的context。
     * @param message 服务器响应命令的结果。
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        mContext = context;

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // A missing or too-short argument list gives null arguments instead of throwing; for
        // example, one argument leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);
        // Each branch updates its field only when the result code is 0; failed commands leave the
        // earlier values in place.
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (message.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (message.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (message.getResultCode() == 0) {
                // accept-time is the only command here that uses two arguments, taken as the start
                // and end of the window.
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        mContext = context;

        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments
                .get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments
                .get(1) : null);
        if ("register".equals(command)) {
            if (message.getResultCode() == 0) {
                // Only a successful register result is acted on, and it posts SET_ALIAS to the
                // handler.
                mRegId = cmdArg1;
                //注册成功时需要主动去设置一次别名
                mHandler.sendEmptyMessage(SET_ALIAS);
            }
        }

    }


    /**
     * Parses the payload as a NotificationRsp. When its key equals client_upgrade (ignoring case),
     * the value string is parsed again as an Update. The prompt fires only when versionCode is
     * present and strictly above 80: for example, 81 notifies and 80 does not. The whole original
     * message, not just the value, goes to UpgradeNotifier. Any parse error or null field is
     * caught and logged, so a bad payload is dropped.
     */
    void handlerCommand(Context ctx, String message) {
        try {
            NotificationRsp rsp = JsonParser.getInstance().fromJson(message, NotificationRsp.class);

            if ("client_upgrade".equalsIgnoreCase(rsp.k)) {

                Update update = JsonParser.getInstance().fromJson(rsp.v, Update.class);

                if (update.versionCode.isPresent()) {

                    if (update.versionCode.get() > 80) {
                        //拉起升级界面
                        UpgradeNotifier.notifyUpgrade(ctx, message);
                    }

                }

            }
        } catch (Throwable e) {
            Logger2.logErrorWithTag("xiaomi", e);
        }
    }

    void startApp(Context ctx, String message) {
        try {
            NotificationRsp rsp = JsonParser.getInstance().fromJson(message, NotificationRsp.class);
            Intent intent = new Intent();
            // A new-task flag is required when an activity is started from a non-Activity context,
            // such as the one this receiver is given.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClass(ctx, MainActivity.class);
            intent.putExtra("notification_key", rsp);
            ctx.startActivity(intent);
        } catch (Throwable e) {
            Logger2.logErrorWithTag("xiaomi", e);
        }
    }
}
