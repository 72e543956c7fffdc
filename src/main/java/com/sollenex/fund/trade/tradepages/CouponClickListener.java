/*
 * Opens the coupon chooser page, id 79, with the order in the bundle under "key_order". Before
 * that it stores the currently typed amount in order.count. The chosen coupon comes back through a
 * CouponResultListener.
 */
package com.sollenex.fund.trade.tradepages;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

class CouponClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        Bundle p = new Bundle();
        String inputText = page.amountInput.getText().toString();
        // Empty or unparseable text leaves 0, so the chooser sees 0 rather than the -1 unset
        // marker.
        double amount = 0;
        if (!TextUtils.isEmpty(inputText)) {
            try {
                amount = Double.valueOf(inputText);
            } catch (Exception e) {
                Logger2.d(e);
            }
        }
        page.order.count = amount;
        p.putParcelable("key_order", page.order);

        UrlRouter.getInstance().openPageId(page.windowController, Integer.valueOf(79), p, new CouponResultListener(this));
    }

    final MoneyInputPage page;

    CouponClickListener(MoneyInputPage page) {
        this.page = page;
    }
}
