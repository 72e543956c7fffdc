/*
 * Gson type token that captures ArrayList<FundUnitChangeRsp> through subclassing, and stores the
 * FundApi it was constructed with.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.fund.FundUnitChangeRsp;

import java.util.ArrayList;

public final class UnitChangeTypeToken extends com.google.gson.reflect.TypeToken<ArrayList<FundUnitChangeRsp>> {
    final FundApi owner;

    public UnitChangeTypeToken(FundApi fundApi) {
        this.owner = fundApi;
    }
}
