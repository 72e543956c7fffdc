package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.base.BaseComponent;

/**
 * A component that can be looked up for refreshing one fund by its code.
 */
public interface FundUpdateService extends BaseComponent {
    void refreshFund(String fundCode);
}
