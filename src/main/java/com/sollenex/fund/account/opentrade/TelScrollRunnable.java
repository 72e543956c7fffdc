/*
 * Task posted by TelTouchListener that runs the owner's scrollToInput.
 */
package com.sollenex.fund.account.opentrade;

final class TelScrollRunnable implements Runnable {

    final TelTouchListener listener;

    TelScrollRunnable(TelTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.scrollToInput();
    }
}
