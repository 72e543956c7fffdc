/*
 * Registers the money-fund variant of the fund detail page for the route /mf, or /mf/ followed by
 * digits captured as id, and overrides only getPageId and bindChildViews of FundDetailPage.
 * bindChildViews passes the type "mf" and fundCode to the chart, header, toolbar and trade-time
 * views, gives the performance view the same type, then records an analytics event.
 */
package com.sollenex.fund.quoation.detail.mf;

import android.os.Bundle;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.annotation.anno.DJRouteNode;
import com.sollenex.fund.commonlib.fundwindow.WindowController;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.quoation.detail.fund.FundDetailPage;

@DJRouteNode(path = "/mf", pageId = 123, desc = "货基详情页", alternate = "^/mf/(?<id>\\d+)")
public class FundCashDetailPage extends FundDetailPage {
    @Override
    public final int getPageId() {
        return 123;
    }

    @Override
    public final void bindChildViews() {
        fundType = "mf";
        chart.setupChart(windowController, scrollView, fundCode, "mf");
        header.updateFundTypeAndAction(windowController, "mf", fundCode);
        toolbar.setProductType(fundCode, "mf");
        performance.fundType = "mf";
        info.fundCode = "mf";
        // Before fundDetail is loaded, the trade-time view gets an empty fund name instead of a
        // null dereference.
        tradeTime.bindFund(fundCode, fundDetail == null ? "":fundDetail.fd_name, "mf", windowController);
        EventTracker.getInstance().track(new DJEvent(10730, 0));
    }

    public FundCashDetailPage(WindowController windowController, Bundle params) {
        super(windowController, params);
    }
}
