/*
 * Click handler for the order button. After logging an event chosen by bizType, it builds an Order
 * from the captured fund detail, the toolbar's orderAction and the source tag. It then hands the
 * order to the trade manager together with the page context.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.model.db.FundDetail;
import com.sollenex.fund.model.db.trade.Order;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.trade.TradeManager;

public final class FundDetailToolbar$4 implements View.OnClickListener {
    final FundDetailToolbar toolbar;
    final FundDetail detail;
    final String source;
    final PageContext pageContext;

    public FundDetailToolbar$4(FundDetailToolbar fundDetailToolbar, FundDetail fundDetail, String str, PageContext pageContext) {
        this.toolbar = fundDetailToolbar;
        this.detail = fundDetail;
        this.source = str;
        this.pageContext = pageContext;
    }

    @Override
    public final void onClick(View view) {
        if (FundTypeUtils.isFundType(this.toolbar.bizType)) {
            EventTracker.getInstance().track(new AnalyticsEvent(10700, 10));
        } else if (FundTypeUtils.hidesCommunity(this.toolbar.bizType)) {
            EventTracker.getInstance().track(new AnalyticsEvent(10730, 1));
        }

        Order order = new Order();
        // orderAction is read at click time, so any value a caller assigns to the public field
        // before the click is used; otherwise the toolbar's default applies.
        order.action = this.toolbar.orderAction;
        order.fd_code = this.detail.fd_code;
        order.fd_name = this.detail.fd_name;
        order.source = this.source;
        // A risk level of zero or below leaves orderRisk at whatever value a new Order starts
        // with, instead of copying a non-positive value.
        if (this.detail.risk_level > 0) {
            order.orderRisk = this.detail.risk_level;
        }

        TradeManager.getInstance().placeOrder(order, this.pageContext);
    }
}
