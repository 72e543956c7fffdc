/*
 * Carries the details of a fund investment plan as a Parcelable, so it can pass between Android
 * components. It holds the plan code and name, amount limits, risk level, the contract, strategy,
 * fund and dividend lists, status, dates and a nested PlanRates record. Each nested type writes
 * its own fields and is rebuilt through its own CREATOR, which the outer parcel constructor passes
 * to createTypedArrayList or reaches through readParcelable. The outer parcel constructor must
 * read fields in exactly the order writeToParcel writes them, and that order is not the order in
 * which the fields are declared.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 基金定投详情
 */
public class PlanTradeInfoRsp implements Parcelable {
    public String curWorkDay;

    public float max;//最大投资额
    public float min;//最小投资额

    public String planCode;
    public String planName;
    public int riskLevel;//风险等级
    public String desc;

    /**
     * Each of these lists is parceled with writeTypedList, so a null list is read back as null,
     * not as an empty list.
     */
    public List<Contract> contracts;
    public List<Strategy> strategies;
    public List<Fund> funds;

    /**
     * A plain string list, written with writeStringList and rebuilt by createStringArrayList; null
     * also survives the round trip as null.
     */
    public List<String> sellRatio;

    /**
     * Three string fields, written and read back in desc, period, unit order; writeToParcel and
     * the parcel constructor must stay in step.
     */
    public static class Contract implements Parcelable {
        public String desc;
        public String period;
        public String unit;

        public Contract() {
        }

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
     * Has the same three fields and the same parcel layout as Contract but its own CREATOR, which
     * is the one used for the strategies list.
     */
    public static class Strategy implements Parcelable {
        public String desc;
        public String period;
        public String unit;

        public Strategy() {
        }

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
     * One fund entry in the plan: a flag, code, name and percent, parceled as a byte, two strings
     * and a float in that order.
     */
    public static class Fund implements Parcelable {
        public boolean current;
        public String fdCode;
        public String fdName;
        public float percent;

        public Fund() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
            // nonzero byte as true.
            dest.writeByte(current ? (byte) 1 : (byte) 0);
            dest.writeString(this.fdCode);
            dest.writeString(this.fdName);
            dest.writeFloat(this.percent);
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
     * Declared here but parceled right after hint, not in declaration order.
     */
    public List<Dividend> dividend_way;

    /**
     * Two string fields, written and read in type, desc order.
     */
    public static class Dividend implements Parcelable {
        public String type;//分红方式
        public String desc;

        public Dividend() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.type);
            dest.writeString(this.desc);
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

    public String hint;
    public boolean second_buy;
    public int status;//定投计划的状态
    public String statusDesc;
    public float market_value;
    public String cur_nav_date;//最新的净值日期
    public String open_redeem_day;// 最新一次开赎回的日期
    public String balance_condition;
    /**
     * Parceled with writeParcelable, which also records the class name; a null value is read back
     * as null.
     */
    public PlanRates planRates;
    //查询时间
    public long query_date;
    public long confirm_date;
    public List<String> detail;

    public double dailyLimit;

    public boolean need_show_rate;
    /**
     * The -1 holds only for objects made with the no-argument constructor; the parcel constructor
     * overwrites it with whatever int was written.
     */
    public int open_redeem_day_of_month = -1;


    /**
     * Leaves references null, numbers zero and open_redeem_day_of_month at -1, for code that fills
     * the fields directly.
     */
    public PlanTradeInfoRsp() {
    }


    /**
     * Reads values in the exact sequence writeToParcel wrote them. The parcel carries no field
     * names, so adding, removing or reordering a field on one side only shifts every later value.
     * For example, market_value is read right after sellRatio, even though dividend_way, hint,
     * second_buy, status and statusDesc are declared between them.
     */
    protected PlanTradeInfoRsp(Parcel in) {
        this.curWorkDay = in.readString();
        this.max = in.readFloat();
        this.min = in.readFloat();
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
        // The class loader of PlanRates is passed so that the class named in the parcel can be
        // found and its CREATOR used.
        this.planRates = in.readParcelable(PlanRates.class.getClassLoader());
        this.open_redeem_day_of_month = in.readInt();
        this.dailyLimit = in.readDouble();
        this.need_show_rate = in.readByte() != 0;
        this.query_date = in.readLong();
        this.confirm_date = in.readLong();
        this.detail = in.createStringArrayList();
    }

    /**
     * Returns 0 because none of the written fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes primitives, strings, typed lists and the nested PlanRates; flags is passed on only to
     * writeParcelable for planRates, and the nested lists ignore it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.curWorkDay);
        dest.writeFloat(this.max);
        dest.writeFloat(this.min);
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
        dest.writeParcelable(this.planRates, flags);
        dest.writeInt(this.open_redeem_day_of_month);
        dest.writeDouble(this.dailyLimit);
        dest.writeByte(this.need_show_rate ? (byte) 1 : (byte) 0);
        dest.writeLong(this.query_date);
        dest.writeLong(this.confirm_date);
        dest.writeStringList(this.detail);
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<PlanTradeInfoRsp> CREATOR = new Creator<PlanTradeInfoRsp>() {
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
     * Rate values for the plan, parceled in declaration order: two floats, the int id, the string
     * planCode, then two more floats.
     */
    public static class PlanRates implements Parcelable {

        public float realRate;
        public float feeRate;
        public int id;
        public String planCode;
        public float subscribeRate;
        public float withdrawRate;

        public PlanRates() {
        }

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
}
