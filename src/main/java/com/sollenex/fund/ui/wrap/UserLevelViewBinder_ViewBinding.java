/*
 * Fills the three UserLevelViewBinder fields from a source view on the UI thread and clears them
 * on unbind. Each lookup is required and typed, so a missing or mistyped view throws in the
 * constructor.
 */
package com.sollenex.fund.ui.wrap;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;

public class UserLevelViewBinder_ViewBinding implements Unbinder {
  private UserLevelViewBinder target;

  @UiThread
  public UserLevelViewBinder_ViewBinding(UserLevelViewBinder target, View source) {
    this.target = target;

    target.cardPage = Utils.findRequiredViewAsType(source, R.id.card_page, "field 'cardPage'", ViewPager.class);
    target.cardPageParent = Utils.findRequiredViewAsType(source, R.id.card_page_parent, "field 'cardPageParent'", RelativeLayout.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    UserLevelViewBinder target = this.target;
    // Only one unbind is allowed; a repeat throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardPage = null;
    target.cardPageParent = null;
    target.tvDesc = null;
  }
}
