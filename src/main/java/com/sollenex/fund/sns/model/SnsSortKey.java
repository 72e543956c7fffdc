/*
 * Holds a mutable timestamp and pinned flag, both set in the constructor.
 */
package com.sollenex.fund.sns.model;

public final class SnsSortKey
{
    public long timestamp;
    public boolean pinned;

    public SnsSortKey(long timestamp, boolean pinned)
    {
        this.timestamp = timestamp;
        this.pinned = pinned;
    }
}
