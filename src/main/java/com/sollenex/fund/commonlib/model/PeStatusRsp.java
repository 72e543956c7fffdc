/*
 * Holds a page of Status entries with page, max page and count, plus loosely typed facets and
 * recommend cards. Each field names its JSON key with @SerializedName, and only recommend_cards
 * differs from the field name.
 */
package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;
import com.sollenex.business.community.model.Status;

import java.util.List;

public class PeStatusRsp {
    @SerializedName("maxPage")
    public int maxPage;

    @SerializedName("count")
    public int count;

    @SerializedName("page")
    public int page;

    @SerializedName("symbol")
    public String symbol;

    @SerializedName("facets")
    public Object facets;

    @SerializedName("list")
    public List<Status> list;

    @SerializedName("recommend_cards")
    public List<?> recommendCards;

}
