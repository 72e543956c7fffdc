package com.sollenex.fund.account.holding;

import com.android.volley.u;
import com.google.gson.n;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

/**
 * Parses hold gain out of a raw JSON object response.
 */
final class HoldGainCallback extends ApiSubscriber {
    final HoldingPresenter presenter;

    HoldGainCallback(HoldingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object obj) {
        n jsonRsp = (n) obj;
        // A missing or null body, or a body without "hold_gain", leaves the view unchanged.
        if (jsonRsp != null && jsonRsp.a("hold_gain")) {
            presenter.view.showHoldGain(jsonRsp.b("hold_gain").d());
        }
    }

    @Override
    public final void onHttpError(u error) {
        super.onHttpError(error);
    }

}
