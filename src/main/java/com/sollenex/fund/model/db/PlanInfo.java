/*
 * Holds one plan's display and sales data: names, yields, rates, comments, descriptions, an
 * operating fund block and auto-invest fields. Most text and numeric-looking fields start as empty
 * strings or "0" instead of null. The arrays, opFund, planDerived, id, type, planCode, tagType and
 * detailImg start null.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.djbasiclib.base.Optional;

public class PlanInfo {
    public String id;
    public String type;
    public String planCode;
    public String planName = "";
    public String sales = "0";
    public String tips = "";
    public String yield = "0";
    public String yieldName = "";
    public String yieldNameT = "";
    public String yieldT = "";
    /**
     * Defaults to "1", the same string as ON_SALE, while statusDesc starts absent.
     */
    public Optional<String> status = Optional.of("1");
    public Optional<String> statusDesc = Optional.absent();
    public String growthDay = "1m";
    public Optional<PlanRate> planRates = Optional.absent();
    public String title = "";
    public String desc = "";
    public PlanComment[] planComment;
    public String avgYield = "0";
    public String gain = "0";
    public String otherGain = "0";
    public int joinCount = 0;
    public OpFund opFund;
    public int statusCount;
    public String investTitle = "";
    public String investContent = "";
    public int autoInvestStatus = 0;
    public Derived planDerived;
    public String tagType;
    public PlanDesc[] planDesc;
    public String detailImg;

    static public class PlanDesc {
        public String name = "";
        public String desc = "";
    }

    public static class OpFund {
        public String recomDesc = "";
        public String bannerImg;
        public FundTag[] fundTags;

        public static class FundTag {
            public String name = "";
        }
    }

    public static class PlanRate {
        public Optional<Float> feeRate = Optional.absent();
        public Optional<Float> realRate = Optional.absent();
    }

    static public class PlanComment {
        public String nickName = "";
        public String text = "";
    }

    /**
     * Status codes kept as strings, matching the String type held inside status.
     */
    public static final String ON_SALE = "1";
    public static final String NO_SALE = "2";
}
