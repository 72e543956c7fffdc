/*
 * Listener for the search icon that forwards each tap to BaseDetailView.searchListener, read at
 * click time, so a handler set later still takes effect.
 */
package com.sollenex.fund.ui.widget.plan;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {
    final BaseDetailView detailView;

    SearchClickListener(BaseDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void onClick(View v) {
        if (detailView.searchListener != null) {
            detailView.searchListener.onClick(v);
        }
    }
}
