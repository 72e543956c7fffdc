package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.trade.AIPItemRsp;

import java.util.List;

import com.google.gson.reflect.TypeToken;

/**
 * This subclass exists so that the List<AIPItemRsp> generic type is captured at runtime.
 */
public final class PrivateFundApi$3 extends TypeToken<List<AIPItemRsp>>
{

    /**
     * This is a reference to the enclosing api instance.
     */
    final PrivateFundApi api;

    public PrivateFundApi$3(PrivateFundApi privatefundapi)
    {
        super();
        api = privatefundapi;
    }
}
