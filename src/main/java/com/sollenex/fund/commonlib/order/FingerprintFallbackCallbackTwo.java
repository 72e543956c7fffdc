/*
 * Works the same way as FingerprintFallbackCallback: onStarted has TradeOrderHandler show or reuse
 * its fingerprint dialog bound to this order, canceller and callback, and onSucceeded has it
 * dismiss that dialog. Dismissal runs the dialog's dismiss listener, which asks the canceller to
 * cancel the pending fingerprint authentication.
 */
package com.sollenex.fund.commonlib.order;

import com.tencent.soter.wrapper.wrap_fingerprint.SoterFingerprintCanceller;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.soter.FingerprintAuthHelper;
import com.sollenex.fund.commonlib.model.trade.Order;

final class FingerprintFallbackCallbackTwo implements FingerprintAuthHelper.AuthProgressListener {

    final TradeOrderHandler handler;

    final WindowController controller;

    final Order order;

    final SoterFingerprintCanceller canceller;

    final TradeOrderHandler.OrderCallback callback;

    FingerprintFallbackCallbackTwo(TradeOrderHandler handler, WindowController controller, Order order, SoterFingerprintCanceller canceller, TradeOrderHandler.OrderCallback callback) {
        this.handler = handler;
        this.controller = controller;
        this.order = order;
        this.canceller = canceller;
        this.callback = callback;
    }

    @Override
    public void onStarted() {
        handler.showFingerprintDialog(controller, order, canceller, callback);
    }

    @Override
    public void onSucceeded() {
        handler.dismissFingerprintDialog();
    }
}
