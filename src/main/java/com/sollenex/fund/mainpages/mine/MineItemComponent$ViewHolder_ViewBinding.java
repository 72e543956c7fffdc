/*
 * Fills each view field of a MineItemComponent$ViewHolder by looking up its id in the row view,
 * and can clear them again. The constructor binds everything at once. unbind nulls every field and
 * drops the target. It works only once, since a second call finds no target and throws.
 */
package com.sollenex.fund.mainpages.mine;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

import me.grantland.widget.AutofitTextView;

public class MineItemComponent$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept only so that unbind can reach the holder; null after unbind, which is what marks the
   * bindings as cleared.
   */
  private MineItemComponent$ViewHolder target;

  @UiThread
  public MineItemComponent$ViewHolder_ViewBinding(MineItemComponent$ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // naming the field in the message, so a layout mismatch surfaces here at bind time.
    target.mName = Utils.findRequiredViewAsType(source, R.id.fd_name, "field 'mName'", AutofitTextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.fd_status, "field 'mStatus'", TextView.class);
    target.mTvTotalAssetsValue = Utils.findRequiredViewAsType(source, R.id.tv_total_assets_value, "field 'mTvTotalAssetsValue'", TextView.class);
    target.mTotalAssetsContainer = Utils.findRequiredViewAsType(source, R.id.ll_total_assets, "field 'mTotalAssetsContainer'", LinearLayout.class);
    target.mTvTotalGain = Utils.findRequiredViewAsType(source, R.id.tv_total_gain, "field 'mTvTotalGain'", AutofitTextView.class);
    target.mTvTotalGainPercent = Utils.findRequiredViewAsType(source, R.id.tv_total_gain_percent, "field 'mTvTotalGainPercent'", TextView.class);
    target.mTotalGainContainer = Utils.findRequiredViewAsType(source, R.id.ll_total_gain, "field 'mTotalGainContainer'", LinearLayout.class);
    target.mTvDailyGain = Utils.findRequiredViewAsType(source, R.id.tv_daily_gain, "field 'mTvDailyGain'", AutofitTextView.class);
    target.mTvDailyGainTitle = Utils.findRequiredViewAsType(source, R.id.tv_daily_gain_title, "field 'mTvDailyGainTitle'", TextView.class);
    target.mDailyGainContainer = Utils.findRequiredViewAsType(source, R.id.ll_daily_gain, "field 'mDailyGainContainer'", LinearLayout.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.fd_desc, "field 'mDesc'", TextView.class);
    // mLine is typed as plain View, so only the id's presence is checked, with no class check.
    target.mLine = Utils.findRequiredView(source, R.id.line, "field 'mLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MineItemComponent$ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is dropped before the fields are nulled, so a repeated call fails at the check
    // above instead of running again.
    this.target = null;

    // After this point the holder's view fields are null, so the holder needs a fresh binding
    // before it is used again.
    target.mName = null;
    target.mStatus = null;
    target.mTvTotalAssetsValue = null;
    target.mTotalAssetsContainer = null;
    target.mTvTotalGain = null;
    target.mTvTotalGainPercent = null;
    target.mTotalGainContainer = null;
    target.mTvDailyGain = null;
    target.mTvDailyGainTitle = null;
    target.mDailyGainContainer = null;
    target.mDesc = null;
    target.mLine = null;
  }
}
