/*
 * Receives the getAutoInvestTop reply for HoldingPresenter, casts it to AIPTopRsp and passes it to
 * the presenter's view through showAipTop; HTTP errors go to the base ApiSubscriber handler
 * unchanged.
 */
package com.sollenex.fund.account.holding;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.model.AIPTopRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class AipTopCallback extends ApiSubscriber {
    final HoldingPresenter presenter;


    AipTopCallback(HoldingPresenter presenter) {
        this.presenter = presenter;
    }


    @Override
    public final void onNext(Object aipTopRsp) {
        presenter.view.showAipTop((AIPTopRsp) aipTopRsp);
    }

    @Override
    public final void onHttpError(VolleyError volleyError) {
        super.onHttpError(volleyError);
    }
}
