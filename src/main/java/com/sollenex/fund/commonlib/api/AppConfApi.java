/*
 * App configuration and reference-data fetches: bank lists, version check, route table, plan
 * mapping, remittance account, product batch, H5 module update info, plus one device push
 * registration post. Each method subscribes immediately, runs network work on the io scheduler,
 * delivers on the main thread and returns nothing. The type given to each ObjectParser is what the
 * subscriber should expect to receive.
 */
package com.sollenex.fund.commonlib.api;

import rx.android.schedulers.AndroidSchedulers;
import com.sollenex.fund.commonlib.model.H5UpdateInfo;
import com.sollenex.fund.commonlib.model.SupportBank;
import com.sollenex.fund.commonlib.model.appconf.AD;
import com.sollenex.fund.commonlib.model.appconf.DJRemittenceAccountRsp;
import com.sollenex.fund.commonlib.model.appconf.NewVersionRsp;
import com.sollenex.fund.commonlib.model.appconf.PlanMapping;
import com.sollenex.fund.commonlib.model.appconf.ProductInfo;
import com.sollenex.fund.commonlib.model.appconf.RouteTable;
import com.sollenex.fund.commonlib.model.bankcard.BankListRsp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class AppConfApi {

    private static AppConfApi instance;
    public ApiClient client;

    private AppConfApi(ApiRequestQueue aQueue) {
        this.client = ApiClient.getInstance(aQueue);
    }

    /**
     * Lazy singleton; the client comes from the queue of the first getInstance call, and later
     * queues are ignored.
     */
    public static synchronized AppConfApi getInstance(ApiRequestQueue aQueue) {
        if (instance == null) {
            instance = new AppConfApi(aQueue);
        }
        return instance;
    }

    public final void getBankList(Subscriber subscriber) {
        // No parameters are sent; the reply model is shared with AccountApi.listChangeToBankcards.
        this.client.get("/user-bankcard/list", null, new ObjectParser(BankListRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getNewVersion(Subscriber subscriber) {
        this.client.get("/index/version/new", null, new ObjectParser(NewVersionRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Registers this device's client id for push; sent after each login state change.
     */
    public final void subscribeDevice(Subscriber subscriber) {
        // The device id is read from ClientIdUtil.getAppKey() at call time rather than passed in,
        // so callers cannot choose it.
        BasicNameValuePair[] params = {new BasicNameValuePair("device_id", com.sollenex.fund.commonlib.fundutils.ClientIdUtil.getAppKey())};
        this.client.post("/device/subscribe", params, new ObjectParser(com.google.gson.JsonObject.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getRouteTable(Subscriber subscriber) {
        this.client.get("/route", null, new ObjectParser(RouteTable.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getSupportedBanks(Subscriber subscriber) {
        // No key is given, so the whole body is parsed as ArrayList<SupportBank>; the anonymous
        // subclass keeps that generic type available at runtime.
        this.client.get("/user-bankcard/supported-list", null, new ObjectParser(new com.google.gson.reflect.TypeToken<ArrayList<SupportBank>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getPlanMapping(Subscriber subscriber) {
        this.client.get("/v3/app/mapping", null, new ObjectParser(PlanMapping.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getRemittenceAccount(Subscriber subscriber) {
        this.client.get("/fundpay/cs_infos", null, new ObjectParser(DJRemittenceAccountRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * lastTime is sent as its decimal text, for example 0 becomes "0" and 1500 becomes "1500".
     */
    public final void getProductInfos(long lastTime, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("last_time", String.valueOf(lastTime))};
        this.client.get("product/batch", basicNameValuePairs, new ObjectParser(ProductInfo.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void getH5UpdateInfo(Subscriber subscriber) {
        this.client.get("/get/djmodule", null, new ObjectParser(H5UpdateInfo.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Named token capturing List<AD>, so getType yields a list whose elements are AD objects.
     */
    public static final class AdListType extends com.google.gson.reflect.TypeToken<List<AD>> {
        final AppConfApi api;

        public AdListType(AppConfApi api) {
            this.api = api;
        }
    }
}
