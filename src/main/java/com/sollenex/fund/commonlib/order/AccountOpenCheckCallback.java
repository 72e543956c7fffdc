/*
 * Acts on the result of an account query before an order continues. A null account cancels, an
 * account whose getOpenTrade() is true confirms at once, and any other account first goes through
 * the window opened by PageLauncher.openWindow. Confirmation on this path passes null rather than
 * an order, so the OrderCallback receiver gets no order data from it. Each callback call is
 * null-checked, so a null callback ends the flow quietly.
 */
package com.sollenex.fund.commonlib.order;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.PageLauncher;
import com.sollenex.fund.commonlib.model.Account;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

/**
 * Account查询回调，处理开通账户
 */
public final class AccountOpenCheckCallback extends ApiSubscriber<Account> {

    final TradeOrderHandler handler;

    final TradeOrderHandler.OrderCallback callback;

    final WindowController controller;

    public AccountOpenCheckCallback(TradeOrderHandler handler, TradeOrderHandler.OrderCallback callback, WindowController controller) {
        this.handler = handler;
        this.callback = callback;
        this.controller = controller;
    }

    @Override
    public void onNext(Account account) {
        if (account == null) {
            if (callback != null) {
                callback.onCancelled();
            }
            return;
        }
        if (account.getOpenTrade()) {
            if (callback != null) {
                callback.onConfirmed(null);
            }
        } else {
            // The outcome waits on the launch result: onSuccess confirms with null and onFailure
            // cancels.
            PageLauncher.openWindow(controller, new PageLauncher.LaunchCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onConfirmed(null);
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onCancelled();
                    }
                }
            });
        }
    }
}
