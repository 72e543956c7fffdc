/*
 * Stores the getHoldingFund reply on HoldingDetailPresenter, sets its loaded flag and asks the
 * presenter to build and send the holding node if the other three replies are in.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.model.HoldingFund;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class HoldingFundCallback extends ApiSubscriber {
    final HoldingDetailPresenter presenter;

    HoldingFundCallback(HoldingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object holdingFundRsp) {
        presenter.holdingFund = (HoldingFund) holdingFundRsp;
        presenter.holdingFundLoaded = true;
        presenter.sendHoldingIfReady();
    }

}
