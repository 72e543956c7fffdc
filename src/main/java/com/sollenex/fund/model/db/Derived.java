package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

import java.util.List;

public class Derived {

    public List<YieldHistory> yieldHistory;
    public OptionalValue<String> unitNav = OptionalValue.empty();
    public OptionalValue<String> endDate = OptionalValue.empty();

    public static class YieldHistory {
        /**
         * NaN marks a yield that was never set, keeping it apart from a real yield of zero.
         */
        public float yield = Float.NaN;
        public String name = "";
    }
}
