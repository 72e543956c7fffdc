/*
 * Page result listener that confirms its stored order when a Bundle comes back. It ignores the
 * Bundle's contents and does nothing if the callback is null.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;

import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.model.trade.Order;

final class FunctionPageCallbackTwo implements FunctionPage.BundleCallback {

    final TradeOrderHandler handler;

    final TradeOrderHandler.OrderCallback callback;

    final Order order;

    FunctionPageCallbackTwo(TradeOrderHandler handler, TradeOrderHandler.OrderCallback callback, Order order) {
        this.handler = handler;
        this.callback = callback;
        this.order = order;
    }

    @Override
    public void onBundle(Bundle bundle) {
        if (callback != null) {
            callback.onConfirmed(order);
        }
    }
}
