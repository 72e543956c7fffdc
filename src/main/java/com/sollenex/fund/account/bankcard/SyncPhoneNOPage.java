/*
 * Reuses the login screen to change the phone number the bank holds for one card (page 106).
 * sendSmsCode asks the account API to send a code for the card and phone, stores the returned
 * BankCardSendAuth and restarts the countdown. loginWithVerifyCode then posts that auth's two
 * serials and the entered code to /user-bankcard/change-tel. A reply of "true" ends the flow
 * through LoginPage's finishLogin. A code is only submitted once an SMS send has succeeded.
 */
package com.sollenex.fund.account.bankcard;

import android.os.Bundle;
import android.view.View;

import com.android.volley.VolleyError;
import com.sollenex.fund.account.login.LoginPage;
import com.sollenex.fund.account.login.LoginView;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.bankcard.BankCardSendAuth;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@DJRouteNode(path = "/sync/phone",
        desc = "同步银行预留手机号",
        pageId = 106)
public class SyncPhoneNOPage extends LoginPage {

    BankListRsp.BankInfo bankInfo;
    /**
     * Stays null until a send succeeds. It holds the accoreqserial and otherserial that change-tel
     * requires, and each successful send overwrites it.
     */
    BankCardSendAuth sendAuth;

    public SyncPhoneNOPage(WindowController wc, Bundle data) {
        super(wc, data);
        bankInfo = data.getParcelable("key_data");
    }

    @Override
    public int getPageId() {
        return 106;
    }

    @Override
    public int getExitAnimation() {
        return -1;
    }

    @Override
    public int getTitlebarHeight() {
        return -1;
    }

    @Override
    public View createView() {
        LoginView v = new LoginView(windowController.getActivity(), 3);
        // bindView hands the view to LoginPage, which is what makes loginView usable in the
        // callbacks below.
        super.bindView(v);
        return v;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("同步银行预留手机号");
    }

    @Override
    public void loginWithVerifyCode(String phone, String code) {
        // When no SMS has been sent successfully, the submission is dropped without any message.
        if (sendAuth == null) {
            return;
        }

        ApiSubscriber<String> subscriber = new ApiSubscriber<String>() {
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
            public void onNext(String s) {
                // The reply is compared case-insensitively to "true". Any other string leaves the
                // user on this page, with the loading indicator hidden by onCompleted.
                if ("true".equalsIgnoreCase(s)) {
                    // Qualified super calls LoginPage's finishLogin from inside the anonymous
                    // subscriber.
                    SyncPhoneNOPage.super.finishLogin();
                }
            }
        };
        addSubscriber(subscriber);
        AccountApi accountApi = FundCore.getInstance().getAccountApi();
        String accoreqserial = sendAuth.accoreqserial;
        String otherserial = sendAuth.otherserial;
        BasicNameValuePair[] params = {new BasicNameValuePair("accoreqserial", accoreqserial),
                new BasicNameValuePair("otherserial", otherserial), new BasicNameValuePair("verify_code", code)};
        // The call runs and unsubscribes on the IO scheduler; results are delivered on the main
        // thread so the loading indicator can be updated.
        accountApi.client.postWithTimeout("/user-bankcard/change-tel", params,
                        new ObjectParser(String.class), 2).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    @Override
    public void sendSmsCode(String phone) {
        ApiSubscriber<BankCardSendAuth> subscriber = new ApiSubscriber<BankCardSendAuth>() {
            @Override
            public void onHttpError(VolleyError e) {
                super.onHttpError(e);
                // On failure the error is shown and the input is reset, so the user can request a
                // new code.
                loginView.showError("短信发送失败");
                loginView.resetInput();
            }

            @Override
            public void onRspError(int errorNo, String msg) {
                super.onRspError(errorNo, msg);
                loginView.showError(msg);
                loginView.resetInput();
            }

            @Override
            public void onNext(BankCardSendAuth o) {
                // The auth is stored before onSmsSent, so a code entered after the SMS arrives
                // finds the serials it needs.
                sendAuth = o;
                loginView.onSmsSent();
            }
        };

        addSubscriber(subscriber);
        // String concatenation turns the card id into a String for the API call.
        FundCore.getInstance().getAccountApi().sendBankAuthCodeByCard("" + bankInfo.id, phone, "", subscriber);
        // The countdown restarts as soon as the request is issued, not when the reply arrives, so
        // it runs even if sending later fails.
        restartCountdown();
    }
}
