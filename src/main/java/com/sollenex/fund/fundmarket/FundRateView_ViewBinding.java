/*
 * Connects FundRateView's twenty bound fields to views under a given root and clears them again;
 * ButterKnife.bind(this, view) in FundRateView finds this class by its name. The constructor
 * resolves each ID against the root once, and unbind nulls the same twenty fields.
 */
package com.sollenex.fund.fundmarket;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;
import com.sollenex.fund.ui.widget.tradetime.TradeTime;

public class FundRateView_ViewBinding implements Unbinder {
  /**
   * Held only between construction and unbind; a null value marks the binding as cleared.
   */
  private FundRateView target;

  /**
   * Every lookup is required: an ID missing from source, or a view of another class, throws here,
   * so a layout that drops one of these IDs breaks FundRateView's constructor and not a later fill
   * call.
   */
  @UiThread
  public FundRateView_ViewBinding(FundRateView target, View source) {
    this.target = target;

    // TradeTime is checked as its own widget class, so the layout must declare that widget under
    // this ID and not a plain view.
    target.mTradeTime = Utils.findRequiredViewAsType(source, R.id.mTradeTime, "field 'mTradeTime'", TradeTime.class);
    target.mRateTitle = Utils.findRequiredViewAsType(source, R.id.mRateTitle, "field 'mRateTitle'", TextView.class);
    target.mSubTitleLeft = Utils.findRequiredViewAsType(source, R.id.mSubTitleLeft, "field 'mSubTitleLeft'", TextView.class);
    target.mSubTitleRight = Utils.findRequiredViewAsType(source, R.id.mSubTitleRight, "field 'mSubTitleRight'", TextView.class);
    // Field names and IDs differ in style; for example, mRateItemContainer is looked up as
    // rate_item_container, so a field's view must be traced through its lookup and not its name.
    target.mRateItemContainer = Utils.findRequiredViewAsType(source, R.id.rate_item_container, "field 'mRateItemContainer'", LinearLayout.class);
    target.mRateExplain = Utils.findRequiredViewAsType(source, R.id.rateExplain, "field 'mRateExplain'", TextView.class);
    target.mRateLayout = Utils.findRequiredViewAsType(source, R.id.rate_layout, "field 'mRateLayout'", LinearLayout.class);
    target.mFundHoldingRateItemContainer = Utils.findRequiredViewAsType(source, R.id.fund_holding_rate_item_container, "field 'mFundHoldingRateItemContainer'", LinearLayout.class);
    target.mFundHoldingRateExplain = Utils.findRequiredViewAsType(source, R.id.fundHoldingRateExplain, "field 'mFundHoldingRateExplain'", TextView.class);
    target.mFundHoldingRateLayout = Utils.findRequiredViewAsType(source, R.id.fund_holding_rate_layout, "field 'mFundHoldingRateLayout'", LinearLayout.class);
    target.mTradeTimeTitle = Utils.findRequiredViewAsType(source, R.id.mTradeTimeTitle, "field 'mTradeTimeTitle'", TextView.class);
    target.mSubTitleOne = Utils.findRequiredViewAsType(source, R.id.mSubTitleOne, "field 'mSubTitleOne'", TextView.class);
    target.mSubTitleTwo = Utils.findRequiredViewAsType(source, R.id.mSubTitleTwo, "field 'mSubTitleTwo'", TextView.class);
    target.mSubTitleThree = Utils.findRequiredViewAsType(source, R.id.mSubTitleThree, "field 'mSubTitleThree'", TextView.class);
    target.mTradeItemContainer = Utils.findRequiredViewAsType(source, R.id.mTradeItemContainer, "field 'mTradeItemContainer'", LinearLayout.class);
    target.mTradeTimeLayout = Utils.findRequiredViewAsType(source, R.id.mTradeTimeLayout, "field 'mTradeTimeLayout'", LinearLayout.class);
    // mRateFristTitle and mRateFristLayout keep that spelling in both field and ID, while
    // mRateFirstContainer and mRateFirstExplain use the other spelling; each lookup depends on its
    // exact ID.
    target.mRateFristTitle = Utils.findRequiredViewAsType(source, R.id.mRateFristTitle, "field 'mRateFristTitle'", TextView.class);
    target.mRateFirstContainer = Utils.findRequiredViewAsType(source, R.id.mRateFirstContainer, "field 'mRateFirstContainer'", LinearLayout.class);
    target.mRateFirstExplain = Utils.findRequiredViewAsType(source, R.id.mRateFirstExplain, "field 'mRateFirstExplain'", TextView.class);
    target.mRateFristLayout = Utils.findRequiredViewAsType(source, R.id.mRateFristLayout, "field 'mRateFristLayout'", LinearLayout.class);
  }

  /**
   * Meant to be called once; it copies the target into a local first so the fields can still be
   * cleared after the reference is dropped.
   */
  @Override
  @CallSuper
  public void unbind() {
    FundRateView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference before nulling the fields makes any second call fail at the check
    // above.
    this.target = null;

    // Nulling these fields means the target no longer reaches the inflated views through them.
    target.mTradeTime = null;
    target.mRateTitle = null;
    target.mSubTitleLeft = null;
    target.mSubTitleRight = null;
    target.mRateItemContainer = null;
    target.mRateExplain = null;
    target.mRateLayout = null;
    target.mFundHoldingRateItemContainer = null;
    target.mFundHoldingRateExplain = null;
    target.mFundHoldingRateLayout = null;
    target.mTradeTimeTitle = null;
    target.mSubTitleOne = null;
    target.mSubTitleTwo = null;
    target.mSubTitleThree = null;
    target.mTradeItemContainer = null;
    target.mTradeTimeLayout = null;
    target.mRateFristTitle = null;
    target.mRateFirstContainer = null;
    target.mRateFirstExplain = null;
    target.mRateFristLayout = null;
  }
}
