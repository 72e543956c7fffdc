package com.sollenex.fund.account.service;

import android.app.Activity;
import android.os.Bundle;

import com.sollenex.fund.account.bankcard.SyncPhoneNOPage;
import com.sollenex.fund.account.login.ChooseLoginPage;
import com.sollenex.fund.account.login.LoginPage;
import com.sollenex.fund.account.login.XueqiuLoginPage;
import com.sollenex.fund.account.opentrade.OpenTradeLoginPage;
import com.sollenex.fund.account.setting.SetRiskWebviewPage;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.manager.LoginManager;
import com.sollenex.fund.commonlib.moduleService.windowop.ModuleWindowHandler;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;

/**
 * The account module's service (AccountApplike registers it under ModuleWindowHandler): other
 * modules open the account pages through it and get the outcome through the callback they pass.
 */
public final class AccountModuleServiceImpl implements ModuleWindowHandler {
    Activity activity;

    @Override
    public void bindActivity(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void unbindActivity(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /** Risk assessment for the order under "key_order"; the callback gets the resubmitted order. */
    @Override
    public void showWindow(WindowController controller, Bundle arg, TradeOrderHandler.OrderCallback callback) {
        SetRiskWebviewPage page = new SetRiskWebviewPage(controller, arg);
        page.resultListener = callback;
        controller.pushPage(page);
    }

    /** Phone login (page 9). */
    @Override
    public void showWindowWithResult(WindowController controller, Bundle arg, LoginManager.LoginWindowListener listener) {
        LoginPage page = new LoginPage(controller, arg);
        page.loginCallback = listener;
        controller.pushPage(page);
    }

    /** Choice between WeChat and community login (page 81). */
    @Override
    public void showDialog(WindowController controller, AccountManager.ChooseCallback callback) {
        ChooseLoginPage page = new ChooseLoginPage(controller, null);
        page.loginCallback = callback;
        controller.pushPage(page);
    }

    /** Login that opens a trade account (page 87). */
    @Override
    public void hideWindow(WindowController controller, Bundle arg, LoginManager.LoginWindowListener callback) {
        OpenTradeLoginPage page = new OpenTradeLoginPage(controller, arg);
        page.loginCallback = callback;
        controller.pushPage(page);
    }

    /** Community account login (page 82), reached from the choose-login page. */
    @Override
    public void hideDialog(WindowController controller, AccountManager.ChooseCallback callback) {
        XueqiuLoginPage page = new XueqiuLoginPage(controller, null);
        page.loginCallback = callback;
        controller.pushPage(page);
    }

    /** Re-binds the bank's phone number of the card under "key_data" (page 106). */
    @Override
    public void closeWindow(WindowController controller, Bundle arg, LoginManager.LoginWindowListener callback) {
        SyncPhoneNOPage page = new SyncPhoneNOPage(controller, arg);
        page.loginCallback = callback;
        controller.pushPage(page);
    }
}
