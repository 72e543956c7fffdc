/*
 * On each touch event of the card field, posts a scrollToInput call 300 ms later and returns
 * false, so the field still handles the touch itself.
 */
package com.sollenex.fund.account.opentrade;

import android.view.MotionEvent;
import android.view.View;

final class CardTouchListener implements View.OnTouchListener {

    final BindBankView owner;

    CardTouchListener(BindBankView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.postDelayed(new CardScrollRunnable(this), 300);
        return false;
    }
}
