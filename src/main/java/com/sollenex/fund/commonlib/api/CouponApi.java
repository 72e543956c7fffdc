/*
 * Coupon queries around a purchase: coupons usable for a product and amount, a check of a chosen
 * coupon before buying, and coupon data for one product or for all products. Every call is a GET
 * whose parsed result reaches the caller's subscriber on the main thread. getCouponList and
 * getAutoInvestCouponList use the same /coupon/list path and differ only by the extra ttype and
 * autoinvest_cycle pairs.
 */
package com.sollenex.fund.commonlib.api;

import rx.android.schedulers.AndroidSchedulers;
import com.sollenex.fund.commonlib.model.CheckAmountRsp;
import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.trade.CouponRsp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class CouponApi {

    private static CouponApi instance;
    public ApiClient client;

    private CouponApi(ApiRequestQueue apiRequestQueue) {
        this.client = ApiClient.getInstance(apiRequestQueue);
    }

    /**
     * The queue from the first call builds the client; later queues are ignored.
     */
    public static synchronized CouponApi getInstance(ApiRequestQueue apiRequestQueue) {
        if (instance == null) {
            instance = new CouponApi(apiRequestQueue);
        }
        return instance;
    }

    /**
     * Every argument goes through String.valueOf, so a null code, type or channel is sent as the
     * text "null". amount prints in Java double form, for example 50 gives "50.0" and 12345678
     * gives "1.2345678E7".
     */
    public final void getCouponList(String code, String type, double amount, String channel, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = new BasicNameValuePair[]{
                new BasicNameValuePair("code", String.valueOf(code)),
                new BasicNameValuePair("type", String.valueOf(type)),
                new BasicNameValuePair("amount", String.valueOf(amount)),
                new BasicNameValuePair("channel", String.valueOf(channel))
        };
        this.client.get("/coupon/list", basicNameValuePairs, new ObjectParser(new com.google.gson.reflect.TypeToken<List<CouponItem>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Sends the same pairs as getCouponList plus ttype=autoinvest and the cycle as text, for
     * example 2 as "2"; orderType goes out under the key type.
     */
    public final void getAutoInvestCouponList(String code, String orderType, double amount, String channel, int autoinvestCycle, Subscriber subscriber) {
        BasicNameValuePair[] requestBody = new BasicNameValuePair[]{
                new BasicNameValuePair("code", String.valueOf(code)),
                new BasicNameValuePair("type", String.valueOf(orderType)),
                new BasicNameValuePair("amount", String.valueOf(amount)),
                new BasicNameValuePair("channel", String.valueOf(channel)),
                new BasicNameValuePair("ttype", "autoinvest"),
                new BasicNameValuePair("autoinvest_cycle", String.valueOf(autoinvestCycle))
        };
        this.client.get("/coupon/list", requestBody, new ObjectParser(new com.google.gson.reflect.TypeToken<List<CouponItem>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The strings are passed raw here, so a null channel, type or couponId stays a null-valued
     * pair instead of the text "null" that the list calls send.
     */
    public final void checkPreBuyCoupon(String code, double amount, String channel, String type, String couponId, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = new BasicNameValuePair[]{
                new BasicNameValuePair("code", code),
                new BasicNameValuePair("amount", String.valueOf(amount)),
                new BasicNameValuePair("channel", channel),
                new BasicNameValuePair("type", type),
                new BasicNameValuePair("coupon_id", couponId)
        };
        this.client.get("/coupon/pre_buy_check", basicNameValuePairs, new ObjectParser(CheckAmountRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getCouponProduct(String code, Subscriber subscriber) {
        // The code is put into the path, for example "abc" gives /coupon/product/abc; a null code
        // gives /coupon/product/null because %s prints null as that text.
        this.client.get(String.format("/coupon/product/%1$s", new Object[]{code}), null, new ObjectParser(com.google.gson.JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The coupons that products carry (ProductBatch keeps them by fd_code).
     */
    public final void getCoupons(Subscriber subscriber) {
        // No key is given, so the whole body is parsed through CouponListType into an ArrayList of
        // CouponRsp.
        this.client.get("/coupon/products", null, new ObjectParser(new CouponListType(this).getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Captures ArrayList<CouponRsp> through its generic superclass so that getCoupons can pass a
     * full element type to the parser.
     */
    public static final class CouponListType extends com.google.gson.reflect.TypeToken<ArrayList<CouponRsp>> {
        final CouponApi api;

        public CouponListType(CouponApi api) {
            this.api = api;
        }
    }
}
