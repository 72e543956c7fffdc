/*
 * Handles the trade info reply from the normal plan endpoint by storing it on the presenter,
 * marking it loaded and trying a build. A null reply is ignored and leaves the flag unset.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.plan.PlanHoldingTradeInfoRsp;

final class PlanTradeInfoSubscriber extends ApiSubscriber {

    final PlanHoldingPresenter presenter;

    PlanTradeInfoSubscriber(final PlanHoldingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        final PlanHoldingTradeInfoRsp rsp = (PlanHoldingTradeInfoRsp) o;

        if (rsp == null) {
            return;
        }

        presenter.tradeInfo = rsp;

        presenter.tradeInfoLoaded = true;

        PlanHoldingPresenter.buildHolding(presenter);
    }
}
