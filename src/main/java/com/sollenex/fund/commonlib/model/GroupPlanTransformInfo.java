/*
 * Maps a JSON response about a plan through Gson @SerializedName keys: plan identity, amount
 * limits and previews, dates as longs, a convertible percentage, per-fund buy and sale elements,
 * and plan rates. It has no behavior of its own. Values are whatever the JSON supplies, and
 * missing keys keep Java defaults.
 */
package com.sollenex.fund.commonlib.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class GroupPlanTransformInfo {

    @SerializedName("plan_code")
    public String planCode;

    @SerializedName("plan_name")
    public String planName;

    @SerializedName("detail")
    public List<String> detail;

    @SerializedName("trade_map")
    public TradeMap tradeMap;

    @SerializedName("min")
    public double min;//最小转换金额

    @SerializedName("max")
    public double max;//最大转换金额

    @SerializedName("amount")
    public double amount;//预览金额 product_zcamount

    @SerializedName("manager_amount")
    public double managerAmount;//预览金额 product_net_amount

    @SerializedName("min_hold")
    public double minHold;//最小持有份额

    @SerializedName("confirm_date")
    public long confirmDate;//新产品确认日

    @SerializedName("query_date")
    public long queryDate; //套餐查询日期

    @SerializedName("cur_work_day")
    public long curWorkDay; //当前交易日

    /**
     * The 1.0f float literal widens to exactly 1.0, so convertPercent is 1.0 when the JSON omits
     * convert_percent, while the other numbers default to 0.
     */
    @SerializedName("convert_percent")
    public double convertPercent = 1.0f;//可转百分比

    @SerializedName("type")
    public String type;

    @SerializedName("uid")
    public int uid;

    @SerializedName("daily_limit")
    public double dailyLimit;

    @SerializedName("risk_level")
    public String riskLevel;

    @SerializedName("status")
    public String status;

    @SerializedName("plan_rates")
    public PlanRates planRates;

    public static class TradeMap{
        /**
         * The JSON keys "022" and "024" are mapped by name to buyElements and saleElements; either
         * list is null when its key is absent.
         */
        @SerializedName("022")
        public List<TransformElement> buyElements;

        @SerializedName("024")
        public List<TransformElement> saleElements;

        /**
         * Each element describes one fund: its code and name, amount limits, fee rates, and a
         * percent share.
         */
        public static class TransformElement{
            @SerializedName("status")
            public String status;
            @SerializedName("daily_limit")
            public double dailyLimit;
            @SerializedName("min_hold")
            public double minHold;
            @SerializedName("real_rate")
            public double realRate; //优惠费率
            @SerializedName("min")
            public double min; //最小申购金额
            @SerializedName("max")
            public double max; //最大申购金额
            @SerializedName("fee_rate")
            public double feeRate; //原申购费率
            @SerializedName("discount_rate")
            public double discountRate; //低费比例
            @SerializedName("percent")
            public double percent; //分仓比例
            @SerializedName("fd_code")
            public String fdCode; //基金代码
            @SerializedName("fd_name")
            public String fdName; //基金名称
        }

    }

    /**
     * Plan-level rate trio mirroring the per-fund feeRate, discountRate and realRate fields.
     */
    public static class PlanRates {
        @SerializedName("plan_code")
        public String planCode;
        @SerializedName("fee_rate")
        public double feeRate;
        @SerializedName("discount_rate")
        public double discountRate;
        @SerializedName("real_rate")
        public double realRate;
    }



}
