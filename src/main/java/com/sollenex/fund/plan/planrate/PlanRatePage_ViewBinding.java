package com.sollenex.fund.plan.planrate;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class PlanRatePage_ViewBinding
  implements Unbinder
{
  private PlanRatePage target;
  
  @UiThread
  public PlanRatePage_ViewBinding(PlanRatePage paramPlanRatePage, View paramView)
  {
    this.target = paramPlanRatePage;
    // Each lookup needs the view to exist with the expected type, and the quoted field name labels
    // the error when a view is missing or of the wrong type.
    paramPlanRatePage.mBuyText = Utils.findRequiredViewAsType(paramView, 2131230846, "field 'mBuyText'", TextView.class);
    paramPlanRatePage.mBuyImage = Utils.findRequiredView(paramView, 2131230842, "field 'mBuyImage'");
    paramPlanRatePage.mBuyContainer = Utils.findRequiredViewAsType(paramView, 2131230838, "field 'mBuyContainer'", LinearLayout.class);
    paramPlanRatePage.mSaleText = Utils.findRequiredViewAsType(paramView, 2131231602, "field 'mSaleText'", TextView.class);
    paramPlanRatePage.mSaleImage = Utils.findRequiredView(paramView, 2131231599, "field 'mSaleImage'");
    paramPlanRatePage.mSaleContainer = Utils.findRequiredViewAsType(paramView, 2131231597, "field 'mSaleContainer'", LinearLayout.class);
    paramPlanRatePage.mViewpager = Utils.findRequiredViewAsType(paramView, 2131232103, "field 'mViewpager'", ViewPager.class);
  }
  
  /**
   * Only works once: target is nulled first, so a second call throws instead of clearing again.
   */
  @CallSuper
  public void unbind()
  {
    PlanRatePage localPlanRatePage = this.target;
    if (localPlanRatePage == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulls every bound field so the page no longer points at the layout's views.
    this.target = null;
    localPlanRatePage.mBuyText = null;
    localPlanRatePage.mBuyImage = null;
    localPlanRatePage.mBuyContainer = null;
    localPlanRatePage.mSaleText = null;
    localPlanRatePage.mSaleImage = null;
    localPlanRatePage.mSaleContainer = null;
    localPlanRatePage.mViewpager = null;
  }
}
