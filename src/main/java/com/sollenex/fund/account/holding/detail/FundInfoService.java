package com.sollenex.fund.account.holding.detail;

import com.sollenex.fund.commonlib.base.BaseComponent;

/**
 * A component that can be looked up for loading fund information by code.
 */
public interface FundInfoService extends BaseComponent {
    void loadFundInfo(String fundCode);
}
