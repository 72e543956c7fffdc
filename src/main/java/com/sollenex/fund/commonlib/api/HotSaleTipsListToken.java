/*
 * Gson type token that captures List<HotSaleTipsRsp> through subclassing, and stores the IndexApi
 * it was constructed with.
 */
package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.appconf.HotSaleTipsRsp;

import java.util.List;

public final class HotSaleTipsListToken extends com.google.gson.reflect.TypeToken<List<HotSaleTipsRsp>> {
    final IndexApi owner;

    public HotSaleTipsListToken(IndexApi indexApi) {
        this.owner = indexApi;
    }
}
