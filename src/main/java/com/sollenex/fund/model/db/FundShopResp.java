/*
 * Carries one page of a fund listing: paging counters plus Fund entries whose every field is
 * wrapped in Optional.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

import java.util.List;

/**
 * Each paging field starts as an empty Optional, never null, so callers check presence
 * instead of null.
 */
public class FundShopResp {
    public Optional<Integer> currentPage = Optional.absent();
    public Optional<Integer> size = Optional.absent();
    public Optional<Integer> totalItems = Optional.absent();
    public Optional<Integer> totalPages = Optional.absent();

    /**
     * items has no initializer, unlike the Optional fields, so it stays null until set and needs a
     * null check.
     */
    public List<Fund> items;

    /**
     * Each Fund field also starts absent, so a Fund built by its constructor reports every value
     * as missing rather than null.
     */
    public static class Fund {
        public Optional<String> fdCode = Optional.absent();
        public Optional<String> fdName = Optional.absent();

        public Optional<String> yield = Optional.absent();
        public Optional<String> yieldName = Optional.absent();

        public Optional<String> tips = Optional.absent();
        public Optional<String> sales = Optional.absent();

        public Optional<Integer> fdStatus  = Optional.absent();

        public Optional<String> sfType = Optional.absent();
    }
}
