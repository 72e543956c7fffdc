package com.sollenex.fund.model.db;

import com.sollenex.fund.utils.optional.OptionalValue;

/**
 * Wrapper whose ad stays empty unless one is present.
 */
public class MineAD {
    public OptionalValue<AD> ad = OptionalValue.empty();

    /**
     * Every field starts empty, so readers check presence instead of null.
     */
    public static class AD {
        public OptionalValue<Integer> type = OptionalValue.empty();
        public OptionalValue<String> redirectUrl = OptionalValue.empty();
        public OptionalValue<Long> ts = OptionalValue.empty();
        public OptionalValue<String[]> images = OptionalValue.empty();
    }
}
