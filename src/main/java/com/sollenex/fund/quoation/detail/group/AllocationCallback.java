/*
 * Receives the holding breakdown requested for allocation plans and passes it to the presenter's
 * view, dropping it if the view has already been detached.
 */
package com.sollenex.fund.quoation.detail.group;

import com.sollenex.fund.commonlib.model.AllocationHoldingRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class AllocationCallback extends ApiSubscriber {
    final PlanDetailPresenter presenter;

    AllocationCallback(PlanDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object object) {
        AllocationHoldingRsp rsp = (AllocationHoldingRsp) object;
        if (presenter.getView() != null) {
            presenter.getView().showHoldingData(rsp);
        }
    }
}
