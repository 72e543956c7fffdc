package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

import java.util.List;

/**
 * Each paging field starts as an empty OptionalValue, never null, so callers check presence
 * instead of null.
 */
public class FundShopResp {
    public OptionalValue<Integer> currentPage = OptionalValue.empty();
    public OptionalValue<Integer> size = OptionalValue.empty();
    public OptionalValue<Integer> totalItems = OptionalValue.empty();
    public OptionalValue<Integer> totalPages = OptionalValue.empty();

    public List<Fund> items;

    /**
     * Every field is optional. An absent value is empty rather than null.
     */
    public static class Fund {
        public OptionalValue<String> fdCode = OptionalValue.empty();
        public OptionalValue<String> fdName = OptionalValue.empty();

        public OptionalValue<String> yield = OptionalValue.empty();
        public OptionalValue<String> yieldName = OptionalValue.empty();

        public OptionalValue<String> tips = OptionalValue.empty();
        public OptionalValue<String> sales = OptionalValue.empty();

        public OptionalValue<Integer> fdStatus  = OptionalValue.empty();

        public OptionalValue<String> sfType = OptionalValue.empty();
    }
}
