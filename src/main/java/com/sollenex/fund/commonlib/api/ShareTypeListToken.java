/*
 * Gson type token that captures List<ShareTypeItemRsp> through subclassing, and stores the FundApi
 * it was constructed with.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.ShareTypeItemRsp;

import java.util.List;

public final class ShareTypeListToken extends com.google.gson.reflect.TypeToken<List<ShareTypeItemRsp>> {
    final FundApi owner;

    public ShareTypeListToken(FundApi fundApi) {
        this.owner = fundApi;
    }
}
