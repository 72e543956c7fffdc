package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.base.ServiceLocator;

/**
 * Typed static lookups for the holding detail services. Each cast fails if a different type is
 * registered under that class key.
 */
public final class HoldingServiceLocator extends ServiceLocator {
    public static HoldingDetailView holdingDetailView() {
        return (HoldingDetailView) getService(HoldingDetailView.class);
    }

    public static FundInfoService fundInfoService() {
        return (FundInfoService) getService(FundInfoService.class);
    }

    public static FundUpdateService fundUpdateService() {
        return (FundUpdateService) getService(FundUpdateService.class);
    }
}
