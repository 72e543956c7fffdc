/*
 * Handles the reply to a reserved purchase placed from a booked item and sends the user to the
 * next page. Every callback hides the handler's loading dialog. A successful reply and a response
 * error both clear the item's passwords and session token, so a retry has to collect them again. A
 * non-null PeOrder reply goes into the caller's bundle tagged "modify" and opens page 78. Response
 * errors go to the handler's handleRequestError together with the item and the retry callback.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.pe.PEBookRsp;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class BookBuySubscriber extends ApiSubscriber {
    /**
     * The shared handler instance, which provides the loading dialog and the error routing used by
     * the callbacks below.
     */
    final PeOrderHandler handler;
    final PEBookRsp.Item sourceItem;
    final WindowController controller;
    final TradeOrderHandler.OrderCallback callback;
    final Bundle bundle;

    BookBuySubscriber(PeOrderHandler handler, PEBookRsp.Item sourceItem, WindowController controller, TradeOrderHandler.OrderCallback callback, Bundle bundle) {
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
        // Credentials are cleared before the null check, so even an empty reply leaves no password
        // or token on the item.
        sourceItem.clearAllPwd();
        sourceItem.session_token = null;
        if (result != null) {
            // The server's PeOrder replaces the item that the caller stored under key_order.
            bundle.putParcelable("key_order", result);
            bundle.putString("key_action", "modify");
            UrlRouter.getInstance().openPageId(controller, 78, bundle);
        }
    }

    @Override
    public void onHttpError(VolleyError error) {
        super.onHttpError(error);
        this.handler.hideLoadingDialog();
        com.sollenex.android.foundation.c.Logger2.log("网络错误");
        sourceItem.session_token = null;
    }

    @Override
    public void onRspError(int status, String msg) {
        sourceItem.clearAllPwd();
        sourceItem.session_token = null;
        this.handler.hideLoadingDialog();
        this.handler.handleRequestError(status, msg, sourceItem, controller, callback);
    }
}
