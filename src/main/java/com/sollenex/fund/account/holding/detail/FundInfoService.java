/*
 * Bus request interface that loads fund information for a fund code.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.bus.BusRequest;

public interface FundInfoService extends BusRequest {
    void loadFundInfo(String fundCode);
}
