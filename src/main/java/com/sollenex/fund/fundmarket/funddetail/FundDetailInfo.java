/*
 * Vertical LinearLayout that inflates the fund-info layout into itself and exposes its child rows
 * and containers as public fields. FundDetailInfo_ViewBinding fills those fields when
 * ButterKnife.bind runs. Callers then fill the text and attach the click handlers FundDetailInfo$1
 * to $7.
 */
package com.sollenex.fund.fundmarket.funddetail;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.ViewInflater;

public class FundDetailInfo extends LinearLayout {
	@BindView(R.id.fund_company)
	public TextView mFundCompany;
	@BindView(R.id.fund_company_container)
	public LinearLayout mFundCompanyContainer;
	@BindView(R.id.fund_container)
	public LinearLayout mFundContainer;
	@BindView(R.id.fund_holding_container)
	public LinearLayout mFundHoldingContainer;
	@BindView(R.id.fund_holding_text)
	public TextView mFundHoldingText;
	@BindView(R.id.fund_info_container)
	public LinearLayout mFundInfoContainer;
	@BindView(R.id.fund_info_text)
	public TextView mFundInfoText;
	@BindView(R.id.fund_manager_container)
	public LinearLayout mFundManagerContainer;
	@BindView(R.id.fund_manager_name)
	public TextView mFundManagerName;
	@BindView(R.id.fund_notice_container)
	public LinearLayout mFundNoticeContainer;
	@BindView(R.id.fund_share_container)
	public LinearLayout mFundShareContainer;
	/**
	 * The only field not bound from the layout. FundDetailInfo$1 and $2 read it on each click to
	 * decide whether to record their analytics event.
	 */
	public String fundCode;

	/**
	 * Each of the three constructors calls initView, so the layout is built whether the view is
	 * created in code or inflated from XML.
	 */
	public FundDetailInfo(Context context) {
		super(context);
		initView();
	}

	public FundDetailInfo(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FundDetailInfo(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * Inflation must come before ButterKnife.bind. The binding looks each id up among the children
	 * that the inflate step just added, and a missing id fails at bind time.
	 */
	private void initView() {
		ViewInflater.inflate(R.layout.view_fund_detail_info, this);
		ButterKnife.bind(this);
		setOrientation(VERTICAL);
		setBackgroundColor(ResourceHelper.getColor(R.color.bg_info_block));
	}
}
