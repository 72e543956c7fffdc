/*
 * Gson mapping for one page of performance and risk figures. Each Item holds one fund's return,
 * drawdown, market rate and sharp_rate for the span named by its period string.
 */
package com.sollenex.fund.commonlib.model.pe;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PePerformanceAndRiskRsp {

    @SerializedName(value = "current_page")
    public int currentPage;

    @SerializedName(value = "items")
    public List<Item> items;

    @SerializedName(value = "size")
    public int size;

    @SerializedName(value = "total_items")
    public int totalItems;

    @SerializedName(value = "total_pages")
    public int totalPages;

    /**
     * The numeric fields are primitive doubles, so a key missing from the JSON reads as 0.0, not
     * null.
     */
    public static class Item {
        @SerializedName(value = "fd_code")
        public String fdCode;

        @SerializedName(value = "symbol")
        public String symbol;

        @SerializedName(value = "market_rate")
        public double marketRate;

        @SerializedName(value = "max_drawdown_rate")
        public double maxDrawdownRate;

        @SerializedName(value = "period")
        public String period;

        @SerializedName(value = "return_rate")
        public double returnRate;

        @SerializedName(value = "sharp_rate")
        public double sharpRate;
    }

}
