package com.sollenex.fund.account.login;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.djbasiclib.model.RequestResult;
import com.sollenex.android.foundation.b.Callback;
import com.sollenex.android.foundation.b.FoundationException;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.widget.MessageBuilder;

/**
 * Handles the result of a verification check for the owning LoginRequester, updating its verified,
 * errorMessage and pendingLogin flags and the code field's icon.
 */
final class LoginRequester$3 implements Callback {
    final LoginRequester requester;
    final WindowController controller;

    LoginRequester$3(LoginRequester requester, WindowController windowController) {
        this.requester = requester;
        this.controller = windowController;
    }

    @Override
    public void onError(FoundationException th) {
        Logger2.d(th);
        // A zero duration is passed to the message builder for the error text.
        MessageBuilder.with(this.controller.getActivity()).setMessage(th.getMessage()).setDuration(0L).show();
    }

    @Override
    public void onSuccess(Object b) {
        RequestResult result = (RequestResult) b;
        if (result.isSuccess()) {
            // If a login was waiting on this check, go straight to registration submission and
            // skip setting the verified flags.
            if (this.requester.pendingLogin) {
                this.requester.loginPage.submitRegister();
                this.requester.loginPage.hideLoading();
                return;
            }
            this.requester.errorMessage = null;
            this.requester.verified = true;
            XueqiuLoginPage page = this.requester.loginPage;
            // Shows the check mark at the right end of the code input to mark the code as
            // verified.
            page.codeInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.v_others, 0);
            return;
        }
        // A failed check clears any pending login so a later success does not submit
        // automatically, and removes the icon.
        this.requester.errorMessage = result.getMessage();
        this.requester.verified = false;
        this.requester.pendingLogin = false;
        XueqiuLoginPage page = this.requester.loginPage;
        page.codeInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        this.requester.loginPage.hideLoading();
    }
}
