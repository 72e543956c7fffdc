/*
 * Holds the views of a profile screen with a collapsing toolbar header. Each public field is tied
 * by ButterKnife's @BindView to a layout id. ProfileViewBinder_ViewBinding fills these fields from
 * a root view and sets them back to null on unbind.
 */
package com.sollenex.fund.ui.wrap;

import com.google.android.material.appbar.AppBarLayout;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.sollenex.fund.R;
import com.sollenex.fund.commonlib.ui.widget.CompatCollapsingToolbarLayout;

public class ProfileViewBinder extends BaseViewBinder {
    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.avatar)
    public SimpleDraweeView avatar;
    @BindView(R.id.status_bar)
    public View statusBar;
    @BindView(R.id.toolbar_title)
    public TextView tvToolbarTitle;
    @BindView(R.id.back_button)
    public ImageView ivNavBak;
    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.toolbarlayout)
    public CompatCollapsingToolbarLayout toolbarlayout;
    @BindView(R.id.appbar)
    public AppBarLayout appbar;
    @BindView(R.id.content_container)
    public FrameLayout mContentContainer;
    /**
     * Typed as a plain View, so the binding looks it up without a class check.
     */
    @BindView(R.id.floating_action)
    public View bottomFollow;
    @BindView(R.id.actionbar_action)
    public ImageView navFollow;

}
