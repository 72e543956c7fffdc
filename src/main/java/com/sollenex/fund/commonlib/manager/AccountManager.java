/*
 * Holds the app-wide login session as one LoginResult, restores it from preferences in load, and
 * answers session queries (user id, token, screen name, avatar) with "" or 0 when there is no real
 * user. setLoginResult and saveLoginResult store the result as JSON and put its access token into
 * the shared HTTP client's Cookie header; logout clears both and then starts an anonymous login. A
 * WeChat bind runs in steps: loginWithWeChat stores a random state in bindState and sends the auth
 * request, handleWeChatAuthCode checks the returned state and trades the code for WeChat tokens,
 * loginWithWxAccessToken posts those to the server, and WeChatOAuthCallback finishes the bind.
 * requireLogin re-enters itself through a login dialog and a screen-name page until both checks
 * pass.
 */
package com.sollenex.fund.commonlib.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.rensara.framework.route.PluginRegistry;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sollenex.android.account.AccountApi;
import com.sollenex.android.account.model.LoginResult;
import com.sollenex.android.account.model.User;
import com.sollenex.android.account.model.UserVerifyType;
import com.sollenex.android.client.VolleyHttpClient;
import com.sollenex.android.client.parser.ResponseParser;
import com.sollenex.android.foundation.Foundation;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.fundutils.ClientIdUtil;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.moduleService.windowop.ModuleWindowHandler;
import com.sollenex.fund.commonlib.network.ApiCallback;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;
import com.sollenex.android.client.json.JsonMapper;
import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录管理 Manager
 * <p>模块内共享 LoginResult 数据</p>
 */

public final class AccountManager implements LifecycleListener {
    /**
     * Eagerly created singleton; the constructor is private, so getInstance is the only way to
     * reach it.
     */
    private static AccountManager instance = new AccountManager();
    /**
     * Current session, null until load restores it or a login sets it; RefreshTokenCallback writes
     * refreshed token fields straight into this object.
     */
    public LoginResult loginResult;
    private ArrayList<Object> listeners = new ArrayList<>();

    /**
     * Pending WeChat bind, or null when there is none. Only one is tracked, so a new
     * loginWithWeChat replaces an older bind, and the state checks then ignore that older bind's
     * late callbacks.
     */
    WeChatBindState bindState = null;

    /**
     * state is the random value sent with the auth request; every callback compares the returned
     * state with it, ignoring case, before it uses listener.
     */
    final class WeChatBindState {
        int retryCount = 1;
        public BindListener listener;
        public String state;
    }

    private AccountManager() {
    }

    /**
     * True when there is no session, no user, or the user is flagged anonymous: the exact negation
     * of isLoggedIn.
     */
    private boolean isAnonymous() {
        return !(this.loginResult != null && this.loginResult.getUser() != null && !this.loginResult.getUser().anonymous);
    }

    /**
     * Returns "" when the session, the user or the name is missing, so callers can test the result
     * with TextUtils.isEmpty.
     */
    public final String getScreenName() {
        return (this.loginResult == null || this.loginResult.getUser() == null
                || FundStringUtil.isEmpty(this.loginResult.getUser().getScreenName()))
                ? "" : this.loginResult.getUser().getScreenName();
    }

    /**
     * Same fallback as getScreenName, but for the original-size profile image URL.
     */
    public final String getProfileImageUrl() {
        return (this.loginResult == null || this.loginResult.getUser() == null
                || FundStringUtil.isEmpty(this.loginResult.getUser().getProfileOriginImageUrl()))
                ? "" : this.loginResult.getUser().getProfileOriginImageUrl();
    }

    /**
     * Unlike the getters above, this passes the session's value through unchecked; it returns ""
     * only when there is no session.
     */
    public final String getThirdPartyImageUrl() {
        return this.loginResult != null
                ? this.loginResult.getThirdPartyProfileImageUrl() : "";
    }

    public final boolean isLoggedIn() {
        return this.loginResult != null && this.loginResult.getUser() != null
                && !this.loginResult.getUser().anonymous;
    }

    /**
     * A missing session or user, or an id of 0 or below, yields 0, so any positive result is the
     * stored id; for example, a stored id of -1 comes back as 0.
     */
    public final long getUserId() {
        return (this.loginResult == null || this.loginResult.getUser() == null
                || this.loginResult.getUser().getUserId() <= 0L)
                ? 0L : this.loginResult.getUser().getUserId();
    }

    public final String getAccessToken() {
        AnalyticsHelper.getInstance();
        AnalyticsHelper.isEnabled();
        return (this.loginResult == null || FundStringUtil.isEmpty(this.loginResult.getAccessToken()))
                ? "" : this.loginResult.getAccessToken();
    }

    private void dispatchLogin() {
        if (isAnonymous()) {
            return;
        }
        for (Object obj : this.listeners) {
        }
    }

    /**
     * Returns null when no session is loaded, otherwise the session's user, which the other
     * getters treat as possibly null.
     */
    public final User getUser() {
        LoginResult xueqiuLoginResult = this.loginResult;
        if (xueqiuLoginResult == null) {
            return null;
        }
        return xueqiuLoginResult.getUser();
    }

    /**
     * Requests an anonymous session with a client id built from the current activity's application
     * context, so currentActivity must be non-null here. On success the session is stored through
     * setLoginResult; a failure is only logged.
     */
    public final void anonymousLogin() {
        Logger2.log("anonymousUserLogin");
        AccountApi.getInstance().loginAnonymous(ClientIdUtil.buildClientId(
                FundWindowManager.getInstance().currentActivity.getApplicationContext()),
                "9.4", new Callback() {
                    @Override
                    public final void onSuccess(Object o) {
                        Logger2.logWithTag("P20", "anonymous login succ");
                        // Goes through setLoginResult, so the anonymous session is saved and its
                        // token written into the Cookie header just like a real login.
                        setLoginResult((LoginResult) o);
                    }

                    @Override
                    public final void onError(FoundationException e) {
                        Logger2.logWithTag("P20", "anonymous login error:" + e);
                        Logger2.logError(e);
                    }
                });
    }

    private void dispatchLogout() {
        for (Object obj : this.listeners) {
        }
    }

    /** 请求登录 */
    public final void requireLogin(final WindowController controller, final LoginCheckCallback callback) {
        // Each pass handles one missing step and then calls itself again. Not logged in opens the
        // login dialog; logged in without a screen name opens page 88; once both pass, callback
        // gets true. Example: an anonymous user logs in but has no name, so the second pass opens
        // the page and the third reports true.
        if (!isLoggedIn()) {
            requireLoginFor(controller, new ChooseCallback() {
                @Override
                public final void onLoginSuccess() {
                    Logger2.log(" has loginSucc ");
                    // Re-checks instead of reporting true, so the screen-name step still runs
                    // after a login.
                    AccountManager.this.requireLogin(controller, callback);
                }

                @Override
                public final void onLoginFailed() {
                    // This is the only path that reports false. If requireLoginFor finds no
                    // account service, neither method here runs and callback never hears back.
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }
            });
            return;
        } else if (TextUtils.isEmpty(getScreenName())) {
            UrlRouter.getInstance().openPageId(controller, Integer.valueOf(88),
                    null, new FunctionPage.BundleCallback() {
                        @Override
                        public final void onBundle(Bundle bundle) {
                            // Re-checks after the page returns; if the name is still empty, the
                            // page opens again.
                            requireLogin(controller, callback);
                        }
                    });
            return;
        }
        if (callback != null) {
            callback.onResult(true);
        }
    }

    /**
     * Makes load run once, so a second call keeps the in-memory session instead of reading the
     * stored one again.
     */
    private boolean loaded = false;

    @Override
    public final void load(Context applicationContext) {
        if (this.loaded) {
            return;
        }

        // Restores the JSON that saveLoginResult writes; nothing here sets the Cookie header,
        // since only setClientCookie does that.
        this.loginResult = JsonMapper.getInstance()
                .fromJson(AppPrefs.getInstance().prefs.getString("key_xueqiu_login_rsp", ""),
                        LoginResult.class);
        this.loaded = true;
    }

    /**
     * 登出
     */
    public final void logout() {
        // Does nothing without a real user, so logging out an anonymous session does not start
        // another anonymous login.
        if (isAnonymous()) {
            return;
        }
        // The order is: drop the session, clear the stored copy and the Cookie header, notify,
        // then request a new anonymous session, which arrives later through setLoginResult.
        this.loginResult = null;
        clearLoginCache();
        dispatchLogout();
        anonymousLogin();
    }

    /**
     * Blanks the stored session and removes the Cookie header by passing null to setClientCookie.
     */
    private static void clearLoginCache() {
        AppPrefs.getInstance().setLoginResponse("");
        setClientCookie(null);
    }

    /**
     * The community client sends the session's token as its xq_a_token cookie; none without one.
     */
    public static void setClientCookie(LoginResult loginResult) {
        ((VolleyHttpClient) Foundation.getInstance().getHttpClient()).setHeader("Cookie",
                loginResult == null ? null : "xq_a_token=" + loginResult.getAccessToken());
    }

    /**
     * 保存登录信息到本地SharePreferences
     */
    public static void saveLoginResult(LoginResult loginResult, boolean saveFetchTime) {
        // The whole result, token included, is serialised into preferences, and then the Cookie
        // header is pointed at its access token.
        AppPrefs.getInstance().setLoginResponse(
                JsonMapper.getInstance().toJson(loginResult)
        );
        setClientCookie(loginResult);
        // In this code, setLoginResult and RefreshTokenCallback pass true to record when the token
        // was fetched; updateUser passes false because the token is unchanged.
        if (saveFetchTime) {
            AppPrefs.getInstance().prefs.edit()
                    .putLong("key_fetch_token_time", System.currentTimeMillis()).commit();
        }
    }

    @Deprecated
    public final void setLoginResult(LoginResult loginResult) {
        // A null result clears only the in-memory session; the stored copy and the Cookie header
        // stay as they were.
        this.loginResult = loginResult;
        if (this.loginResult != null) {
            saveLoginResult(loginResult, true);
        }
        // instance is this same singleton. The post-login sync runs only when LoginManager also
        // reports a logged-in user, and its result is ignored.
        if (instance.isLoggedIn()) {
            if (LoginManager.getInstance().isLoggedIn()) {
                FundCore.getInstance().getUserApi().syncAfterLogin(new ApiSubscriber() {
                    @Override
                    public final void onNext(Object o) {
                    }
                });
            }
        }
        // These run on every call, for null and anonymous results too.
        FundCore.getInstance().initAccount();
        dispatchLogin();
    }

    /**
     * 使用 微信OAuth 绑定账号
     *
     * @param wxCode  微信返回的 code
     * @param wxState 微信返回的 state
     */
    public final void handleWeChatAuthCode(String wxCode, final String wxState) {
        // With no pending bind, the callback matches no request made here, so it is dropped
        // without telling any listener.
        if (bindState == null) {
            // 状态有误
            return;
        }
        // A state that differs from the one sent fails the pending bind and clears it.
        if (!bindState.state.equalsIgnoreCase(wxState)) {
            // 状态有误
            if (bindState.listener != null) {
                bindState.listener.onBindFailed();
            }
            bindState = null;
            return;
        }
        // An empty code also fails and clears the bind before any network call.
        if (FundStringUtil.isEmpty(wxCode)) {
            if (bindState.listener != null) {
                bindState.listener.onBindFailed();
            }
            bindState = null;
            return;
        }
        // Exchanges the code for WeChat tokens. Any error reports failure and clears the bind if it
        // is still the pending one.
        FundCore.getInstance().getWeChatApi().requestAccessToken(wxCode, new ApiCallback() {
            @Override
            public final void onSuccess(Object jsonElement) {
                // Expects access_token, openid, expires_in, refresh_token and unionid all to be
                // present in the WeChat response.
                JsonObject json = (JsonObject) jsonElement;
                final String oAuthAccessToken = json.get("access_token").getAsString();
                String openid = json.get("openid").getAsString();
                long expiresIn = json.get("expires_in").getAsLong();
                String refreshToken = json.get("refresh_token").getAsString();
                String unionid = json.get("unionid").getAsString();
                // Passes the original state along so the server step can confirm that this bind is
                // still the pending one.
                AccountManager.this.loginWithWxAccessToken(oAuthAccessToken, openid, unionid, refreshToken, expiresIn, wxState);
                // Only the openid is logged; the token is masked.
                Logger2.log(" oAuthAccessToken  : ***   openid : " + openid);
            }

            @Override
            public final void handleError(VolleyError volleyError) {
                if (bindState == null || !bindState.state.equalsIgnoreCase(wxState)) {
                    return;
                }
                if (bindState.listener != null) {
                    bindState.listener.onBindFailed();
                }
                bindState = null;
            }

            @Override
            public final void showError(int errorCode, String errMsg) {
                // Runs the base error handling first, then fails the bind exactly as handleError
                // does.
                super.showError(errorCode, errMsg);
                if (bindState == null || !bindState.state.equalsIgnoreCase(wxState)) {
                    return;
                }
                if (bindState.listener != null) {
                    bindState.listener.onBindFailed();
                }
                bindState = null;
            }
        });

    }


    /**
     * 使用微信AccessToken登录服务器
     *
     * @param accessToken  微信access token
     * @param openId       用户openid
     * @param unionId      unionid
     * @param refreshToken 用于刷新微信Server端AccessToken
     */
    private void loginWithWxAccessToken(final String accessToken, final String openId, final String unionId, final String refreshToken, final long expiresIn, final String state) {
        // Posts only while this state is still the pending bind; otherwise the tokens are dropped
        // and no listener hears back.
        if (bindState != null && bindState.state.equalsIgnoreCase(state)) {
            AccountApi accountApi = AccountApi.getInstance();
            // The callback keeps the state so it can tell, when the server answers, whether its
            // bind is still current.
            WeChatOAuthCallback callback = new WeChatOAuthCallback(this, state);
            Map<String, String> params = new HashMap<>();
            params.put("client_id", accountApi.clientId);
            params.put("client_secret", accountApi.clientSecret);
            params.put("wc_access_token", accessToken);
            params.put("wc_openid", openId);
            params.put("wc_unionid", unionId);
            params.put("wc_refresh_token", refreshToken);
            params.put("wc_expire_in", String.valueOf(expiresIn));
            // The response is parsed into a LoginResult, which WeChatOAuthCallback stores through
            // setLoginResult.
            Foundation.getInstance().getHttpClient()
                    .post("/provider/oauth/dj_wc_token", params, callback,
                            new ResponseParser<>(LoginResult.class));
        }
    }

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * 更新用户信息
     */
    public final void updateUser(com.sollenex.business.community.model.User user) {
        // Needs an existing session with a user. A null user argument still re-saves the current
        // result unchanged.
        if (this.loginResult == null || this.loginResult.getUser() == null) {
            return;
        }
        if (user != null) {
            // Replaces the session's user with a converted copy of the community model.
            this.loginResult.setUser(convertUser(user));
        }

        // false keeps the stored token fetch time, since only profile data changed.
        saveLoginResult(this.loginResult, false);
    }

    /**
     * 使用微信登录方式登陆
     *
     * @param listener 回调
     */
    @Deprecated
    public final void loginWithWeChat(BindListener listener) {
        // 登陆微信
        String defaultWxId = "YOUR_WECHAT_APP_ID";
        // The app id from the "Fund" plugin config replaces the default whenever that entry
        // exists.
        AppConfig config = (AppConfig) PluginRegistry.INSTANCE.get("Fund");
        if (config != null) {
            defaultWxId = config.getWeChatAppId();
        }
        // Registration and the install check come before any bind state is created, so when WeChat
        // is not installed an older bind is kept and this listener is never called.
        IWXAPI wx = WXAPIFactory.createWXAPI(FundWindowManager.getInstance().currentActivity, defaultWxId);
        // 将 App 注册到微信
        wx.registerApp(defaultWxId);
        if (!wx.isWXAppInstalled()) {   // 未安装微信
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // A new state for each request. It is stored in bindState before sendReq so the auth
        // callback has something to match.
        String state = newBindState();
        req.state = state;
        bindState = new WeChatBindState();
        bindState.listener = listener;
        bindState.state = state;
        // 触发OAuth回调函数
        wx.sendReq(req);
    }

    /**
     * Appends 128 random bits from SecureRandom, as unsigned hex, to a fixed prefix. Leading zeros
     * are not kept, so the hex part is at most 32 characters and can be shorter.
     */
    private static String newBindState() {
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        return "wx_bind_state_from_choose_page_" + new BigInteger(1, bytes).toString(16);
    }

    /**
     * Receives requireLogin's final answer: true once the user is logged in with a screen name,
     * false when the login dialog fails.
     */
    public interface LoginCheckCallback {
        void onResult(boolean isLoggedIn);
    }

    /**
     * Outcome of the login dialog opened by requireLoginFor.
     */
    public interface ChooseCallback {
        void onLoginSuccess();

        void onLoginFailed();
    }

    /**
     * Called at most once per bind, because every path that calls it also clears bindState.
     */
    public interface BindListener {
        void onBindSuccess();

        void onBindFailed();
    }

    /**
     * Opens the login dialog through the registered account service; when none is registered it
     * returns without calling callback.
     */
    public static void requireLoginFor(WindowController targetPage, ChooseCallback callback) {
        ModuleWindowHandler accountService = ServiceRegistry.getInstance().getAccountService();
        if (accountService == null) {
            return;
        }
        accountService.showDialog(targetPage, callback);
    }

    /**
     * Copies each field listed here from the community user model into the account model. Gender
     * and verify type are mapped constant by constant, so a value with no case leaves that field
     * unset.
     */
    private static User convertUser(com.sollenex.business.community.model.User
                                            from) {
        User to = new User();
        to.setUserId(from.getUserId());
        to.setType(from.getType());
        to.setVerifiedRealName(from.isVerifiedRealName());
        to.setScreenName(from.getScreenName());

        to.setDescription(from.getDescription());
        to.setDomain(from.getDomain());
        switch (from.getGender()) {
            case MALE:
                to.setGender(User.Gender.MALE);
                break;
            case FEMALE:
                to.setGender(User.Gender.FEMALE);
                break;
            case UNKNOW:
                to.setGender(User.Gender.UNKNOW);
                break;
        }
        to.setProvince(from.getProvince());
        to.setCity(from.getCity());
        to.setLocation(from.getLocation());
        to.setBlogUrl(from.getBlogUrl());
        to.setPhotoDomain(from.getPhotoDomain());
        to.setProfileImageUrl(from.getProfileDefaultImageUrl());

        to.setProfileLargeImageUrl(from.getProfileLargeImageUrl());
        to.setProfileOriginImageUrl(from.getProfileOriginImageUrl());
        to.setFollowersCount(from.getFollowersCount());
        to.setFriendsCount(from.getFriendsCount());
        to.setStatusesCount(from.getStatusesCount());
        to.setStocksCount(from.getStocksCount());
        to.setCreatedAt(from.getCreatedAt());
        to.setFavouritesCount(from.getFavouritesCount());
        to.setCubeCount(from.getCubeCount());
        to.setVerified(from.isVerified());

        switch (from.getVerifyType()) {
            case NO_VERIFY:
                to.setVerifyType(UserVerifyType.NO_VERIFY);
                break;
            case OTHERS:
                to.setVerifyType(UserVerifyType.OTHERS);
                break;
            case ALALYST:
                to.setVerifyType(UserVerifyType.ALALYST);
                break;
            case COMPANY:
                to.setVerifyType(UserVerifyType.COMPANY);
                break;
            case STAFF:
                to.setVerifyType(UserVerifyType.STAFF);
                break;
            case ADVISER:
                to.setVerifyType(UserVerifyType.ADVISER);
                break;
            case TRADING:
                to.setVerifyType(UserVerifyType.TRADING);
                break;
        }
        to.setVerifiedDescription(from.getVerifiedDescription());
        to.setStep(from.getStep());
        to.setFollowing(from.isFollowing());
        to.setFollowMe(from.isFollowMe());
        to.setRecommend(from.getRecommend());
        to.setRecommendReason(from.getRecommendReason());
        to.setCommonCount(from.getCommonCount());
        to.setStockStatusCount(from.getStockStatusCount());
        to.setRemark(from.getRemark());
        to.setBlocking(from.isBlocking());
        to.setBlockStatus(from.getBlockStatus());
        to.setPinyinRemark(from.getPinyinRemark());
        to.setPinyinScreenName(from.getPinyinScreenName());
        to.setTelephone(from.getTelephone());
        // Copied directly, so after updateUser, isLoggedIn follows the community model's anonymous
        // flag.
        to.anonymous = from.anonymous;

        return to;
    }
}
