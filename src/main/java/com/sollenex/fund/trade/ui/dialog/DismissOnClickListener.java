/*
 * Acts as a button listener that closes whichever dialog delivered the click, which is the
 * DialogInterface argument, not the stored field.
 */
package com.sollenex.fund.trade.ui.dialog;

import android.content.DialogInterface;

final class DismissOnClickListener implements DialogInterface.OnClickListener {
    final SelectTradeAccountDialog dialog;

    DismissOnClickListener(SelectTradeAccountDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
