/*
 * Models one fund's detail record: identity, type and style, dates, integer status codes, nested
 * derived figures, rates and description, and display fields. Helper methods read fd_status and
 * saleStatus to tell which stage of its sale a fund is in. It nests FundDerived, FundRates and
 * FundDes through writeParcelable, so the protected Parcel constructor must read fields in the
 * same order and with the same types that writeToParcel writes them.
 */
package com.sollenex.fund.commonlib.model.fund;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

public class FundDetail implements Parcelable {
    @Expose
    public String fd_id;
    @Expose
    public String fd_code;
    @Expose
    public String fd_name;
    @Expose
    public String fd_full_name;
    @Expose
    public String fd_type;
    @Expose
    public String fd_style;
    @Expose
    public String found_date;
    @Expose
    public String end_date;
    @Expose
    public int fd_status;
    @Expose
    public int subscription_status;
    @Expose
    public int redemption_status;
    @Expose
    public int declare_status;
    @Expose
    public int subscribe_status;//认购状态
    @Expose
    public int withdraw_status;//撤销状态
//    定投状态
    @Expose
    public int auto_invest_status;

    @Expose
    public String totshare;
    @Expose
    public String keepercode;
    @Expose
    public String keeper_name;
    @Expose
    public String manager_name;
    @Expose
    public String rate_comp;
    @Expose
    public String rating;
    @Expose
    public String updated_at;
    @Expose
    public FundDerived fund_derived;
//    风险等级
    @Expose
    public int risk_level;
    @Expose
    public FundRates fund_rates;
    @Expose
    public String banner_img;
    @Expose
    public FundDes op_fund;

    /**
     * 收益类型
     */
    @Expose
    public String yield;
    @Expose
    public String yieldName;//收益类型名称
    @Expose
    public String growth_day;//收益日期
    @Expose
    public String s_rank_name;//s_rank字段的字段名
    @Expose
    public String s_rank;//收益评级
    /**
     * 活动提醒
     */
    @Expose
    public String tips;
//    剩余份额
    @Expose
    public String sales;

    /**
     * Defaults to "2", so a newly constructed object reports stopTrade() as true until the field
     * is set from JSON or a parcel.
     */
    @Expose
    public String saleStatus = "2";
    @Expose
    public String trup_name;//托管公司
    @Expose
    public String type_desc;//类型描述
    @Expose
    public int follower_count;//关注人数
    @Expose
    public int status_count;
    @Expose
    public String rating_desc;//评级描述:
    @Expose
    public String stock_position_names;//股票持仓
    @Expose
    public String close_days;
    @Expose
    public long ipo_start_date;
    @Expose
    public long ipo_end_date;

    public FundDetail() {
    }

    /**
     * These codes equal those of FUNDTYPE.FUND_TYPE_STOCK and FUNDTYPE.FUND_TYPE_BOND, so the
     * string fd_type can be compared against either.
     */
    public static final String FUND_TYPE_STOCK = "1";
    public static final String FUND_TYPE_BOUND = "2";

    /**
     * True when fd_status is 4, 11 or 12. For example, fd_status 11 fails onCollection, passes
     * stopCollection and returns true, while 1, which onMarket accepts, returns false.
     */
    public boolean beforeSale() {
        return onCollection() || stopCollection() || closed();
    }

    //    判断基金是否已结束
    public boolean closed() {
        return fd_status == 12;
    }

    //    判断基金是否停止募集
    public boolean stopCollection() {
        return fd_status == 11;
    }

    //    判断基金是否募集中
    public boolean onCollection() {
        return fd_status == 4;
    }


    //    判断基金是否已上市
    public boolean onMarket() {
        // The helpers here interpret only fd_status 1, 4, 11 and 12; any other value makes closed,
        // stopCollection, onCollection, onMarket and beforeSale all return false.
        return fd_status == 1;
    }


    //    判断基金申购和赎回状态
    public boolean stopTrade() {
        // Compares against "2" ignoring case; any other value, such as "1", makes this return
        // false.
        return saleStatus.equalsIgnoreCase("2");
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This order is the parcel layout. fd_full_name is written near the end rather than next to
     * fd_name, and the constructor must read it in that same place.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fd_id);
        dest.writeString(this.fd_code);
        dest.writeString(this.fd_name);
        dest.writeString(this.fd_type);
        dest.writeString(this.fd_style);
        dest.writeString(this.found_date);
        dest.writeString(this.end_date);
        dest.writeInt(this.fd_status);
        dest.writeInt(this.subscription_status);
        dest.writeInt(this.redemption_status);
        dest.writeInt(this.declare_status);
        dest.writeInt(this.subscribe_status);
        dest.writeInt(this.withdraw_status);
        dest.writeInt(this.auto_invest_status);
        dest.writeString(this.totshare);
        dest.writeString(this.keepercode);
        dest.writeString(this.keeper_name);
        dest.writeString(this.manager_name);
        dest.writeString(this.rate_comp);
        dest.writeString(this.rating);
        dest.writeString(this.updated_at);
        // writeParcelable stores the nested object's class name before its fields, so a null
        // fund_derived, fund_rates or op_fund is written as null and read back as null.
        dest.writeParcelable(this.fund_derived, flags);
        dest.writeInt(this.risk_level);
        dest.writeParcelable(this.fund_rates, flags);
        dest.writeString(this.banner_img);
        dest.writeParcelable(this.op_fund, flags);
        dest.writeString(this.yield);
        dest.writeString(this.yieldName);
        dest.writeString(this.growth_day);
        dest.writeString(this.s_rank_name);
        dest.writeString(this.s_rank);
        dest.writeString(this.tips);
        dest.writeString(this.sales);
        dest.writeString(this.saleStatus);
        dest.writeString(this.trup_name);
        dest.writeString(this.type_desc);
        dest.writeInt(this.follower_count);
        dest.writeInt(this.status_count);
        dest.writeString(this.rating_desc);
        dest.writeString(this.stock_position_names);
        dest.writeString(this.fd_full_name);
        dest.writeLong(this.ipo_start_date);
        dest.writeLong(this.ipo_end_date);
    }

    /**
     * Each read must match the type of its write, for example readInt for fd_status and readLong
     * for the IPO dates; a mismatch misaligns every later field.
     */
    protected FundDetail(Parcel in) {
        this.fd_id = in.readString();
        this.fd_code = in.readString();
        this.fd_name = in.readString();
        this.fd_type = in.readString();
        this.fd_style = in.readString();
        this.found_date = in.readString();
        this.end_date = in.readString();
        this.fd_status = in.readInt();
        this.subscription_status = in.readInt();
        this.redemption_status = in.readInt();
        this.declare_status = in.readInt();
        this.subscribe_status = in.readInt();
        this.withdraw_status = in.readInt();
        this.auto_invest_status = in.readInt();
        this.totshare = in.readString();
        this.keepercode = in.readString();
        this.keeper_name = in.readString();
        this.manager_name = in.readString();
        this.rate_comp = in.readString();
        this.rating = in.readString();
        this.updated_at = in.readString();
        // The class loaders passed here let readParcelable find each nested class's CREATOR when
        // the parcel is unmarshalled.
        this.fund_derived = in.readParcelable(FundDerived.class.getClassLoader());
        this.risk_level = in.readInt();
        this.fund_rates = in.readParcelable(FundRates.class.getClassLoader());
        this.banner_img = in.readString();
        this.op_fund = in.readParcelable(FundDes.class.getClassLoader());
        this.yield = in.readString();
        this.yieldName = in.readString();
        this.growth_day = in.readString();
        this.s_rank_name = in.readString();
        this.s_rank = in.readString();
        this.tips = in.readString();
        this.sales = in.readString();
        this.saleStatus = in.readString();
        this.trup_name = in.readString();
        this.type_desc = in.readString();
        this.follower_count = in.readInt();
        this.status_count = in.readInt();
        this.rating_desc = in.readString();
        this.stock_position_names = in.readString();
        this.fd_full_name = in.readString();
        this.ipo_start_date = in.readLong();
        this.ipo_end_date = in.readLong();
    }

    public static final Parcelable.Creator<FundDetail> CREATOR = new Parcelable.Creator<FundDetail>() {
        @Override
        public FundDetail createFromParcel(Parcel source) {
            return new FundDetail(source);
        }

        @Override
        public FundDetail[] newArray(int size) {
            return new FundDetail[size];
        }
    };
}
