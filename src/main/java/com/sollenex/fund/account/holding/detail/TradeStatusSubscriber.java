/*
 * Stores the trade status result on the shared presenter and sets tradeStatusLoaded before calling
 * tryAssemble, so this response joins the presenter's other loaded results.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.model.TradeStatus;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class TradeStatusSubscriber extends ApiSubscriber<TradeStatus>{
    private final PeHoldingDetailPresenter presenter;
    TradeStatusSubscriber(PeHoldingDetailPresenter presenter) {
        this.presenter = presenter;
    }
    @Override
    public void onNext(TradeStatus tradeStatus) {
        presenter.tradeStatus = tradeStatus;
        presenter.tradeStatusLoaded = true;
        presenter.tryAssemble();
    }
}
