/*
 * Stores the fund open tip response on the shared presenter and sets openTipLoaded before calling
 * tryAssemble, the same handshake the other detail subscribers use for their own fields.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.model.fund.FundOpenTipRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class OpenTipSubscriber extends ApiSubscriber<FundOpenTipRsp> {
    private final PeHoldingDetailPresenter presenter;

    public OpenTipSubscriber(PeHoldingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(FundOpenTipRsp fundOpenTipRsp) {
        presenter.openTip = fundOpenTipRsp;
        presenter.openTipLoaded = true;
        presenter.tryAssemble();
    }
}
