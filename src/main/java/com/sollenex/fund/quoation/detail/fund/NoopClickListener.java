/*
 * Click handler for bond rows; its onClick body is empty, so tapping a bond row has no effect.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.view.View;

final class NoopClickListener implements View.OnClickListener {
    final FundHoldingPage holder;

    NoopClickListener(FundHoldingPage holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(final View view) {

    }
}
