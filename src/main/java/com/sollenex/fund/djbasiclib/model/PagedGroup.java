package com.sollenex.fund.djbasiclib.model;

/**
 * One page of a paged list response: the items of the page plus the paging numbers the server
 * sends (current_page, total_pages, total_items) and the raw "event" JSON when present.
 */
public class PagedGroup<T> extends Group<T> {
    private static final long serialVersionUID = 1L;

    /**
     * Raw "event" JSON of the response, when it had one.
     */
    public String mContent;
    private int currentPage;
    /**
     * maxPage holds total_pages and totalCount holds total_items. Both stay 0 until set.
     */
    private int maxPage;
    private int totalCount;

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getMaxPage() {
        return maxPage;
    }

    public void setMaxPage(int maxPage) {
        this.maxPage = maxPage;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
