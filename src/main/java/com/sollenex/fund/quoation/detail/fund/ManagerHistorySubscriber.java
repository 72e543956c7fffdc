/*
 * Gets the manager-change history on the main thread and appends it to the page's header
 * container, starting collapsed at five rows and built in a new vertical layout.
 */
package com.sollenex.fund.quoation.detail.fund;

import com.sollenex.fund.commonlib.model.fund.FundManagerHistoryRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class ManagerHistorySubscriber extends ApiSubscriber<FundManagerHistoryRsp> {
    final FundManagerPage owner;

    ManagerHistorySubscriber(FundManagerPage fundManagerPage) {
        this.owner = fundManagerPage;
    }

    @Override
    public final void onNext(FundManagerHistoryRsp fundManagerHistoryRsp) {
        owner.headerLayout.addView(owner.fillHistoryView(owner.createVerticalLayout(), fundManagerHistoryRsp.getItems(), (byte) 1));
    }
}
