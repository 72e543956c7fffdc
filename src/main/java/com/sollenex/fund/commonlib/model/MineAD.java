/*
 * Holds an optional advertisement whose parts (type, redirect URL, timestamp and image list) each
 * start as Optional.absent() rather than null.
 */
package com.sollenex.fund.commonlib.model;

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
