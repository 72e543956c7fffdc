/*
 * Receives the outcome of fingerprint signing for an order. On success the returned info and
 * signature are written into order.password and the order is confirmed, so order.password must be
 * non-null by then. On error the reason goes to TradeOrderHandler.handleFingerprintResult. Only
 * when that method falls back, after the failed-try count reaches its maximum, does this class
 * open page 142 with the order under "key_order". It confirms the order once that page returns a
 * bundle and does not read the bundle's contents.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;

import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.soter.FingerprintAuthHelper;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class FingerprintPayCallback implements FingerprintAuthHelper.AuthCallback {
    final TradeOrderHandler handler;

    final Order order;

    final TradeOrderHandler.OrderCallback callback;

    final WindowController controller;

    FingerprintPayCallback(TradeOrderHandler handler, Order order, TradeOrderHandler.OrderCallback callback, WindowController controller) {
        this.handler = handler;
        this.order = order;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public void onSuccess(String info, String signature) {
        order.password.signature = signature;
        order.password.info = info;
        if (callback != null) {
            callback.onConfirmed(order);
        }
    }

    @Override
    public void onError(int reason) {
        handler.handleFingerprintResult(reason, order, controller, callback, new TradeOrderHandler.FingerprintFallbackHandler() {
            @Override
            public void onFallbackDone() {
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_order", order);
                UrlRouter.getInstance().openPageId(controller, 142, bundle, new FunctionPage.BundleCallback() {
                    @Override
                    public void onBundle(Bundle bundle) {
                        if (callback != null) {
                            callback.onConfirmed(order);
                        }
                    }
                });
            }
        });
    }
}
