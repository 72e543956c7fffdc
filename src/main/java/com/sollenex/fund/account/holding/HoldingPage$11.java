package com.sollenex.fund.account.holding;

import androidx.viewpager.widget.ViewPager;

final class HoldingPage$11 implements ViewPager.OnPageChangeListener {
    final HoldingPage page;

    HoldingPage$11(HoldingPage holdingPage) {
        this.page = holdingPage;
    }

    @Override
    public final void onPageScrolled(int i, float f, int i2) {
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }

    @Override
    public final void onPageSelected(int i) {
        this.page.updateIndicator();
    }
}
