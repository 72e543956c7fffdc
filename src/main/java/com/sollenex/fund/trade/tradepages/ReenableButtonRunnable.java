/*
 * Posted by BuyClickListener with a 1000 ms delay; makes the confirm button clickable again.
 */
package com.sollenex.fund.trade.tradepages;

class ReenableButtonRunnable implements Runnable {
    @Override
    public void run() {
        buyListener.page.confirmButton.setClickable(true);
    }

    final BuyClickListener buyListener;

    ReenableButtonRunnable(BuyClickListener listener) {
        this.buyListener = listener;
    }
}
