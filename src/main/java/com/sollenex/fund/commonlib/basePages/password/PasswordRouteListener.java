/*
 * Dialog button handler that opens route 24 through UrlRouter.openPageInt on the stored
 * WindowController. It does not dismiss the dialog itself, and it ignores the stored page.
 */
package com.sollenex.fund.commonlib.basePages.password;

import android.content.DialogInterface;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

public final class PasswordRouteListener implements android.content.DialogInterface.OnClickListener {
    final PasswordPage page;
    final WindowController controller;

    public PasswordRouteListener(PasswordPage passwordPage, WindowController windowController) {
        page = passwordPage;
        controller = windowController;
    }

    public final void onClick(DialogInterface dialog, int id) {
        UrlRouter.getInstance().openPageInt(controller, 24);
    }
}
