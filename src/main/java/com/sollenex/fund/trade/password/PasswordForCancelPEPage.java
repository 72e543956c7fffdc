/*
 * Cancels a private-fund reservation after password entry, in the same way as the
 * wealth-management cancel page but through the private fund API client. The PeOrder from
 * "key_data" supplies the invest id, which is posted with the password to /trade/reserve/close and
 * parsed into a PEBookRsp.Item. On success a "halt" status picks a toast for a sell or a buy
 * reservation from the item's action, and then the page goes back. Loading is hidden in
 * onCompleted for the success path and directly in each error callback.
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
import com.sollenex.fund.commonlib.model.Action;
import com.sollenex.fund.commonlib.model.pe.PEBookRsp;
import com.sollenex.fund.commonlib.model.trade.PeOrder;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PrivateFundApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;
import com.sollenex.fund.trade.R;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 修改私募预约-输入密码页面
 */
@DJRouteNode(pageId = 155, path = "/pwd/cancel/pe", desc = "修改私募预约-输入密码页面")
public class PasswordForCancelPEPage extends BaseLoadingPage {

    /**
     * Reservation to cancel; must be present in the arguments, and only investId is read.
     */
    PeOrder order;

    public PasswordForCancelPEPage(WindowController windowController, Bundle args) {
        super(windowController, args);

        order = args.getParcelable("key_data");
    }

    @Override
    public final Titlebar.TitlebarConfig getTitlebarConfig() {
        return Titlebar.createConfig("验证交易密码");
    }

    @Override
    public final void onPasswordComplete(String password) {
        // An empty password only shows a toast; nothing is sent.
        if (TextUtils.isEmpty(password)) {
            Toast.makeText(this.windowController.getContext(), R.string.trade_input_right_pwd, Toast.LENGTH_SHORT).show();
            return;
        }
        showDefaultLoading();
        String investId = order.investId;
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onRspError(int code, String msg) {
                // Logs the code and message, hides loading, then passes the error to handleResult
                // without an order.
                Logger2.logWithTag("取消预约", "rspError  code:" + code + " msg:" + msg);
                hideLoading();
                handleResult(code, msg, null);
            }

            @Override
            public void onHttpError(VolleyError volleyError) {
                // Keeps the base subscriber's HTTP error handling before hiding loading.
                super.onHttpError(volleyError);
                hideLoading();
            }

            @Override
            public void onNext(Object o) {
                // Response parsed by ObjectParser; its status must be non-null for the check
                // below.
                PEBookRsp.Item item = (PEBookRsp.Item) o;
                Logger2.logWithTag("取消预约", "成功");

                // Only a "halt" status shows a toast. isReserveSale on the item's action picks the
                // sell-reservation message, otherwise the buy-reservation one.
                if (item.status.equals(haltStatus)) {
                    String msg = Action.isReserveSale(item.action) ?
                            ResourceHelper.getString(R.string.pe_cancel_reserve_sale_succ) :
                            ResourceHelper.getString(R.string.pe_cancel_reserve_buy_succ);
                    Toast.makeText(windowController.getContext(), msg, Toast.LENGTH_SHORT).show();
                }
                // The page goes back while loading is still shown, because hiding happens in
                // onCompleted after onNext.
                windowController.goBackDefault();
            }

            // Hides loading when the stream completes; the error callbacks above hide it on their
            // own.
            @Override
            public void onCompleted() {
                hideLoading();
            }
        };
        addSubscription(subscriber);

        PrivateFundApi api = FundCore.getInstance().getPrivateFundApi();
        BasicNameValuePair[] pairs = {new BasicNameValuePair("invest_id", investId),
                new BasicNameValuePair("trade_password", password)};
        // Uses the PrivateFundApi client rather than the trade API client; the callbacks are
        // delivered on the main thread.
        api.client.post("/trade/reserve/close", pairs, new ObjectParser(PEBookRsp.Item.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);

    }

    private final String haltStatus = "halt";
    private final String newStatus = "new";

    /**
     * Returns 155, the pageId in the route annotation.
     */
    @Override
    public final int getPageId() {
        return 155;
    }
}
