/*
 * Holds one fund's performance snapshot: net values, period growth rates and ranks as strings,
 * money-fund yields, a yield history list, and regular-investment returns as doubles. Instances
 * are filled field by field by Gson or by code, or rebuilt from a Parcel through CREATOR, which
 * calls the protected Parcel constructor. That constructor must read values in exactly the order
 * writeToParcel writes them: 29 strings, then the history list, then 8 doubles. When Gson is built
 * to exclude fields without @Expose, only the annotated fields take part in JSON mapping.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Fields are public and mutable with no validation, and the numeric-looking values stay strings,
 * so whatever text arrives is kept as is and a missing value is simply null.
 */
public class FundDerived implements Parcelable{

    //基金代码
    @Expose public String fd_code;
    //收益率截止日
    @Expose public String end_date;
    //基金计价币种
    @Expose public String cur;
    //基金单位净值
    @Expose public String unit_nav;
    //产品累计净值，
    @Expose public String unit_acc_nav;
    //报告期净值增长率
    @Expose public String nav_grtd;
    //最近一周的净值增长率
    @Expose public String nav_grl1w;
    //最近1个月的净值增长率
    @Expose public String nav_grl1m;
    //最近3个月的净值增长率
    @Expose public String nav_grl3m;
    //最近6个月的净值增长率
    @Expose public String nav_grl6m;
    //最近1年的净值增长率
    @Expose public String nav_grl1y;
    //最近3年的净值增长率
    @Expose public String nav_grl3y;
    //最近5年的净值增长率
    public String nav_grl5y;
    //最近成立以来的净值增长率
    public String nav_grbase;
    //最近一年的涨跌幅
    public String nav_grlty;
    //排名--最近1个月排名
    @Expose public String srank_l1m;
    //排名--最近3个月排名
    @Expose public String srank_l3m;
    //排名--最近6个月排名
    @Expose public String srank_l6m;
    //排名--最近1年排名
    @Expose public String srank_l1y;
    //排名--最近3年排名
    @Expose public String srank_l3y;
    //排名--成立以来排名
    public String srank_base;
    //排名--最近5年排名
    public String srank_l5y;
    //排名--最近1年排名
    public String srank_lty;
    //累计分红权益
    @Expose public String annual_gain;
    //七日微利率，货币基金有效
    @Expose public String annual_yield7d;
    //万份收益，货币基金有效
    @Expose public String annual_yield1y;
    //七日年化（30日），货基
    public String annual_yield30d;
    //近三个月定投天数 币基有效
    @Expose public String saleShares3m;
    //数据更新时间
    @Expose public String updated_at;
    //收益率历史
    public ArrayList<Derived.YieldHistory> yieldHistory;
    //最近一年定投长期收益
    public double aip_grl1y = Double.NaN;
    //最近两年定投长期收益
    public double aip_grl2y;
    //最近三年定投长期收益
    public double aip_grl3y = Double.NaN;
    //最近五年定投长期收益
    public double aip_grl5y;
    //最近一年抄底长期收益
    public double itg_aip_grl1y = Double.NaN;
    //最近两年抄底长期收益
    public double itg_aip_grl2y;
    //最近三年抄底长期收益
    public double itg_aip_grl3y = Double.NaN;
    //最近五年抄底长期收益
    public double itg_aip_grl5y;

    /**
     * Android calls CREATOR to rebuild single instances and arrays when this object travels inside
     * a Bundle, an Intent or another Parcel.
     */
    public static final Parcelable.Creator<FundDerived> CREATOR = new Parcelable.Creator<FundDerived>() {
            public final FundDerived createFromParcel(Parcel in) {
                return new FundDerived(in);
            }

            public final FundDerived[] newArray(int size) {
                return new FundDerived[size];
            }
        };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Plain construction leaves every string and yieldHistory null. It sets aip_grl1y, aip_grl3y,
     * itg_aip_grl1y and itg_aip_grl3y to NaN but leaves the 2-year and 5-year doubles at 0.0, so
     * an unset 2-year value cannot be told apart from a real 0.0.
     */
    public FundDerived(){}


    /**
     * Reads in the same sequence as writeToParcel. Moving, adding or removing a field on only one
     * side shifts every later read, so strings land in the wrong fields and the doubles are
     * decoded from string bytes.
     */
    protected FundDerived(Parcel in) {
        this.fd_code = in.readString();
        this.end_date = in.readString();
        this.cur = in.readString();
        this.unit_nav = in.readString();
        this.unit_acc_nav = in.readString();
        this.nav_grtd = in.readString();
        this.nav_grl1w = in.readString();
        this.nav_grl1m = in.readString();
        this.nav_grl3m = in.readString();
        this.nav_grl6m = in.readString();
        this.nav_grl1y = in.readString();
        this.nav_grl3y = in.readString();
        this.nav_grl5y = in.readString();
        this.nav_grbase = in.readString();
        this.nav_grlty = in.readString();
        this.srank_l1m = in.readString();
        this.srank_l3m = in.readString();
        this.srank_l6m = in.readString();
        this.srank_l1y = in.readString();
        this.srank_l3y = in.readString();
        this.srank_base = in.readString();
        this.srank_l5y = in.readString();
        this.srank_lty = in.readString();
        this.annual_gain = in.readString();
        this.annual_yield7d = in.readString();
        this.annual_yield1y = in.readString();
        this.annual_yield30d = in.readString();
        this.saleShares3m = in.readString();
        this.updated_at = in.readString();
        // A fresh list is created before reading, so yieldHistory is never null here; a null list
        // is written with a negative length and comes back empty. Elements are read in Parcel's
        // generic value format, with the class loader of Derived.YieldHistory used to resolve
        // them.
        this.yieldHistory = new ArrayList<>();
        in.readList(this.yieldHistory, Derived.YieldHistory.class.getClassLoader());
        // Doubles cross the parcel bit for bit, so NaN defaults survive a round trip.
        this.aip_grl1y = in.readDouble();
        this.aip_grl2y = in.readDouble();
        this.aip_grl3y = in.readDouble();
        this.aip_grl5y = in.readDouble();
        this.itg_aip_grl1y = in.readDouble();
        this.itg_aip_grl2y = in.readDouble();
        this.itg_aip_grl3y = in.readDouble();
        this.itg_aip_grl5y = in.readDouble();
    }

    /**
     * This write order is the wire format shared with the Parcel constructor; none of these writes
     * uses flags.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fd_code);
        dest.writeString(this.end_date);
        dest.writeString(this.cur);
        dest.writeString(this.unit_nav);
        dest.writeString(this.unit_acc_nav);
        dest.writeString(this.nav_grtd);
        dest.writeString(this.nav_grl1w);
        dest.writeString(this.nav_grl1m);
        dest.writeString(this.nav_grl3m);
        dest.writeString(this.nav_grl6m);
        dest.writeString(this.nav_grl1y);
        dest.writeString(this.nav_grl3y);
        dest.writeString(this.nav_grl5y);
        dest.writeString(this.nav_grbase);
        dest.writeString(this.nav_grlty);
        dest.writeString(this.srank_l1m);
        dest.writeString(this.srank_l3m);
        dest.writeString(this.srank_l6m);
        dest.writeString(this.srank_l1y);
        dest.writeString(this.srank_l3y);
        dest.writeString(this.srank_base);
        dest.writeString(this.srank_l5y);
        dest.writeString(this.srank_lty);
        dest.writeString(this.annual_gain);
        dest.writeString(this.annual_yield7d);
        dest.writeString(this.annual_yield1y);
        dest.writeString(this.annual_yield30d);
        dest.writeString(this.saleShares3m);
        dest.writeString(this.updated_at);
        // writeList stores each element with writeValue, so elements must be a type Parcel can
        // write generically, such as Parcelable or Serializable.
        dest.writeList(this.yieldHistory);
        dest.writeDouble(this.aip_grl1y);
        dest.writeDouble(this.aip_grl2y);
        dest.writeDouble(this.aip_grl3y);
        dest.writeDouble(this.aip_grl5y);
        dest.writeDouble(this.itg_aip_grl1y);
        dest.writeDouble(this.itg_aip_grl2y);
        dest.writeDouble(this.itg_aip_grl3y);
        dest.writeDouble(this.itg_aip_grl5y);
    }

}
