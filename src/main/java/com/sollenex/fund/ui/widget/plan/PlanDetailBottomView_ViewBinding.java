/*
 * ButterKnife view binder for PlanDetailBottomView. The constructor looks up each annotated child
 * by id in the source view, checks its type, and assigns it to the matching field. unbind nulls
 * those fields again. ButterKnife.bind(this) in the view creates this binder, with the view acting
 * as both target and source.
 */
package com.sollenex.fund.ui.widget.plan;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollenex.fund.R;
import com.sollenex.fund.ui.widget.CustomMarqueeTextView;

public class PlanDetailBottomView_ViewBinding implements Unbinder {
  private PlanDetailBottomView target;

  @UiThread
  public PlanDetailBottomView_ViewBinding(PlanDetailBottomView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another type, and the
    // quoted field name appears in that error. A layout edit that removes or retypes one of these
    // views therefore fails at bind time instead of on first use.
    target.mTvBuyTips = Utils.findRequiredViewAsType(source, R.id.tv_buy_tips, "field 'mTvBuyTips'", CustomMarqueeTextView.class);
    target.mVgBuyTips = Utils.findRequiredViewAsType(source, R.id.vg_buy_tips, "field 'mVgBuyTips'", RelativeLayout.class);
    target.mBtnBuy = Utils.findRequiredViewAsType(source, R.id.btn_buy, "field 'mBtnBuy'", TextView.class);
    target.mBtnDingtou = Utils.findRequiredViewAsType(source, R.id.btn_dingtou, "field 'mBtnDingtou'", TextView.class);
    target.mVgBottom = Utils.findRequiredViewAsType(source, R.id.vg_bottom, "field 'mVgBottom'", LinearLayout.class);
    target.mStatusNum = Utils.findRequiredViewAsType(source, R.id.status_num, "field 'mStatusNum'", TextView.class);
    target.mBtnComment = Utils.findRequiredViewAsType(source, R.id.btn_comment, "field 'mBtnComment'", LinearLayout.class);
    target.mLike = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'mLike'", ImageView.class);
    target.mLikeText = Utils.findRequiredViewAsType(source, R.id.tv_like_text, "field 'mLikeText'", TextView.class);
    target.mLikeContainer = Utils.findRequiredViewAsType(source, R.id.btn_like, "field 'mLikeContainer'", LinearLayout.class);
  }

  /**
   * Each binder can be unbound once. Nulling the fields releases the child views the target was
   * holding.
   */
  @Override
  @CallSuper
  public void unbind() {
    PlanDetailBottomView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields are nulled, so any second call hits the null check above
    // and throws.
    this.target = null;

    target.mTvBuyTips = null;
    target.mVgBuyTips = null;
    target.mBtnBuy = null;
    target.mBtnDingtou = null;
    target.mVgBottom = null;
    target.mStatusNum = null;
    target.mBtnComment = null;
    target.mLike = null;
    target.mLikeText = null;
    target.mLikeContainer = null;
  }
}
