/*
 * Fund search requests: a general keyword search that also sends the current account's access
 * token, and a search for funds that a given fund can be converted into. Both send a GET with a
 * PagedGroupParser that reads the items array, then subscribe the caller at once, working on the
 * io scheduler and answering on the Android main thread. getInstance hands out the single
 * instance.
 */
package com.sollenex.fund.commonlib.api;

import com.google.gson.reflect.TypeToken;
import com.sollenex.fund.djbasiclib.model.PagedGroup;
import com.sollenex.fund.commonlib.manager.AccountManager;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.commonlib.network.ApiClient;
import com.sollenex.fund.commonlib.network.ApiRequestQueue;
import com.sollenex.fund.djbasiclib.parser.PagedGroupParser;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public final class SearchApi {
    private static SearchApi instance;
    public ApiClient client;

    private SearchApi(ApiRequestQueue requestQueue) {
        this.client = ApiClient.getInstance(requestQueue);
    }

    /**
     * Only the first call's requestQueue is used; later calls return the same instance.
     */
    public static synchronized SearchApi getInstance(ApiRequestQueue requestQueue) {
        SearchApi searchApi;
        synchronized (SearchApi.class) {
            if (instance == null) {
                instance = new SearchApi(requestQueue);
            }
            searchApi = instance;
        }
        return searchApi;
    }

    public final void searchWithStore(String keyword, Subscriber<? super PagedGroup<SearchItemRsp>> subscriber) {
        // The access token is read from AccountManager each time this runs, so a search made after
        // the account changes sends the current token. The size is fixed at 20 and no page key is
        // sent.
        BasicNameValuePair[] params = {new BasicNameValuePair("xq_access_token", AccountManager.getInstance().getAccessToken()), new BasicNameValuePair("k", keyword), new BasicNameValuePair("size", "20")};
        this.client.get("/search/with_store", params, new PagedGroupParser("items", new TypeToken<List<SearchItemRsp>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }

    public final void searchConvertFund(String queryText, String targetFundCode, int page, Subscriber<? super PagedGroup<SearchItemRsp>> subscriber) {
        // Unlike searchWithStore, this sends a page number but no size or access token.
        // targetFundCode goes under fd_code.
        BasicNameValuePair[] params = {new BasicNameValuePair("k", queryText), new BasicNameValuePair("fd_code", targetFundCode), new BasicNameValuePair("page", String.valueOf(page))};
        this.client.get("/fund/order/convert/search", params, new PagedGroupParser("items", new TypeToken<List<SearchItemRsp>>() {
        }.getType())).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(subscriber);
    }
}
