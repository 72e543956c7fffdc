/*
 * Puts the page's maximum limit into the amount field and does nothing when the limit is zero or
 * negative. AmountTextWatcher handles the rest.
 */
package com.sollenex.fund.trade.tradepages;

import android.view.View;

class MaxAmountClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (page.getMaxLimit() <= 0) return;
        page.amountInput.setText("" + page.getMaxLimit());
    }

    final MoneyInputPage page;

    MaxAmountClickListener(MoneyInputPage page) {
        this.page = page;
    }
}
