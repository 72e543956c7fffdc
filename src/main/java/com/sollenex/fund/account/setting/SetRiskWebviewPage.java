/*
 * Hosts the risk-assessment web page for a pending trade order and resumes that order when the
 * page closes. The order comes from the "key_order" bundle entry. onFinish fetches the account
 * and, if its risk status is set, passes the order on to SubmitOrderManager together with
 * resultListener.
 */
package com.sollenex.fund.account.setting;

import android.os.Bundle;

import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.h5.WebviewPage;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.model.trade.Order;

/**
 * 风险测评h5
 */
@DJRouteNode(path = "/set/risk/web", pageId = 94, desc = "风险测评H5")
public class SetRiskWebviewPage extends WebviewPage {
    /**
     * Set by the caller after construction and passed unchanged to checkRiskAndConfirm.
     */
    public TradeOrderHandler.OrderCallback resultListener;
    Order order;

    public SetRiskWebviewPage(WindowController windowController, Bundle options) {
        super(windowController, options);
        order = options.getParcelable("key_order");
        openUrl = ApiClient.buildUrl("/risk-assessment");
    }

    @Override
    public void onFinish() {
        super.onFinish();
        // When getRisk_status is false, the order is not passed on and resultListener is never
        // called from here.
        ApiSubscriber<Account> subscriber = new ApiSubscriber<Account>() {
            @Override
            public void onNext(Account model) {
                // submit the pending order once the risk assessment is done
                if (model.getRisk_status()) {
                    order.accountType = 6;
                    SubmitOrderManager.getInstance().checkRiskAndConfirm(order, windowController, resultListener);
                }
            }
        };
        addSubscriber(subscriber);
        FundCore.getInstance().getAccountApi().getAccount(subscriber);
    }

    @Override
    public int getPageId() {
        return 94;
    }
}
