package com.sollenex.business.community.model;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The statuses of the home timeline with the paging ids and recommendation cards sent with them.
 */
public class HomeTimelineStatusGroup extends ArrayList<Status> {

    /**
     * Gson treats an ArrayList subclass as a plain JSON array, so it neither reads nor writes
     * these fields. They are filled only through the setters.
     */
    private long nextMaxId;
    private long nextId;
    /**
     * The cards stay as raw JSON objects, so each kind can be mapped on its own later.
     */
    private List<JsonObject> recommendUserCardList;
    private List<JsonObject> recommendStatusCardList;
    private List<JsonObject> recommendStockCardList;
    private List<JsonObject> recommendCubeCardList;

    public long getNextMaxId() {
        // 0 when never set.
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

    public void setRecommendUserCardList(List<JsonObject> cards) {
        this.recommendUserCardList = cards;
    }

    public void setRecommendStatusCardList(List<JsonObject> cards) {
        this.recommendStatusCardList = cards;
    }

    public void setRecommendStockCardList(List<JsonObject> cards) {
        this.recommendStockCardList = cards;
    }

    public void setRecommendCubeCardList(List<JsonObject> cards) {
        this.recommendCubeCardList = cards;
    }
}
