/*
 * Holds the trade settings of an investment plan as decoded from a server response, including its
 * limits, status, schedule, rates, fund mix and nested lists, and carries them between Android
 * components as a Parcelable. writeToParcel and the Parcel constructor form one pair that must
 * read and write fields in the same sequence. Each nested type (Contract, Strategy, Fund,
 * Dividend, PlanRates, TradeMap) follows the same pattern with its own CREATOR. The top-level
 * constructor restores each list through the CREATOR of its element type.
 */
package com.sollenex.fund.commonlib.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanTradeInfoRsp implements Parcelable {

    /**
     * These constants equal the status codes 1 and 2 described on status; a response that omits
     * status leaves the int at its default 0.
     */
    public static final int ON_SALE = 1;
    public static final int PAUSE_SALE = 2;
    public String curWorkDay;
    public double max;
    public double min;
    public String planCode;
    public String planName;
    public int riskLevel;
    public String desc;
    /**
     * Any of these lists can be null when the JSON omits them, and a null list stays null after a
     * parcel round trip.
     */
    public List<Contract> contracts;
    public List<Strategy> strategies;
    public List<Fund> funds;
    public List<String> sellRatio;
    // 投资金额
    public float market_value;
    // 查询的日期
    public String cur_nav_date;
    // 买入限制
    public String hint;
    // 分红方式
    public List<Dividend> dividend_way;
    public boolean second_buy;
    /**
     * 定投状态
     * 定投可购状态:a)无此字段,说明可继续操作,
     *             b)status = 1,表示可继续操作,
     *             c)status = 2 , 表示不可继续操作, 页面提示,statusDesc,并且不可购买
     */
    public int status;
    public String statusDesc;
    // 调仓日和开放申赎日期
    public String open_redeem_day;
    // 建仓条件
    public String balance_condition;
    /**
     * Nullable nested object, written with writeParcelable so that a missing value survives the
     * parcel.
     */
    public PlanTradeInfoRsp.PlanRates planRates;
    // 申赎费率展示日期
    public long query_date;
    // 每日下单额度
    public double dailyLimit;
    // 账户下是否已开通A或C基金的定投计划，需展示计划费率文案
    public boolean need_show_rate;
    // 调仓日为每月的第几日，首日定投的交易时间 >= 该日，需展示条款
    public int open_redeem_day_of_month = -1;
    public double minHold;
    // 用来标识 转投进来的 基金
    public boolean hide_transform;
    public List<String> detail;
    public String tip;
    // 确认日期
    public long confirm_date;
    /**
     * Filled from the JSON object whose keys are "022" and "024"; see TradeMap for the mapping.
     */
    public TradeMap trade_map;

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors; every nested type returns the
        // same.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel layout, and the Parcel constructor must read it back in
        // exactly this order. It differs from declaration order: open_redeem_day_of_month follows
        // planRates, and need_show_rate precedes query_date. A new field must go into the same
        // slot on both sides, or every later read is shifted.
        dest.writeString(this.curWorkDay);
        dest.writeDouble(this.max);
        dest.writeDouble(this.min);
        dest.writeString(this.planCode);
        dest.writeString(this.planName);
        dest.writeInt(this.riskLevel);
        dest.writeString(this.desc);
        // writeTypedList writes the list length followed by each element's own writeToParcel, or
        // -1 for a null list, which createTypedArrayList turns back into null.
        dest.writeTypedList(this.contracts);
        dest.writeTypedList(this.strategies);
        dest.writeTypedList(this.funds);
        dest.writeStringList(this.sellRatio);
        dest.writeFloat(this.market_value);
        dest.writeString(this.cur_nav_date);
        dest.writeString(this.hint);
        dest.writeTypedList(this.dividend_way);
        // Booleans travel as one byte, 1 or 0, and are read back as true for any non-zero byte.
        dest.writeByte(this.second_buy ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.open_redeem_day);
        dest.writeString(this.balance_condition);
        // writeParcelable records the class name before the content, so a null planRates is
        // written as null; the flags are passed on to the nested write.
        dest.writeParcelable(this.planRates, flags);
        dest.writeInt(this.open_redeem_day_of_month);
        dest.writeDouble(this.dailyLimit);
        dest.writeByte(this.need_show_rate ? (byte) 1 : (byte) 0);
        dest.writeLong(this.query_date);
        dest.writeLong(this.confirm_date);
        dest.writeStringList(this.detail);
    }

    /**
     * Gson uses this no-arg constructor when one exists, so a response without the day-of-month
     * field keeps the -1 sentinel. The assignment repeats the field initializer.
     */
    public PlanTradeInfoRsp() {
        open_redeem_day_of_month = -1;
    }

    public PlanTradeInfoRsp(Parcel in) {
        // The -1 is overwritten by the readInt further down, because writeToParcel always writes
        // this field.
        this.open_redeem_day_of_month = -1;
        this.curWorkDay = in.readString();
        this.max = in.readDouble();
        this.min = in.readDouble();
        this.planCode = in.readString();
        this.planName = in.readString();
        this.riskLevel = in.readInt();
        this.desc = in.readString();
        // Each CREATOR must belong to the element type that writeToParcel wrote for that list, or
        // the elements are misread.
        this.contracts = in.createTypedArrayList(PlanTradeInfoRsp.Contract.CREATOR);
        this.strategies = in.createTypedArrayList(PlanTradeInfoRsp.Strategy.CREATOR);
        this.funds = in.createTypedArrayList(PlanTradeInfoRsp.Fund.CREATOR);
        this.sellRatio = in.createStringArrayList();
        this.market_value = in.readFloat();
        this.cur_nav_date = in.readString();
        this.hint = in.readString();
        this.dividend_way = in.createTypedArrayList(PlanTradeInfoRsp.Dividend.CREATOR);
        this.second_buy = in.readByte() != 0;
        this.status = in.readInt();
        this.statusDesc = in.readString();
        this.open_redeem_day = in.readString();
        this.balance_condition = in.readString();
        // The class loader of PlanRates resolves the class name that writeParcelable stored ahead
        // of the object.
        this.planRates = in.readParcelable(PlanTradeInfoRsp.PlanRates.class.getClassLoader());
        this.open_redeem_day_of_month = in.readInt();
        this.dailyLimit = in.readDouble();
        this.need_show_rate = in.readByte() != 0;
        this.query_date = in.readLong();
        this.confirm_date = in.readLong();
        this.detail = in.createStringArrayList();
    }

    /**
     * Android requires this static CREATOR field; createFromParcel delegates to the Parcel
     * constructor, and newArray supplies typed arrays of the requested size.
     */
    public static final Parcelable.Creator<PlanTradeInfoRsp> CREATOR = new Parcelable.Creator<PlanTradeInfoRsp>() {
        @Override
        public PlanTradeInfoRsp createFromParcel(Parcel source) {
            return new PlanTradeInfoRsp(source);
        }

        @Override
        public PlanTradeInfoRsp[] newArray(int size) {
            return new PlanTradeInfoRsp[size];
        }
    };

    /**
     * One entry of the contracts list, made of three strings written and read in the order desc,
     * period, unit.
     */
    public static class Contract implements Parcelable {
        public String desc;
        public String period;
        public String unit;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.desc);
            dest.writeString(this.period);
            dest.writeString(this.unit);
        }

        public Contract() {
        }

        protected Contract(Parcel in) {
            this.desc = in.readString();
            this.period = in.readString();
            this.unit = in.readString();
        }

        public static final Parcelable.Creator<Contract> CREATOR = new Parcelable.Creator<Contract>() {
            @Override
            public Contract createFromParcel(Parcel source) {
                return new Contract(source);
            }

            @Override
            public Contract[] newArray(int size) {
                return new Contract[size];
            }
        };
    }

    /**
     * Same fields and parcel layout as Contract, but a separate type with its own CREATOR, so the
     * strategies list is rebuilt as Strategy objects.
     */
    public static class Strategy implements Parcelable {
        public String desc;
        public String period;
        public String unit;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.desc);
            dest.writeString(this.period);
            dest.writeString(this.unit);
        }

        public Strategy() {
        }

        protected Strategy(Parcel in) {
            this.desc = in.readString();
            this.period = in.readString();
            this.unit = in.readString();
        }

        public static final Parcelable.Creator<Strategy> CREATOR = new Parcelable.Creator<Strategy>() {
            @Override
            public Strategy createFromParcel(Parcel source) {
                return new Strategy(source);
            }

            @Override
            public Strategy[] newArray(int size) {
                return new Strategy[size];
            }
        };
    }

    /**
     * One entry of the funds list: a current flag, a code, a name and a float percent.
     */
    public static class Fund implements Parcelable {
        public boolean current;
        public String fdCode;
        public String fdName;
        public float percent;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The flag goes first as a byte, so the reader must consume one byte before the two
            // strings and the float.
            dest.writeByte(this.current ? (byte) 1 : (byte) 0);
            dest.writeString(this.fdCode);
            dest.writeString(this.fdName);
            dest.writeFloat(this.percent);
        }

        public Fund() {
        }

        protected Fund(Parcel in) {
            this.current = in.readByte() != 0;
            this.fdCode = in.readString();
            this.fdName = in.readString();
            this.percent = in.readFloat();
        }

        public static final Parcelable.Creator<Fund> CREATOR = new Parcelable.Creator<Fund>() {
            @Override
            public Fund createFromParcel(Parcel source) {
                return new Fund(source);
            }

            @Override
            public Fund[] newArray(int size) {
                return new Fund[size];
            }
        };
    }


    /**
     * One entry of dividend_way, made of two strings in the order type, desc.
     */
    public static class Dividend implements Parcelable {
        public String type;
        public String desc;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.desc);
        }

        public Dividend() {
        }

        protected Dividend(Parcel in) {
            this.type = in.readString();
            this.desc = in.readString();
        }

        public static final Parcelable.Creator<Dividend> CREATOR = new Parcelable.Creator<Dividend>() {
            @Override
            public Dividend createFromParcel(Parcel source) {
                return new Dividend(source);
            }

            @Override
            public Dividend[] newArray(int size) {
                return new Dividend[size];
            }
        };
    }

    /**
     * Rate figures of the plan, written as realRate, feeRate, id, planCode, subscribeRate and
     * withdrawRate; the constructor reads them back in that order.
     */
    public static class PlanRates implements Parcelable {
        public float realRate;
        public float feeRate;
        public int id;
        public String planCode;
        public float subscribeRate;
        public float withdrawRate;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(this.realRate);
            dest.writeFloat(this.feeRate);
            dest.writeInt(this.id);
            dest.writeString(this.planCode);
            dest.writeFloat(this.subscribeRate);
            dest.writeFloat(this.withdrawRate);
        }

        public PlanRates() {
        }

        protected PlanRates(Parcel in) {
            this.realRate = in.readFloat();
            this.feeRate = in.readFloat();
            this.id = in.readInt();
            this.planCode = in.readString();
            this.subscribeRate = in.readFloat();
            this.withdrawRate = in.readFloat();
        }

        public static final Parcelable.Creator<PlanRates> CREATOR = new Parcelable.Creator<PlanRates>() {
            @Override
            public PlanRates createFromParcel(Parcel source) {
                return new PlanRates(source);
            }

            @Override
            public PlanRates[] newArray(int size) {
                return new PlanRates[size];
            }
        };
    }

    /**
     * Maps the JSON keys "022" and "024" onto the two string lists through Gson's SerializedName,
     * and parcels buyList before saleList.
     */
    public static class TradeMap implements Parcelable {
        // 申购
        @SerializedName("022")
        public List<String> buyList;
        // 赎回
        @SerializedName("024")
        public List<String> saleList;

        /**
         * The only declared constructor reads buyList before saleList, mirroring writeToParcel; a
         * null list comes back as null.
         */
        protected TradeMap(Parcel in) {
            buyList = in.createStringArrayList();
            saleList = in.createStringArrayList();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeStringList(buyList);
            dest.writeStringList(saleList);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<TradeMap> CREATOR = new Creator<TradeMap>() {
            @Override
            public TradeMap createFromParcel(Parcel in) {
                return new TradeMap(in);
            }

            @Override
            public TradeMap[] newArray(int size) {
                return new TradeMap[size];
            }
        };
    }
}
