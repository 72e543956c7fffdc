/*
 * Holds optional unit NAV and end-date strings plus a list of named yield history entries.
 */
package com.sollenex.fund.commonlib.model;

import com.sollenex.fund.djbasiclib.base.Optional;

import java.util.List;

public class Derived {
    public Optional<String> unitNav = Optional.absent();
    public Optional<String> endDate = Optional.absent();
    public List<YieldHistory> yieldHistory;

    public static class YieldHistory {
        /**
         * NaN marks an unset yield.
         */
        public float yield = Float.NaN;
        public String name = "";
    }
}
