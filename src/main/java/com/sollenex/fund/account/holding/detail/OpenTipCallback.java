/*
 * Stores the getFundTips reply on HoldingDetailPresenter, sets openTipLoaded and calls
 * sendHoldingIfReady, which sends only once all four flags are set.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.model.fund.FundOpenTipRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class OpenTipCallback extends ApiSubscriber {
    final HoldingDetailPresenter presenter;

    OpenTipCallback(HoldingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object fundOpenTipRsp) {
        presenter.openTip = (FundOpenTipRsp) fundOpenTipRsp;
        presenter.openTipLoaded = true;
        presenter.sendHoldingIfReady();
    }

}
