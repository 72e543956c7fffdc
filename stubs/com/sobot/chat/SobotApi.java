// Stand-in for the Sobot chat SDK (com.sobot.chat.SobotApi). The support chat is Sobot's outside
// service: this stand-in keeps the app key and, where Sobot would open its chat screen, opens the
// app's own chat screen (message.helper.CustomerActivity) for the user the information names.
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static String appKey;

    public static void initSobotSDK(Context context, String appkey, String partnerId) {
        appKey = appkey;
    }

    public static void startSobotChat(Context context, Information info) {
        Intent intent = new Intent().setClassName(context, "com.sollenex.fund.message.helper.CustomerActivity")
                .putExtra("userId", info.getUid())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
