/*
 * Paged list of funds with page counters and items. Each scalar field is wrapped in Optional and
 * starts as Optional.absent() rather than being left null.
 */
package com.sollenex.fund.commonlib.model.fund;

import com.sollenex.fund.djbasiclib.base.Optional;

import java.util.List;

public class FundShopResp {
    public Optional<Integer> currentPage = Optional.absent();
    public Optional<Integer> size = Optional.absent();
    public Optional<Integer> totalItems = Optional.absent();
    public Optional<Integer> totalPages = Optional.absent();
    /**
     * Unlike the Optional fields, items has no default and stays null until assigned.
     */
    public List<Fund> items;

    public static class Fund {
        public Optional<String> fdCode = Optional.absent();
        public Optional<String> fdName = Optional.absent();
        public Optional<String> yield = Optional.absent();
        public Optional<String> yieldName = Optional.absent();
        public Optional<String> tips = Optional.absent();
        public Optional<String> sales = Optional.absent();
        public Optional<Integer> fdStatus = Optional.absent();
        public Optional<String> sfType = Optional.absent();

    }
}
