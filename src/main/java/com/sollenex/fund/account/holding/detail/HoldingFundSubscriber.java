/*
 * Receives the holding fund result and stores it on the shared presenter. It sets fundLoaded
 * before calling tryAssemble, so every arriving response gets a chance to complete assembly.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class HoldingFundSubscriber extends ApiSubscriber<HoldingFund> {
    private final PeHoldingDetailPresenter presenter;

    HoldingFundSubscriber(PeHoldingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override public void onNext(HoldingFund holdingFund) {
        presenter.holdingFund = holdingFund;
        presenter.fundLoaded = true;
        presenter.tryAssemble();
    }
}
