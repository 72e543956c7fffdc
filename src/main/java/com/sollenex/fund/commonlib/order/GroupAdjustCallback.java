/*
 * Handles the response to the group adjust buy-and-sell request that
 * PlanOrderManager.startGroupAdjust posts. Every outcome hides the loading dialog, wipes the
 * order's passwords and nulls its session token, so a retry through startGroupAdjust has to fetch
 * a fresh token and collect the password again. A non-null result goes to GroupAdjustResultPoster,
 * which is posted with a delay. Server-side errors also go to the manager's handleRequestError
 * with the order, controller and retry callback.
 */
package com.sollenex.fund.commonlib.order;

import android.os.Handler;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustOrder;
import com.sollenex.fund.commonlib.model.trade.GroupAdjustResult;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class GroupAdjustCallback extends ApiSubscriber {
    final PlanOrderManager manager;
    final GroupAdjustOrder order;
    final WindowController controller;
    final TradeOrderHandler.OrderCallback callback;

    GroupAdjustCallback(PlanOrderManager planorderhandler, GroupAdjustOrder groupadjustorder, WindowController windowcontroller, TradeOrderHandler.OrderCallback ordercallback)
    {
        manager = planorderhandler;
        order = groupadjustorder;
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
        obj = (GroupAdjustResult)obj;
        order.clearAllPwd();
        order.session_token = null;
        manager.hideLoadingDialog();
        // new Handler() binds to the calling thread's looper, and startGroupAdjust observes on the
        // Android main thread, so the poster runs there 300 ms after the dialog is hidden; a null
        // result opens no page.
        if (obj != null)
        {
            (new Handler()).postDelayed(new GroupAdjustResultPoster(this, ((GroupAdjustResult) (obj))), 300L);
        }
    }

    public void onRspError(int i, String s)
    {
        manager.hideLoadingDialog();
        order.clearAllPwd();
        order.session_token = null;
        manager.handleRequestError(i, s, order, controller, callback);
    }
}
