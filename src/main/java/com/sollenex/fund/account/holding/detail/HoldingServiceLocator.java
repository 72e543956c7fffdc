/*
 * Typed static accessors over EventBus.getRequest: each passes a bus interface class and casts the
 * returned request object to that same interface.
 */
package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.bus.EventBus;

public final class HoldingServiceLocator extends EventBus {
    public static HoldingDetailView holdingDetailView() {
        return (HoldingDetailView) getRequest(HoldingDetailView.class);
    }

    public static FundInfoService fundInfoService() {
        return (FundInfoService) getRequest(FundInfoService.class);
    }

    public static FundUpdateService fundUpdateService() {
        return (FundUpdateService) getRequest(FundUpdateService.class);
    }
}
