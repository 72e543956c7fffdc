package com.sollenex.fund.plan.planrate;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.ui.widget.tradetime.TradeTime;

public class PlanRateView_ViewBinding
  implements Unbinder
{
  private PlanRateView target;
  
  @UiThread
  public PlanRateView_ViewBinding(PlanRateView paramPlanRateView, View paramView)
  {
    this.target = paramPlanRateView;
    // Each lookup needs the view to be present and of the given class. Otherwise the lookup
    // throws, with the quoted field name in the message, so a changed layout fails on the first
    // bind rather than later with a null field.
    paramPlanRateView.mTradeTime = Utils.findRequiredViewAsType(paramView, 2131231795, "field 'mTradeTime'", TradeTime.class);
    paramPlanRateView.mConfirmTitle = Utils.findRequiredViewAsType(paramView, 2131230924, "field 'mConfirmTitle'", TextView.class);
    paramPlanRateView.mSubTitleOne = Utils.findRequiredViewAsType(paramView, 2131231697, "field 'mSubTitleOne'", TextView.class);
    paramPlanRateView.mSubTitleTwo = Utils.findRequiredViewAsType(paramView, 2131231700, "field 'mSubTitleTwo'", TextView.class);
    paramPlanRateView.mSubTitleThree = Utils.findRequiredViewAsType(paramView, 2131231699, "field 'mSubTitleThree'", TextView.class);
    paramPlanRateView.mComfirmItemContainer = Utils.findRequiredViewAsType(paramView, 2131230908, "field 'mComfirmItemContainer'", LinearLayout.class);
    paramPlanRateView.mConfirmLayout = Utils.findRequiredViewAsType(paramView, 2131230923, "field 'mConfirmLayout'", LinearLayout.class);
    paramPlanRateView.mRateTitle = Utils.findRequiredViewAsType(paramView, 2131231558, "field 'mRateTitle'", TextView.class);
    paramPlanRateView.mRateExplain = Utils.findRequiredViewAsType(paramView, 2131231550, "field 'mRateExplain'", TextView.class);
    paramPlanRateView.mRateItemContainer = Utils.findRequiredViewAsType(paramView, 2131231555, "field 'mRateItemContainer'", LinearLayout.class);
    // mRateLayout is bound here even though none of the PlanRateView code shown uses it.
    paramPlanRateView.mRateLayout = Utils.findRequiredViewAsType(paramView, 2131231556, "field 'mRateLayout'", LinearLayout.class);
  }
  
  /**
   * Can run only once: target is cleared before the fields, so a repeat call finds null and throws
   * "Bindings already cleared.".
   */
  @CallSuper
  public void unbind()
  {
    PlanRateView localPlanRateView = this.target;
    if (localPlanRateView == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;
    // Nulling each field lets the inflated views be released.
    localPlanRateView.mTradeTime = null;
    localPlanRateView.mConfirmTitle = null;
    localPlanRateView.mSubTitleOne = null;
    localPlanRateView.mSubTitleTwo = null;
    localPlanRateView.mSubTitleThree = null;
    localPlanRateView.mComfirmItemContainer = null;
    localPlanRateView.mConfirmLayout = null;
    localPlanRateView.mRateTitle = null;
    localPlanRateView.mRateExplain = null;
    localPlanRateView.mRateItemContainer = null;
    localPlanRateView.mRateLayout = null;
  }
}
