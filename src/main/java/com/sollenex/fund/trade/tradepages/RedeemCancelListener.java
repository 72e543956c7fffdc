/*
 * Negative button of the seven-day dialog. It only dismisses, so nothing is submitted and the user
 * stays on the page.
 */
package com.sollenex.fund.trade.tradepages;

import android.content.DialogInterface;

class RedeemCancelListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final RedeemCallback callback;

    RedeemCancelListener(RedeemCallback callback) {
        this.callback = callback;
    }
}
