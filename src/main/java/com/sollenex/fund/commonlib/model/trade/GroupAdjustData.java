/*
 * Models one portfolio-adjustment entry from JSON. It holds plan identifiers and type, holding and
 * sell flags, buy and sell status codes, an owner, and a nested Info record that carries a list of
 * TradingElement lines. Gson fills the private fields through @SerializedName keys, and callers
 * use the getters and setters. All three classes parcel the same way: writeToParcel writes the
 * fields with writeValue (Info adds writeList), a protected constructor reads them back in the
 * same sequence, and each CREATOR delegates to that constructor. writeValue(info) and writeList
 * nest the inner objects' own parcel output inside the outer parcel.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The boxed Boolean flags can be null when their key is absent, whereas the int status and type
 * fields fall back to 0.
 */
public class GroupAdjustData implements Parcelable {

    @Expose
    @SerializedName("plan_code")
    private String planCode;

    @Expose
    @SerializedName("plan_name")
    private String planName;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("has_holding")
    private Boolean hasHolding;

    @Expose
    @SerializedName("do_sell")
    private Boolean doSell;

    /**
     * Null when the JSON has no info object, and a null value also survives the parcel round trip.
     */
    @Expose
    @SerializedName("info")
    private Info info;

    /**
     * sellStatus, buyStatus and planType are primitive ints, so a missing key leaves 0, which
     * callers cannot tell apart from an explicit 0.
     */
    @Expose
    @SerializedName("sell_status")
    private int sellStatus;

    @Expose
    @SerializedName("buy_status")
    private int buyStatus;

    @Expose
    @SerializedName("plan_type")
    private int planType;

    @Expose
    @SerializedName("owner")
    private String owner;

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the boxed value, which may be null; unboxing it directly, as in an if condition,
     * throws NullPointerException.
     */
    public Boolean getHasHolding() {
        return hasHolding;
    }

    public void setHasHolding(Boolean hasHolding) {
        this.hasHolding = hasHolding;
    }

    public Boolean getDoSell() {
        return doSell;
    }

    public void setDoSell(Boolean doSell) {
        this.doSell = doSell;
    }

    public Info getInfo() {
        return info;
    }

    public void setInfo(Info info) {
        this.info = info;
    }

    public int getSellStatus() {
        return sellStatus;
    }

    public void setSellStatus(int sellStatus) {
        this.sellStatus = sellStatus;
    }

    public int getBuyStatus() {
        return buyStatus;
    }

    public void setBuyStatus(int buyStatus) {
        this.buyStatus = buyStatus;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. The three int fields were
     * boxed to Integer on write, so the (int) casts unbox them. info is rebuilt through
     * Info.CREATOR when a non-null Info was written.
     */
    protected GroupAdjustData(Parcel in) {
        this.planCode = (String) in.readValue(String.class.getClassLoader());
        this.planName = (String) in.readValue(String.class.getClassLoader());
        this.type = (String) in.readValue(String.class.getClassLoader());
        this.hasHolding = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.doSell = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // readValue uses this class loader to find Info.CREATOR, which is why Info carries its own
        // CREATOR.
        this.info = (Info) in.readValue(Info.class.getClassLoader());
        this.sellStatus = (int) in.readValue(Integer.class.getClassLoader());
        this.buyStatus = (int) in.readValue(Integer.class.getClassLoader());
        this.planType = (int) in.readValue(String.class.getClassLoader());
        this.owner = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * No-argument constructor for Gson and callers: the strings, Booleans and info start null, and
     * the int fields start at 0.
     */
    public GroupAdjustData() {
    }

    /**
     * The flags argument is ignored. writeValue boxes and tags each int, which lets the
     * constructor read it back with readValue. Any new field must sit at the same position here
     * and in the constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int i) {
        dest.writeValue(planCode);
        dest.writeValue(planName);
        dest.writeValue(type);
        dest.writeValue(hasHolding);
        dest.writeValue(doSell);
        // Writes a null tag when info is null; otherwise writes the class name followed by Info's
        // own writeToParcel output.
        dest.writeValue(info);
        dest.writeValue(sellStatus);
        dest.writeValue(buyStatus);
        dest.writeValue(planType);
        dest.writeValue(owner);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to unparcel GroupAdjustData, including when another object nests it with
     * writeValue.
     */
    public static final Creator<GroupAdjustData> CREATOR = new Creator<GroupAdjustData>() {
        @Override
        public GroupAdjustData createFromParcel(Parcel in) {
            return new GroupAdjustData(in);
        }

        @Override
        public GroupAdjustData[] newArray(int size) {
            return new GroupAdjustData[size];
        }
    };

    /**
     * Details of one adjustment trade: ids, a trade date and a cached trade date, buy amount,
     * remark, status and sale-type codes, and the per-fund TradingElement list. The primitive long
     * and double fields default to 0 when absent, while status and saleType are boxed and can be
     * null.
     */
    public static class Info implements Parcelable {

        @Expose
        @SerializedName("trading_id")
        private String tradingId;

        @Expose
        @SerializedName("plan_code")
        private String planCode;

        @Expose
        @SerializedName("trade_date")
        private long tradeDate;

        @Expose
        @SerializedName("buy_amount")
        private double buyAmount;

        @Expose
        @SerializedName("remark")
        private String remark;

        @Expose
        @SerializedName("status")
        private Integer status;

        @Expose
        @SerializedName("trade_date_cache")
        private long tradeDateCache;

        @Expose
        @SerializedName("sale_type")
        private Integer saleType;

        /**
         * Starts null and stays null after Gson if the key is missing. An Info rebuilt from a
         * parcel always has a non-null list, because its constructor creates one before reading.
         */
        @Expose
        @SerializedName("trading_elements")
        private List<TradingElement> tradingElements = null;


        /**
         * Mirrors writeToParcel field by field. tradeDate, buyAmount and tradeDateCache were boxed
         * on write and are unboxed by the casts, so data written in a different layout fails here
         * with ClassCastException or NullPointerException.
         */
        protected Info(Parcel in) {
            this.tradingId = (String) in.readValue(String.class.getClassLoader());
            this.planCode = (String) in.readValue(String.class.getClassLoader());
            this.tradeDate = (long) in.readValue(Long.class.getClassLoader());
            this.buyAmount = (double) in.readValue(Integer.class.getClassLoader());
            this.remark = (String) in.readValue(String.class.getClassLoader());
            this.status = (Integer) in.readValue(Integer.class.getClassLoader());
            this.tradeDateCache = (long) in.readValue(Integer.class.getClassLoader());
            this.saleType = (Integer) in.readValue(Integer.class.getClassLoader());

            // readList fills an existing list, so one must be there before reading
            this.tradingElements = new ArrayList<>();
            // Elements are appended in the order writeList wrote them, and each is rebuilt through
            // TradingElement.CREATOR.
            in.readList(this.tradingElements, TradingElement.class.getClassLoader());

        }

        public Info(){}

        public String getTradingId() {
            return tradingId;
        }

        public void setTradingId(String tradingId) {
            this.tradingId = tradingId;
        }

        public String getPlanCode() {
            return planCode;
        }

        public void setPlanCode(String planCode) {
            this.planCode = planCode;
        }

        public long getTradeDate() {
            return tradeDate;
        }

        public void setTradeDate(long tradeDate) {
            this.tradeDate = tradeDate;
        }

        /**
         * Boxes the primitive field, so the result is never null; an unset amount gives 0.0.
         */
        public Double getBuyAmount() {
            return buyAmount;
        }

        /**
         * Unboxes into the primitive field, so passing null throws NullPointerException.
         */
        public void setBuyAmount(Double buyAmount) {
            this.buyAmount = buyAmount;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public Integer getStatus() {
            return status;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public long getTradeDateCache() {
            return tradeDateCache;
        }

        public void setTradeDateCache(long tradeDateCache) {
            this.tradeDateCache = tradeDateCache;
        }

        public Integer getSaleType() {
            return saleType;
        }

        public void setSaleType(Integer saleType) {
            this.saleType = saleType;
        }

        /**
         * Returns the stored list itself rather than a copy, so a caller's changes show up in this
         * Info and in whatever writeToParcel writes later.
         */
        public List<TradingElement> getTradingElements() {
            return tradingElements;
        }

        public void setTradingElements(List<TradingElement> tradingElements) {
            this.tradingElements = tradingElements;
        }


        /**
         * The scalars go first and the list last. writeList writes the size and then each element,
         * so the constructor must read the list after all the scalars.
         */
        @Override
        public void writeToParcel(Parcel dest, int i) {
            dest.writeValue(this.tradingId);
            dest.writeValue(this.planCode);
            dest.writeValue(this.tradeDate);
            dest.writeValue(this.buyAmount);
            dest.writeValue(this.remark);
            dest.writeValue(this.status);
            dest.writeValue(this.tradeDateCache);
            dest.writeValue(this.saleType);

            dest.writeList(this.tradingElements);

        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Info> CREATOR = new Creator<Info>() {
            @Override
            public Info createFromParcel(Parcel in) {
                return new Info(in);
            }

            @Override
            public Info[] newArray(int size) {
                return new Info[size];
            }
        };


        /**
         * One fund line within a trade: fund code and name, an action string, and boxed portion,
         * money and volume values that stay null when not supplied.
         */
        public static class TradingElement implements Parcelable {

            @Expose
            @SerializedName("fd_code")
            private String fdCode;

            @Expose
            @SerializedName("fd_name")
            private String fdName;

            @Expose
            @SerializedName("action")
            private String action;

            @Expose
            @SerializedName("portion")
            private Double portion;

            @Expose
            @SerializedName("money")
            private Double money;

            @Expose
            @SerializedName("volume")
            private Double volume;

            /**
             * Reads action first, then fdCode and fdName. This matches writeToParcel rather than
             * the order the fields are declared in, so the two methods must be kept in step when
             * fields change.
             */
            protected TradingElement(Parcel in) {
                this.action = (String) in.readValue(String.class.getClassLoader());
                this.fdCode = (String) in.readValue(String.class.getClassLoader());
                this.fdName = (String) in.readValue(String.class.getClassLoader());
                this.portion = (Double) in.readValue(Double.class.getClassLoader());
                this.money = (Double) in.readValue(Integer.class.getClassLoader());
                this.volume = (Double) in.readValue(Integer.class.getClassLoader());
            }

            public TradingElement(){}

            public String getAction() {
                return action;
            }

            public void setAction(String action) {
                this.action = action;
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

            public Double getPortion() {
                return portion;
            }

            public void setPortion(Double portion) {
                this.portion = portion;
            }

            public Double getMoney() {
                return money;
            }

            public void setMoney(Double money) {
                this.money = money;
            }

            public Double getVolume() {
                return volume;
            }

            public void setVolume(Double volume) {
                this.volume = volume;
            }

            /**
             * The flags argument is ignored; fields are written action-first, in the same order
             * the constructor reads them.
             */
            @Override
            public void writeToParcel(Parcel dest, int i) {
                dest.writeValue(this.action);
                dest.writeValue(this.fdCode);
                dest.writeValue(this.fdName);
                dest.writeValue(this.portion);
                dest.writeValue(this.money);
                dest.writeValue(this.volume);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            public static final Creator<TradingElement> CREATOR = new Creator<TradingElement>() {
                @Override
                public TradingElement createFromParcel(Parcel in) {
                    return new TradingElement(in);
                }

                @Override
                public TradingElement[] newArray(int size) {
                    return new TradingElement[size];
                }
            };
        }
    }

}
