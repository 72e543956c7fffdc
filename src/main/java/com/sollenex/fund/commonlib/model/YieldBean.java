package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Holding performance of a plan, one item per fund.
 */
public class YieldBean implements Serializable {
    private List<Item> items;

    public List<Item> getItems() {
        return items;
    }

    /**
     * One held fund: code, name, first holding date and total gain rate.
     */
    public static class Item implements Serializable {
        @SerializedName("fd_code")
        private String fdCode;
        @SerializedName("fd_name")
        private String fdName;
        /**
         * Reads 0 when absent.
         */
        @SerializedName("first_hold_date")
        private long firstHoldDate;
        /**
         * Boxed, so it stays null when absent. Check it before unboxing.
         */
        @SerializedName("total_gain_rate")
        private Double totalGainRate;

        public String getFdCode() {
            return fdCode;
        }

        public String getFdName() {
            return fdName;
        }

        public long getFirstHoldDate() {
            return firstHoldDate;
        }

        public Double getTotalGainRate() {
            return totalGainRate;
        }
    }
}
