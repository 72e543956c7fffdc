/*
 * Closes the dialog and does nothing else; ShareTypeListPage uses it for the cancel button of the
 * one-click confirmation.
 */
package com.sollenex.fund.account.sharetype;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
    private final ShareTypeListPage page;
    DismissDialogListener(ShareTypeListPage page) {
        this.page =page ;
    }
}
