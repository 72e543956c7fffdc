package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.trade.CouponRsp;

import java.util.ArrayList;

/**
 * Gson type holder that captures ArrayList<CouponRsp> as a runtime type; the outer instance is
 * only stored.
 */
public final class CouponApi$3 extends com.google.gson.reflect.TypeToken<ArrayList<CouponRsp>> {
    final /* synthetic */ CouponApi this$0;

    public CouponApi$3(CouponApi couponApi) {
        this.this$0 = couponApi;
    }
}
