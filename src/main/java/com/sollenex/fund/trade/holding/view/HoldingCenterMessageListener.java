/*
 * Click listener that opens a message dialog in the given activity with a fixed confirmation
 * label. It does nothing when the message is null or empty, and it never reads the HoldingCenter
 * it stores.
 */
package com.sollenex.fund.trade.holding.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sollenex.fund.utils.DialogUtils;

public final class HoldingCenterMessageListener implements View.OnClickListener {

    final String message;
    final Activity activity;
    final HoldingCenter center;

    public HoldingCenterMessageListener(HoldingCenter center, String message, Activity activity) {
        this.center = center;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!TextUtils.isEmpty(message)) {
            DialogUtils.showMessageDialog(activity, message, "好的,知道啦");
        }
    }
}
