/*
 * Defines the MVP contract for fingerprint unlocking. The view shows or hides an in-progress
 * dialog and receives success. The presenter starts and cancels authentication.
 */
package com.sollenex.fund.account.password.lock;

import com.sollenex.fund.commonlib.basePages.mvp.BasePresenter;
import com.sollenex.fund.commonlib.basePages.mvp.View;

/**
 * 解锁 Presenter(MVP)
 */
public interface LockContract {
    interface LockView extends View {
        /**
         * 显示解锁中
         */
        void showUnlockDialog();

        /**
         * 关闭显示解锁中
         */
        void dismissUnlockDialog();

        /**
         * 指纹认证成功
         */
        void onFingerprintSucceeded();
    }

    /**
     * The abstract methods are package-private, so only presenters declared in this package can
     * implement them.
     */
    public abstract class LockPresenter extends BasePresenter<LockView> {
        /**
         * 开启指纹解锁
         */
        abstract void startFingerprintAuth();

        /**
         * 取消解锁
         */
        abstract void cancelFingerprintAuth();

    }
}
