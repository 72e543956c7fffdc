/*
 * ButterKnife binding class for BaseDetailView. ButterKnife.bind finds this class by the target's
 * class name plus _ViewBinding and runs its constructor, which looks up each view by id in the
 * source view and assigns it to the matching field of the target. These direct assignments require
 * the target's fields to be at least package-visible.
 */
package com.sollenex.fund.ui.widget.plan;

import androidx.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ui.widget.SBScrollView;

public class BaseDetailView_ViewBinding implements Unbinder {
    /**
     * Held only so that unbind can clear it; the constructor never reads it after assigning it.
     */
    private BaseDetailView target;

    @UiThread
    public BaseDetailView_ViewBinding(BaseDetailView target, View source) {
        this.target = target;
        // The status bar and top margin are plain View fields, so the untyped lookup is used for
        // them and no cast check is made.
        target.mStatusBar = Utils.findRequiredView(source, R.id.status_bar, "field 'mStatusBar'");
        target.mIvNavBak = Utils.findRequiredViewAsType(source, R.id.iv_nav_bak, "field 'mIvNavBak'", ImageView.class);
        target.mTvActionTitle = Utils.findRequiredViewAsType(source, R.id.tv_action_title, "field 'mTvActionTitle'", TextView.class);
        target.mIvNavTransmit = Utils.findRequiredViewAsType(source, R.id.iv_nav_transmit, "field 'mIvNavTransmit'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", LinearLayout.class);
        target.mLoadingProgress = Utils.findRequiredViewAsType(source, R.id.loading_progress, "field 'mLoadingProgress'", ProgressBar.class);
        target.mImgHeader = Utils.findRequiredViewAsType(source, R.id.img_header, "field 'mImgHeader'", SimpleDraweeView.class);
        target.mImgDot = Utils.findRequiredViewAsType(source, R.id.img_dot, "field 'mImgDot'", ImageView.class);
        target.mTvMonoContent = Utils.findRequiredViewAsType(source, R.id.tv_mono_content, "field 'mTvMonoContent'", TextView.class);
        target.mVgMono = Utils.findRequiredViewAsType(source, R.id.vg_mono, "field 'mVgMono'", RelativeLayout.class);
        target.mInnerContainer = Utils.findRequiredViewAsType(source, R.id.inner_container, "field 'mInnerContainer'", LinearLayout.class);
        target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", SBScrollView.class);
        target.mContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mContainer'", RelativeLayout.class);
        target.mIncomeCard = Utils.findRequiredViewAsType(source, R.id.income_card, "field 'mIncomeCard'", IncomeCard.class);
        target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.bottom_container, "field 'mBottomContainer'", FrameLayout.class);
        target.mTvActionSubtitle = Utils.findRequiredViewAsType(source, R.id.tv_action_subtitle, "field 'mTvActionSubtitle'", TextView.class);
        target.mTopMargin = Utils.findRequiredView(source, R.id.top_margin, "field 'mTopMargin'");
        target.mSearch = Utils.findRequiredViewAsType(source, R.id.iv_nav_search, "field 'mSearch'", ImageView.class);
        target.mCoupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'mCoupon'", SimpleDraweeView.class);
    }

    /**
     * Only drops the reference to the target; views already assigned to its fields stay assigned.
     */
    @Override
    public void unbind() {
        target = null;
    }
}
