/*
 * Trade service contract that drives the trade-password and trade-account steps of an order. The
 * password-setup page, the password dialog and the account picker receive the Order where needed.
 * They report back through TradeOrderHandler.OrderCallback, except for one password-setup overload
 * that takes an animation flag instead.
 */
package com.sollenex.fund.commonlib.moduleService.trade;

import android.os.Bundle;

import androidx.annotation.Keep;

import com.sollenex.fund.commonlib.fundwindow.FunctionPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.model.trade.AllTradeAccount;
import com.sollenex.fund.commonlib.model.trade.Order;

@Keep
public interface ITradeService {
    @Keep
    void showSetTradePwdPage(WindowController controller, Bundle arg, TradeOrderHandler.OrderCallback callback);

    /**
     * The animated flag takes the place of a callback when nothing waits on a result.
     */
    @Keep
    void showSetTradePwdPage(WindowController controller, Bundle arg, boolean animated);

    /**
     * The password dialog is shown from a FunctionPage rather than a WindowController, unlike the
     * other methods.
     */
    @Keep
    void showTradePwdDialog(FunctionPage page, final Order order, final TradeOrderHandler.OrderCallback callback);

    /**
     * Receives the full AllTradeAccount set to pick from for the given order.
     */
    @Keep
    void showSelectTradeAccountDlg(WindowController controller, AllTradeAccount accountList, final Order order, TradeOrderHandler.OrderCallback callback);
}
