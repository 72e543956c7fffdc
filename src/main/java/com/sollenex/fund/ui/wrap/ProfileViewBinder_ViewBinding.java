/*
 * Copies views from a source view hierarchy into the public fields of a ProfileViewBinder, and
 * clears them again. The constructor looks up each id in turn and stores the view on the target.
 * unbind nulls every field and the held target, so it can run only once per binding. The target's
 * fields must not be read after unbind.
 */
package com.sollenex.fund.ui.wrap;

import androidx.annotation.UiThread;
import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ui.widget.CompatCollapsingToolbarLayout;

public class ProfileViewBinder_ViewBinding implements Unbinder {
  private ProfileViewBinder target;

  /**
   * Must run on the UI thread. Every lookup is required, so a missing id or a view of the wrong
   * class throws at once with the field name in the message. Fields assigned before the failing
   * lookup stay assigned.
   */
  @UiThread
  public ProfileViewBinder_ViewBinding(ProfileViewBinder target, View source) {
    this.target = target;

    target.avatar = Utils.findRequiredViewAsType(source, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    // findRequiredView, not the typed variant, because statusBar is declared as View and any view
    // class under this id fits.
    target.statusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'statusBar'");
    target.tvToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvToolbarTitle'", TextView.class);
    target.ivNavBak = Utils.findRequiredViewAsType(source, R.id.back_button, "field 'ivNavBak'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.toolbarlayout = Utils.findRequiredViewAsType(source, R.id.toolbarlayout, "field 'toolbarlayout'", CompatCollapsingToolbarLayout.class);
    target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.content_container, "field 'mContentContainer'", FrameLayout.class);
    target.bottomFollow = Utils.findRequiredView(source, R.id.floating_action, "field 'bottomFollow'");
    target.navFollow = Utils.findRequiredViewAsType(source, R.id.actionbar_action, "field 'navFollow'", ImageView.class);
  }

  @Override
  public void unbind() {
    ProfileViewBinder target = this.target;
    // A second call fails loudly instead of doing nothing, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatar = null;
    target.name = null;
    target.statusBar = null;
    target.tvToolbarTitle = null;
    target.ivNavBak = null;
    target.toolbar = null;
    target.toolbarlayout = null;
    target.appbar = null;
    target.mContentContainer = null;
    target.bottomFollow = null;
    target.navFollow = null;
  }
}
