/*
 * A click listener bound to one item index: it marks that item selected, hides the drop view and,
 * when a listener is set, reports the index to it.
 */
package com.sollenex.fund.ui.widget;

import android.view.View;

public final class FundRankFilterDropView$2 implements View.OnClickListener {
    final  int index;
    final FundRankFilterDropView view;

    public FundRankFilterDropView$2(FundRankFilterDropView view, int index) {
        this.view = view;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        view.selectItem(index);
        if (view.listener != null) {
            view.hide();
            view.listener.onRankSelected(index);
        }
        view.hide();

    }
}
