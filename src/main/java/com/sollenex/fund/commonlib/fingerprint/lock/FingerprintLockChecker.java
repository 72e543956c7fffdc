/*
 * Decides whether the user must pass a lock page and reports the outcome through a LockCallback as
 * 0, 1 or 2. checkLock needs both isOpenTrade, which requires a logged-in user whose stored
 * account has trading open, and the needCheckLock flag. Only when both hold does showLockPage
 * route to a page chosen by isLockEnabled and turn its result bundle into a callback code. One
 * shared instance holds the flag and interval state.
 */
package com.sollenex.fund.commonlib.fingerprint.lock;

import android.os.Bundle;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.analytics.AnalyticsHelper;
import com.sollenex.fund.commonlib.db.account.AccountDaoHelper;
import com.sollenex.fund.commonlib.db.lock.LockDaoHelper;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.model.LockData;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

/**
 * 单例Checker
 */

public final class FingerprintLockChecker {

    public long lastCheckTime = -1l;

    /**
     * 10,800,000 ms, from 180 minutes times 60,000 ms each; getLockInterval returns this until a
     * logged-in read replaces it.
     */
    public long lockInterval = 180 * 60 * 1000l; // 默认 3 小时

    /**
     * Starts false, so checkLock reports 2 without showing any page until a caller sets it true.
     */
    public boolean needCheckLock = false;

    /**
     * 获取锁定检查的时间间隔
     */
    public final long getLockInterval() {
        if (LoginManager.getInstance().isLoggedIn()) { //只有在登录情况下才读取
            // The per-user value is written back into the field, so after logout the last value
            // read is returned rather than the 3-hour default.
            lockInterval = UserPrefs.getInstance().getOnlineTime(LoginManager.getInstance().uid);
        }
        return lockInterval; // 默认 3 小时
    }

    /**
     * Created eagerly at class load; getInstance returns this same object, so all callers share
     * needCheckLock and lockInterval.
     */
    private static FingerprintLockChecker instance = new FingerprintLockChecker();

    public static FingerprintLockChecker getInstance() {
        return instance;
    }

    /**
     * check锁的状态
     *
     * @param lockCallback 验证结果的回调
     */
    public final void checkLock(LockCallback lockCallback) {
        Logger2.log("lock_lg", "needCheckLock = " + needCheckLock);
        // Unless both conditions hold, the callback fires synchronously with 2, the same code a
        // page gives for result 2 or a null bundle.
        if (isOpenTrade() && needCheckLock) {
            showLockPage(lockCallback);
        } else {
            lockCallback.onResult(2);
        }
    }


    /**
     * 交易开关在打开状态
     */
    public static boolean isOpenTrade() {
        // Analytics are initialised and flushed on every call, as a side effect of this check.
        AnalyticsHelper.init();
        AnalyticsHelper.flush();
        Logger2.log("lock_lg", "login? " + LoginManager.getInstance().isLoggedIn());
        Logger2.log("lock_lg", "account? " + (AccountDaoHelper.getInstance().getAccount(LoginManager.getInstance().uid) != null));

        // Trading counts as open only when a user is logged in and an account row exists for that
        // uid; the row is looked up again for each use.
        if (LoginManager.getInstance().isLoggedIn() && AccountDaoHelper.getInstance().getAccount(LoginManager.getInstance().uid) != null) {
            Logger2.log("lock_lg", "openTrade? " + AccountDaoHelper.getInstance().getAccount(LoginManager.getInstance().uid).getOpenTrade());
            return AccountDaoHelper.getInstance().getAccount(LoginManager.getInstance().uid).getOpenTrade();
        } else {
            return false;
        }
    }

    /**
     * 根据开关,开启验证页面
     *
     * @param lockCallback 验证结果的回调
     */
    private void showLockPage(LockCallback lockCallback) {
        // Needs FundWindowManager to already hold a host activity; its window controller is used
        // both to test for open pages and to dispatch.
        WindowController controller = FundWindowManager.getInstance().hostActivity.getWindowController();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", 2);


        FunctionPage.BundleCallback bundleCallback = new FunctionPage.BundleCallback() {
            @Override
            public final void onBundle(Bundle bundle) {
                // Maps the page result: 0 and 1 pass through, while a null bundle or result 2
                // becomes 2; any other value reports nothing. Every branch allows a null
                // lockCallback.
                if (bundle != null && bundle.getInt("result") != 2) {
                    if (bundle.getInt("result") == 0) {
                        if (lockCallback != null) {
                            lockCallback.onResult(0);
                        }
                    } else if (bundle.getInt("result") == 1) {
                        if (lockCallback != null) {
                            lockCallback.onResult(1);
                        }
                    }
                } else {
                    if (lockCallback != null) {
                        lockCallback.onResult(2);
                    }
                }
            }
        };

        // Dispatch is skipped when the target page is already open, so no second copy is stacked;
        // in that case this call's bundleCallback is never registered.
        if (isLockEnabled()) {
            // 锁已开启时打开页面32, 否则打开页面174
            if (!controller.hasPageWithId(32)) {

                UrlRouter.getInstance().dispatchById(controller, 32, bundle, bundleCallback, false);
            }
        } else {
            if (!controller.hasPageWithId(174)) {
                UrlRouter.getInstance().dispatchById(controller, 174, bundle, bundleCallback, false);
            }
        }
    }

    /**
     * 锁是否设置为开启
     */
    private static boolean isLockEnabled() {
        LockData lock = LockDaoHelper.getInstance().getLockData(LoginManager.getInstance().uid);
        // Enabled only if a record exists, its open flag is set and a lock password is stored; a
        // missing record means disabled.
        if (lock != null && lock.getOpen() && lock.getLockpassword() != null) {
            return true;
        }
        return false;
    }


    /**
     * 当设置开关变化时候,记录状态
     */
    public static void setFingerprintLockEnabled(boolean b) {
        // commit() writes the key synchronously before returning.
        UserPrefs.getInstance().prefs.edit().putBoolean("key_fingerprint_lock", b).commit();
    }

    /**
     * Receives 0 or 1 from the lock page, or 2 when no check was needed or the page returned 2 or
     * no bundle.
     */
    public static interface LockCallback {
        void onResult(int result);
    }
}
