/*
 * Value holder pairing a comment id with a name string; both fields are publicly mutable.
 */
package com.sollenex.fund.djbasiclib.model.event;

public class CommentEvent
{
    public long commentId;
    public String name;
    
    public CommentEvent(final long commentId, final String name) {
        this.commentId = commentId;
        this.name = name;
    }
}
