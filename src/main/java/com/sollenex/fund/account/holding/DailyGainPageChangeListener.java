/*
 * Forwards each page selection in the explanation pager to DailyGainPage.syncIndicator so the
 * indicator dot follows swipes; scroll callbacks are ignored.
 */
package com.sollenex.fund.account.holding;

import androidx.viewpager.widget.ViewPager;

final class DailyGainPageChangeListener implements ViewPager.OnPageChangeListener {
    /**
     * The page whose indicator is updated; it is set once in the constructor.
     */
    final DailyGainPage page;

    DailyGainPageChangeListener(DailyGainPage dailyGainPage) {
        this.page = dailyGainPage;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int i) {
        this.page.syncIndicator();
    }

    @Override
    public final void onPageScrollStateChanged(int i) {
    }
}
