/*
 * ButterKnife binding for FundDetailInfo. Its constructor looks up each of the eleven annotated
 * views by id under the source view, casts it to its declared type and stores it in the matching
 * public field of the target. unbind only drops the binding's own reference.
 */
package com.sollenex.fund.fundmarket.funddetail;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sollenex.fund.R;

public class FundDetailInfo_ViewBinding implements Unbinder {
	private FundDetailInfo target;

	/**
	 * findRequiredViewAsType fails if an id is absent or its view has another type. The quoted
	 * field text is the description passed for that case. Every id must therefore exist in
	 * view_fund_detail_info.
	 */
	@UiThread
	public FundDetailInfo_ViewBinding(FundDetailInfo target, View source) {
		this.target = target;
		target.mFundContainer = Utils.findRequiredViewAsType(source, R.id.fund_container, "field 'mFundContainer'", LinearLayout.class);
		target.mFundInfoText = Utils.findRequiredViewAsType(source, R.id.fund_info_text, "field 'mFundInfoText'", TextView.class);
		target.mFundInfoContainer = Utils.findRequiredViewAsType(source, R.id.fund_info_container, "field 'mFundInfoContainer'", LinearLayout.class);
		target.mFundCompany = Utils.findRequiredViewAsType(source, R.id.fund_company, "field 'mFundCompany'", TextView.class);
		target.mFundCompanyContainer = Utils.findRequiredViewAsType(source, R.id.fund_company_container, "field 'mFundCompanyContainer'", LinearLayout.class);
		target.mFundManagerName = Utils.findRequiredViewAsType(source, R.id.fund_manager_name, "field 'mFundManagerName'", TextView.class);
		target.mFundManagerContainer = Utils.findRequiredViewAsType(source, R.id.fund_manager_container, "field 'mFundManagerContainer'", LinearLayout.class);
		target.mFundHoldingText = Utils.findRequiredViewAsType(source, R.id.fund_holding_text, "field 'mFundHoldingText'", TextView.class);
		target.mFundHoldingContainer = Utils.findRequiredViewAsType(source, R.id.fund_holding_container, "field 'mFundHoldingContainer'", LinearLayout.class);
		target.mFundNoticeContainer = Utils.findRequiredViewAsType(source, R.id.fund_notice_container, "field 'mFundNoticeContainer'", LinearLayout.class);
		target.mFundShareContainer = Utils.findRequiredViewAsType(source, R.id.fund_share_container, "field 'mFundShareContainer'", LinearLayout.class);
	}

	/**
	 * Only the binding's reference is cleared. The view fields already set on the FundDetailInfo
	 * keep their values.
	 */
	public void unbind() {
		this.target = null;
	}
}
