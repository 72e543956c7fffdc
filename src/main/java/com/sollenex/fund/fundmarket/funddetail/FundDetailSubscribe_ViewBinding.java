/*
 * ButterKnife binding for FundDetailSubscribe that finds four text views by id and stores them in
 * the target's fields. A missing id or a wrong view type fails at construction.
 */
package com.sollenex.fund.fundmarket.funddetail;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.sollenex.fund.R;

public class FundDetailSubscribe_ViewBinding implements Unbinder {
	private FundDetailSubscribe target;

	@UiThread
	public FundDetailSubscribe_ViewBinding(FundDetailSubscribe target, View source) {
		this.target = target;
		target.mSubscribeDay = Utils.findRequiredViewAsType(source, R.id.subscribe_day, "field 'mSubscribeDay'", TextView.class);
		target.mFundStart = Utils.findRequiredViewAsType(source, R.id.fund_start, "field 'mFundStart'", TextView.class);
		target.mPrivateFund = Utils.findRequiredViewAsType(source, R.id.private_fund, "field 'mPrivateFund'", TextView.class);
		target.mFundOpen = Utils.findRequiredViewAsType(source, R.id.fund_open, "field 'mFundOpen'", TextView.class);
	}

	/**
	 * Only this binding's reference is cleared. The target keeps the views it was given.
	 */
	public void unbind() {
		this.target = null;
	}
}
