/*
 * Click listener that runs BaseDetailView.onActionClick when BankNameQuery reports a logged-in
 * user. Otherwise it starts login on the context, with LoginCallbackImpl repeating the action on
 * success.
 */
package com.sollenex.fund.ui.widget.plan;

import android.view.View;

import com.sollenex.fund.account.BankNameQuery;
import com.sollenex.fund.page.PageContext;

public final class LoginGatedClickListener implements View.OnClickListener {
    final BaseDetailView detailView;
    /**
     * Passed to onActionClick as the link, so an empty value makes the action do nothing.
     */
    final String title;
    final PageContext plan;

    public LoginGatedClickListener(BaseDetailView detailView, String title, PageContext plan) {
        this.detailView = detailView;
        this.title = title;
        this.plan = plan;
    }

    @Override
    public final void onClick(View v) {
        if (BankNameQuery.getInstance().isLoggedIn()) {
            detailView.onActionClick(title, plan);
        } else {
            BankNameQuery.getInstance();
            BankNameQuery.login(plan, new LoginCallbackImpl(this));
        }
    }
}
