package com.sollenex.fund.fundmarket.funddetail;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.sollenex.fund.R;
import com.sollenex.fund.ui.ResourceHelper;
import com.sollenex.fund.ui.ViewInflater;

/**
 * Vertical block whose child views come from view_fund_detail_info and are bound into the public
 * fields below; fundCode is read by the click listeners to choose a tracking event.
 */
public class FundDetailInfo extends LinearLayout {
	@BindView
	public TextView mFundCompany;
	@BindView
	public LinearLayout mFundCompanyContainer;
	@BindView
	public LinearLayout mFundContainer;
	@BindView
	public LinearLayout mFundHoldingContainer;
	@BindView
	public TextView mFundHoldingText;
	@BindView
	public LinearLayout mFundInfoContainer;
	@BindView
	public TextView mFundInfoText;
	@BindView
	public LinearLayout mFundManagerContainer;
	@BindView
	public TextView mFundManagerName;
	@BindView
	public LinearLayout mFundNoticeContainer;
	@BindView
	public LinearLayout mFundShareContainer;
	public String fundCode;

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

	private void initView() {
		ViewInflater.inflate(R.layout.view_fund_detail_info, this);
		// Binding must follow inflation, because the bound views exist only once the layout has
		// been added to this view.
		ButterKnife.bind(this);
		setOrientation(VERTICAL);
		setBackgroundColor(ResourceHelper.getColor(R.color.bg_info_block));
	}
}
