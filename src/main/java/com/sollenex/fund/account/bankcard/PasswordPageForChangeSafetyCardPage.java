/*
 * Asks for the trade password while changing the safety card, routed as page 108. It takes the
 * card as a parcelable under key_data and sends the entered password to checkTradePassword. A
 * reply with a non-empty trade_pwd_sign opens page 110 with the card, the password and that sign;
 * otherwise a wrong-password toast is shown. The loading indicator appears when the request starts
 * and is hidden on completion, HTTP error or response error.
 */
package com.sollenex.fund.account.bankcard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.fund.account.R;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.password.PasswordPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.CheckPasswordRsp;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

@DJRouteNode(path = "/pwd/change/safecard",
        desc = "修改安全卡-输入密码",
        pageId = 108)
public class PasswordPageForChangeSafetyCardPage extends PasswordPage {

    BankListRsp.BankInfo bankInfo;

    public PasswordPageForChangeSafetyCardPage(WindowController wc, Bundle data) {
        super(wc, data);
        // The card under key_data is carried unchanged into the bundle for page 110.
        bankInfo = data.getParcelable("key_data");
    }

    @Override
    public int getPageId() {
        // Matches the pageId declared in the route annotation.
        return 108;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        // The close icon is drawn from the current theme and goes back through the window
        // controller's default back handling.
        Titlebar.TitlebarItem i = Titlebar.createIconItem(ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_close, windowController.getActivity()));
        i.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                windowController.goBackDefault();
            }
        };

        Titlebar.TitlebarItem t = Titlebar.createTextItem("请输入交易密码");
        Titlebar.TitlebarConfig config = new Titlebar.TitlebarConfig();
        config.leftItems.add(i);
        config.rightItems.add(t);
        return config;
    }

    @Override
    public void onPasswordComplete(final String pwd) {
        ApiSubscriber<CheckPasswordRsp> subscriber = new ApiSubscriber<CheckPasswordRsp>() {
            @Override
            public void onStart() {
                super.onStart();
                showDefaultLoading();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                hideLoading();
            }

            @Override
            public void onHttpError(VolleyError e) {
                super.onHttpError(e);
                hideLoading();
            }

            @Override
            public void onRspError(int errorNo, String msg) {
                super.onRspError(errorNo, msg);
                hideLoading();
            }

            @Override
            public void onNext(CheckPasswordRsp checkPasswordRsp) {
                // An empty sign is treated as a rejected password; the user stays on this page to
                // retry.
                if (TextUtils.isEmpty(checkPasswordRsp.trade_pwd_sign)) {
                    Toast.makeText(windowController.getActivity(), "交易密码错误，请重试", Toast.LENGTH_LONG).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable("key_data", bankInfo);
                bundle.putString("key_pwd", pwd);
                bundle.putString("key_pwd_sign", checkPasswordRsp.trade_pwd_sign);
                // The next step receives three keys: key_data (the card), key_pwd (the plain
                // password) and key_pwd_sign (the server's sign for it).
                UrlRouter.getInstance().openPageId(windowController, 110, bundle);
            }
        };
        // The subscriber is registered with the page before the request is issued, so the page
        // holds it for the whole call.
        addSubscriber(subscriber);

        FundCore.getInstance().getAccountApi().checkTradePassword(pwd, subscriber);
    }
}
