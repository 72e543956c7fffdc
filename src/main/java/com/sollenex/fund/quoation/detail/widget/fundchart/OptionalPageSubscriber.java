/*
 * Subscriber that passes each loaded history page to the row's renderHistory for the layout given
 * at construction, so the row rebuilds that layout. The cast is unchecked, and FundDetailRow
 * renders a null page as its empty placeholder.
 */
package com.sollenex.fund.quoation.detail.widget.fundchart;

import android.widget.LinearLayout;

import com.sollenex.fund.commonlib.model.NavHistoryItem;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

public final class OptionalPageSubscriber extends ApiSubscriber {
    final DetailRowBase row;
    final LinearLayout layout;

    public OptionalPageSubscriber(DetailRowBase row, LinearLayout layout) {
        this.row = row;
        this.layout = layout;
    }

    @Override
    public void onNext(Object o) {
        OptionalPage<NavHistoryItem> page = (OptionalPage<NavHistoryItem>) o;
        row.renderHistory(layout, page);
    }
}
