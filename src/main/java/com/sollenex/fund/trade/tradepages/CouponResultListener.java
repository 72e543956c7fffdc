/*
 * Applies the coupon chooser's result to the page. A chosen coupon is applied without tips, and no
 * coupon shows the "not used" text. The amount is then re-validated. A null bundle, as when
 * nothing comes back, changes nothing.
 */
package com.sollenex.fund.trade.tradepages;

import android.os.Bundle;
import android.text.TextUtils;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.model.CouponItem;

class CouponResultListener implements FunctionPage.BundleCallback {
    @Override
    public void onBundle(Bundle pageBundle) {
        if (pageBundle == null) return;
        CouponItem couponItem = pageBundle.getParcelable("key_coupon_item");
        boolean showTips = true;

        try {
            if (couponItem != null) {
                // Prevents the next text change or channel update from fetching coupons again and
                // overriding the user's pick.
                showTips = false;
                clickListener.page.skipCouponRefresh = true;
            }
            // Unparseable text makes Double.valueOf throw, which skips applyCoupon and both amount
            // updates, though skipCouponRefresh may already be set.
            double amount = TextUtils.isEmpty(clickListener.page.amountInput.getText()) ? 0.0 : Double.valueOf(clickListener.page.amountInput.getText().toString());
            clickListener.page.applyCoupon(couponItem, amount, showTips);
            clickListener.page.onAmountChanged(clickListener.page.amountInput.getText().toString());
            clickListener.page.onAmountUpdated();
        } catch (Exception e) {
            Logger2.d(e);
        }
    }

    final CouponClickListener clickListener;

    CouponResultListener(CouponClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
