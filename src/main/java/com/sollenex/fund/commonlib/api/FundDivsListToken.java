/*
 * Gson type token for List<FundDivs>, kept as a subclass so the generic type is readable; it holds
 * a FundApi reference.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.fund.FundDivs;

import java.util.List;

public final class FundDivsListToken extends com.google.gson.reflect.TypeToken<List<FundDivs>> {
    final FundApi owner;

    public FundDivsListToken(FundApi fundApi) {
        this.owner = fundApi;
    }
}
