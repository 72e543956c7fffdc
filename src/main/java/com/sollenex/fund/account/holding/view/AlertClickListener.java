/*
 * Click handler that shows a one-button alert on the stored activity, using the stored message and
 * a fixed confirm label. A null or empty message makes the click do nothing.
 */
package com.sollenex.fund.account.holding.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.sollenex.fund.djbasiclib.utils.DialogUtils;

public final class AlertClickListener implements View.OnClickListener {

    final Activity activity;
    final String message;
    final HoldingCenter center;

    public AlertClickListener(HoldingCenter center, String message, Activity activity) {
        this.center = center;
        this.message = message;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        DialogUtils.showAlert(activity, message, "好的,知道啦");
    }
}
