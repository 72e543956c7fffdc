/*
 * Handles the response to the group plan conversion posted by
 * PlanOrderManager.startGroupTransform. Each outcome hides the loading dialog and clears the
 * order's passwords, and HTTP errors and responses also null the session token. On success the
 * server's comment is copied onto the order, and the order itself, not the response, is bundled
 * under "key_order" to open page id 0x49. Server errors go to handleRequestError with the retry
 * callback and leave the session token on the order.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Bundle;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.OrderResp;
import com.sollenex.fund.commonlib.model.trade.GroupPlanTransformOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class GroupPlanTransformCallback extends ApiSubscriber {
    final PlanOrderManager manager;
    final GroupPlanTransformOrder order;
    final WindowController controller;
    final TradeOrderHandler.OrderCallback callback;

    GroupPlanTransformCallback(PlanOrderManager planorderhandler, GroupPlanTransformOrder groupplantransformorder, WindowController windowcontroller, TradeOrderHandler.OrderCallback ordercallback)
    {
        manager = planorderhandler;
        order = groupplantransformorder;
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
        order.clearAllPwd();
        order.session_token = null;
        if (obj != null)
        {
            // This is copied before the order is bundled below, so the next page receives the
            // server's comment inside the order it reads.
            order.comment = ((OrderResp) (obj)).comment;
        }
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
