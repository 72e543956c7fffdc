/*
 * Reacts to each edit of the amount field on a MoneyInputPage. It toggles the clear icon, labels
 * amounts of 10,000 and up with a magnitude unit, notifies the page, and caps sale amounts at the
 * page's maximum. It then refreshes coupons unless a flag says to skip. It reads and writes the
 * page's package-private fields directly, and it consumes the page's one-shot flags autoInputting
 * and skipCouponRefresh, which other code sets just before changing the text programmatically.
 */
package com.sollenex.fund.trade.tradepages;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;

import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.model.Action;

class AmountTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override public void afterTextChanged(Editable s) {
        // An empty field hides both the unit label and the clear icon. Non-empty text only shows
        // the icon and leaves the unit label to the parse below.
        if (TextUtils.isEmpty(s)) {
            page.unitText.setVisibility(View.GONE);
            page.deleteIcon.setVisibility(View.GONE);
        } else {
            page.deleteIcon.setVisibility(View.VISIBLE);
        }

        // Stays 0 when parsing fails (for example "."), so the sale cap below cannot trigger for
        // unparseable text.
        double amount = 0;
        try {
            amount = Double.valueOf(s.toString());
            // The thresholds pick unitNames by magnitude: 25,000 gives index 0, 250,000 gives 1,
            // 2,500,000 gives 2, 25,000,000 gives 3 and 300,000,000 gives 4.
            if (amount >= 10000) {
                page.unitText.setVisibility(View.VISIBLE);
                if (amount >= 100000000) {
                    page.unitText.setText(page.unitNames[4]);
                } else if (amount >= 10000000) {
                    page.unitText.setText(page.unitNames[3]);
                } else if (amount >= 1000000) {
                    page.unitText.setText(page.unitNames[2]);
                } else if (amount >= 100000) {
                    page.unitText.setText(page.unitNames[1]);
                } else {
                    page.unitText.setText(page.unitNames[0]);
                }
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) page.unitText.getLayoutParams();
                // The margin is the input's left edge plus the width of one "1" glyph minus 40 px,
                // so it does not change with the number of digits typed.
                lp.leftMargin = (int) (page.amountInput.getLeft() + page.amountInput.getPaint().measureText("1") - 40);
                page.unitText.requestLayout();
            } else {
                // Below 10,000 the label hides. A parse failure skips this branch and leaves the
                // label's visibility as it was.
                page.unitText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Logger2.d(e);
        }

        page.onAmountChanged(s.toString());
        page.onAmountUpdated();
        if (Action.isSale(page.order.action)) {
            // setText re-enters this watcher synchronously with the capped value, and that nested
            // call sees an amount equal to the limit, so it does not cap again. The cursor is then
            // moved to the end of the new text.
            if (amount > page.getMaxLimit()) {
                page.amountInput.setText(String.valueOf(page.getMaxLimit()));
                page.amountInput.setSelection(page.amountInput.getText().length());
            }
        }

        // applyCoupon sets autoInputting just before writing a coupon's threshold amount, and
        // consuming it here avoids fetching coupons again for that edit. When autoInputting is
        // set, skipCouponRefresh is left untouched for a later change.
        if (page.autoInputting) {
            page.autoInputting = false;
        } else {
            if (page.skipCouponRefresh) {
                page.skipCouponRefresh = false;
            } else {
                page.requestCoupons();
            }
        }
    }

    final MoneyInputPage page;

    AmountTextWatcher(MoneyInputPage page) {
        this.page = page;
    }

}
