/*
 * Gson model for a topic response: a title plus a list of Item entries. Each Item carries a Type
 * that tells the caller which of its fields to use. An Item may also hold more Item objects in
 * items, and an Item_ detail block under the key "item". The @Expose marks only matter when the
 * Gson instance is built with excludeFieldsWithoutExposeAnnotation; otherwise Gson maps fields
 * through @SerializedName alone.
 */
package com.sollenex.fund.commonlib.model.topics;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TopicsDynamicRsp {
    /**
     * Each constant's serialized name equals its own name, so the JSON string "HB_LIST" reads as
     * HB_LIST. A string not listed here leaves the type field null instead of failing the parse,
     * so callers must handle a null type.
     */
    public enum Type {
        @SerializedName("IMG")
        IMG,//图片封面
        @SerializedName("CATEGORY")
        CATEGORY,
        @SerializedName("DJZH")
        DJZH,//定期组合
        @SerializedName("DVZH")
        DVZH,//定投组合
        @SerializedName("HBJJ")
        HBJJ, //货币基金
        @SerializedName("LCJJ")
        LCJJ,//理财基金
        @SerializedName("PTJJ")
        PTJJ,//普通基金
        @SerializedName("QSLC")
        QSLC,
        @SerializedName("XFJJ")
        XFJJ,
        @SerializedName("ZSJJ")
        ZSJJ,//指数基金

        @SerializedName("IMG_LINK")
        IMG_LINK,
        @SerializedName("FUND_LIST")
        FUND_LIST,
        @SerializedName("HB_LIST")
        HB_LIST,

    }

    /**
     * One entry of the topic. The same class serves at every level because items holds further
     * Item objects, so a tree of any depth can be read. Read type before deciding which fields are
     * meaningful.
     */
    public class Item {
        @Expose
        @SerializedName("annual_gain")
        public double annualGain;
        @Expose
        @SerializedName("fd_code")
        public String fdCode;
        @Expose
        @SerializedName("fd_name")
        public String fdName;
        /**
         * Detail block read from the JSON key "item"; null when the key is absent.
         */
        @Expose
        @SerializedName("item")
        public Item_ item;
        @Expose
        @SerializedName("name")
        public String name;
        @Expose
        @SerializedName("tips")
        public String tips;
        @Expose
        @SerializedName("type")
        public Type type;
        /**
         * Nested entries of the same shape. This stays null, not empty, when the JSON has no items
         * array, so check for null before iterating.
         */
        @Expose
        @SerializedName("items")
        public List<Item> items = null;
        /**
         * Boxed Double here, while Item_.yield under the same JSON key is a String, so the two
         * levels must be read and formatted differently. When the object is created with new, this
         * starts as NaN rather than 0.
         */
        @Expose
        @SerializedName("yield")
        public Double yield = Double.NaN;
        @Expose
        @SerializedName("yield_name")
        public String yieldName;

        /**
         * Flat set of optional detail fields. Primitive fields such as days, rate and riskLevel
         * read as 0, and hasCoupon as false, when their key is missing, so a real 0 cannot be told
         * apart from an absent value.
         */
        public class Item_ {
            @Expose
            @SerializedName("img_url")
            public String imgUrl;
            @Expose
            @SerializedName("link_url")
            public String linkUrl;

            @Expose
            @SerializedName("recom_desc")
            public String recomDesc;
            @Expose
            @SerializedName("tips")
            public String tips;
            @Expose
            @SerializedName("ipo_end_date")
            public long ipoEndDate;


            @Expose
            @SerializedName("days")
            public int days;
            @Expose
            @SerializedName("close_days")
            public int closeDays;
            @Expose
            @SerializedName("has_coupon")
            public boolean hasCoupon;
            @Expose
            @SerializedName("init_amount")
            public double initAmount;
            @Expose
            @SerializedName("yield_name")
            public String yieldName;
            @Expose
            @SerializedName("yield")
            public String yield;
            @Expose
            @SerializedName("diff_gain")
            public double diffGain;
            @Expose
            @SerializedName("fd_type")
            public String fdType;
            @Expose
            @SerializedName("rate_discount")
            public double rateDiscount;
            @Expose
            @SerializedName("plan_code")
            public String planCode;
            @Expose
            @SerializedName("start_trade_date")
            public long startTradeDate;
            @Expose
            @SerializedName("annual_gain")
            public double annualGain;
            @Expose
            @SerializedName("diff_yield_name")
            public String diffYieldName;
            @Expose
            @SerializedName("plan_name")
            public String planName;
            @Expose
            @SerializedName("rate")
            public double rate;
            @Expose
            @SerializedName("manager_desc")
            public String managerDesc;
            /**
             * The Java name status differs from the JSON key subscribe_status; search by the key
             * when matching server data.
             */
            @Expose
            @SerializedName("subscribe_status")
            public int status;
            @Expose
            @SerializedName("diff_yield")
            public double diffYield;
            @Expose
            @SerializedName("manager_img")
            public String managerImg;
            @Expose
            @SerializedName("surplus_amount")
            public double surplusAmount;
            @Expose
            @SerializedName("banner_img")
            public String bannerImg;
            @Expose
            @SerializedName("manager_name")
            public String managerName;
            @Expose
            @SerializedName("risk_level")
            public int riskLevel;
            @Expose
            @SerializedName("fd_code")
            public String fdCode;
            @Expose
            @SerializedName("fd_name")
            public String fdName;
        }
    }

    /**
     * Top-level entries; null when the response has no items array.
     */
    @Expose
    @SerializedName("items")
    public List<Item> items = null;
    @Expose
    @SerializedName("title")
    public String title;
}
