/*
 * Click handler that records an analytics event only when the owning FundDetailInfo's fund code is
 * a special type. It then opens page 23 with a Bundle holding the fund's code, its name, page id 0
 * and the FundDetail itself.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.os.Bundle;
import android.view.View;

import com.sollenex.android.analytics.EventTracker;
import com.sollenex.android.analytics.AnalyticsEvent;
import com.sollenex.fund.navigation.PageContext;
import com.sollenex.fund.model.db.FundDetail;
import com.sollenex.fund.trade.FundTypeUtils;

public final class FundDetailInfo$1 implements View.OnClickListener {
	final FundDetailInfo info;
	final FundDetail detail;
	final PageContext pageContext;

	public FundDetailInfo$1(FundDetailInfo fundDetailInfo, FundDetail fundDetail, PageContext pageContext) {
		this.info = fundDetailInfo;
		this.detail = fundDetail;
		this.pageContext = pageContext;
	}

	@Override
	public final void onClick(View view) {
		// fundCode is read from the FundDetailInfo when the click happens, not when the handler is
		// built, so later changes to that field decide whether the event fires.
		if (FundTypeUtils.isSpecialType(this.info.fundCode)) {
			EventTracker.getInstance().track(new AnalyticsEvent(10730, 7));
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
