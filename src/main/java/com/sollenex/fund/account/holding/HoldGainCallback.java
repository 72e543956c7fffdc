/*
 * Takes the JSON reply of getHoldingPerformance and shows its hold_gain value as a double on
 * HoldingPresenter's view; HTTP errors go to the base handler unchanged.
 */
package com.sollenex.fund.account.holding;

import com.android.volley.VolleyError;
import com.google.gson.JsonObject;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class HoldGainCallback extends ApiSubscriber {
    final HoldingPresenter presenter;

    HoldGainCallback(HoldingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object obj) {
        JsonObject jsonRsp = (JsonObject) obj;
        // A null reply, or one lacking hold_gain, leaves the view uncalled.
        if (jsonRsp != null && jsonRsp.has("hold_gain")) {
            presenter.view.showHoldGain(jsonRsp.get("hold_gain").getAsDouble());
        }
    }

    @Override
    public final void onHttpError(VolleyError error) {
        super.onHttpError(error);
    }

}
