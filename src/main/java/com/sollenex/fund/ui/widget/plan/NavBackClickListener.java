/*
 * Back-icon listener that BaseDetailView.setNavBackListener installs; each tap calls goBack(true)
 * on the stored page context.
 */
package com.sollenex.fund.ui.widget.plan;

import android.view.View;

import com.sollenex.fund.page.PageContext;

final class NavBackClickListener implements View.OnClickListener {
    final BaseDetailView detailView;
    final PageContext plan;

    NavBackClickListener(BaseDetailView detailView, PageContext plan) {
        this.detailView = detailView;
        this.plan = plan;
    }

    @Override
    public final void onClick(View v) {
        plan.goBack(true);
    }
}
