/*
 * Task posted by VericodeTouchListener that runs the owner's scrollToInput.
 */
package com.sollenex.fund.account.opentrade;

final class VericodeScrollRunnable implements Runnable {

    final VericodeTouchListener listener;

    VericodeScrollRunnable(VericodeTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.scrollToInput();
    }
}
