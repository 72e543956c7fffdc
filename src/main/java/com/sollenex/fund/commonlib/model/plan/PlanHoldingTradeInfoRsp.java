/*
 * Holds the trade settings of a held plan: limits, status, risk level, strategy text, rate block,
 * date fields and nested lists of contracts, strategies, funds and dividend options. Each nested
 * type is Parcelable on its own. The outer writeToParcel sends the lists through writeTypedList
 * and the rate block through writeParcelable, and the protected Parcel constructor reads them back
 * with each type's CREATOR in the same order. TradeMap is read by Gson through two numeric-string
 * JSON keys.
 */
package com.sollenex.fund.commonlib.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PlanHoldingTradeInfoRsp implements Parcelable {
    /**
     * 生效点
     */
    public String          curWorkDay;
    /**
     * 买入最大限额
     */
    public double          max;
    /**
     * 起购金额
     */
    public double          min;
    /**
     * 计划代码
     */
    public String          planCode;
    /**
     * 计划名称
     */
    public String        planName;
    /**
     * 风险等级
     */
    public int       riskLevel;
    /**
     * 计划策略
     */
    public String                desc;
    /**
     * 契约
     */
    public List<Contract>      contracts;
    /**
     * 策略周期
     */
    public List<Strategy>     strategies;
    /**
     * 基金列表
     */
    public List<Fund>     funds;
    /**
     * 金额占比列表
     */
    public List<String> sellRatio;
    /**
     * 市值
     */
    public float  market_value;
    /**
     * 最新净值日期 如果为空，则不显示
     */
    public String           cur_nav_date;
    /**
     * 提示，如过涨多少赎回，则下面显示提示
     * 带有点击动作，提示计划申赎策略
     */
    public String hint;
    /**
     * 分红方式
     */
    public List<Dividend>     dividend_way;
    /**
     * true 二次买入 flase 普通买
     * <b>注：</b>
     *    只有为true时候，才显示type和desc
     *    当然，最好此处有个接口来判断
     */
    public boolean  second_buy;
    /**
     * 1 在售
     * 2 停售
     */
    public int     status;
    /**
     * 状态描述
     */
    public String statusDesc;
    /**
     * 申赎时段
     */
    public String           open_redeem_day;
    /**
     * 余额具体条件描述
     */
    public String           balance_condition;
    /**
     * 费率信息
     */
    public PlanRates planRates;
    /**
     * 对应申赎时间的实际日期
     */
    public int open_redeem_day_of_month = -1;

    /**
     * 业务规则
     */
    public List<String> detail;

    /**
     * trade_map
     */
    public  TradeMap trade_map;

    /**
     * 购买/定投设置页提示，如由原来的计划变成定期定额，则显示这个
     */
    public String tip;

    public boolean hide_transform;

    public double minHold;

    /**
     * 计划当前申购状态
     */
    public static final int ON_SALE = 1;

    /**
     * Value of status when sale is paused; compare status with ON_SALE and PAUSE_SALE rather than
     * with bare 1 and 2.
     */
    public static final int PAUSE_SALE = 2;

    /**
     * 计划申赎最大限额
     */
    public double dailyLimit;

    /**
     * 是否显示申赎费率
     */
    public boolean need_show_rate;

    /**
     * 赎回申请赎回
     */
    public long query_date;
    public long confirm_date;

    /**
     * Fee-rate block parcelled on its own through writeParcelable in the outer class, so its write
     * and read order only has to match itself: two floats, id, planCode, then two more floats.
     */
    public static class PlanRates implements Parcelable {
        //真实费率
        public float realRate;
        //费率 手续费一折的原发费率，添加前先检查realRate 和 feeRate，满足realRate < feeRate 时才添加！
        public float feeRate;
        //必要条件id
        public int id;
        //计划申请代码
        public String planCode;
        //申购费率
        public float subscribeRate;
        //赎回费率
        public float withdrawRate;

        public PlanRates() {
        }

        /**
         * Reads realRate, feeRate, id, planCode, subscribeRate and withdrawRate, the order
         * writeToParcel uses below.
         */
        protected PlanRates(Parcel in) {
            realRate = in.readFloat();
            feeRate = in.readFloat();
            id = in.readInt();
            planCode = in.readString();
            subscribeRate = in.readFloat();
            withdrawRate = in.readFloat();
        }

        public static final Creator<PlanRates> CREATOR = new Creator<PlanRates>() {
            @Override
            public PlanRates createFromParcel(Parcel in) {
                return new PlanRates(in);
            }

            @Override
            public PlanRates[] newArray(int size) {
                return new PlanRates[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeFloat(realRate);
            dest.writeFloat(feeRate);
            dest.writeInt(id);
            dest.writeString(planCode);
            dest.writeFloat(subscribeRate);
            dest.writeFloat(withdrawRate);
        }
    }

    /**
     * One dividend option, a type and a description, parcelled as two strings; the outer class
     * carries a list of these through writeTypedList and Dividend.CREATOR.
     */
    public static class Dividend implements Parcelable {
        public String type;
        public String desc;

        protected Dividend(Parcel in) {
            type = in.readString();
            desc = in.readString();
        }

        public Dividend() {

        }

        public static final Creator<Dividend> CREATOR = new Creator<Dividend>() {
            @Override
            public Dividend createFromParcel(Parcel in) {
                return new Dividend(in);
            }

            @Override
            public Dividend[] newArray(int size) {
                return new Dividend[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(desc);
        }
    }

    /**
     * One fund of the plan with its code, name, percentage share and a current flag.
     */
    public static class Fund implements Parcelable {
        public boolean current;
        public String  fdCode;
        public String  fdName;
        public float   percent;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Parcel gets the boolean as one byte, 1 for true and 0 for false; the constructor
            // treats any nonzero byte as true.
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

        public static final Creator<Fund> CREATOR = new Creator<Fund>() {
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
     * Has the same three string fields and parcel layout as Contract but its own CREATOR, so a
     * strategies list must be read back with Strategy.CREATOR.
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

        public static final Creator<Strategy> CREATOR = new Creator<Strategy>() {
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
     * Same layout as Strategy; contracts is written before strategies, and the constructor reads
     * them in that order with each class's own CREATOR.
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

        public static final Creator<Contract> CREATOR = new Creator<Contract>() {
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
     * Gson and direct callers use this constructor, so field initialisers such as
     * open_redeem_day_of_month = -1 apply only to objects built here.
     */
    public PlanHoldingTradeInfoRsp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.curWorkDay);
        dest.writeDouble(this.max);
        dest.writeDouble(this.min);
        dest.writeString(this.planCode);
        dest.writeString(this.planName);
        dest.writeInt(this.riskLevel);
        dest.writeString(this.desc);
        dest.writeTypedList(this.contracts);
        dest.writeTypedList(this.strategies);
        dest.writeTypedList(this.funds);
        dest.writeStringList(this.sellRatio);
        dest.writeFloat(this.market_value);
        dest.writeString(this.cur_nav_date);
        dest.writeString(this.hint);
        dest.writeTypedList(this.dividend_way);
        dest.writeByte(this.second_buy ? (byte) 1 : (byte) 0);
        dest.writeInt(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.open_redeem_day);
        dest.writeString(this.balance_condition);
        // writeParcelable records planRates' class name before its data, which is why the reader
        // passes PlanRates' class loader; null is written as a null name and read back as null.
        dest.writeParcelable(this.planRates, flags);
        dest.writeInt(this.open_redeem_day_of_month);
        dest.writeDouble(this.dailyLimit);
        dest.writeByte(this.need_show_rate ? (byte) 1 : (byte) 0);
        dest.writeLong(this.query_date);
        dest.writeLong(this.confirm_date);
        dest.writeStringList(this.detail);
    }

    /**
     * Mirrors writeToParcel one call at a time. A list written as null comes back as null, not
     * empty, so callers iterating contracts, funds, sellRatio or detail still need null checks.
     */
    protected PlanHoldingTradeInfoRsp(Parcel in) {
        this.curWorkDay = in.readString();
        this.max = in.readDouble();
        this.min = in.readDouble();
        this.planCode = in.readString();
        this.planName = in.readString();
        this.riskLevel = in.readInt();
        this.desc = in.readString();
        this.contracts = in.createTypedArrayList(Contract.CREATOR);
        this.strategies = in.createTypedArrayList(Strategy.CREATOR);
        this.funds = in.createTypedArrayList(Fund.CREATOR);
        this.sellRatio = in.createStringArrayList();
        this.market_value = in.readFloat();
        this.cur_nav_date = in.readString();
        this.hint = in.readString();
        this.dividend_way = in.createTypedArrayList(Dividend.CREATOR);
        this.second_buy = in.readByte() != 0;
        this.status = in.readInt();
        this.statusDesc = in.readString();
        this.open_redeem_day = in.readString();
        this.balance_condition = in.readString();
        this.planRates = in.readParcelable(PlanRates.class.getClassLoader());
        // Replaces the -1 default with the written value, so -1 remains only if the sender also
        // held -1.
        this.open_redeem_day_of_month = in.readInt();
        this.dailyLimit = in.readDouble();
        this.need_show_rate = in.readByte() != 0;
        this.query_date = in.readLong();
        this.confirm_date = in.readLong();
        this.detail = in.createStringArrayList();
    }

    public static final Creator<PlanHoldingTradeInfoRsp> CREATOR = new Creator<PlanHoldingTradeInfoRsp>() {
        @Override
        public PlanHoldingTradeInfoRsp createFromParcel(Parcel source) {
            return new PlanHoldingTradeInfoRsp(source);
        }

        @Override
        public PlanHoldingTradeInfoRsp[] newArray(int size) {
            return new PlanHoldingTradeInfoRsp[size];
        }
    };

    public static class TradeMap implements Parcelable {

        /**
         * Gson binds buyList to the JSON key "022" and saleList to "024". With Object as the
         * element type, Gson builds generic maps, lists, strings, doubles and booleans, so callers
         * must cast or re-parse each entry.
         */
        @SerializedName("022") //018-分红 020-赎回 130-认购 022-申购 024-定投
        public List<Object> buyList;

        @SerializedName("024")
        public List<Object> saleList;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }

        protected TradeMap(Parcel in) {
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
