/*
 * Read-only discovery requests for fund rankings and topics: the rank filter settings, paged rank
 * lists, a rank detail page, one topic with its funds, and the topic list of one type. Each method
 * builds its query pairs, sends a GET through the ApiClient held in client with a parser for the
 * expected reply type, and subscribes the caller's Subscriber straight away. The request work runs
 * on the io scheduler and results arrive on the Android main thread. A single instance is kept in
 * a static field and handed out by getInstance.
 */
package com.sollenex.fund.commonlib.api;

import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.commonlib.model.IndexDiscovery;
import com.sollenex.fund.commonlib.model.OptionalPage;
import com.sollenex.fund.commonlib.model.RankDetailRsp;
import com.sollenex.fund.commonlib.model.RankFilterConf;
import com.sollenex.fund.commonlib.model.RankItem;
import com.sollenex.fund.commonlib.model.fund.FundTopicResp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class DiscoveryApi {
    private static DiscoveryApi instance;
    /**
     * Public and not final, so other code can replace the client that every request here goes
     * through.
     */
    public ApiClient client;

    private DiscoveryApi(ApiRequestQueue requestQueue) {
        // The client comes from ApiClient.getInstance, using the queue given to the first
        // getInstance call.
        this.client = ApiClient.getInstance(requestQueue);
    }

    /**
     * The first call builds the instance with its requestQueue, and every later call returns that
     * same instance without reading its argument. The static field is checked and set under the
     * class lock, so two first calls on different threads still create only one instance.
     */
    public static synchronized DiscoveryApi getInstance(ApiRequestQueue requestQueue) {
        DiscoveryApi discoveryApi;
        synchronized (DiscoveryApi.class) {
            if (instance == null) {
                instance = new DiscoveryApi(requestQueue);
            }
            discoveryApi = instance;
        }
        return discoveryApi;
    }

    /**
     * Sends type as the only query pair, and parses the whole reply into a RankFilterConf.
     */
    public final void getRankFilterConf(String type, Subscriber<? super RankFilterConf> subscriber) {
        BasicNameValuePair[] params = {new BasicNameValuePair("type", type)};
        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread)
        // delivers onNext, onError and onCompleted on the Android main thread, so the subscriber
        // may touch views. unsubscribeOn(io) keeps teardown on the io scheduler.
        this.client.get("/v3/filter/conf", params, new ObjectParser(RankFilterConf.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * One page of a fund rank, read as an OptionalPage of RankItem; the "aip" filter cover calls
     * this form, which sends no cover_at.
     */
    public final void getRankList(Subscriber subscriber, int page, String type, String orderBy) {
        // The page size is fixed at 20 and page is sent as given, so asking for page 3 sends page
        // "3" with size "20".
        BasicNameValuePair[] params = {new BasicNameValuePair("page", String.valueOf(page)), new BasicNameValuePair("size", "20"), new BasicNameValuePair("type", type), new BasicNameValuePair("order_by", orderBy)};
        // The anonymous TypeToken subclass keeps the generic type OptionalPage<RankItem> at run
        // time, so the parser can build the nested RankItem list rather than plain maps.
        this.client.get("/v3/rank/list", params, new ObjectParser(new TypeToken<OptionalPage<RankItem>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * Differs from the four-argument form only by the extra cover_at pair, which is added last.
     */
    public final void getRankList(Subscriber subscriber, int page, String type, String orderBy, String coverAt) {
        BasicNameValuePair[] params = {new BasicNameValuePair("page", String.valueOf(page)), new BasicNameValuePair("size", "20"), new BasicNameValuePair("type", type), new BasicNameValuePair("order_by", orderBy), new BasicNameValuePair("cover_at", coverAt)};
        this.client.get("/v3/rank/list", params, new ObjectParser(new TypeToken<OptionalPage<RankItem>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The rank of ranks ("bzb") page: title, picture, description and its fund items.
     */
    public final void getBZBRankDetail(Subscriber subscriber, String id) {
        // id is put into the path with String.format, and null is passed for the query pairs.
        this.client.get(String.format("/v3/rank/bzb/%s", id), null, new ObjectParser(RankDetailRsp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * A topic with its funds; filter is sent as it is, so a null filter goes out as a null value.
     */
    public final void getTopicDetail(Subscriber<? super FundTopicResp> subscriber, String id, String filter) {
        BasicNameValuePair[] params = {new BasicNameValuePair("filter", filter)};
        // The topic id goes into the path, and filter is the only query pair.
        this.client.get(String.format("/index/topic/%s", id), params, new ObjectParser(FundTopicResp.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    /**
     * The topic list of one topic type; only the "items" field is parsed into the list.
     */
    public final void topics(Subscriber<? super List<IndexDiscovery>> subscriber, String topicType) {
        BasicNameValuePair[] params = {new BasicNameValuePair("type", topicType)};
        // The TypeToken keeps List<IndexDiscovery> at run time, so each element of items is built
        // as an IndexDiscovery.
        this.client.get("/index/topics", params, new ObjectParser("items", new TypeToken<List<IndexDiscovery>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
