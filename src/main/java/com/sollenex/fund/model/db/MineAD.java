/*
 * Describes an optional advertisement block with AD nested inside MineAD; every field starts as
 * Optional.absent() so callers test presence instead of null.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

public class MineAD {
    public Optional<AD> ad = Optional.absent();

    public static class AD {
        public Optional<Integer> type = Optional.absent();
        public Optional<String> redirectUrl = Optional.absent();
        public Optional<Long> ts = Optional.absent();
        public Optional<String[]> images = Optional.absent();
    }
}
