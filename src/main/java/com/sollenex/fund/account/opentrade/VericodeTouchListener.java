/*
 * On each touch event of the verification code field, posts a scrollToInput call 300 ms later and
 * returns false, so the field still handles the touch itself.
 */
package com.sollenex.fund.account.opentrade;

import android.view.MotionEvent;
import android.view.View;

final class VericodeTouchListener implements View.OnTouchListener {

    final BindBankView owner;

    VericodeTouchListener(BindBankView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.postDelayed(new VericodeScrollRunnable(this), 300);
        return false;
    }
}
