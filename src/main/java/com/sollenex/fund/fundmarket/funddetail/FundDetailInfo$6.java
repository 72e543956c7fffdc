/*
 * Click handler that always records an analytics event. It then opens page 23 with the fund's
 * code, its name, page id 3 and the FundDetail.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.os.Bundle;
import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.navigation.PageContext;
import com.sollenex.fund.model.db.FundDetail;

public final class FundDetailInfo$6 implements View.OnClickListener {
	final FundDetailInfo info;
	final FundDetail detail;
	final PageContext pageContext;

	public FundDetailInfo$6(FundDetailInfo fundDetailInfo, FundDetail fundDetail, PageContext pageContext) {
		this.info = fundDetailInfo;
		this.detail = fundDetail;
		this.pageContext = pageContext;
	}

	@Override
	public final void onClick(View view) {
		EventTracker.getInstance().track(new AnalyticsEvent(10700, 18));
		Bundle bundle = new Bundle();
		bundle.putString("key_fd_code", this.detail.fd_code);
		bundle.putString("key_name", this.detail.fd_name);
		// The page id is the only Bundle value that differs between this handler and
		// FundDetailInfo$4, $5 and $7, which pass 1, 2 and 4.
		bundle.putInt("key_page_id", 3);
		if (this.detail != null) {
			bundle.putParcelable("key_fund_detail", this.detail);
		}
		this.pageContext.showPage(23, bundle);
	}
}
