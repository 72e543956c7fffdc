/*
 * Ends the server step of a WeChat bind started in AccountManager.loginWithWxAccessToken and keeps
 * the state that request was made for. On success, the returned LoginResult is stored through
 * setLoginResult before the state check, so the session changes even when the bind was cleared or
 * replaced. Only after that is a still-pending listener told. On error, the message is shown as a
 * toast on the current activity before a still-pending listener is failed.
 */
package com.sollenex.fund.commonlib.manager;

import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.account.model.LoginResult;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.fund.commonlib.fundwindow.FundWindowManager;

/**
 * Finishes a WeChat bind. Both paths set bindState to null, so later auth callbacks are ignored;
 * a bind cleared or replaced meanwhile is left alone.
 */
final class WeChatOAuthCallback implements Callback {
    final AccountManager accountManager;
    final String state;

    WeChatOAuthCallback(AccountManager accountManager, String state) {
        this.accountManager = accountManager;
        this.state = state;
    }

    @Override
    public final void onSuccess(Object o) {
        LoginResult loginResult = (LoginResult) o;
        accountManager.setLoginResult(loginResult);
        if (accountManager.bindState == null || !accountManager.bindState.state.equalsIgnoreCase(state)) {
            return;
        }
        if (accountManager.bindState.listener != null) {
            accountManager.bindState.listener.onBindSuccess();
            // The listener reference is dropped as well as bindState, so nothing is left holding
            // it.
            accountManager.bindState.listener = null;
        }
        accountManager.bindState = null;
    }

    @Override
    public final void onError(FoundationException e) {
        Logger2.logError(e);
        // Needs a current activity for the toast, and shows it whether or not the bind is still
        // pending.
        Toast.makeText(FundWindowManager.getInstance().currentActivity, e.getMessage(),
                Toast.LENGTH_SHORT).show();
        if (accountManager.bindState == null || !accountManager.bindState.state.equalsIgnoreCase(state)) {
            return;
        }
        if (accountManager.bindState.listener != null) {
            accountManager.bindState.listener.onBindFailed();

        }

        accountManager.bindState = null;
    }
}
