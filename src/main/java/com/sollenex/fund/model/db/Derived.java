/*
 * Holds a yield history list, which stays null until assigned, plus a unit nav and an end date
 * that start as Optional.absent().
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

import java.util.List;

public class Derived {

    public List<YieldHistory> yieldHistory;
    public Optional<String> unitNav = Optional.absent();
    public Optional<String> endDate = Optional.absent();

    public static class YieldHistory {
        /**
         * NaN keeps a yield that was never set apart from a real 0; test it with Float.isNaN,
         * since NaN equals nothing.
         */
        public float yield = Float.NaN;
        public String name = "";
    }
}
