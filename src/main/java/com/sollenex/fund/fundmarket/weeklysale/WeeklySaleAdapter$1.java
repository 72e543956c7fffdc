/*
 * Click handler for one fund row. It records an analytics event, then opens the detail page for
 * that row's fund, passing the adapter's host and source along with the fund's type and code.
 */
package com.sollenex.fund.fundmarket.weeklysale;

import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.model.db.SaleData;
import com.sollenex.fund.router.FundNavigator;

final class WeeklySaleAdapter$1 implements View.OnClickListener {
    final WeeklySaleAdapter adapter;
    final SaleData saleData;

    WeeklySaleAdapter$1(WeeklySaleAdapter adapter, SaleData saleData) {
        this.adapter = adapter;
        this.saleData = saleData;
    }

    public final void onClick(View view) {
        EventTracker.getInstance().track(new AnalyticsEvent(10150, 813));
        // The SaleData captured at bind time picks the target, so a recycled row gets a fresh
        // listener on each bind.
        FundNavigator.openFundDetail(this.adapter.host, this.saleData.fdType, this.saleData.fdCode, this.adapter.source);
    }
}
