/*
 * Fades the toolbar in as content scrolls, over the distance that BaseDetailView computes. For
 * example, scrollY 100 with height 245 gives 100 / 245 * 255 = 104.08, truncated to 104.
 */
package com.sollenex.fund.ui.widget.plan;

import com.sollenex.fund.ui.widget.ScrollListener;

final class ScrollAlphaListener implements ScrollListener {
    final BaseDetailView detailView;
    final int height;

    ScrollAlphaListener(BaseDetailView detailView, int maxScroll) {
        this.detailView = detailView;
        height = maxScroll;
    }

    @Override
    public final void onScroll(int scrollY) {
        // map the scroll offset onto a toolbar alpha in [0, 255]
        int alpha = (int) (1f * scrollY / height * 255);
        // Scrolling past height would exceed 255, and overscroll or a non-positive height can make
        // the value negative, so both ends are clamped.
        if (alpha > 255) {
            alpha = 255;
        }
        if (alpha < 0) {
            alpha = 0;
        }
        detailView.setToolbarAlpha(alpha);
    }
}
