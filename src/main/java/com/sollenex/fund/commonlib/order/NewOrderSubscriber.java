/*
 * Handles the reply to a reserved purchase for a plain order and routes to its result page. A
 * non-null PeOrder reply clears the order's passwords and session token, goes into the caller's
 * bundle tagged "action_new", and opens page 78. HTTP errors clear both credentials and hide the
 * loading dialog. Response errors clear only the passwords, hide the dialog, and hand the order
 * and retry callback to the handler's handleRequestError. onCompleted also hides the dialog.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class NewOrderSubscriber extends ApiSubscriber {
    final PeOrderHandler handler;
    final Order sourceOrder;
    final WindowController controller;
    final TradeOrderHandler.OrderCallback callback;
    final Bundle bundle;

    NewOrderSubscriber(PeOrderHandler handler, Order sourceOrder, WindowController controller, TradeOrderHandler.OrderCallback callback, Bundle bundle) {
        this.handler = handler;
        this.sourceOrder = sourceOrder;
        this.controller = controller;
        this.callback = callback;
        this.bundle = bundle;
    }

    @Override
    public void onCompleted() {
        this.handler.hideLoadingDialog();
    }

    @Override
    public void onNext(Object o) {
        PeOrder result = (PeOrder) o;
        // Cleared before the null check, so an empty reply still drops the credentials.
        sourceOrder.clearAllPwd();
        sourceOrder.session_token = null;
        if (result != null) {
            // The server's PeOrder overwrites the source order already stored under key_order in
            // this bundle.
            bundle.putParcelable("key_order", result);
            bundle.putString("key_action", "action_new");
            UrlRouter.getInstance().openPageId(controller, 78, bundle);
        }
    }

    @Override
    public void onHttpError(VolleyError error) {
        super.onHttpError(error);
        sourceOrder.clearAllPwd();
        sourceOrder.session_token = null;
        this.handler.hideLoadingDialog();
    }

    @Override
    public void onRspError(int status, String msg) {
        sourceOrder.clearAllPwd();
        this.handler.hideLoadingDialog();
        this.handler.handleRequestError(status, msg, sourceOrder, controller, callback);
    }
}
