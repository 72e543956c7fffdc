/*
 * Fills PaymentModePageView's three bound views by id from the inflated source view;
 * findRequiredViewAsType throws when a view is missing or has the wrong type. unbind clears those
 * fields and the stored target, so a second call returns at the null check.
 */
package com.sollenex.fund.trade;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class PaymentModePageView_ViewBinding implements Unbinder {
    private PaymentModePageView target;

    @UiThread
    public PaymentModePageView_ViewBinding(PaymentModePageView target, View source) {
        this.target = target;

        target.mTitle = Utils.findRequiredViewAsType(source, R.id.tv_panel_title, "field 'mTitle'", TextView.class);
        target.mContent = Utils.findRequiredViewAsType(source, R.id.panel_content, "field 'mContent'", LinearLayout.class);
        target.mClose = Utils.findRequiredViewAsType(source, R.id.panel_close, "field 'mClose'", ImageView.class);
    }

    @Override
    public void unbind() {
        PaymentModePageView target = this.target;
        if (target == null) return;
        this.target = null;

        target.mTitle = null;
        target.mContent = null;
        target.mClose = null;
    }
}
