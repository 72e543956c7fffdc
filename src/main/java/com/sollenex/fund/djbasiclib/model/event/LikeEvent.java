/*
 * Value holder pairing a comment id with a like flag; both fields are publicly mutable.
 */
package com.sollenex.fund.djbasiclib.model.event;

public class LikeEvent
{
    public long commentId;
    public boolean like;
    
    public LikeEvent(final long commentId, final boolean like) {
        this.commentId = commentId;
        this.like = like;
    }
}
