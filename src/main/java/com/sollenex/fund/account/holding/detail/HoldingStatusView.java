/*
 * Marker BusRequest with no methods, implemented by HoldingStatusPresenter.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.bus.BusRequest;

public interface HoldingStatusView extends BusRequest {
}
