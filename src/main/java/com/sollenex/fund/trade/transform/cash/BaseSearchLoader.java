/*
 * Base for search loaders: it holds the callback through which a subclass hands back each page of
 * results, and a null result stands for an empty or failed search.
 */
package com.sollenex.fund.trade.transform.cash;

import com.sollenex.fund.commonlib.model.trade.SearchItemRsp;
import com.sollenex.fund.djbasiclib.model.PagedGroup;

public abstract class BaseSearchLoader {
    /**
     * 回调
     */
    public interface ResultCallback {
        public void onResult(PagedGroup<SearchItemRsp> result);
    }
    public BaseSearchLoader.ResultCallback callback;

    public BaseSearchLoader(BaseSearchLoader.ResultCallback callback) {
        this.callback = callback;
    }
}
