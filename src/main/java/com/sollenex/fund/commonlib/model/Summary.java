/*
 * Holds overall totals plus a list of SummaryItem rows, each of which can carry TagItem labels.
 * All fields are public, and nothing here computes.
 */
package com.sollenex.fund.commonlib.model;

import java.util.List;

public class Summary {

    /**
     * NaN marks a value that has not been set; test it with Double.isNaN, because NaN never equals
     * itself, even with ==.
     */
    public double dailyGain = Double.NaN;//日收益
    public double totalAssets = Double.NaN;//总资产
    public double totalGain = Double.NaN;//总收益
    public long ts;
    public List<SummaryItem> items;

    public static class SummaryItem {

        public static final String TYPE_FUND = "fund";
        public static final String TYPE_XJB = "xjb";
        /**
         * Match type against the constant values, not their names: TYPE_PE holds pf and TYPE_CASH
         * holds mf.
         */
        public static final String TYPE_PE = "pf";
        public static final String TYPE_LICAI = "licai";
        public static final String TYPE_AIP = "aip";
        public static final String TYPE_CASH = "mf";
        public static final String TYPE_PLAN = "plan";
        public static final String TYPE_FISCAL = "fiscal";

        public String fdCode;
        public String fdName;
        public String type;
        public String unconfirmedVolume;
        public String unconfirmedAmount;
        public String usableRemainShare;
        /**
         * volume and marketValue are primitives that start at 0, unlike the gain fields, which
         * start at NaN.
         */
        public double volume; //持有总额
        public double marketValue; //现值
        public double nav = Double.NaN; //净值
        public String dividendsWay;//分红方式
        public double dailyGain = Double.NaN; //日收益
        public double holdGain = Double.NaN; //持有收益
        public double holdGainRate = Double.NaN; //持有收益率
        public double totalGain = Double.NaN;
        public long ts; //日期
        public List<TagItem> tags; //文案
        public int autoInvestCount;
        public String desc;
    }

    public static class TagItem {
        public int drawable;
        public String value;
        public String color;
        public int textColor;
    }
}
