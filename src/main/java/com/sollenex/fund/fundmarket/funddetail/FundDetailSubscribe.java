/*
 * Vertical LinearLayout that inflates the subscription layout into itself and binds four text
 * views through FundDetailSubscribe_ViewBinding. Only mSubscribeDay is public. The other three are
 * package-private and can be reached only from classes in this package.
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

public class FundDetailSubscribe extends LinearLayout {

	@BindView(R.id.fund_open)
	TextView mFundOpen;
	@BindView(R.id.fund_start)
	TextView mFundStart;
	@BindView(R.id.private_fund)
	TextView mPrivateFund;
	@BindView(R.id.subscribe_day)
	public TextView mSubscribeDay;

	public FundDetailSubscribe(Context context) {
		super(context);
		initView();
	}

	public FundDetailSubscribe(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public FundDetailSubscribe(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * The background colour is set before bind, which is harmless. Binding only has to follow the
	 * inflate step, because it finds each id among the inflated children.
	 */
	private void initView() {
		ViewInflater.inflate(R.layout.view_fund_detail_subscribe, this);
		setOrientation(VERTICAL);
		setBackgroundColor(ResourceHelper.getColor(R.color.Line_5));
		ButterKnife.bind(this);
	}
}
