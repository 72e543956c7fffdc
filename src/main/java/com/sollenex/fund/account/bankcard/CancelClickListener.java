/*
 * Reports a cancel to the dialog's listener when one is set, then dismisses the dialog.
 */
package com.sollenex.fund.account.bankcard;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final BankSelectDialog dialog;

    CancelClickListener(BankSelectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.cancel();
        }
        dialog.dismiss();
    }
}
