/*
 * Applies a token refresh to the current session in place: access token, expiry, refresh token,
 * scope and user state come from the new result, while the stored user is kept. The merged result
 * is then saved with a new fetch time, which also updates the Cookie header. initAccount runs
 * after every success; errors are only logged.
 */
package com.sollenex.fund.commonlib.manager;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.account.model.LoginResult;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;

public final class RefreshTokenCallback implements Callback {
    final AccountManager accountManager;

    public RefreshTokenCallback(AccountManager accountManager) {
        this.accountManager = accountManager;
    }

    @Override
    public final void onSuccess(Object o) {
        LoginResult newLoginResult = (LoginResult) o;

        Logger2.log("refresh token");

        // With no current session or no new result, nothing is merged or saved, but initAccount
        // below still runs.
        if (accountManager.loginResult != null && newLoginResult != null) {
            accountManager.loginResult.setAccessToken(newLoginResult.getAccessToken());
            accountManager.loginResult.setExpiresIn(newLoginResult.getExpiresIn());
            accountManager.loginResult.setRefreshToken(newLoginResult.getRefreshToken());
            accountManager.loginResult.setScope(newLoginResult.getScope());
            accountManager.loginResult.setUserState(newLoginResult.getUserState());
            AccountManager.saveLoginResult(accountManager.loginResult, true);
        }
        FundCore.getInstance().initAccount();
    }

    @Override
    public final void onError(FoundationException e) {
        Logger2.logError(e);
    }
}
