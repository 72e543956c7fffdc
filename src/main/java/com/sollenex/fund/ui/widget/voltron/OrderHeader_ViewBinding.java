/*
 * Fills OrderHeader's three text view fields from the source view in the constructor and clears
 * them again in unbind.
 */
package com.sollenex.fund.ui.widget.voltron;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class OrderHeader_ViewBinding implements Unbinder {
    private OrderHeader target;

    @UiThread
    public OrderHeader_ViewBinding(OrderHeader target, View source) {
        this.target = target;

        // Each lookup fails with the quoted field text if its id is absent or its view is not a
        // TextView.
        target.mTvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'mTvAmount'", TextView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'mTvSubtitle'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderHeader target = this.target;
        // Nulling target first makes any second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvAmount = null;
        target.mTvTitle = null;
        target.mTvSubtitle = null;
    }
}
