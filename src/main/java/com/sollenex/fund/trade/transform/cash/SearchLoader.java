/*
 * Runs fund searches for the transform page and reports each page of results through the inherited
 * callback. search starts a new query and records it as the current keyword, and searchPage
 * fetches further pages only for that same keyword. Both go through fetchPage, whose response
 * handler drops results for any text that no longer matches the keyword. A null result tells the
 * receiver to clear its list.
 */
package com.sollenex.fund.trade.transform.cash;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.sollenex.fund.commonlib.manager.FundCore;
import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.commonlib.network.ApiSubscriber;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

/**
 *
 * 数据加载器， 管理数据的加载，通过callback将数据进行回传
 *
 */
public final class SearchLoader extends BaseSearchLoader {
    /**
     * The last text given to search; searchPage and the response handler compare against it.
     */
    public String keyword;
    /**
     * The fund being converted from. When it is empty the search goes to the store-wide endpoint,
     * which is given no page number.
     */
    public String originCode;

    public SearchLoader(ResultCallback callback, String originCode) {
        super(callback);
        this.originCode = originCode;
    }

    /**
     * 首次搜索
     */
    public void search(final String text) {
        // Set before the empty check, so clearing the text also makes any response still in flight
        // for the old text fail the keyword match and be dropped.
        keyword = text;
        if (TextUtils.isEmpty(text)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        fetchPage(1, text);
    }

    /**
     * 加载更多的数据
     */
    public void searchPage(String text, int pageNum) {
        // The match ignores case, so paging for "ABC" continues a search started as "abc". Any
        // other text, or no search yet, gives a null result that clears the list.
        if (TextUtils.isEmpty(keyword) || !keyword.equalsIgnoreCase(text)) {
            if (callback != null) {
                callback.onResult(null);
            }
            return;
        }
        fetchPage(pageNum, text);
    }

    /**
     * 实际的加载操作
     */
    private void fetchPage(final int pageNum, final String text) {
        ApiSubscriber<PagedGroup<SearchItemRsp>> subscriber = new ApiSubscriber<PagedGroup<SearchItemRsp>>() {
            @Override
            public void onNext(PagedGroup<SearchItemRsp> result) {
                if (callback != null) {
                    //确保结果对应当前的搜索词
                    if (text.equalsIgnoreCase(keyword)) {
                        callback.onResult(result);
                    }
                } else {
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }
            }

            @Override
            public void onHttpError(VolleyError throwable) {
                if (callback != null) {
                    callback.onResult(null);
                }
            }

            @Override
            public void onRspError(int status, String msg) {
                super.onRspError(status, msg);
                if (callback != null) {
                    callback.onResult(null);
                }
            }
        };
        // Only the convert-fund call carries pageNum; with no origin code, every request, whether
        // page 1 or later, goes to searchWithStore with the text alone.
        if(TextUtils.isEmpty(originCode)) {
            FundCore.getInstance().getSearchApi().searchWithStore(text, subscriber);
        }else {
            FundCore.getInstance().getSearchApi().searchConvertFund(text, originCode, pageNum, subscriber);
        }
    }
}
