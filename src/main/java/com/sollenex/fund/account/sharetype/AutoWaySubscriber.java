/*
 * Handles the reply from the money-fund dividend query started in ShareTypeListPage.onFirstShow:
 * it reads the if_open flag into the page's autoToXjb and updates the tv_auto_trans_way label.
 * Every callback, whether success, HTTP error or response error, hides the loading indicator that
 * onFirstShow shows. The list request's subscriber does not hide it.
 */
package com.sollenex.fund.account.sharetype;

import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class AutoWaySubscriber extends ApiSubscriber {
    private final ShareTypeListPage page;

    AutoWaySubscriber(ShareTypeListPage shareTypeListPage) {
        super();
        page = shareTypeListPage;
    }

    @Override
    public void onNext(Object volleyResponse) {
        JsonObject response = (JsonObject) volleyResponse;
        page.hideLoading();
        // When the reply lacks if_open, autoToXjb keeps its default of true, so the destination
        // page later opens with the cash option checked.
        if (response != null ) {
            if (response.has("if_open")) {
                page.autoToXjb = response.get("if_open").getAsBoolean();
                if (page.rootLayout.findViewById(R.id.tv_auto_trans_way) != null) {
                    ((TextView) page.rootLayout.findViewById(R.id.tv_auto_trans_way)).setText(
                            ResourceHelper.getString(page.autoToXjb ? R.string.gain_auto_to_xjb : R.string.gain_auto_to_card));
                }
            }

        }
    }

    @Override
    public void onHttpError(VolleyError volleyError) {
        super.onHttpError(volleyError);
        page.hideLoading();
    }

    @Override
    public void onRspError(int i, String msg) {
        super.onRspError(i, msg);
        page.hideLoading();
    }

}
