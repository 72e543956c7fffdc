package com.sollenex.fund.quoation.detail.widget;

import android.view.View;

import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.android.analytics.EventTracker;

/**
 * Click handler that records a tracking event by plan type, then asks the page host to reload.
 */
public final class PlanDetailBottomView$4 implements android.view.View.OnClickListener {
    final PlanDetailBottomView bottomView;
    final PlanInfo planInfo;

    public PlanDetailBottomView$4(PlanDetailBottomView view, PlanInfo planInfo) {
        bottomView = view;
        this.planInfo = planInfo;
    }

    @Override
    public final void onClick(View view) {
        // An AIP plan logs the first event; an allocation plan, only if not AIP, logs the second;
        // other plans log nothing.
        if (planInfo != null && planInfo.isAip()) {
            DJEvent dJEvent = new DJEvent(10740, 10);
            EventTracker.getInstance().track(dJEvent);
        } else if (planInfo != null && planInfo.isAllocation()) {
            DJEvent dJEvent = new DJEvent(10750, 10);
            EventTracker.getInstance().track(dJEvent);
        }
        // With no plan info nothing is tracked and no reload is requested.
        if (planInfo != null) {
            bottomView.listener.refreshData();
        }
    }
}
