/*
 * Connects PlanDetailExplainPage's seven view fields to views found by id under the given root,
 * and clears them again on unbind.
 */
package com.sollenex.fund.plan;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class PlanDetailExplainPage_ViewBinding implements Unbinder {
  private PlanDetailExplainPage target;

  /**
   * Each lookup throws if the id is missing or, for typed fields, if the view has the wrong class,
   * and names the field in the message; mInfoImage and mTradeImage are kept as plain View.
   */
  @UiThread
  public PlanDetailExplainPage_ViewBinding(PlanDetailExplainPage target, View source) {
    this.target = target;

    target.mInfoText = Utils.findRequiredViewAsType(source, R.id.info_text, "field 'mInfoText'", TextView.class);
    target.mInfoImage = Utils.findRequiredView(source, R.id.info_image, "field 'mInfoImage'");
    target.mInfoContainer = Utils.findRequiredViewAsType(source, R.id.info_container, "field 'mInfoContainer'", LinearLayout.class);
    target.mTradeText = Utils.findRequiredViewAsType(source, R.id.trade_text, "field 'mTradeText'", TextView.class);
    target.mTradeImage = Utils.findRequiredView(source, R.id.trade_image, "field 'mTradeImage'");
    target.mTradeContainer = Utils.findRequiredViewAsType(source, R.id.trade_container, "field 'mTradeContainer'", LinearLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  /**
   * Sets every bound field back to null and forgets the target, so a second call finds target null
   * and throws IllegalStateException.
   */
  @Override
  public void unbind() {
    PlanDetailExplainPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mInfoText = null;
    target.mInfoImage = null;
    target.mInfoContainer = null;
    target.mTradeText = null;
    target.mTradeImage = null;
    target.mTradeContainer = null;
    target.mViewpager = null;
  }
}
