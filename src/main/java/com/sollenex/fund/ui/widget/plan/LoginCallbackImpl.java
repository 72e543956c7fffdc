/*
 * Login callback for LoginGatedClickListener: when login succeeds it repeats the gated action with
 * the owner's link and context, and it returns false on failure.
 */
package com.sollenex.fund.ui.widget.plan;

import com.sollenex.fund.account.LoginCallback;

final class LoginCallbackImpl implements LoginCallback {
    final LoginGatedClickListener owner;

    LoginCallbackImpl(LoginGatedClickListener loginGatedClickListener) {
        owner = loginGatedClickListener;
    }

    @Override
    public final boolean onSuccess() {
        owner.detailView.onActionClick(owner.title, owner.plan);
        return true;
    }

    @Override
    public final boolean onFailure() {
        return false;
    }
}
