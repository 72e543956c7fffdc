/*
 * Holds portfolio totals and a list of SummaryItem entries, each carrying TagItem labels. Totals
 * and gains start as NaN to mark them unset. items and tags stay null until assigned, so check for
 * null before iterating.
 */
package com.sollenex.fund.model.db;

import java.util.List;

public class Summary {
    public double dailyGain = Double.NaN;
    public double totalAssets = Double.NaN;
    public double totalGain = Double.NaN;
    public long ts;
    public List<SummaryItem> items;

    public static class SummaryItem {
        /**
         * Compare type with these constants using equals. Note that TYPE_CASH's value differs from
         * its name.
         */
        public static final String TYPE_FUND = "fund";
        public static final String TYPE_XJB = "xjb";
        public static final String TYPE_LICAI = "licai";
        public static final String TYPE_AIP = "aip";
        public static final String TYPE_CASH = "mf";
        public static final String TYPE_PLAN = "plan";

        public double dailyGain = Double.NaN;
        public double holdGain = Double.NaN;
        public double holdGainRate = Double.NaN;
        /**
         * marketValue and volume have no NaN default, so an unset value reads as 0.
         */
        public double marketValue;
        public double totalGain = Double.NaN;
        public double volume;
        public String desc;
        public int autoInvestCount;
        public String dividendsWay;
        public String fdCode;
        public String fdName;
        public String unconfirmedAmount;
        public String type;
        public String unconfirmedVolume;
        public String usableRemainShare;
        public long ts;
        public List<TagItem> tags;
    }

    public static class TagItem {
        public String color;
        public String value;
    }
}
