/*
 * Binds the child views of an AnalyseMonthView's layout to its fields and clears them again.
 * ButterKnife.bind in AnalyseMonthView builds this object; the constructor looks up each id under
 * the inflated view, and unbind nulls the same six fields so the view holds no references to them
 * after release.
 */
package com.sollenex.fund.account.analyse;

import com.sollenex.fund.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnalyseMonthView_ViewBinding implements Unbinder {
  private AnalyseMonthView target;

  @UiThread
  public AnalyseMonthView_ViewBinding(AnalyseMonthView target, View view) {
    this.target = target;

    // Each lookup throws if the layout lacks the id, and the quoted string names the field in that
    // error.
    target.mCenterLine = Utils.findRequiredView(view, R.id.center_line, "field 'mCenterLine'");
    target.mTopGain = Utils.findRequiredView(view, R.id.top_gain, "field 'mTopGain'");
    target.mTopGainText = Utils.findRequiredViewAsType(view, R.id.top_gain_text, "field 'mTopGainText'", TextView.class);
    target.mBottomGain = Utils.findRequiredView(view, R.id.bottom_gain, "field 'mBottomGain'");
    target.mBottomGainText = Utils.findRequiredViewAsType(view, R.id.bottom_gain_text, "field 'mBottomGainText'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(view, R.id.date, "field 'mDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyseMonthView target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCenterLine = null;
    target.mTopGain = null;
    target.mTopGainText = null;
    target.mBottomGain = null;
    target.mBottomGainText = null;
    target.mDate = null;
  }
}
