/*
 * Fills the two tab fields of an AnalyseRankTitle from its inflated layout when ButterKnife binds
 * it, and nulls them on unbind.
 */
package com.sollenex.fund.account.analyse;

import com.sollenex.fund.R;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AnalyseRankTitle_ViewBinding implements Unbinder {
  private AnalyseRankTitle target;

  @UiThread
  public AnalyseRankTitle_ViewBinding(AnalyseRankTitle target, View view) {
    this.target = target;

    // Each lookup throws if its id is missing or the view found is not a TextView.
    target.mIncrease = Utils.findRequiredViewAsType(view, R.id.increase, "field 'mIncrease'", TextView.class);
    target.mDecrease = Utils.findRequiredViewAsType(view, R.id.decrease, "field 'mDecrease'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AnalyseRankTitle target = this.target;
    // Unbinding twice throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIncrease = null;
    target.mDecrease = null;
  }
}
