/*
 * Generic page of results: an optional item list that starts absent, plus size and paging
 * counters.
 */
package com.sollenex.fund.commonlib.model;

import com.sollenex.fund.djbasiclib.base.Optional;

import java.util.List;

public class OptionalPage<T> {
    public Optional<List<T>> items = Optional.absent();
    public int size;
    public int totalItems;
    public int totalPages;
    public int currentPage;
}
