/*
 * Collects the trade password the user types on the loading-page keypad and submits it with
 * SoterData's info and signature to the open_fingertrade endpoint. SoterData must arrive in the
 * opening Bundle under "key_data"; its password field is overwritten with the typed value before
 * the request. A true "open" flag in the response sets the UserPrefs flag and leaves the page
 * shortly after. Any other outcome hides the loading view so the user can retry.
 */
package com.sollenex.fund.account.password;

import android.os.Bundle;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.basePages.password.BaseLoadingPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.SoterData;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.AccountApi;
import com.sollenex.fund.commonlib.prefs.UserPrefs;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

@DJRouteNode(pageId = 127, desc = "指纹解锁-输入交易密码", path = "/pwd/soter")
public class PasswordForTencentSoter extends BaseLoadingPage {

    /**
     * Read from the Bundle in the constructor and used unchecked in onPasswordComplete, so the
     * caller must always supply it.
     */
    SoterData soterData;

    @Override
    public int getPageId() {
        return 127;
    }

    @Override
    public Titlebar.TitlebarConfig createTitlebar() {
        return Titlebar.createConfig("验证交易密码");
    }

    public PasswordForTencentSoter(WindowController windowController, Bundle param) {
        super(windowController, param);

        this.soterData = param.getParcelable("key_data");
    }


    @Override
    public void onPasswordComplete(String password) {
        // The typed password is stored on the shared SoterData object, which the request below
        // then reads as trade_password.
        soterData.password = password;

        showDefaultLoading();

        ApiSubscriber<JsonObject> subscriber = new ApiSubscriber<JsonObject>() {
            @Override
            public void onNext(JsonObject response) {
                // Success requires an "open" field that is true. Any other response hides the
                // loading view and shows a failure message.
                if (response != null && response.has("open") && response.get("open").getAsBoolean()) {
                    Toast.makeText(windowController.getContext(),"指纹支付开启成功", Toast.LENGTH_LONG).show();
                    // The local flag is set only after the server confirms, so a failed or
                    // malformed response leaves the stored preference unchanged.
                    UserPrefs.getInstance().setTencentSort(true);
                    // The loading view is left showing, and the page goes back 300 ms later via a
                    // Runnable posted on contentView.
                    contentView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            windowController.goBackDefault();
                        }
                    }, 300);
                } else {
                    hideLoading();
                    Toast.makeText(windowController.getContext(),"指纹支付开启失败", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onHttpError(VolleyError error) {
                // Network and response errors take the base handling and then hide the loading
                // view; there is no retry, so the user can enter the password again.
                super.onHttpError(error);
                hideLoading();
            }

            @Override
            public void onRspError(int resultCode, String error) {
                super.onRspError(resultCode, error);
                hideLoading();
            }
        };
        addSubscriber(subscriber);
        AccountApi accountApi = FundCore.getInstance().getAccountApi();
        BasicNameValuePair[] pairs = {new BasicNameValuePair("trade_password", soterData.password),
                new BasicNameValuePair("data", soterData.info),
                new BasicNameValuePair("sign", soterData.signature)};
        accountApi.client.post("/account/open_fingertrade", pairs, new ObjectParser(JsonObject.class))
                        .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
