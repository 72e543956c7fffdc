/*
 * Marker BusRequest with no methods, implemented by HoldingSummaryPresenter.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.bus.BusRequest;

public interface HoldingSummaryView extends BusRequest {
}
