/*
 * Forwards the plan's trade history reply unchanged on the GROUP_ADJUST_DATA channel. It touches
 * no presenter state or loaded flag, so it never affects holding builds.
 */
package com.sollenex.fund.account.holding.detail;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;

final class TradeHistorySubscriber extends ApiSubscriber {

    final PlanHoldingPresenter presenter;

    TradeHistorySubscriber(final PlanHoldingPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(final Object o) {
        TradeHistoryBean bean = (TradeHistoryBean) o;
        PlanHoldingPresenter.send("GROUP_ADJUST_DATA", bean);
    }

    /**
     * Both error hooks only defer to ApiSubscriber's own handling.
     */
    @Override
    public void onHttpError(final VolleyError error) {
        super.onHttpError(error);
    }

    @Override
    public void onRspError(final int status, final String msg) {
        super.onRspError(status, msg);
    }

}
