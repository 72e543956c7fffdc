package com.sollenex.business.community.model;

import java.util.ArrayList;

/**
 * The public timeline response of /v4/statuses/public_timeline_by_category.
 */
public class PublicTimelineList {

    private ArrayList<PublicTimeline> list;
    /**
     * 0 when the response has no next_max_id, since Gson leaves a missing primitive at its
     * default.
     */
    @com.google.gson.annotations.SerializedName("next_max_id")
    private long nextMaxId;
    @com.google.gson.annotations.SerializedName("next_id")
    private long nextId;

    public long getNextMaxId() {
        return nextMaxId;
    }

    public void setNextMaxId(long nextMaxId) {
        this.nextMaxId = nextMaxId;
    }

    public long getNextId() {
        return nextId;
    }

    public void setNextId(long nextId) {
        this.nextId = nextId;
    }

    /**
     * Null, not an empty list, when the response has no "list" field.
     */
    public ArrayList<PublicTimeline> getList() {
        return list;
    }
}
