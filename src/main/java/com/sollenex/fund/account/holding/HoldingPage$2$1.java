/*
 * Once a session token arrives, sends the rebalance request for the holding page's plan and hands
 * the response to HoldingPage$2$1$1. The token is posted as the session_token form field to the
 * rebalance path, formatted with the page's code. The work runs on the IO scheduler, and results
 * come back on the Android main thread. The error callbacks only defer to ApiSubscriber's default
 * handling.
 */
package com.sollenex.fund.account.holding;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.api.PlanApi;
import com.sollenex.fund.commonlib.model.APISession;
import com.sollenex.fund.commonlib.model.RebalanceRsp;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.schedulers.Schedulers;

final class HoldingPage$2$1 extends ApiSubscriber<APISession> {
    final HoldingPage$2 parent;

    HoldingPage$2$1(HoldingPage$2 parent) {
        this.parent = parent;
    }

    @Override
    public final void onHttpError(VolleyError error) {
        super.onHttpError(error);
    }

    @Override
    public final void onRspError(int errCode, String errMsg) {
        super.onRspError(errCode, errMsg);
    }

    @Override
    public final void onNext(APISession session) {
        // A null session sends no request, so no rebalance is attempted and this callback does
        // nothing else.
        if (session != null) {
            ApiSubscriber rebalanceSubscriber = new HoldingPage$2$1$1(this);
            this.parent.page.addSubscriber(rebalanceSubscriber);
            PlanApi planApi = FundCore.getInstance().getPlanApi();
            String code = this.parent.page.code;
            String sessionToken = session.session_token;
            BasicNameValuePair[] pairs = {new BasicNameValuePair("session_token", sessionToken)};
            planApi.client.post(String.format("/v4/virtual_plan/order/rebalance/%1$s", code), pairs, new ObjectParser(RebalanceRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(rebalanceSubscriber);
        }
    }
}
