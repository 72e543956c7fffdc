/*
 * Lifts the form through scrollToInput whenever the verification code field gains focus; losing
 * focus does nothing.
 */
package com.sollenex.fund.account.opentrade;

import android.view.View;

final class VericodeFocusListener implements View.OnFocusChangeListener {

    final BindBankView owner;

    VericodeFocusListener(BindBankView owner) {
        this.owner = owner;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            owner.scrollToInput();
        }
    }
}
