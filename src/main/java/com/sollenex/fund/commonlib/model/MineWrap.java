/*
 * Gathers account, holdings summary, level, unread count and achievement data into one object.
 */
package com.sollenex.fund.commonlib.model;

import com.sollenex.fund.djbasiclib.base.Optional;

public class MineWrap {
    public AccountAndCards account;
    public Summary holdingSummary;
    public UserLevel level;
    public UnreadCount unreadCount;
    public Achievement achievement;
    public boolean needShowAnalysis = false;

    public static class UnreadCount {
        /**
         * The unread count itself; it starts at 0.
         */
        public int result;
    }


    public static class Achievement {
        /**
         * Achievement parts start as Optional.absent(), so an unset part is absent rather than
         * null.
         */
        public Optional<String> image = Optional.absent();
        public Optional<String> btnUrl = Optional.absent();
        public Optional<String> btnName = Optional.absent();
        public Optional<String> title = Optional.absent();
    }

}
