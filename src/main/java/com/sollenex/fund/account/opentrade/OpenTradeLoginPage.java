/*
 * Provides a login page (LoginView mode 2) used for opening a fund trading account. It tracks
 * analytics events when a voice call or a verify-code login is requested, and replaces the title
 * bar's left items with a close icon. After login it removes page 9 if present and asks
 * SubmitOrderManager to open an account if needed. LoginPage.finishLogin runs immediately, and
 * runs again only if the open-account flow is confirmed.
 */
package com.sollenex.fund.account.opentrade;

import android.os.Bundle;
import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.account.R;
import com.sollenex.fund.account.login.LoginPage;
import com.sollenex.fund.account.login.LoginView;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.order.SubmitOrderManager;
import com.sollenex.fund.commonlib.order.TradeOrderHandler;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.trade.Order;

@DJRouteNode(path = "/open/trade", pageId = 87, desc = "开户页")
public class OpenTradeLoginPage extends LoginPage {
    public OpenTradeLoginPage(WindowController controller, Bundle args) {
        super(controller, args);
    }

    @Override
    public View createView() {
        LoginView loginView = new LoginView(windowController.getActivity(), 2);
        bindView(loginView);
        return loginView;
    }

    @Override
    public void requestVoiceCall(String telNo) {
        // Event 10800 with code 2 marks a voice call; loginWithVerifyCode tracks code 1, and
        // SetRealNamePage's next button tracks code 3.
        EventTracker.getInstance().track(new DJEvent(10800, 2));
        super.requestVoiceCall(telNo);
    }

    @Override
    public void loginWithVerifyCode(String tel, String verify) {
        EventTracker.getInstance().track(new DJEvent(10800, 1));
        super.loginWithVerifyCode(tel, verify);
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        Titlebar.TitlebarConfig config = Titlebar.createConfig("基金交易安全开户");
        //可以修改title，添加关闭按钮
        config.leftItems.clear();
        Titlebar.TitlebarItem close = Titlebar.createIconItem(ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_close, windowController.getActivity()));
        close.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowController.goBackDefault();
            }
        };
        config.leftItems.add(close);
        return config;
    }

    @Override
    public int getPageId() {
        return 87;
    }

    @Override
    public void finishLogin() {
        super.finishLogin();
        // Page 9 is removed only when present.
        if (windowController.hasPageWithId(9)) {
            windowController.removePageById(9);
        }
        // onConfirmed repeats the parent's finishLogin; onCancelled does nothing, so a cancelled
        // open-account flow leaves only the first finishLogin call in effect.
        SubmitOrderManager.getInstance().openAccountIfNeeded(windowController, new TradeOrderHandler.OrderCallback() {
            @Override
            public void onConfirmed(Order order) {
                OpenTradeLoginPage.super.finishLogin();
            }

            @Override
            public void onCancelled() {
            }
        }, null);
    }
}
