/*
 * Scroll listener that ignores every offset. BaseDetailView installs it when the header is not
 * visible, so the toolbar colour stays fixed.
 */
package com.sollenex.fund.ui.widget.plan;

import com.sollenex.fund.ui.widget.ScrollListener;

final class HiddenScrollListener implements ScrollListener {
    final BaseDetailView detailView;

    HiddenScrollListener(BaseDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void onScroll(int scrollY) {
    }
}
