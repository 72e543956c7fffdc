/*
 * Window-operation contract for module windows and dialogs tied to an Activity. bindActivity and
 * unbindActivity attach and detach that Activity. Showing and closing take a different callback
 * type per kind. An order window reports through OrderCallback, a window with a result and its
 * hide or close through LoginWindowListener, and dialogs through AccountManager.ChooseCallback.
 */
package com.sollenex.fund.commonlib.moduleService.windowop;

import android.app.Activity;
import android.os.Bundle;

import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;

public interface ModuleWindowHandler {
    void bindActivity(Activity activity);
    void showWindow(WindowController controller, Bundle arg, TradeOrderHandler.OrderCallback callback);
    void showWindowWithResult(WindowController controller, Bundle arg, LoginManager.LoginWindowListener listener);
    void showDialog(WindowController controller, AccountManager.ChooseCallback callback);
    void unbindActivity(Activity activity);
    void hideWindow(WindowController controller, Bundle arg, LoginManager.LoginWindowListener callback);
    void hideDialog(WindowController controller, AccountManager.ChooseCallback callback);
    void closeWindow(WindowController controller, Bundle arg, LoginManager.LoginWindowListener callback);
}
