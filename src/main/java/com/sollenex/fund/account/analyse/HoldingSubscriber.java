/*
 * Receives the holdings split requested by AnalyseHeader.loadData, stores it in the header's
 * holdingRsp field, and has the header draw it as a pie chart.
 */
package com.sollenex.fund.account.analyse;

import com.sollenex.fund.commonlib.model.HoldingPercentRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;

final class HoldingSubscriber extends ApiSubscriber {
    final AnalyseHeader header;

    HoldingSubscriber(AnalyseHeader header) {
        this.header = header;
    }

    @Override
    public final void onNext(Object object) {
        HoldingPercentRsp rsp = (HoldingPercentRsp) object;
        this.header.holdingRsp = rsp;
        this.header.showHoldings(rsp);
    }
}
