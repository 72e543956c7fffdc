/*
 * Collects the trade password before a bank card is changed. PasswordPage calls onPasswordComplete
 * with the entered password, which is checked through the account API. A non-empty signature in
 * the response opens page 178 with the card, the password and the signature. An empty signature
 * shows a wrong-password toast and keeps the user on this page.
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
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.CheckPasswordRsp;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

@DJRouteNode(desc = "换卡输密码页面", pageId = 179, path = "/bank/cards/changecard/password")
public class PasswordForChangeBankcardPage extends PasswordPage {
    /**
     * The card to be replaced. It is read from key_data and forwarded unchanged to the next page.
     */
    BankListRsp.BankInfo bankInfo;

    public PasswordForChangeBankcardPage(WindowController windowController, Bundle bundle) {
        super(windowController, bundle);
        this.bankInfo = bundle.getParcelable("key_data");
    }

    @Override
    public final void onPasswordComplete(final String password) {
        ApiSubscriber apiSubscriber=new ApiSubscriber() {

            @Override
            public void onNext(Object retObject) {
                CheckPasswordRsp rsp = (CheckPasswordRsp)retObject;
                // The server's verdict is carried by trade_pwd_sign alone: empty means the
                // password was rejected, and nothing is navigated.
                if(TextUtils.isEmpty(rsp.trade_pwd_sign)){
                    Toast.makeText(windowController.getActivity(),"交易密码错误，请重试",Toast.LENGTH_LONG).show();
                }else{
                    // The next page receives the same key_data card plus the raw password and its
                    // signature under key_password and key_pwd_sign.
                    Bundle bundle=new Bundle();
                    bundle.putParcelable("key_data",bankInfo);
                    bundle.putString("key_password",password);
                    bundle.putString("key_pwd_sign",rsp.trade_pwd_sign);
                    UrlRouter.getInstance().openPageId(windowController,178,bundle);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Loading starts when the request subscribes and is cleared on completion, a
                // response error or an HTTP error.
                showDefaultLoading();
            }

            @Override
            public void onRspError(int errCode, String errMsg) {
                super.onRspError(errCode, errMsg);
                dismissLoading();
            }

            @Override
            public void onHttpError(VolleyError e) {
                super.onHttpError(e);
                dismissLoading();
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                dismissLoading();
            }

        };
        // The subscriber is registered with the page before the request is issued.
        addSubscriber(apiSubscriber);
        FundCore.getInstance().getAccountApi().checkTradePassword(password,apiSubscriber);
    }

    @Override
    public final Titlebar.TitlebarConfig createTitlebar() {
        // The close icon goes back through the default path, and the prompt text is placed among
        // the right-hand title items.
        Titlebar.TitlebarItem leftItem = Titlebar.createIconItem(ResourceHelper.getThemeDrawable(R.attr.attr_icon_tool_close, windowController.getActivity()));
        leftItem.clickListener =
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        windowController.goBackDefault();
                    }
                };
        Titlebar.TitlebarItem titleItem = Titlebar.createTextItem("请输入交易密码");
        Titlebar.TitlebarConfig titlebarConfig = new Titlebar.TitlebarConfig();
        titlebarConfig.leftItems.add(leftItem);
        titlebarConfig.rightItems.add(titleItem);
        return titlebarConfig;
    }

    @Override
    public final int getPageId() {
        return 179;
    }
}
