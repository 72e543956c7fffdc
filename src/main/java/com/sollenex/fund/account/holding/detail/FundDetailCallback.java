/*
 * Stores the getFundDetail reply on HoldingDetailPresenter, marks fund detail as loaded and lets
 * the presenter check whether all four replies have arrived.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.model.fund.FundDetail;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class FundDetailCallback extends ApiSubscriber {
    final HoldingDetailPresenter presenter;

    FundDetailCallback(HoldingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object fundDetailRsp) {
        presenter.fundDetail = (FundDetail) fundDetailRsp;
        presenter.fundDetailLoaded = true;
        presenter.sendHoldingIfReady();
    }
}
