/*
 * Handles the virtual plan endpoint's trade info reply, used for plans that are not normal. Like
 * the normal handler, it stores the reply, marks it loaded and tries a build, ignoring null.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.plan.PlanHoldingTradeInfoRsp;

final class VirtualPlanTradeInfoSubscriber extends ApiSubscriber {
    final PlanHoldingPresenter presenter;

    VirtualPlanTradeInfoSubscriber(final PlanHoldingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(final Object o) {
        final PlanHoldingTradeInfoRsp rsp = (PlanHoldingTradeInfoRsp)o;

        if (rsp == null) {
            return;
        }

        presenter.tradeInfo = rsp;
        presenter.tradeInfoLoaded = true;

        PlanHoldingPresenter.buildHolding(presenter);
    }
}
