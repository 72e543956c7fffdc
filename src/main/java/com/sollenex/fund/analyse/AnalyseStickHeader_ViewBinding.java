/*
 * Connects the twelve fields of an AnalyseStickHeader to views in its inflated layout and nulls
 * them again on unbind. Each of the four periods has a label, an underline and a clickable
 * container. The fields must be bound before AnalyseStickHeader.initView attaches its click
 * handlers, and the ButterKnife.bind call there ensures this.
 */
package com.sollenex.fund.analyse;

import com.sollenex.fund.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnalyseStickHeader_ViewBinding implements Unbinder {
  private AnalyseStickHeader target;

  @UiThread
  public AnalyseStickHeader_ViewBinding(AnalyseStickHeader target, View view) {
    this.target = target;

    target.mMonth = Utils.findRequiredViewAsType(view, R.id.month, "field 'mMonth'", TextView.class);
    // Underlines are looked up as plain View with no cast, so any view type works under these ids,
    // while labels must be TextView and containers LinearLayout.
    target.mMonthLine = Utils.findRequiredView(view, R.id.month_line, "field 'mMonthLine'");
    target.mMonthContainer = Utils.findRequiredViewAsType(view, R.id.month_container, "field 'mMonthContainer'", LinearLayout.class);
    target.mHalfYear = Utils.findRequiredViewAsType(view, R.id.half_year, "field 'mHalfYear'", TextView.class);
    target.mHalfYearLine = Utils.findRequiredView(view, R.id.half_year_line, "field 'mHalfYearLine'");
    target.mHalfYearContainer = Utils.findRequiredViewAsType(view, R.id.half_year_container, "field 'mHalfYearContainer'", LinearLayout.class);
    target.mYear = Utils.findRequiredViewAsType(view, R.id.year, "field 'mYear'", TextView.class);
    target.mYearLine = Utils.findRequiredView(view, R.id.year_line, "field 'mYearLine'");
    target.mYearContainer = Utils.findRequiredViewAsType(view, R.id.year_container, "field 'mYearContainer'", LinearLayout.class);
    target.mAll = Utils.findRequiredViewAsType(view, R.id.all, "field 'mAll'", TextView.class);
    target.mAllLine = Utils.findRequiredView(view, R.id.all_line, "field 'mAllLine'");
    target.mAllContainer = Utils.findRequiredViewAsType(view, R.id.all_container, "field 'mAllContainer'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyseStickHeader target = this.target;
    // Throws on a second unbind, since target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are cleared, a click handler or selectPeriod call on the header would hit null
    // fields.
    target.mMonth = null;
    target.mMonthLine = null;
    target.mMonthContainer = null;
    target.mHalfYear = null;
    target.mHalfYearLine = null;
    target.mHalfYearContainer = null;
    target.mYear = null;
    target.mYearLine = null;
    target.mYearContainer = null;
    target.mAll = null;
    target.mAllLine = null;
    target.mAllContainer = null;
  }
}
