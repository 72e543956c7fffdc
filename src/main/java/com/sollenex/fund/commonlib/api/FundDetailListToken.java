/*
 * Gson type token for List<FundDetail>, subclassed so the generic type survives erasure; it stores
 * the FundApi passed in.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.fund.FundDetail;

import java.util.List;

public final class FundDetailListToken extends com.google.gson.reflect.TypeToken<List<FundDetail>> {
    final FundApi owner;

    public FundDetailListToken(FundApi fundApi) {
        this.owner = fundApi;
    }
}
