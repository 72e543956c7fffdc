/*
 * Click handler for the auto-investment button. It logs an event chosen by the toolbar's current
 * bizType and then starts one of two flows. Both checks read bizType when the click happens, so a
 * setFundInfo call made after this listener is attached still takes effect.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.model.db.FundDetail;
import com.sollenex.fund.page.PageContext;
import com.sollenex.fund.trade.FundTypeUtils;
import com.sollenex.fund.trade.TradeManager;
import com.sollenex.fund.utils.DialogUtils;

public final class FundDetailToolbar$2 implements View.OnClickListener {
    final FundDetailToolbar toolbar;
    final FundDetail detail;
    final String source;
    final PageContext pageContext;

    public FundDetailToolbar$2(FundDetailToolbar fundDetailToolbar, FundDetail fundDetail, String str, PageContext pageContext) {
        this.toolbar = fundDetailToolbar;
        this.detail = fundDetail;
        this.source = str;
        this.pageContext = pageContext;
    }

    @Override
    public final void onClick(View view) {
        // Analytics and routing use separate tests. When neither type test matches, no event is
        // logged, but a flow still starts below.
        if (FundTypeUtils.isFundType(this.toolbar.bizType)) {
            EventTracker.getInstance().track(new AnalyticsEvent(10700, 12));
        } else if (FundTypeUtils.hidesCommunity(this.toolbar.bizType)) {
            EventTracker.getInstance().track(new AnalyticsEvent(10730, 2));
        }

        // Types that hide community features go straight to the trade manager with the detail's
        // code and the source tag. All other types open a dialog that uses the toolbar's fundCode
        // instead.
        if (FundTypeUtils.hidesCommunity(this.toolbar.bizType)) {
            TradeManager.getInstance().startAip(this.detail.fd_code, this.toolbar.bizType, this.source, this.pageContext);
        } else {
            DialogUtils.showAip(this.toolbar.fundCode, this.toolbar.bizType, this.toolbar.bizType, this.pageContext);
        }
    }
}
