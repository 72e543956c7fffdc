package com.sollenex.fund.account.login;

import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.android.account.AccountApi;
import com.sollenex.android.account.model.LoginResult;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;

public final class LoginRequester {
    String accessToken = null;
    public boolean verified = false;
    public String errorMessage = null;
    public boolean pendingLogin = false;
    XueqiuLoginPage loginPage;

    /**
     * The constructor fires a password login with all-null arguments; only a returned access token
     * is kept, and failures are just logged.
     */
    public LoginRequester(XueqiuLoginPage page) {
        this.loginPage = page;
        AccountApi.getInstance().loginByPassword(null, null, null, new Callback() {
            @Override
            public void onSuccess(Object i) {
                LoginResult r = (LoginResult) i;
                accessToken = r.getAccessToken();
            }

            @Override
            public void onError(FoundationException e) {
                Logger2.d(e);
            }
        });
    }

    /**
     * voice selects a voice call over SMS for the code; seccode is passed through unchanged.
     */
    void requestLogin(final String account, final String areaCode, final String seccode, final boolean voice) {
        final boolean reSend = voice;
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object b) {
                loginPage.hideLoading();
                // Only the SMS path starts the resend countdown and shows the "code sent" toast; a
                // voice request finishes silently apart from hiding the loading state.
                if (!reSend) {
                    loginPage.startCountDown(account, areaCode);
                    Toast.makeText(loginPage.windowController.getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(FoundationException e) {
                loginPage.hideLoading();
                Toast.makeText(loginPage.windowController.getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                Logger2.d(e);
            }
        };

        if (voice) {
            AccountApi.getInstance().sendVerificationCode(areaCode, account, true, seccode, callback);
        } else {
            AccountApi.getInstance().sendVerificationCode(areaCode, account, false, seccode, callback);
        }
    }
}
