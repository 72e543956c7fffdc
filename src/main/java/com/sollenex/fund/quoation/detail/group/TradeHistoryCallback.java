/*
 * Handles the trade history response for a plan and shows only its first item through the
 * presenter's view.
 */
package com.sollenex.fund.quoation.detail.group;

import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.TradeHistoryBean;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.android.foundation.c.Logger2;

final class TradeHistoryCallback extends ApiSubscriber {
    final PlanDetailPresenter presenter;

    TradeHistoryCallback(PlanDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onNext(Object object) {
        TradeHistoryBean bean = (TradeHistoryBean) object;
        // A null bean, a null list or an empty list is only logged, and nothing is shown.
        if (bean == null || bean.getItems() == null || bean.getItems().size() <= 0) {
            Logger2.log("null response!");
        } else {
            // Any exception while showing the item is caught and reported as an analytics event
            // naming this action and the exception text, so the page keeps running.
            try {
                if (presenter.getView() != null) {
                    presenter.getView().showTradeHistory(bean.getItems().get(0));
                }
            } catch (Exception e) {
                AnalyticsEvent event = new DJEvent("exception_report_event");
                event.addProperty("action", "fetchChangeHoldingHistoryData-onResponse");
                event.addProperty("exception", e.toString());
                EventTracker.getInstance().track(event);
            }
        }
    }
}
