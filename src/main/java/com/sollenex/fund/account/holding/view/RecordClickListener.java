/*
 * Click handler that forwards to the onRecordClick of the given HoldingCenter's listener, read at
 * click time; a null listener makes the click do nothing.
 */
package com.sollenex.fund.account.holding.view;

import android.view.View;

public final class RecordClickListener implements View.OnClickListener {

    final HoldingCenter center;

    public RecordClickListener(HoldingCenter holdingCenter) {
        center = holdingCenter;
    }

    @Override
    public void onClick(View v) {
        if (center.listener != null) {
            center.listener.onRecordClick();
        }
    }
}
