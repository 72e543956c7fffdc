/*
 * Describes one fund holding: market value, gains and rates as doubles, explanatory texts,
 * dividend and plan flags, per-item HoldingFund entries and profit documents. Doubles that may be
 * unset start at NaN rather than 0. Instances are rebuilt through CREATOR and the protected Parcel
 * constructor, which reads in the same fixed order writeToParcel writes; that order differs from
 * the declaration order.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Holding implements Parcelable{

    //基金状态
    public int fd_status;
    //基金投资类型
    public String type;
    //基金代码
    public String code;
    //基金简称
    public String name;
    //基金市值
    public double market_value;
    //基金市值说明
    public String market_value_explain;
    //当日收益
    public double daily_gain = Double.NaN;
    //当日收益说明
    public String daily_gain_explain;
    //总收益
    public double total_gain = Double.NaN;
    //总收益说明
    public String total_gain_explain;
    //持有份额
    public double volume = Double.NaN;
    //持有基金定投计划数量，0表示没购买定投
    public int aip_count;
    //有持仓的提示信息
    public String holding_status_tip;

    /**
     * The three boolean flags travel as one byte each, 1 for true and 0 for false, and any nonzero
     * byte reads back as true.
     */
    public boolean can_dividends;
    public String dividends_way;
    public boolean can_aip;
    /**
     * Parceled as a typed list, so a null items list stays null and each entry is rebuilt with
     * HoldingFund.CREATOR.
     */
    public List<HoldingFund> items;
    public boolean is_transform;
    public String transform_desc;
    public long end_trade_date;
    public int status_count;
    public int support_type;
    //未确认份数
    public int unconfirmed_count;
    //分红方式-红利
    public String div_tip;
    //持有收益
    public double hold_gain = Double.NaN;
    //持有收益率
    public double hold_gain_rate = Double.NaN;
    //持有收益说明
    public String hold_gain_explain;
    //可用份额
    public double usable_remain_share = Double.NaN;
    //z总持份额对应的单位净值
    public double unit_nav = Double.NaN;
    //日涨跌幅
    public double nav_grtd = Double.NaN;
    //总持份额对应的净值
    public double nav = Double.NaN;
    //总收益率
    public double total_gain_rate = Double.NaN;
    //持有基金成本
    public double holding_cost = Double.NaN;
    //持有货币基金待付收益
    public double unpaid_income = Double.NaN;
    //盈亏详情
    public List<HoldingFund.ProfitDocuments> profit_documents = null;
    //时间段
    public String timePeriod= "1m";
    public String message;

    /**
     * Unlike most doubles here, these two start at 0.0, not NaN.
     */
    public double unconfirmed_amount;
    public double unconfirmed_volume;

    public static final Parcelable.Creator<Holding> CREATOR = new Parcelable.Creator<Holding>() {
        public final Holding createFromParcel(Parcel in) {
            return new Holding(in);
        }

        public final Holding[] newArray(int size) {
            return new Holding[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves the NaN-initialized doubles at NaN, timePeriod at "1m" and profit_documents null
     * until set.
     */
    public Holding() {
    }

    /**
     * Every read must sit at the same position as its write; for instance unit_nav, nav_grtd,
     * total_gain_rate and holding_cost are read right after status_count, and support_type after
     * unconfirmed_count, following writeToParcel rather than the field list.
     */
    protected Holding(Parcel in) {
        this.fd_status = in.readInt();
        this.type = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.market_value = in.readDouble();
        this.market_value_explain = in.readString();
        this.daily_gain = in.readDouble();
        this.daily_gain_explain = in.readString();
        this.total_gain = in.readDouble();
        this.total_gain_explain = in.readString();
        this.volume = in.readDouble();
        this.aip_count = in.readInt();
        this.holding_status_tip = in.readString();
        this.can_dividends = in.readByte() != 0;
        this.dividends_way = in.readString();
        this.can_aip = in.readByte() != 0;
        this.items = in.createTypedArrayList(HoldingFund.CREATOR);
        this.is_transform = in.readByte() != 0;
        this.transform_desc = in.readString();
        this.end_trade_date = in.readLong();
        this.status_count = in.readInt();
        this.unit_nav = in.readDouble();
        this.nav_grtd = in.readDouble();
        this.total_gain_rate = in.readDouble();
        this.holding_cost = in.readDouble();
        this.unconfirmed_count = in.readInt();
        this.support_type = in.readInt();
        this.unconfirmed_amount = in.readDouble();
        this.unconfirmed_volume = in.readDouble();
        this.div_tip = in.readString();
        this.unpaid_income = in.readDouble();
        this.nav = in.readDouble();
        this.timePeriod = in.readString();
        this.message = in.readString();
        // Must stay the last read, because writeToParcel calls the matching writeList last.
        List<HoldingFund.ProfitDocuments> profitDocuments = HoldingFund.ProfitDocuments.readList(in);
        // A null result is replaced by an empty list, so a Holding built from a parcel never has
        // null profit_documents.
        this.profit_documents = profitDocuments == null ? new ArrayList<HoldingFund.ProfitDocuments>() : profitDocuments;
    }

    /**
     * Writes fields in the parcel's wire order; the constructor above must follow the same
     * sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.fd_status);
        dest.writeString(this.type);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeDouble(this.market_value);
        dest.writeString(this.market_value_explain);
        dest.writeDouble(this.daily_gain);
        dest.writeString(this.daily_gain_explain);
        dest.writeDouble(this.total_gain);
        dest.writeString(this.total_gain_explain);
        dest.writeDouble(this.volume);
        dest.writeInt(this.aip_count);
        dest.writeString(this.holding_status_tip);
        dest.writeByte(this.can_dividends ? (byte) 1 : (byte) 0);
        dest.writeString(this.dividends_way);
        dest.writeByte(this.can_aip ? (byte) 1 : (byte) 0);
        dest.writeTypedList(this.items);
        dest.writeByte(this.is_transform ? (byte) 1 : (byte) 0);
        dest.writeString(this.transform_desc);
        dest.writeLong(this.end_trade_date);
        dest.writeInt(this.status_count);
        dest.writeDouble(this.unit_nav);
        dest.writeDouble(this.nav_grtd);
        dest.writeDouble(this.total_gain_rate);
        dest.writeDouble(this.holding_cost);
        dest.writeInt(this.unconfirmed_count);
        dest.writeInt(this.support_type);
        dest.writeDouble(this.unconfirmed_amount);
        dest.writeDouble(this.unconfirmed_volume);
        dest.writeString(this.div_tip);
        dest.writeDouble(this.unpaid_income);
        dest.writeDouble(this.nav);
        dest.writeString(this.timePeriod);
        dest.writeString(this.message);
        // Delegates to HoldingFund.ProfitDocuments.writeList, so that class owns the list format
        // and reads it back with its own readList.
        HoldingFund.ProfitDocuments.writeList(dest, this.profit_documents);
    }
}
