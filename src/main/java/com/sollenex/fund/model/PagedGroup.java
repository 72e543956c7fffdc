package com.sollenex.fund.model;

/**
 * Paging metadata is not parceled, because Group writes only label and elements. It extends the
 * raw Group, so elements are untyped.
 */
public class PagedGroup<T> extends Group {

    public String pageToken;

    public int totalCount;
    public int pageSize;

    /**
     * Counting starts at 0.
     */
    public int pageIndex = 0;
}
