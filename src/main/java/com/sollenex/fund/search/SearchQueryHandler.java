/*
 * Defines the contract between the search input and whatever runs the search: the view reports
 * each query change or retry, and the handler answers through the stored callback with a result
 * page or null.
 */
package com.sollenex.fund.search;

import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

public abstract class SearchQueryHandler {

    /**
     * 查询改变
     *
     * @param query 查询关键字
     */
    public abstract void onQueryChanged(String query);

    public abstract void onQueryRetry(String query);

    public SearchResultCallback resultCallback;

    public SearchQueryHandler(SearchResultCallback callback) {
        resultCallback = callback;
    }

    public interface SearchResultCallback {

        /**
         * 查询结果返回
         */
        public void onSearchResult(PagedGroup<SearchItemRsp> result, String query);
    }
}
