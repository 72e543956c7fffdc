/*
 * Read-only account analysis queries for profit ranking, summary info and monthly gain. Each is a
 * GET whose parsed reply goes to the caller's subscriber on the main thread. The two list
 * endpoints give ObjectParser the key items together with a Gson TypeToken type, because a plain
 * List class literal would lose its element type to erasure.
 */
package com.sollenex.fund.commonlib.api;

import rx.android.schedulers.AndroidSchedulers;
import com.sollenex.fund.commonlib.model.analyse.AnalyseInfoRsp;
import com.sollenex.fund.commonlib.model.analyse.AnalyseMonthGainRsp;
import com.sollenex.fund.commonlib.model.analyse.AnalyseProfitRsp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class AnalyseApi {

    private static AnalyseApi instance;
    public ApiClient client;
    private AnalyseApi(ApiRequestQueue aQueue) {
        this.client = ApiClient.getInstance(aQueue);
    }

    /**
     * Lazy singleton: the client is built from the queue of the first call, and later queues are
     * ignored.
     */
    public static synchronized AnalyseApi getInstance(ApiRequestQueue aQueue) {
        if (instance == null) {
            instance = new AnalyseApi(aQueue);
        }
        return instance;
    }

    /**
     * type and order_by are passed through unchanged, nulls included. The anonymous TypeToken
     * subclass captures List<AnalyseProfitRsp>, so Gson builds AnalyseProfitRsp elements instead
     * of generic maps.
     */
    public final void getProfitTop(String type, String orderBy, Subscriber subscriber) {
        BasicNameValuePair[] basicNameValuePairs    = {new BasicNameValuePair("type", type), new BasicNameValuePair("order_by", orderBy)};
        this.client.get("/data/assets/profit/top", basicNameValuePairs, new ObjectParser("items", new com.google.gson.reflect.TypeToken<List<AnalyseProfitRsp>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Summary figures of the account analysis page.
     */
    public final void getInfo(Subscriber subscriber) {
        this.client.get("/data/assets/info", null, new ObjectParser(AnalyseInfoRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Gain per month; only the "items" field is parsed into the list.
     */
    public final void getProfitMonthly(Subscriber subscriber) {
        this.client.get("/data/assets/profit/monthly", null, new ObjectParser("items", new MonthGainListType(this).getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Named TypeToken for the monthly list; extending it with a concrete List<AnalyseMonthGainRsp>
     * lets getType recover the element type through the generic superclass.
     */
    public static final class MonthGainListType extends com.google.gson.reflect.TypeToken<List<AnalyseMonthGainRsp>> {
        final AnalyseApi api;

        public MonthGainListType(AnalyseApi api) {
            this.api = api;
        }
    }
}
