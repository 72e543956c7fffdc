/*
 * Declares the UI callbacks a plan trade page provides: loading indicator, order and tip display,
 * inserting a view, handling a PlanAction and showing a remaining amount.
 */
package com.sollenex.fund.trade.tradepages.plan;

import android.text.SpannableStringBuilder;
import android.view.View;

import com.sollenex.fund.commonlib.model.trade.Order;

public interface PlanCallback {
    void showDefaultLoading();
    void hideLoading();
    void showOrder(Order order);
    void showTip(SpannableStringBuilder tip);
    void showView(View view);
    void handleAction(PlanAction action);
    enum PlanAction {
        SELECT_BUY_CHANNEL,
        SELCT_TRANSFORM_CHANNEL,
        SHOW_ALLOCATION
    }
    void showRemainAmount(double remainAmount);
}
