/*
 * Event object pairing a comment id with its new like state, both fixed at construction.
 */
package com.sollenex.fund.model.db;

public class LikeEvent {
    public long commentId;
    public boolean like;

    public LikeEvent(long id, boolean state) {
        this.commentId = id;
        this.like = state;
    }
}
