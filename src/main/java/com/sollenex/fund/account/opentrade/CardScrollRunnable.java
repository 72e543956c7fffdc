/*
 * Task posted by CardTouchListener that runs the owner's scrollToInput.
 */
package com.sollenex.fund.account.opentrade;

final class CardScrollRunnable implements Runnable {

    final CardTouchListener listener;

    CardScrollRunnable(CardTouchListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.owner.scrollToInput();
    }
}
