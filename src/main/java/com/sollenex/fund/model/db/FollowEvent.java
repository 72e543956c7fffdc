/*
 * Pairs a user id with a follow flag, both set by the constructor; the fields stay public and
 * writable.
 */
package com.sollenex.fund.model.db;

public class FollowEvent {
    public long userId;
    public boolean follow;

    public FollowEvent(long userId, boolean follow) {
        this.userId = userId;
        this.follow = follow;
    }
}
