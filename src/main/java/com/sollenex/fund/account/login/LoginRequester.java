/*
 * Drives the verification-code part of a login page, sending codes and recording whether an
 * entered code was accepted. The constructor issues a password login call on the shared AccountApi
 * and keeps the access token from a successful result. requestLogin sends a code and reports back
 * to loginPage by hiding its loading state and, on success, starting its countdown.
 * VerifyCodeCallback writes verified, errorMessage and pendingLogin on the requester it was built
 * with, and updates the page's code input. When pendingLogin is true, an accepted code submits the
 * registration straight away instead of only marking the input.
 */
package com.sollenex.fund.account.login;

import android.widget.Toast;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.android.account.AccountApi;
import com.sollenex.android.account.model.LoginResult;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;

public final class LoginRequester {
    /**
     * Set only from the constructor's callback; stays null when that call reports an error.
     */
    String accessToken = null;
    public boolean verified = false;
    public String errorMessage = null;
    /**
     * Cleared when a code is rejected; when true, an accepted code calls submitRegister on the
     * page.
     */
    public boolean pendingLogin = false;
    XueqiuLoginPage loginPage;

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
     * The voice flag is passed to sendVerificationCode as its boolean argument; when true, a
     * successful send skips the countdown and the toast.
     */
    void requestLogin(final String account, final String areaCode, final String seccode, final boolean voice) {
        final boolean reSend = voice;
        Callback callback = new Callback() {
            @Override
            public void onSuccess(Object b) {
                loginPage.hideLoading();
                // The countdown and toast run only when voice was false.
                if (!reSend) {
                    loginPage.startCountDown(account, areaCode);
                    Toast.makeText(loginPage.windowController.getActivity(), "验证码已发送", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onError(FoundationException e) {
                // Both outcomes hide the page's loading state first, so it never stays visible
                // after the request ends.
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

    /**
     * Handles a RequestResult for an entered code and keeps the requester's verified, errorMessage
     * and pendingLogin fields in step with the result.
     */
    static final class VerifyCodeCallback implements Callback {
        final LoginRequester requester;
        final WindowController controller;

        VerifyCodeCallback(LoginRequester requester, WindowController windowController) {
            this.requester = requester;
            this.controller = windowController;
        }

        @Override
        public void onError(FoundationException e) {
            Logger2.d(e);
            MessageBuilder.with(this.controller.getActivity()).setMessage(e.getMessage()).setDuration(0L).show();
        }

        @Override
        public void onSuccess(Object response) {
            RequestResult result = (RequestResult) response;
            if (result.isSuccess()) {
                // With a login pending, success submits and returns early, leaving verified and
                // errorMessage as they were.
                if (this.requester.pendingLogin) {
                    this.requester.loginPage.submitRegister();
                    this.requester.loginPage.hideLoading();
                    return;
                }
                this.requester.errorMessage = null;
                this.requester.verified = true;
                XueqiuLoginPage page = this.requester.loginPage;
                // Puts the v_others drawable at the end of the code input to mark the code as
                // accepted.
                page.codeInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v_others, 0);
                return;
            }
            // On rejection, stores the server message, clears both flags and removes the end
            // drawable from the code input.
            this.requester.errorMessage = result.getMessage();
            this.requester.verified = false;
            this.requester.pendingLogin = false;
            XueqiuLoginPage page = this.requester.loginPage;
            page.codeInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            this.requester.loginPage.hideLoading();
        }
    }
}
