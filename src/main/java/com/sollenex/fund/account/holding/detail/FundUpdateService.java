/*
 * Bus request interface that refreshes a fund given its code.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.bus.BusRequest;

public interface FundUpdateService extends BusRequest {
    void refreshFund(String fundCode);
}
