/*
 * Bus request for loading holding data by fund code; HoldingDetailPresenter implements it.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.bus.BusRequest;

public interface HoldingDetailView extends BusRequest {
    void loadHolding(String fundCode);
}
