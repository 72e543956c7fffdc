/*
 * Handles the response to the normal plan conversion that PlanOrderManager.startNormalTransform
 * sends through convertPlan. Every outcome hides the loading dialog and clears the order's
 * passwords, and HTTP errors and responses also drop the session token. A non-null response opens
 * page id 0x49 with the request order under "key_order". Server errors keep the token and go to
 * handleRequestError along with the retry callback.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.trade.NormalPlanTransformOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class NormalPlanTransformCallback extends ApiSubscriber {
    final PlanOrderManager manager;
    final NormalPlanTransformOrder order;
    final WindowController controller;
    final TradeOrderHandler.OrderCallback callback;

    NormalPlanTransformCallback(PlanOrderManager planorderhandler, NormalPlanTransformOrder normalplantransformorder, WindowController windowcontroller, TradeOrderHandler.OrderCallback ordercallback)
    {
        manager = planorderhandler;
        order = normalplantransformorder;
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
        // Only whether a response arrived is used; nothing in it is read, and the next page gets
        // the order that was sent.
        obj = (OrderResp)obj;
        order.clearAllPwd();
        order.session_token = null;
        manager.hideLoadingDialog();
        if (obj != null)
        {
            obj = new Bundle();
            ((Bundle) (obj)).putParcelable("key_order", order);
            UrlRouter.getInstance().openPageId(controller, Integer.valueOf(0x49), ((Bundle) (obj)));
        }
    }

    public void onRspError(int i, String s)
    {
        manager.hideLoadingDialog();
        order.clearAllPwd();
        manager.handleRequestError(i, s, order, controller, callback);
    }
}
