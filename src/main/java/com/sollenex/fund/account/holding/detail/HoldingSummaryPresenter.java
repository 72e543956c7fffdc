/*
 * Memberless EventSender over HoldingServiceLocator implementing the empty HoldingSummaryView.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.bus.EventSender;

public final class HoldingSummaryPresenter extends EventSender<HoldingServiceLocator> implements HoldingSummaryView {
}
