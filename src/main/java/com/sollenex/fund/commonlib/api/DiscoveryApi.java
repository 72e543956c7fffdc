package com.sollenex.fund.commonlib.api;

import com.sollenex.fund.commonlib.model.RankFilterConf;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.ObjectParser;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * Single shared holder for discovery endpoints; built once from the first queue passed in.
 */
public final class DiscoveryApi {
    private static DiscoveryApi instance;
    public ApiClient client;

    private DiscoveryApi(ApiRequestQueue requestQueue) {
        this.client = ApiClient.getInstance(requestQueue);
    }

    /**
     * Later requestQueue arguments are ignored once the instance exists.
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
     * Result is parsed as one RankFilterConf object and delivered on the main thread after
     * io-thread work.
     */
    public final void getRankFilterConf(String type, Subscriber<? super RankFilterConf> subscriber) {
        BasicNameValuePair[] params = {new BasicNameValuePair("type", type)};
        this.client.get("/v3/filter/conf", params, new ObjectParser(RankFilterConf.class)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
