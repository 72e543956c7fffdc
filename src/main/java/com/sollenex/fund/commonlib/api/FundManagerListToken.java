/*
 * Gson type token that captures List<FundManager> through subclassing, and stores the FundApi it
 * was constructed with.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.fund.FundManager;

import java.util.List;

public final class FundManagerListToken extends com.google.gson.reflect.TypeToken<List<FundManager>> {
    final FundApi owner;

    public FundManagerListToken(FundApi fundApi) {
        this.owner = fundApi;
    }
}
