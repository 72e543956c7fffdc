/*
 * Builds and posts account requests: anonymous and password login to the OAuth token endpoint, SMS
 * verification code sending, and telephone sign-up. Each method fills a string map of form
 * parameters and hashes secrets with DigestUtils where needed. It then hands the map, the caller's
 * callback and a ResponseParser bound to the expected result class to the shared HTTP client from
 * Foundation, and returns the Request that client gives back. The two login methods are instance
 * methods that read clientId and clientSecret from the singleton; the two static methods use
 * neither.
 */
package com.sollenex.android.account;

import android.text.TextUtils;

import com.sollenex.android.account.model.LoginResult;
import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.common.utils.DigestUtils;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.Request;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户帐户相关的操作类
 */
public final class AccountApi {

    /**
     * Set by the first getInstance call and returned as is by later calls.
     */
    private static AccountApi instance;
    /**
     * Read at each login call, so assigning a new value on the singleton changes the client_id
     * sent by later loginAnonymous and loginByPassword requests; clientSecret behaves the same
     * way.
     */
    public String clientId = "YOUR_CLIENT_ID";
    public String clientSecret = "YOUR_CLIENT_SECRET";

    public static AccountApi getInstance() {
        if (instance == null) {
            instance = new AccountApi();
        }
        return instance;
    }

    /**
     * 匿名登录
     *
     * @param uuid    sid
     * @param version 版本号
     */
    public final Request<LoginResult> loginAnonymous(String uuid, String version,
            Callback<LoginResult> callback) {
        // Milliseconds since the epoch; the same value goes into the sign and into the timestamp
        // parameter, so the server can rebuild the sign from the sent fields. For timestamp 42 the
        // signed text is uuid + sha1(salt) + "42".
        long timestamp = System.currentTimeMillis();
        // sign = sha1(sid + sha1(salt) + timestamp)
        String orginSecret = DigestUtils.sha1(uuid + DigestUtils.sha1("YOUR_ANONYMOUS_SIGN_SALT") + timestamp);
        Map<String, String> params = new HashMap<>();
        params.put("sid", uuid);
        params.put("sign", orginSecret);
        params.put("timestamp", String.valueOf(timestamp));
        params.put("version", version);
        // Along with sign, timestamp and version, type "1" sets this form apart from the one
        // loginByPassword posts to the same token endpoint with the same grant_type.
        params.put("type", "1");
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("grant_type", "password");
        return Foundation.getInstance()
                .getHttpClient()
                .post(
                        "/provider/oauth/token",
                        params,
                        callback,
                        new ResponseParser<LoginResult>(LoginResult.class)
                );
    }
    /**
     * 注册: 发送验证码
     */
    public static Request<RequestResult> sendVerificationCode(
            String areaCode, String telephone, boolean voice, String accessToken,
            Callback<RequestResult> callback) {
        Map<String, String> params = new HashMap<>();
        // Null or empty area code and telephone are sent as empty strings rather than as null
        // values; a non-empty telephone passes through String.valueOf unchanged.
        params.put("areacode", TextUtils.isEmpty(areaCode) ? "" : areaCode);
        params.put("telephone", TextUtils.isEmpty(telephone) ? "" : String.valueOf(telephone));
        params.put("voice", voice ? "true" : "false");
        // accessToken is put as given, with no empty check, unlike the two fields above.
        params.put("access_token", accessToken);
        return Foundation
                .getInstance()
                .getHttpClient()
                .post(
                        "/account/sms/send_verification_code",
                        params,
                        callback,
                        new ResponseParser<RequestResult>(RequestResult.class)
                );
    }
    /**
     * 注册: 注册
     */
    public static Request<LoginResult> signUpByTelephone(
            String areaCode, String telephoneNo, String passwd, String verificationCode,
            String nickname,
            Callback<LoginResult> callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("areacode", areaCode);
        params.put("telephone", telephoneNo);
        // The same MD5 digest fills both passwd1 and passwd2, so the two fields always match for
        // this call.
        params.put("passwd1", DigestUtils.md5(passwd));
        params.put("passwd2", DigestUtils.md5(passwd));
        params.put("nickname", nickname);
        params.put("profile_image_url", null);
        params.put("access_token", verificationCode);
        return Foundation.getInstance().getHttpClient()
                .post("/account/signup_by_telephone", params, callback,
                        new ResponseParser<LoginResult>(LoginResult.class));
    }
    /**
     * 普通登录
     *
     * @param username 用户名
     * @param password 密码
     * @param captcha  sid
     */
    public final Request<LoginResult> loginByPassword(String username, String password, String captcha,
            Callback<LoginResult> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        // A null password is sent as null instead of being hashed; any other value is replaced by
        // its MD5 digest before the request is built.
        params.put("password", password == null ? null : DigestUtils.md5(password));
        // The captcha argument is sent under the sid key.
        params.put("sid", captcha);
        params.put("client_id", clientId);
        params.put("client_secret", clientSecret);
        params.put("grant_type", "password");
        return Foundation.getInstance()
                .getHttpClient()
                .post(
                        "/provider/oauth/token",
                        params,
                        callback,
                        new ResponseParser<LoginResult>(LoginResult.class)
                );
    }
}
