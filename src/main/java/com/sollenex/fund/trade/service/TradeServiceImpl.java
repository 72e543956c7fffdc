/*
 * Implements the trade module service by opening its password dialog, set-password page and
 * account picker dialog for callers that hold a page or window controller. Two methods carry an
 * OrderCallback: one attaches it to the new set-password page, and the other calls onConfirmed
 * once an account is picked. The animated overload creates the page without any callback.
 */
package com.sollenex.fund.trade.service;

import android.os.Bundle;

import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.model.trade.AllTradeAccount;
import com.sollenex.fund.commonlib.model.trade.Order;
import com.sollenex.fund.commonlib.moduleService.trade.ITradeService;
import com.sollenex.fund.trade.password.SetTradePasswordPage;
import com.sollenex.fund.trade.ui.dialog.SelectTradeAccountDialog;
import com.sollenex.fund.trade.ui.dialog.TradePasswordDialog;

public final class TradeServiceImpl implements ITradeService {
    @Override
    public final void showTradePwdDialog(FunctionPage functionPage, Order order, TradeOrderHandler.OrderCallback orderCallback) {
        new TradePasswordDialog(functionPage, order, orderCallback).show();
    }

    @Override
    public final void showSetTradePwdPage(WindowController windowController, Bundle bundle, TradeOrderHandler.OrderCallback orderCallback) {
        SetTradePasswordPage setTradePasswordPage = new SetTradePasswordPage(windowController, bundle);
        // Set before pushing, so the page already holds the callback once it is on the window.
        setTradePasswordPage.callback = orderCallback;
        windowController.pushPage(setTradePasswordPage);
    }

    @Override
    public final void showSetTradePwdPage(WindowController windowController, Bundle bundle, boolean animated) {
        // Pushed with the caller's animated flag and no callback attached.
        windowController.pushPageAnimated(new SetTradePasswordPage(windowController, bundle), animated);
    }

    @Override
    public final void showSelectTradeAccountDlg(WindowController windowController, AllTradeAccount allTradeAccount, final Order order, final TradeOrderHandler.OrderCallback orderCallback) {
        new SelectTradeAccountDialog(windowController.getActivity(), allTradeAccount, new SelectTradeAccountDialog.OnTradeAccountSelectListener() {
            @Override
            public final void onTradeAccountSelected(AllTradeAccount.TradeAccount tradeAccount) {
                // The picked account's id is written into the same order instance that is then
                // passed to onConfirmed.
                order.transactionAccountId = tradeAccount.transactionAccountId;
                orderCallback.onConfirmed(order);
            }
        }).show();
    }
}
