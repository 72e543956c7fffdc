package com.sollenex.fund.mainpages.sns;

/**
 * Told by {@link SNSListView} when the list is pulled down (refresh) or up (load more).
 */
public interface SNSListListener {
    /**
     * Neither call carries a page number, so the listener keeps its own paging.
     */
    void onRefresh();

    void onLoadMore();
}
