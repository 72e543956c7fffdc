/*
 * Click handler that opens page 23 with the same Bundle as FundDetailInfo$1, including page id 0.
 * Only the rule for recording the analytics event differs.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.os.Bundle;
import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.navigation.PageContext;
import com.sollenex.fund.model.db.FundDetail;
import com.sollenex.fund.trade.FundTypeUtils;

public final class FundDetailInfo$2 implements View.OnClickListener {
	final FundDetailInfo info;
	final FundDetail detail;
	final PageContext pageContext;

	public FundDetailInfo$2(FundDetailInfo fundDetailInfo, FundDetail fundDetail, PageContext pageContext) {
		this.info = fundDetailInfo;
		this.detail = fundDetail;
		this.pageContext = pageContext;
	}

	@Override
	public final void onClick(View view) {
		// Both tests are needed: a code that isSpecialType accepts records nothing here, even when
		// isStandardType also accepts it. A code that neither accepts records nothing either.
		if ((!FundTypeUtils.isSpecialType(this.info.fundCode)) && (FundTypeUtils.isStandardType(this.info.fundCode))) {
			EventTracker.getInstance().track(new AnalyticsEvent(10700, 16));
		}
		Bundle bundle = new Bundle();
		bundle.putString("key_fd_code", this.detail.fd_code);
		bundle.putString("key_name", this.detail.fd_name);
		bundle.putInt("key_page_id", 0);
		if (this.detail != null) {
			bundle.putParcelable("key_fund_detail", this.detail);
		}
		this.pageContext.showPage(23, bundle);
	}
}
