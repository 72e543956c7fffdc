/*
 * Builds a navigation bar from an inflated layout: a status-bar spacer sized to the device, back,
 * search and share icons, a title and a subtitle. The background, icon and text colors all follow
 * one alpha value passed to applyAlpha, which starts at 0. Taps go to an externally assigned
 * GroupPageContract.PageHost, and bindPlanInfo fills the title and subtitle from a PlanInfo.
 */
package com.sollenex.fund.quoation.detail.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sollenex.fund.commonlib.ResourceHelper;
import com.sollenex.fund.commonlib.fundutils.FundStringUtil;
import com.sollenex.fund.commonlib.fundutils.FundUiUtils;
import com.sollenex.fund.commonlib.model.plan.PlanInfo;
import com.sollenex.fund.commonlib.ui.widget.DINTextView;
import com.sollenex.fund.quoation.R;
import com.sollenex.fund.quoation.detail.group.GroupPageContract;

public class DetailNavBar extends LinearLayout {
    protected View statusBar;
    protected ImageView backIcon;
    protected TextView titleText;
    protected DINTextView subtitleText;
    protected ImageView shareIcon;
    protected ImageView searchIcon;
    protected LinearLayout navbarContainer;
    /**
     * Assigned from outside after construction; each click handler checks it for null, so taps
     * before assignment do nothing.
     */
    public GroupPageContract.PageHost listener;
    /**
     * bind data
     */
    Object data;

    public DetailNavBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DetailNavBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Order matters: the layout must be inflated into this view before bindViews can find its
     * children, and every later step dereferences the fields bindViews sets. applyAlpha(0) puts
     * each color at the start of its pair, attr_white for icons and attr_transparent for the
     * background.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_plan_detail_navbar, this);
        bindViews(this);
        adjustStatusBarHeight();
        applyAlpha(0);
        setClickListeners();
    }

    private void setClickListeners() {
        // The page code is joined to "detail_buy" with no separator and passed under the "from"
        // key to openPage.
        searchIcon.setOnClickListener(v -> {
            if (listener != null) {
                Bundle args = new Bundle();
                args.putString("from", listener.getCode()+"detail_buy");
                listener.openPage(65, args);
            }
        });

        backIcon.setOnClickListener(v -> {
            if (listener != null) {
                listener.showLoading();
            }
        });

        shareIcon.setOnClickListener(v -> {
            // Clicks are turned off and restored by a runnable posted 1000 ms later, so repeated
            // taps within that second are ignored.
            shareIcon.setClickable(false);
            shareIcon.postDelayed(() -> shareIcon.setClickable(true), 1000);
            if (listener != null) {
                listener.hideLoading();
            }
        });
    }

    /**
     * alpha is expected in 0..255 and divided by 255 into a fraction, e.g. 128 gives about 0.502.
     * That fraction is passed with a start and end color to ResourceHelper for the three icons,
     * the container background and both text views. Title and subtitle use the fixed white color
     * resource and the theme's nav text color rather than a theme attribute pair.
     */
    public final void applyAlpha(int alpha) {
        float f = (float) alpha / 255;
        backIcon.setColorFilter(ResourceHelper.evaluateThemeColor(f, R.attr.attr_white, R.attr.attr_nav_icon_color, getContext()), PorterDuff.Mode.SRC_IN);
        searchIcon.setColorFilter(ResourceHelper.evaluateThemeColor(f, R.attr.attr_white, R.attr.attr_nav_icon_color, getContext()), PorterDuff.Mode.SRC_IN);
        shareIcon.setColorFilter(ResourceHelper.evaluateThemeColor(f, R.attr.attr_white, R.attr.attr_nav_icon_color, getContext()), PorterDuff.Mode.SRC_IN);
        navbarContainer.setBackgroundColor(ResourceHelper.evaluateThemeColor(f, R.attr.attr_transparent, R.attr.attr_nav_color, getContext()));
        int navTextColor = ResourceHelper.getThemeColor(R.attr.attr_nav_text_color, getContext());
        titleText.setTextColor(ResourceHelper.evaluateColor(f, ResourceHelper.getColor(R.color.white), navTextColor));
        subtitleText.setTextColor(ResourceHelper.evaluateColor(f, ResourceHelper.getColor(R.color.white), navTextColor));
    }

    /**
     * A null argument leaves the bar unchanged. Any other object is kept in data, but only a
     * PlanInfo updates the views: an empty planCode hides the subtitle, otherwise the subtitle
     * shows the code, and the title always takes planName.
     */
    public final void bindPlanInfo(Object object) {
        if (object == null) return;
        this.data = object;
        if (object instanceof PlanInfo) {
            PlanInfo planInfo = (PlanInfo) object;
            if (FundStringUtil.isEmpty(planInfo.planCode)) {
                subtitleText.setVisibility(View.GONE);
            } else {
                subtitleText.setText(planInfo.planCode);
                subtitleText.setVisibility(View.VISIBLE);
            }
            titleText.setText(planInfo.planName);
        }
    }

    private void adjustStatusBarHeight() {
        // The cast assumes the status-bar view's parent in the inflated layout is a LinearLayout;
        // any other parent type throws ClassCastException. Setting the params back applies the new
        // height.
        LinearLayout.LayoutParams layoutParams = (LayoutParams) statusBar.getLayoutParams();
        layoutParams.height = FundUiUtils.getStatusBarHeightOrDefault();
        statusBar.setLayoutParams(layoutParams);
    }

    private void bindViews(View rootView) {
        statusBar = rootView.findViewById(R.id.v_status_bar);
        backIcon = rootView.findViewById(R.id.iv_back);
        titleText = rootView.findViewById(R.id.tv_title);
        subtitleText = rootView.findViewById(R.id.tv_subtitle);
        shareIcon = rootView.findViewById(R.id.iv_nav_share);
        searchIcon = rootView.findViewById(R.id.iv_search);
        navbarContainer = rootView.findViewById(R.id.ll_navbar);
    }
}
