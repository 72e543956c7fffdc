/*
 * Handles the seven-day holding check for a sale. Loading shows on start. A true "result" asks the
 * user to confirm in a dialog whose message is the server's "msg" or a default. False submits at
 * once. Response and HTTP errors also hide loading and submit, so a failed check does not block
 * the sale.
 */
package com.sollenex.fund.trade.tradepages;

import android.app.AlertDialog;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

class RedeemCallback extends ApiSubscriber {
    @Override
    public void onStart() {
        super.onStart();
        page.showDefaultLoading();
    }

    @Override
    public void onNext(Object o) {
        JsonObject result = (JsonObject) o;
        page.hideLoading();
        try {
            // A missing or non-boolean "result" throws and is caught after loading was hidden, so
            // neither a dialog nor a submit follows.
            boolean isSuccess = result.get("result").getAsBoolean();
            if (isSuccess) {
                String message = "您持仓部分基金份额持有时间少于7日，现在赎回基金公司将收取1.5%的赎回费(货基/ETF基金除外) 您确认要赎回吗";
                if (result.has("msg")) {
                    message = result.get("msg").getAsString();
                }
                new AlertDialog.Builder(page.windowController.getActivity())
                        .setMessage(message)
                        .setPositiveButton("确认", new RedeemConfirmListener(this))
                        .setNegativeButton("取消", new RedeemCancelListener(this)).show();
            } else {
                page.submitOrder();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRspError(int errorCode, String msg) {
        super.onRspError(errorCode, msg);
        page.hideLoading();
        page.submitOrder();
    }

    @Override
    public void onHttpError(VolleyError e) {
        super.onHttpError(e);
        page.hideLoading();
        page.submitOrder();
    }

    final MoneyInputPage page;

    RedeemCallback(MoneyInputPage page) {
        this.page = page;
    }
}
