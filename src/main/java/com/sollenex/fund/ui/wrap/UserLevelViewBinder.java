/*
 * Holds a card ViewPager, its RelativeLayout parent and a description TextView, bound by @BindView
 * and filled by UserLevelViewBinder_ViewBinding.
 */
package com.sollenex.fund.ui.wrap;

import androidx.viewpager.widget.ViewPager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.sollenex.fund.R;

public class UserLevelViewBinder extends BaseViewBinder {
    @BindView(R.id.card_page)
    public ViewPager cardPage;
    @BindView(R.id.card_page_parent)
    public RelativeLayout cardPageParent;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;

}
