/*
 * Marker BusRequest with no methods, implemented by HoldingFundPresenter.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.bus.BusRequest;

public interface HoldingFundView extends BusRequest {
}
