/*
 * Keeps the holding page's indicator in step with its pager. Each page selection calls
 * updateIndicator on the page, and scroll events are ignored.
 */
package com.sollenex.fund.account.holding;

import androidx.viewpager.widget.ViewPager;

final class HoldingPage$11 implements ViewPager.OnPageChangeListener {
    final HoldingPage page;

    HoldingPage$11(HoldingPage holdingPage) {
        this.page = holdingPage;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageSelected(int position) {
        this.page.updateIndicator();
    }
}
