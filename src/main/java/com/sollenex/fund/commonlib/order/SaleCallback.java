/*
 * Handles the response to the virtual plan sale that PlanOrderManager.startVirtualSalePlan posts.
 * All outcomes hide the loading dialog and clear the passwords, and HTTP errors and responses also
 * drop the session token. A non-null response opens page 17 with the response under "key_order",
 * the order's sellMoney under "key_sale_money" and its type under "key_type". Server errors keep
 * the token and pass the order to handleRequestError with the retry callback.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.trade.PlanOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class SaleCallback extends ApiSubscriber {
    final PlanOrderManager manager;
    final PlanOrder order;
    final WindowController controller;
    final TradeOrderHandler.OrderCallback callback;

    SaleCallback(PlanOrderManager planorderhandler, PlanOrder planorder, WindowController windowcontroller, TradeOrderHandler.OrderCallback ordercallback)
    {
        manager = planorderhandler;
        order = planorder;
        controller = windowcontroller;
        callback = ordercallback;
    }

    public void onHttpError(VolleyError volleyerror)
    {
        super.onHttpError(volleyerror);
        manager.hideLoadingDialog();
        order.clearAllPwd();
        order.session_token = null;
    }

    public void onNext(Object obj)
    {
        obj = (OrderResp)obj;
        manager.hideLoadingDialog();
        order.clearAllPwd();
        order.session_token = null;
        if (obj != null)
        {
            Bundle bundle = new Bundle();
            // The response, not the order, is sent under "key_order", while the sale money and
            // type are read from the order.
            bundle.putParcelable("key_order", ((android.os.Parcelable) (obj)));
            bundle.putDouble("key_sale_money", order.sellMoney);
            bundle.putString("key_type", order.type);
            UrlRouter.getInstance().openPageId(controller, Integer.valueOf(17), bundle);
        }
    }

    public void onRspError(int i, String s)
    {
        manager.hideLoadingDialog();
        order.clearAllPwd();
        manager.handleRequestError(i, s, order, controller, callback);
    }
}
