// Stand-in for the Sobot chat SDK (com.sobot.chat.SobotApi). The support chat is Sobot's outside
// service: this stand-in only keeps the app key and does not open a chat.
package com.sobot.chat;

import android.content.Context;

import com.sobot.chat.api.model.Information;

public class SobotApi {
    private static String appKey;

    public static void initSobotSDK(Context context, String appkey, String partnerId) {
        appKey = appkey;
    }

    public static void startSobotChat(Context context, Information info) {
        // no chat service in this build
    }
}
