/*
 * Dialog button handler that keeps a PasswordPage reference; its click only dismisses the dialog.
 */
package com.sollenex.fund.commonlib.basePages.password;

import android.content.DialogInterface;

public final class PasswordCancelListener implements android.content.DialogInterface.OnClickListener {
    final PasswordPage page;

    public PasswordCancelListener(PasswordPage passwordPage) {
        page = passwordPage;
    }

    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
    }
}
