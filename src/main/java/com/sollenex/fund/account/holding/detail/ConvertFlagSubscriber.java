/*
 * Receives the convert flag reply for a plan, stores it on the shared presenter and marks that
 * source loaded, then asks the presenter to build. A null reply is ignored.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.plan.PlanConvertFlagRsp;

final class ConvertFlagSubscriber extends ApiSubscriber {

    final PlanHoldingPresenter presenter;

    ConvertFlagSubscriber(final PlanHoldingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        final PlanConvertFlagRsp rsp = (PlanConvertFlagRsp) o;
        if (rsp != null) {
            presenter.convertFlagLoaded = true;
            presenter.convertFlag = rsp;
            PlanHoldingPresenter.buildHolding(presenter);
        }
    }
}
