package com.sollenex.fund.commonlib.api;

import com.google.gson.JsonObject;
import com.rensara.framework.route.PluginRegistry;
import com.sollenex.fund.commonlib.network.ApiCallback;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.gear.common.config.AppConfig;

/**
 * WeChat OAuth: trades the code from the WeChat auth callback for the user's tokens. WeChat
 * answers with a bare JSON body (access_token, openid, expires_in, refresh_token, unionid).
 */
public final class WeChatApi {
    private final ApiRequestQueue requestQueue;

    public WeChatApi(ApiRequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    public final void requestAccessToken(String code, ApiCallback<JsonObject> callback) {
        // Kept when no "Fund" config is registered.
        String appId = "YOUR_WECHAT_APP_ID";
        AppConfig config = (AppConfig) PluginRegistry.get("Fund");
        if (config != null) {
            appId = config.getWeChatAppId();
        }
        // The code from the auth callback is appended as given.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + appId
                + "&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        // WeChat answers with bare JSON, so this uses getJson rather than an ApiRequest with an
        // ObjectParser.
        requestQueue.getJson(url, callback);
    }
}
