/*
 * Click handler for the toolbar's comment button: it records an analytics event and then opens the
 * comments page for the fund held in the captured detail.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.model.db.FundDetail;
import com.sollenex.fund.navigation.FundNavigator;
import com.sollenex.fund.page.PageContext;

public final class FundDetailToolbar$1 implements View.OnClickListener {
    final FundDetailToolbar toolbar;
    final PageContext pageContext;
    final FundDetail detail;

    public FundDetailToolbar$1(FundDetailToolbar fundDetailToolbar, PageContext pageContext, FundDetail fundDetail) {
        this.toolbar = fundDetailToolbar;
        this.pageContext = pageContext;
        this.detail = fundDetail;
    }

    @Override
    public final void onClick(View view) {
        EventTracker.getInstance().track(new AnalyticsEvent(10700, 9));
        // The fund code and name come from the FundDetail captured at construction, not from the
        // toolbar's fundCode field, so a later setFundInfo call does not change where this click
        // leads.
        FundNavigator.openComments(this.pageContext, "fund", this.detail.fd_code, this.detail.fd_name);
    }
}
