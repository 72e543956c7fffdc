package com.sollenex.business.community.model;

import com.google.gson.JsonElement;

/**
 * One entry of the public timeline; its data is the status JSON, mapped to a Status by the
 * reader.
 */
public class PublicTimeline {

    /**
     * Null when the entry JSON has no "data" field, as Gson leaves a missing object field unset.
     */
    private JsonElement data;

    public JsonElement getData() {
        return data;
    }
}
