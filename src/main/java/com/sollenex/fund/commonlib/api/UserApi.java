package com.sollenex.fund.commonlib.api;

import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.model.CheckPwdRsp;
import com.sollenex.fund.commonlib.model.CheckUserInfo;
import com.sollenex.fund.commonlib.model.RiskInfoRsp;
import com.sollenex.fund.commonlib.model.UserConfigRsp;
import com.sollenex.fund.commonlib.model.UserExtRsp;
import com.sollenex.fund.commonlib.model.UserLevel;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Holder for the user endpoints (sign-in, post-login sync, message counts, profile check); every
 * call parses on the io scheduler and delivers on the Android main thread.
 */
public final class UserApi {
    private static UserApi instance;
    public ApiClient client;

    private UserApi(ApiRequestQueue requestQueue) {
        this.client = ApiClient.getInstance(requestQueue);
    }

    /**
     * Only the first call's queue is used; later calls return the existing instance.
     */
    public static synchronized UserApi getInstance(ApiRequestQueue requestQueue) {
        if (instance == null) {
            instance = new UserApi(requestQueue);
        }
        return instance;
    }

    @SuppressWarnings("unchecked")
    private void subscribe(Observable observable, Subscriber subscriber) {
        observable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Password sign-in; the password arrives already encrypted (MD5). The reply holds uid,
     * access_token, refresh_token and expires_in.
     */
    public final void login(String telephone, String password, Subscriber<? super JsonObject> subscriber) {
        BasicNameValuePair[] params = new BasicNameValuePair[]{
                new BasicNameValuePair("telephone", telephone),
                new BasicNameValuePair("password", password)
        };
        subscribe(client.post("/user/login", params, new ObjectParser(JsonObject.class)), subscriber);
    }

    /**
     * SMS-code sign-in on the same path; the reply is the same as login's.
     */
    public final void loginAlternate(String telephone, String verifyCode, Subscriber<? super JsonObject> subscriber) {
        BasicNameValuePair[] params = new BasicNameValuePair[]{
                new BasicNameValuePair("telephone", telephone),
                new BasicNameValuePair("verify_code", verifyCode)
        };
        subscribe(client.post("/user/login", params, new ObjectParser(JsonObject.class)), subscriber);
    }

    /**
     * Tells the server the fund and community sessions are both signed in.
     */
    public final void syncAfterLogin(Subscriber subscriber) {
        subscribe(client.post("/user/sync", null, new ObjectParser(JsonObject.class)), subscriber);
    }

    /**
     * Unread message count as {"result": n}.
     */
    public final void getUnreadCount(Subscriber<? super JsonObject> subscriber) {
        subscribe(client.get("/user/messages/unread_count", null, new ObjectParser(JsonObject.class)), subscriber);
    }

    /**
     * Unread reminder count as {"result": n}.
     */
    public final void getRemindCount(Subscriber<? super JsonObject> subscriber) {
        subscribe(client.get("/user/messages/remind/count", null, new ObjectParser(JsonObject.class)), subscriber);
    }

    /**
     * Whether the user's identity data is complete.
     */
    public final void checkUserInfo(Subscriber<? super CheckUserInfo> subscriber) {
        subscribe(client.get("/user/info/check", null, new ObjectParser(CheckUserInfo.class)), subscriber);
    }

    /**
     * The investor's extra data (email, address, id card photos, asset proof state).
     */
    public final void getUserExt(Subscriber subscriber) {
        subscribe(client.get("/account/ext", null, new ObjectParser(UserExtRsp.class)), subscriber);
    }

    public final void updateUserExt(String accountId, String email, String address, String idcardPhotoUrls, Subscriber subscriber) {
        BasicNameValuePair[] params = new BasicNameValuePair[]{
                new BasicNameValuePair("account_id", accountId),
                new BasicNameValuePair("email", email),
                new BasicNameValuePair("address", address),
                new BasicNameValuePair("idcard_photo_urls", idcardPhotoUrls)
        };
        subscribe(client.post("/account/ext", params, new ObjectParser(UserExtRsp.class)), subscriber);
    }

    /**
     * Investor data collection: name, id card number, id card expiry (millis, -1 long-term),
     * email, address and the id card photos as "front,back".
     */
    public final void submitInvestData(String realname, String idcard, String expireAt, String email, String address, String idcardPhotoUrls, Subscriber subscriber) {
        BasicNameValuePair[] params = new BasicNameValuePair[]{
                new BasicNameValuePair("realname", realname),
                new BasicNameValuePair("idcard", idcard),
                new BasicNameValuePair("idcard_expire_at", expireAt),
                new BasicNameValuePair("email", email),
                new BasicNameValuePair("address", address),
                new BasicNameValuePair("idcard_photo_urls", idcardPhotoUrls)
        };
        subscribe(client.post("/account/ext", params, new ObjectParser(UserExtRsp.class)), subscriber);
    }

    public final void getUserLevel(Subscriber subscriber) {
        subscribe(client.get("/account/level", null, new ObjectParser(UserLevel.class)), subscriber);
    }

    /**
     * The risk assessment state (if_risk, if_expired, risk_msg).
     */
    public final void getRiskInfo(Subscriber subscriber) {
        subscribe(client.get("/risk-appraisal", null, new ObjectParser(RiskInfoRsp.class)), subscriber);
    }

    public final void getUserConfig(Subscriber subscriber) {
        subscribe(client.get("/account/config", null, new ObjectParser(UserConfigRsp.class)), subscriber);
    }

    /**
     * Whether a new trade password is acceptable (trade_password_valid, message).
     */
    public final void checkTradePassword(String password, Subscriber subscriber) {
        BasicNameValuePair[] params = new BasicNameValuePair[]{
                new BasicNameValuePair("trade_password", password)
        };
        subscribe(client.post("/account/trade-password/check", params, new ObjectParser(CheckPwdRsp.class)), subscriber);
    }
}
