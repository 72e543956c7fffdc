/*
 * Stores plan info on the presenter and starts follow-up work. The trade info request always
 * follows, the trade history request is added for type 2, and type 2 or 3 sends
 * HIDE_TRANSFORM_RECORD. This subscriber never builds itself.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;

final class PlanInfoSubscriber extends ApiSubscriber {

    final PlanHoldingPresenter presenter;

    PlanInfoSubscriber(final PlanHoldingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object o) {
        final PlanInfo planInfo = (PlanInfo) o;
        if (planInfo != null) {
            presenter.planInfo = planInfo;
            presenter.planInfoLoaded = true;
            // planInfo must be stored first because loadTradeInfo reads isNormal() from it.
            PlanHoldingPresenter.loadTradeInfo(presenter);

            if ("2".equals(presenter.planInfo.type)) {
                PlanHoldingPresenter.loadTradeHistory(presenter, presenter.planInfo.planCode);
            }

            if ("3".equals(presenter.planInfo.type) || "2".equals(presenter.planInfo.type)) {
                // 类型 2 和 3 的计划通知隐藏转换记录
                PlanHoldingPresenter.send("HIDE_TRANSFORM_RECORD", presenter.planInfo);
            }
        }
    }
}
