/*
 * Declares what a plan payment screen exposes: setting the pay channel and coupons, showing a
 * result or error, refreshing, and access to its channel bar.
 */
package com.sollenex.fund.trade.tradepages.plan;

import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.PayChannel;
import com.sollenex.fund.trade.ui.widget.TradeChannelBar;

import java.util.List;

public interface PlanPayView {
    void setPayChannel(PayChannel payChannel);
    void showResult(Object o);
    void setCoupons(List<CouponItem> couponItems);
    TradeChannelBar getChannelBar();
    void showError(Object o);

    void refresh();
}
