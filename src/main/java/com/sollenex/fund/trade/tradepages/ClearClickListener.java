/*
 * Empties the amount field; AmountTextWatcher then hides the unit label and clear icon and
 * refreshes coupons.
 */
package com.sollenex.fund.trade.tradepages;

import android.view.View;

class ClearClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        page.amountInput.setText("");
    }

    final MoneyInputPage page;

    ClearClickListener(MoneyInputPage page) {
        this.page = page;
    }
}
