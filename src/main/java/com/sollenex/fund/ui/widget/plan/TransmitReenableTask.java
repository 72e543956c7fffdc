/*
 * Runnable that TransmitClickListener posts one second after a tap; it makes the transmit icon
 * clickable again.
 */
package com.sollenex.fund.ui.widget.plan;

final class TransmitReenableTask implements Runnable {
    final TransmitClickListener owner;

    TransmitReenableTask(TransmitClickListener transmitClickListener) {
        owner = transmitClickListener;
    }

    @Override
    public final void run() {
        owner.detailView.mIvNavTransmit.setClickable(true);
    }
}
