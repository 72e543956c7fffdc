/*
 * Stores the holding response on the page and refreshes it by fund type. Binding the holding into
 * the views is skipped while the page's pendingInit flag is set.
 */
package com.sollenex.fund.account.holding;

import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.commonlib.model.HoldingNodeRsp;

final class HoldingPage$9 extends ApiSubscriber<HoldingNodeRsp> {
    final HoldingPage page;

    HoldingPage$9(HoldingPage holdingPage) {
        this.page = holdingPage;
    }

    @Override
    public final void onNext(HoldingNodeRsp holdingNodeRsp) {
        this.page.holdingRsp = holdingNodeRsp;
        this.page.refreshByFundType();
        if (!this.page.pendingInit) {
            this.page.bindHolding(holdingNodeRsp);
        }
    }
}
