/*
 * Handles the reply to a reserved redemption placed from a booked item and opens the result page.
 * Every callback hides the handler's loading dialog. Success, HTTP errors and response errors all
 * clear the item's passwords and session token, so a retry has to collect them again. A non-null
 * PeOrder reply goes into the caller's bundle tagged "modify" and opens page 162. Response errors
 * also go to the handler's handleRequestError together with the retry callback.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.pe.PEBookRsp;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class BookRedeemSubscriber extends ApiSubscriber {
    final PeOrderHandler handler;
    final PEBookRsp.Item sourceItem;
    final WindowController controller;
    final TradeOrderHandler.OrderCallback callback;
    final Bundle bundle;

    BookRedeemSubscriber(PeOrderHandler handler, PEBookRsp.Item sourceItem, WindowController controller, TradeOrderHandler.OrderCallback callback, Bundle bundle) {
        this.handler = handler;
        this.sourceItem = sourceItem;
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
        // Clearing happens before the null check, so a null reply still leaves the item without
        // credentials.
        sourceItem.clearAllPwd();
        sourceItem.session_token = null;
        if (result != null) {
            // The returned PeOrder replaces the item that the caller stored under key_order.
            bundle.putParcelable("key_order", result);
            bundle.putString("key_action", "modify");
            UrlRouter.getInstance().openPageId(controller, 162, bundle);
        }
    }

    @Override
    public void onHttpError(VolleyError error) {
        super.onHttpError(error);
        this.handler.hideLoadingDialog();
        sourceItem.clearAllPwd();
        sourceItem.session_token = null;
    }

    @Override
    public void onRspError(int status, String msg) {
        sourceItem.clearAllPwd();
        sourceItem.session_token = null;
        this.handler.hideLoadingDialog();
        // The retry callback passed here lets handleRequestError restart redemption with an
        // updated item.
        this.handler.handleRequestError(status, msg, sourceItem, controller, callback);
    }
}
