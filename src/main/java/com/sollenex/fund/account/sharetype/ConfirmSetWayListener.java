/*
 * Runs when the user confirms the one-click dialog. It joins every fund code in the list adapter
 * into one string and posts it with dividends_way 0, which is the same code the list shows with
 * the trade_share_type_fund label. The reply goes to a SetWayResultSubscriber registered on the
 * page, which shows a toast and navigates back.
 */
package com.sollenex.fund.account.sharetype;

import android.content.DialogInterface;

import com.google.gson.JsonObject;
import com.sollenex.android.foundation.c.Logger2;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.ShareTypeItemRsp;
import com.sollenex.fund.commonlib.api.FundApi;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

final class ConfirmSetWayListener implements DialogInterface.OnClickListener {
    ConfirmSetWayListener(ShareTypeListPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String str = "";
        // With no rows there is nothing to change, so no request is sent, though the dialog has
        // already been dismissed.
        if (page.adapter.items == null || page.adapter.items.size() == 0) {
            return;
        }
        for (ShareTypeItemRsp item : page.adapter.items) {
            // Each code is followed by a comma, so codes A and B produce "A,B,".
            str = str + item.fd_code + ",";
        }
        Logger2.log("codes: " + str);

        SetWayResultSubscriber setWayResultSubscriber = new SetWayResultSubscriber(page);
        page.addSubscriber(setWayResultSubscriber);
        FundApi fundApi = FundCore.getInstance().getFundApi();
        BasicNameValuePair[] pairs = {new BasicNameValuePair("fd_codes", str),
                new BasicNameValuePair("dividends_way", "0")};
        fundApi.client.post("holding/fund/dividends_way", pairs, new ObjectParser(JsonObject.class))
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
        subscribe(setWayResultSubscriber);
    }
    private final ShareTypeListPage page;
}
