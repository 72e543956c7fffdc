/*
 * Looks up the level page's pager, its parent layout and the description text by id; bind must run
 * on the inflated page_user_level root before any field is read, since all three start null.
 */
package com.sollenex.fund.account.level;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.sollenex.fund.account.R;
import com.sollenex.fund.commonlib.ui.widget.FixedHeightAspectRatioRelativeLayout;

final public class UserLevelViewHolder {
    protected ViewPager pager;
    protected FixedHeightAspectRatioRelativeLayout pagerParent;
    protected TextView levelDescView;

    public final void bind(View v) {
        pager = (ViewPager) v.findViewById(R.id.card_page);
        pagerParent = (FixedHeightAspectRatioRelativeLayout) v.findViewById(R.id.card_page_parent);
        levelDescView = (TextView) v.findViewById(R.id.tv_user_level_desc);
    }
}
