/*
 * Re-validates the amount when the agreement box is toggled, then runs onAmountUpdated, so the
 * confirm button follows the checked state.
 */
package com.sollenex.fund.trade.tradepages;

import android.widget.CompoundButton;

class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        page.onPayChannelChanged();
        page.onAmountUpdated();
    }

    final MoneyInputPage page;

    CheckedChangeListener(MoneyInputPage page) {
        this.page = page;
    }
}
