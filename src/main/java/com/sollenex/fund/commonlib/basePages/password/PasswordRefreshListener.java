/*
 * Dialog button handler that dismisses the dialog and then asks the stored WindowController to
 * refresh its current page. The PasswordPage reference is kept alongside but not consulted.
 */
package com.sollenex.fund.commonlib.basePages.password;

import android.content.DialogInterface;

import com.sollenex.fund.commonlib.fundwindow.WindowController;

public final class PasswordRefreshListener implements android.content.DialogInterface.OnClickListener {
    final PasswordPage page;
    final WindowController controller;

    public PasswordRefreshListener(PasswordPage passwordPage, WindowController windowController) {
        page = passwordPage;
        controller = windowController;
    }

    public final void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        controller.refreshCurrentPage();
    }
}
