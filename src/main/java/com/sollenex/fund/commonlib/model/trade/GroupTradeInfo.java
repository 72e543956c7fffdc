/*
 * Models a plan's trade options as Gson maps them from JSON: limits, dates, fee rates in
 * PlanRatesBean, and per-fund TradeElement lists inside TradeMapBean. clone() returns a copy whose
 * nested beans are separate objects, so one copy's rates or buy list can be edited without
 * touching the other. The depth is uneven. PlanRatesBean is copied field by field and the buy list
 * is copied through Java serialization, but the other three lists and detail stay shared.
 * TradeElement is Serializable for that serialization copy; the outer classes are not.
 */
package com.sollenex.fund.commonlib.model.trade;

import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * Cloneable lets super.clone() make the shallow copy that clone() starts from; without it that
 * call would throw CloneNotSupportedException.
 */
public class GroupTradeInfo implements Cloneable{

    /**
     * Primitive int, so a missing or null uid in the JSON leaves 0.
     */
    @SerializedName("uid")
    private int uid;
    @SerializedName("plan_code")
    private String planCode;
    @SerializedName("plan_name")
    private String planName;
    /**
     * Primitive doubles here default to 0 when the key is absent, so 0 cannot be told apart from a
     * value that was not sent. TradeElement uses NaN for that case instead.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("status")
    private String status;
    @SerializedName("max")
    private double max;
    @SerializedName("min")
    private double min;
    @SerializedName("daily_limit")
    private double dailyLimit;
    @SerializedName("risk_level")
    private int riskLevel;
    /**
     * The three dates are raw longs, stored as received; this class does no conversion.
     */
    @SerializedName("query_date")
    private long queryDate;
    @SerializedName("confirm_date")
    private long confirmDate;
    @SerializedName("cur_work_day")
    private long curWorkDay;
    @SerializedName("manager_amount")
    private double managerAmount;
    @SerializedName("type")
    private String type;
    @SerializedName("plan_rates")
    private PlanRatesBean planRates;
    @SerializedName("trade_map")
    private TradeMapBean tradeMap;
    /**
     * clone() copies only the reference, so both copies share the same detail list.
     */
    @SerializedName("detail")
    private List<String> detail;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public double getMax() {
        return max;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMin() {
        return min;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getDailyLimit() {
        return dailyLimit;
    }

    public void setDailyLimit(double dailyLimit) {
        this.dailyLimit = dailyLimit;
    }

    public int getRiskLevel() {
        return riskLevel;
    }

    public void setRiskLevel(int riskLevel) {
        this.riskLevel = riskLevel;
    }

    public long getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(long queryDate) {
        this.queryDate = queryDate;
    }

    public long getConfirmDate() {
        return confirmDate;
    }

    public void setConfirmDate(long confirmDate) {
        this.confirmDate = confirmDate;
    }

    public PlanRatesBean getPlanRates() {
        return planRates;
    }

    public void setPlanRates(PlanRatesBean planRates) {
        this.planRates = planRates;
    }
    public long getCurWorkDay() {
        return curWorkDay;
    }

    public void setCurWorkDay(long curWorkDay) {
        this.curWorkDay = curWorkDay;
    }

    public double getManagerAmount() {
        return managerAmount;
    }

    public void setManagerAmount(double managerAmount) {
        this.managerAmount = managerAmount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public TradeMapBean getTradeMap() {
        return tradeMap;
    }

    public void setTradeMap(TradeMapBean tradeMap) {
        this.tradeMap = tradeMap;
    }

    public List<String> getDetail() {
        return detail;
    }

    public void setDetail(List<String> detail) {
        this.detail = detail;
    }

    /**
     * Holds only a String and doubles, so the Object.clone copy in clone() is already fully
     * independent of the source.
     */
    public static class PlanRatesBean implements  Cloneable{

        @SerializedName("plan_code")
        private String planCode;
        @SerializedName("fee_rate")
        private double feeRate;
        @SerializedName("discount_rate")
        private double discountRate;
        @SerializedName("real_rate")
        private double realRate;

        public String getPlanCode() {
            return planCode;
        }

        public void setPlanCode(String planCode) {
            this.planCode = planCode;
        }

        public double getFeeRate() {
            return feeRate;
        }

        public void setFeeRate(double feeRate) {
            this.feeRate = feeRate;
        }

        public double getDiscountRate() {
            return discountRate;
        }

        public void setDiscountRate(double discountRate) {
            this.discountRate = discountRate;
        }

        public double getRealRate() {
            return realRate;
        }

        public void setRealRate(double realRate) {
            this.realRate = realRate;
        }

        /**
         * A shallow copy suffices because String is immutable and the other fields are primitives.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }
    }

    /**
     * Holds TradeElement lists, each filled from the JSON key given on its field.
     */
    public static class TradeMapBean implements Cloneable{

        /**
         * Starts from a shallow copy, then replaces only buyElementList with a serialized deep
         * copy. forbidBuyElementList, forbidSaleElementList and saleElementList still point at the
         * source's lists. If buyElementList is null, depCopy writes and reads back null, so the
         * copy also holds null.
         */
        @Override
        public Object clone() throws CloneNotSupportedException {

            TradeMapBean dest = (TradeMapBean)super.clone();
            dest.buyElementList = depCopy(buyElementList);
            return (Object) dest;
        }

        // deep copy through Java serialization
        public static <T> List<T> depCopy(List<T> src) {
            // The list and every element must be Serializable. The round trip through a byte array
            // creates new element objects, so edits to the copy never reach src. On IOException
            // (NotSerializableException among them) or ClassNotFoundException, the trace is
            // printed and null is returned.
            try {
                ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
                ObjectOutputStream out = new ObjectOutputStream(byteOut);
                // writeObject follows the whole object graph. For example, a two-element ArrayList
                // of TradeElement writes the list and both elements, and readObject below rebuilds
                // all three as new objects.
                out.writeObject(src);

                ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
                ObjectInputStream in =new ObjectInputStream(byteIn);
                // The cast is unchecked because readObject returns Object. It holds because the
                // bytes were written from src just above.
                @SuppressWarnings("unchecked")
                List<T> dest = (List<T>) in.readObject();
                return dest;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

            return null;
        }

        /**
         * Gson matches these lists to JSON keys that are numeric code strings, not field names. A
         * field can be renamed freely, but changing a key string stops that list from being
         * filled.
         */
        @SerializedName("023")
        private List<TradeElement> forbidBuyElementList;
        @SerializedName("025")
        private List<TradeElement> forbidSaleElementList;
        @SerializedName("024")
        private List<TradeElement> saleElementList;
        @SerializedName("022")
        private List<TradeElement> buyElementList;



        public List<TradeElement> getForbidBuyElementList() {
            return forbidBuyElementList;
        }

        public void setForbidBuyElementList(List<TradeElement> forbidBuyElementList) {
            this.forbidBuyElementList = forbidBuyElementList;
        }

        public List<TradeElement> getForbidSaleElementList() {
            return forbidSaleElementList;
        }

        public void setForbidSaleElementList(List<TradeElement> forbidSaleElementList) {
            this.forbidSaleElementList = forbidSaleElementList;
        }

        public List<TradeElement> getSaleElementList() {
            return saleElementList;
        }

        public void setSaleElementList(List<TradeElement> saleElementList) {
            this.saleElementList = saleElementList;
        }

        public List<TradeElement> getBuyElementList() {
            return buyElementList;
        }

        public void setBuyElementList(List<TradeElement> buyElementList) {
            this.buyElementList = buyElementList;
        }

        /**
         * One fund's entry in a trade list. Serializable is what depCopy needs, and Cloneable
         * allows a shallow copy of a single entry.
         */
        public static class TradeElement implements Serializable,Cloneable{

            private double amount;
            @SerializedName("fd_code")
            private String fdCode;
            @SerializedName("fd_name")
            private String fdName;
            @SerializedName("status")
            private String status;
            /**
             * NaN marks a value the JSON did not send. Gson builds the object through its no-arg
             * constructor, so this initializer runs and absent keys leave NaN, which Double.isNaN
             * tells apart from a sent 0.
             */
            @SerializedName("max")
            private double max = Double.NaN;
            @SerializedName("min")
            private double min= Double.NaN;

            public double getRealRate() {
                return realRate;
            }

            public void setRealRate(double realRate) {
                this.realRate = realRate;
            }

            /**
             * Also stays NaN when the real_rate key is absent.
             */
            @SerializedName("real_rate")
            private double realRate = Double.NaN;

            @SerializedName("daily_limit")
            private double dailyLimit;
            @SerializedName("percent")
            private double percent;
            @SerializedName("min_hold")
            private double minHold;
            /**
             * The JSON key fee_rate fills declareRate and discount_rate fills discount, so these
             * Java names differ from their keys.
             */
            @SerializedName("fee_rate")
            private double declareRate = Double.NaN;
            @SerializedName("discount_rate")
            private double discount = Double.NaN;

            /**
             * A shallow copy is enough because every field is a String or a primitive.
             */
            @Override
            public Object clone() throws CloneNotSupportedException {
                return super.clone();
            }

            public double getAmount() {
                return amount;
            }

            public void setAmount(double amount) {
                this.amount = amount;
            }

            public String getFdCode() {
                return fdCode;
            }

            public void setFdCode(String fdCode) {
                this.fdCode = fdCode;
            }

            public String getFdName() {
                return fdName;
            }

            public void setFdName(String fdName) {
                this.fdName = fdName;
            }

            public double getMax() {
                return max;
            }

            public void setMax(double max) {
                this.max = max;
            }

            public double getMin() {
                return min;
            }

            public void setMin(double min) {
                this.min = min;
            }

            public double getMinHold() {
                return minHold;
            }

            public void setMinHold(double minHold) {
                this.minHold = minHold;
            }

            public double getDailyLimit() {
                return dailyLimit;
            }

            public void setDailyLimit(double dailyLimit) {
                this.dailyLimit = dailyLimit;
            }

            public double getPercent() {
                return percent;
            }

            public void setPercent(double percent) {
                this.percent = percent;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            /**
             * Boxes the primitive field, so the result is never null; an unset rate comes back as
             * NaN.
             */
            public Double getDeclareRate() {
                return declareRate;
            }

            /**
             * Unboxes into the primitive field, so passing null throws NullPointerException.
             */
            public void setDeclareRate(Double declareRate) {
                this.declareRate = declareRate;
            }

            public Double getDiscount() {
                return discount;
            }

            public void setDiscount(Double discount) {
                this.discount = discount;
            }
        }
    }
    /**
     * Any exception from the nested clones is caught and printed, and dest is returned in whatever
     * state it reached. A null tradeMap raises NullPointerException before planRates is copied, so
     * planRates stays shared with the source.
     */
    @Override
    public Object clone() {

        GroupTradeInfo dest=null;
        try {
            dest = (GroupTradeInfo)super.clone();
            dest.tradeMap = (TradeMapBean)tradeMap.clone();
            dest.planRates = (PlanRatesBean)planRates.clone();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dest;
    }
}
