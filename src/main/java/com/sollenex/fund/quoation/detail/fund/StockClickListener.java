/*
 * Handles taps on a stock row. It first records an analytics event, then opens the row's detail
 * URL through the holder page's WindowController, or shows a short toast when the URL is missing.
 */
package com.sollenex.fund.quoation.detail.fund;

import android.view.View;
import android.widget.Toast;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.model.DJEvent;
import com.sollenex.fund.commonlib.ui.route.UrlRouter;

final class StockClickListener implements View.OnClickListener {
    final FundHoldingPage holder;
    final String url;

    StockClickListener(FundHoldingPage holder, String url) {
        this.holder = holder;
        this.url = url;
    }

    @Override
    public final void onClick(View v) {
        EventTracker.getInstance().track(
                new DJEvent(10701, 7));
        // The event is tracked before this check, so it is recorded whether or not the URL can be
        // opened.
        if (FundStringUtil.isEmpty(this.url)) {
            Toast.makeText(v.getContext(), "暂无该股票行情信息", Toast.LENGTH_SHORT).show();
        } else {
            UrlRouter.getInstance().openWebUrl(holder.windowController, this.url);
        }
    }
}
