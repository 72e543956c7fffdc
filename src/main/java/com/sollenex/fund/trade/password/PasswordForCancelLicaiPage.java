/*
 * Cancels a wealth-management reservation after the user enters a password. The reservation item
 * arrives in the "key_data" argument. onPasswordComplete posts its invest id and the password to
 * /trade/reserve/close through the trade API client and parses the reply into a LicaiBookRsp.Item.
 * The request runs on the io scheduler and its callbacks run on the main thread. On success a
 * toast appears only for a halted status, and the page then goes back.
 */
package com.sollenex.fund.trade.password;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.basePages.password.BaseLoadingPage;
import com.sollenex.fund.commonlib.fundwindow.Titlebar;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.LicaiBookRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.TradeApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.trade.R;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改理财预约 输入密码页面
 */
@DJRouteNode(pageId = 131, path = "/pwd/cancel/licai", desc = "修改理财预约 输入密码页面")
public class PasswordForCancelLicaiPage extends BaseLoadingPage {

    /**
     * Reservation to cancel; only its invest_id is read, so the argument must be present.
     */
    LicaiBookRsp.Item item;

    public PasswordForCancelLicaiPage(WindowController windowController, Bundle args) {
        super(windowController, args);

        item = args.getParcelable("key_data");
    }

    @Override
    public final Titlebar.TitlebarConfig getTitlebarConfig() {
        return Titlebar.createConfig("验证交易密码");
    }

    /**
     * 取消理财预约
     */
    @Override
    public final void onPasswordComplete(String password) {
        // An empty password shows a toast and returns before any loading or request.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this.windowController.getContext(), R.string.trade_input_right_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        showDefaultLoading();
        String id = item.invest_id;
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object o) {
                // The parsed response; this local shadows the page's item field, and its status
                // must be non-null for the check below.
                LicaiBookRsp.Item item = (LicaiBookRsp.Item) o;
                Logger2.logWithTag("取消预约", "成功");
                hideLoading();
                // Only a "halt" status shows the success toast; any other status still goes back,
                // without a message.
                if (item.status.equals(haltStatus)) {
                    Toast.makeText(windowController.getContext(), ResourceHelper.getString(R.string.licai_cancel_succ), Toast.LENGTH_SHORT).show();
                }
                windowController.goBackDefault();
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
                super.onHttpError(volleyError);
                hideLoading();
            }

            @Override
            public void onRspError(int code, String msg) {
                // Server errors go to handleResult with no order attached, then loading is hidden.
                handleResult(code,msg,null);
                hideLoading();
            }
        };
        addSubscription(subscriber);

        TradeApi api = FundCore.getInstance().getTradeApi();
        BasicNameValuePair[] pairs = {new BasicNameValuePair("invest_id", id),
                new BasicNameValuePair("trade_password", password)};
        // Subscription and unsubscription run on io, and observeOn moves the callbacks to the main
        // thread so they can show toasts and navigate.
        api.apiClient.post("/trade/reserve/close", pairs, new ObjectParser(LicaiBookRsp.Item.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }


    /**
     * Declared after the method but initialized at construction, so it is set before any response
     * can arrive.
     */
    private final String haltStatus = "halt";
    private final String newStatus = "new";

    @Override
    public final int getPageId() {
        return 131;
    }
}
