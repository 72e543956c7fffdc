/*
 * Keeps the signed-in user's uid and access token and tells a list of LoginStateListener objects
 * about login and logout. load must run first: it restores the uid from AppPrefs, where "-1" means
 * signed out. It then registers the listeners, including handlers that release fingerprint auth,
 * refresh cookies and resubscribe the device for push. login sends credentials through FundCore's
 * user API; on success it stores uid and token, notifies every listener, saves the user and the
 * token refresh time, and answers through LoginCallback. logout resets uid and token and notifies
 * the same listeners.
 */
package com.sollenex.fund.commonlib.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sollenex.gear.common.config.AppConfig;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.db.account.AccountDaoHelper;
import com.sollenex.fund.commonlib.db.bankcard.BankCardDaoHelper;
import com.sollenex.fund.commonlib.db.user.UserDBHelper;
import com.sollenex.fund.commonlib.db.user.UserDaoHelper;
import com.sollenex.fund.commonlib.prefs.AppPrefs;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.fingerprint.lock.FingerprintLockChecker;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundwindow.BaseWindow;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.AccountAndCards;
import com.sollenex.fund.commonlib.model.User;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.soter.FingerprintAuthHelper;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;
import com.sollenex.fund.djbasiclib.lifecycle.LifecycleListener;
import com.sollenex.android.client.json.JsonMapper;
import com.rensara.framework.route.PluginRegistry;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginManager implements LifecycleListener {
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static LoginManager instance = new LoginManager();
    /**
     * "-1" is the signed-out value that isLoggedIn checks; load replaces it with the stored uid.
     */
    public String uid = "-1";
    /**
     * null means not read yet and getAccessToken loads it on first use. logout sets it to ""
     * instead, so after logout it is not read from the database again.
     */
    private String accessToken = null;
    /**
     * Notified in insertion order by login and logout, so the order of registration in load is the
     * order listeners run.
     */
    public ArrayList<LoginStateListener> listeners = new ArrayList<>();
    /**
     * Stops a second load call from registering every listener twice.
     */
    private boolean loaded = false;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    /**
     * Reads the token of the current uid's stored user once. When there is no such user, "" is
     * cached and later database writes are not seen until login or logout sets the field.
     */
    public final String getAccessToken() {
        if (accessToken == null) {
            User user = UserDaoHelper.getInstance().getUser(uid);
            if (user != null) {
                accessToken = user.getAccessToken();
            } else {
                accessToken = "";
            }
        }
        return accessToken;
    }

    /**
     * The callback can run twice: first at once from the locally stored account, then again when
     * the server reply arrives. A signed-out user gets only the fixed not-logged-in label and no
     * request is made.
     */
    public final void getAccountName(final AccountNameCallback callback, BaseWindow window) {
        if (!instance.isLoggedIn()) {
            callback.onAccountName("未登录");
            return;
        }
        Account account = AccountDaoHelper.getInstance().getAccount(instance.uid);
        // The masked real name is shown when present, otherwise the masked phone number. With no
        // stored account, only the server reply triggers the callback.
        if (account != null) {
            if (TextUtils.isEmpty(account.getMask_realname())) {
                callback.onAccountName(account.getMask_telephone());
            } else {
                callback.onAccountName(account.getMask_realname());
            }
        }
        // Stores the returned account and only the first bank card, then reports the name with the
        // same real-name-then-phone rule.
        ApiSubscriber subscriber = new ApiSubscriber<AccountAndCards>() {
            @Override
            public final void onNext(AccountAndCards accountAndCard) {
                if (accountAndCard == null) {
                    return;
                }
                AccountDaoHelper.getInstance().saveAccount(accountAndCard.user);
                if (accountAndCard.bankcards != null && accountAndCard.bankcards.size() > 0) {
                    BankCardDaoHelper.getInstance().saveBankCard(accountAndCard.bankcards.get(0));
                }
                if (TextUtils.isEmpty(accountAndCard.user.getMask_realname())) {
                    callback.onAccountName(accountAndCard.user.getMask_telephone());
                } else {
                    callback.onAccountName(accountAndCard.user.getMask_realname());
                }
            }
        };
        window.addSubscription(subscriber);
        FundCore.getInstance().getAccountApi().getAccountAndCards(subscriber);
    }

    public static Account getCurrentAccount() {
        return AccountDaoHelper.getInstance().getAccount(instance.uid);
    }

    public static void saveAccount(Account newAccount) {
        AccountDaoHelper.getInstance().saveAccount(newAccount);
    }

    /**
     * Saves the signed-out uid to prefs before notifying, so listeners already see the signed-out
     * state. Each listener gets 0.
     */
    public final void logout() {
        instance.uid = "-1";
        instance.accessToken = "";
        AppPrefs.getInstance().setUid(instance.uid);
        instance.notifyLogout();
    }

    /**
     * True for any non-empty uid other than "-1".
     */
    public final boolean isLoggedIn() {
        return !FundStringUtil.isEmpty(uid) &&
                !uid.equals("-1");
    }

    private void notifyLogout() {
        for (LoginStateListener listener : listeners) {
            listener.onLogout(0);
        }
    }

    /**
     * Runs its body once per process. Analytics is started between registrations, and FundCore and
     * the later handlers are notified after the prefs and database helpers.
     */
    @Override
    public final void load(Context context) {
        if (loaded) {
            return;
        }
        // A missing key falls back to the signed-out value.
        uid = AppPrefs.getInstance().prefs.getString("key_uid", "-1");
        listeners.add(UserDBHelper.getInstance());
        listeners.add(AppPrefs.getInstance());
        listeners.add(new LoginStateListener() {
            @Override
            public final void onLogin(int result) {
                FingerprintAuthHelper.release();
            }

            @Override
            public final void onLogout(int result) {
                FingerprintAuthHelper.release();
                UserPrefs.getInstance().setTencentSort(false);
            }
        });
        listeners.add(UserPrefs.getInstance());
        AnalyticsHelper.init();
        AnalyticsHelper.start();
        listeners.add(FundCore.getInstance());
        listeners.add(new LoginStateListener() {
            @Override
            public final void onLogin(int result) {
                refreshCookieDomain();
            }

            @Override
            public final void onLogout(int result) {
                refreshCookieDomain();
            }
        });
        // onLogin skips the push subscription only when result is 1. login here always passes 0,
        // so every login made through this class resubscribes.
        listeners.add(new LoginStateListener() {
            @Override
            public final void onLogin(int result) {
                if (result != 1) {
                    subscribeDeviceForPush();
                }
            }

            @Override
            public final void onLogout(int result) {
                subscribeDeviceForPush();
            }
        });
        loaded = true;
    }

    /**
     * bodyType 1 calls loginAlternate and any other value calls login; both share one subscriber.
     * The callback gets 1 on an HTTP error, the server's code on a response error, and 0 on
     * success. A body that carries an errorCode only shows a message and does not call the
     * callback.
     */
    public final void login(final Context context, int bodyType, final String name, String password, final LoginCallback callback) {
        ApiSubscriber subscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public final void onHttpError(VolleyError error) {
                super.onHttpError(error);
                callback.onLogin(1, name);
            }

            @Override
            public final void onNext(JsonObject jsonObject) {
                // A present, non-null errorCode marks failure even though the request succeeded;
                // msg and detail are shown joined by a colon.
                if (jsonObject.has("errorCode") && !(jsonObject.get("errorCode") instanceof JsonNull)) {
                    MessageBuilder.with(context).setMessage(jsonObject.get("msg").getAsString() + ":" + jsonObject.get("detail").getAsString()).setDuration(0L).show();
                    return;
                }
                User user = JsonMapper.getInstance().fromJson(jsonObject, User.class);
                // uid and token are set before the listeners run, so each listener already sees
                // the new session.
                uid = user.getUid();
                AppPrefs.getInstance().setUid(uid);
                accessToken = user.getAccessToken();
                for (LoginStateListener listener : listeners) {
                    listener.onLogin(0);
                }
                // Turns off the fingerprint lock check for the session that just started.
                FingerprintLockChecker.getInstance().needCheckLock = false;
                UserDaoHelper.getInstance().saveUser(user);
                Date date = new Date();
                // commit writes at once; the value is the current time in epoch milliseconds.
                AppPrefs.getInstance().prefs.edit().putLong("key_accesstoken_refresh_date", date.getTime()).commit();
                // The post-login sync runs only when AccountManager also reports a login, and its
                // reply is ignored.
                if (AccountManager.getInstance().isLoggedIn() && getInstance().isLoggedIn()) {
                    ApiSubscriber syncSubscriber = new ApiSubscriber<Object>() {
                        @Override
                        public final void onNext(Object obj) {
                        }
                    };
                    FundCore.getInstance().getUserApi().syncAfterLogin(syncSubscriber);
                }
                EventTracker.getInstance().setUserId(user.getUid());
                JSONObject json = new JSONObject();
                try {
                    json.put("uid", String.valueOf(user.getUid().hashCode()));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                callback.onLogin(0, name);
            }

            @Override
            public final void onRspError(int errorCode, String message) {
                super.onRspError(errorCode, message);
                callback.onLogin(errorCode, name);
            }
        };

        if (bodyType == 1) {
            FundCore.getInstance().getUserApi().loginAlternate(name, password, subscriber);
        } else {
            FundCore.getInstance().getUserApi().login(name, password, subscriber);
        }
    }

    /**
     * Opens the account service's login window with the gift flag set to false in its parameters.
     */
    public static void showLogin(WindowController parentWindow, LoginWindowListener listener) {
        Bundle params = new Bundle();
        params.putBoolean("key_login_show_gift", false);
        ServiceRegistry.getInstance().getAccountService().showWindowWithResult(parentWindow, params, listener);
    }

    // Lets the Fund module refresh its cookies for the app domain after a login state change.
    private static void refreshCookieDomain() {
        PluginRegistry pluginRegistry = PluginRegistry.instance;
        AppConfig moduleLikes = (AppConfig) PluginRegistry.get("Fund");
        if (moduleLikes != null) {
            moduleLikes.syncCookies(".wealth-service.example");
        }
    }

    /**
     * The reply is ignored; only the request matters.
     */
    private void subscribeDeviceForPush() {
        ApiSubscriber subscriber = new ApiSubscriber<Object>() {
            @Override
            public final void onNext(Object obj) {
            }
        };
        FundCore.getInstance().getAppConfApi().subscribeDevice(subscriber);
    }

    /**
     * Called once or twice per getAccountName call; see that method.
     */
    public interface AccountNameCallback {
        void onAccountName(String accountName);
    }

    /**
     * errorCode 0 means success, 1 an HTTP failure, and any other value the server's own error
     * code.
     */
    public interface LoginCallback {
        void onLogin(int errorCode, String account);
    }

    /**
     * The state passed from this class is always 0. The push handler in load treats 1 in onLogin
     * as a reason to skip.
     */
    public interface LoginStateListener {
        void onLogin(int state);

        void onLogout(int state);
    }

    /**
     * Passed through to the account service when the login window is shown.
     */
    public interface LoginWindowListener {
        boolean canShowGift();

        boolean canShowLogin();
    }
}
