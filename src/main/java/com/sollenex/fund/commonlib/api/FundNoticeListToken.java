/*
 * Gson type token for List<FundNotice>, subclassed so the element type is kept; it stores the
 * given FundApi.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.fund.FundNotice;

import java.util.List;

public final class FundNoticeListToken extends com.google.gson.reflect.TypeToken<List<FundNotice>> {
    final FundApi owner;

    public FundNoticeListToken(FundApi fundApi) {
        this.owner = fundApi;
    }
}
