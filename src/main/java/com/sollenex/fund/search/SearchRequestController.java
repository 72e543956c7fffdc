/*
 * Turns query text into search requests and reports the results through the callback. The latest
 * query is kept in keyword. Each request's subscriber compares its own query with keyword,
 * ignoring case, so answers for text that has since been replaced are dropped. Empty queries and
 * mismatched retries report null instead of sending a request, and the view treats null as having
 * no results.
 */
package com.sollenex.fund.search;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

public final class SearchRequestController extends SearchQueryHandler {

    /**
     * The last query passed to onQueryChanged, and the only state that decides whether a response
     * or a retry still counts.
     */
    public String keyword;
    // null表示搜索所有类型
    public String fundType = null;

    public SearchRequestController(SearchResultCallback callback) {
        super(callback);
    }

    @Override
    public void onQueryChanged(final String query) {
        // Stored before any request goes out, so responses to earlier queries stop matching as
        // soon as the text changes.
        keyword = query;
        if (TextUtils.isEmpty(query)) {
            if (resultCallback != null) {
                resultCallback.onSearchResult(null, keyword);
            }
        } else {
            requestSearch(query);
        }
    }

    @Override
    public void onQueryRetry(String query) {
        // Retries only when a keyword is stored and equals the given query ignoring case. With
        // keyword "abc", query "ABC" sends the request again, while query "abd" reports null.
        if (TextUtils.isEmpty(keyword) || !(keyword.equalsIgnoreCase(query))) {
            if (resultCallback != null) {
                resultCallback.onSearchResult(null, keyword);
            }
            return;
        } else {
            requestSearch(query);
        }
    }

    private void requestSearch(final String query) {
        ApiSubscriber subscriber = new ApiSubscriber() {
            @Override
            public void onNext(Object object) {
                PagedGroup<SearchItemRsp> result = (PagedGroup<SearchItemRsp>) object;
                if (resultCallback != null) {
                    if (query.equalsIgnoreCase(keyword)) {
                        resultCallback.onSearchResult(result, keyword);
                    }
                } else {
                    if (resultCallback != null) {
                        resultCallback.onSearchResult(null, keyword);
                    }
                }
            }

            @Override
            public void onHttpError(VolleyError throwable) {
                // Errors report null only for the current query, so a failed request for outdated
                // text cannot wipe out newer results.
                if (resultCallback != null && query.equalsIgnoreCase(keyword)) {
                    resultCallback.onSearchResult(null, keyword);
                }
            }

            @Override
            public void onRspError(int errorCode, String errorMessage) {
                super.onRspError(errorCode, errorMessage);
                if (resultCallback != null && query.equalsIgnoreCase(keyword)) {
                    resultCallback.onSearchResult(null, keyword);
                }
            }
        };
        // Without a fund type, the search API's own call is used. With a type, the request is
        // built by hand with that type, page 1 and page size 20. The list under "items" is parsed
        // into a page group, and the work runs on the IO scheduler while the subscriber is
        // notified on the main thread.
        if (TextUtils.isEmpty(fundType)) {
            FundCore.getInstance().getSearchApi().searchWithStore(query, subscriber);
        } else {
            org.apache.http.message.BasicNameValuePair[] params = {new org.apache.http.message.BasicNameValuePair("xq_access_token", com.sollenex.fund.commonlib.manager.AccountManager.getInstance().getAccessToken()), new org.apache.http.message.BasicNameValuePair("k", query), new org.apache.http.message.BasicNameValuePair("type", fundType), new org.apache.http.message.BasicNameValuePair("page", String.valueOf(1)), new org.apache.http.message.BasicNameValuePair("size", "20")};
            FundCore.getInstance().getSearchApi().client.get("/search/with_store", params, new com.sollenex.fund.djbasiclib.parser.PagedGroupParser("items", new com.google.gson.reflect.TypeToken<java.util.List<SearchItemRsp>>() {
            }.getType())).subscribeOn(rx.schedulers.Schedulers.io()).unsubscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(subscriber);
        }
    }
}
