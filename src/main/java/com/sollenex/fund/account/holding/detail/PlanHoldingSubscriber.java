/*
 * Stores the holding totals reply on the shared presenter, marks it loaded and tries a build. A
 * null reply leaves the flag unset, so no build can complete for that refresh.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.plan.PlanHoldingRsp;

final class PlanHoldingSubscriber extends ApiSubscriber {
    final PlanHoldingPresenter presenter;

    PlanHoldingSubscriber(final PlanHoldingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(final Object o) {
        final PlanHoldingRsp rsp = (PlanHoldingRsp) o;
        if (rsp != null) {
            presenter.planHolding = rsp;
            presenter.holdingLoaded = true;

            PlanHoldingPresenter.buildHolding(presenter);
        }
    }
}
