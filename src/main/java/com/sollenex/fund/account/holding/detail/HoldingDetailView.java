package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.base.BaseComponent;

/**
 * Starts loading all holding detail data for a single fund code.
 */
public interface HoldingDetailView extends BaseComponent {
    void loadHolding(String fundCode);
}
