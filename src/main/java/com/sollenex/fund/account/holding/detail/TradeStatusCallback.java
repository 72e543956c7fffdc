/*
 * Stores the getTradeStatus reply on HoldingDetailPresenter, sets tradeStatusLoaded and calls
 * sendHoldingIfReady, which sends only once all four flags are set.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.model.TradeStatus;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class TradeStatusCallback extends ApiSubscriber {
    final HoldingDetailPresenter presenter;

    TradeStatusCallback(HoldingDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void onNext(Object fundTradeRsp) {
        presenter.tradeStatus = (TradeStatus) fundTradeRsp;
        presenter.tradeStatusLoaded = true;
        presenter.sendHoldingIfReady();
    }

}
