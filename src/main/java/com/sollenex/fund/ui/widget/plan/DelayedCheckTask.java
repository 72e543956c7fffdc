/*
 * Runnable that BaseDetailView.onActionClick posts 800 ms after opening a link; it closes page 9
 * on the stored context if that page is present.
 */
package com.sollenex.fund.ui.widget.plan;

import com.sollenex.fund.page.PageContext;

final class DelayedCheckTask implements Runnable {
    final BaseDetailView detailView;
    final PageContext plan;

    DelayedCheckTask(BaseDetailView detailView, PageContext plan) {
        this.detailView = detailView;
        this.plan = plan;
    }

    @Override
    public final void run() {
        if (plan.hasPage(9)) {
            plan.closePage(9);
        }
    }
}
