/*
 * Handles the pre-buy response: when the parsed object's success flag is true, it toasts the
 * server's msg if present and non-empty, or a fixed fallback message; a false flag shows nothing.
 * Errors go only to ApiSubscriber's default handling, and the dialog is kept only for its context.
 */
package com.sollenex.fund.quoation.detail.widget;

import com.google.gson.JsonObject;
import com.sobot.chat.utils.ToastUtil;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class PreBuySubscriber extends ApiSubscriber {

    final PreBuyDialog dialog;

    PreBuySubscriber(PreBuyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onNext(Object o) {

        JsonObject object = (JsonObject) o;
        if (object != null && object.get("success").getAsBoolean()) {
            String msg;
            if (object.has("msg") && !FundStringUtil.isEmpty(object.get("msg").getAsString())) {
                msg = object.get("msg").getAsString();
            } else {
                msg = "提交成功，我们将尽快给您回电";
            }
            ToastUtil.showToast(dialog.getContext(), msg);
        }
    }

    @Override
    public void onRspError(int errorCode, String errorDescription) {
        super.onRspError(errorCode, errorDescription);
    }


}
