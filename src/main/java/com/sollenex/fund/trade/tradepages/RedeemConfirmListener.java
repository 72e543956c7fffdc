/*
 * Positive button of the seven-day dialog. It dismisses the dialog, then submits through the page
 * held by the RedeemCallback.
 */
package com.sollenex.fund.trade.tradepages;

import android.content.DialogInterface;

class RedeemConfirmListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        callback.page.submitOrder();
    }

    final RedeemCallback callback;

    RedeemConfirmListener(RedeemCallback callback) {
        this.callback = callback;
    }
}
