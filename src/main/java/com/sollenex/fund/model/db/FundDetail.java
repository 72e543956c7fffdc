/*
 * Holds the full description of one fund (identity, dates, trading and subscription flags, manager
 * and keeper names, yields, ranks, counts, and nested rate and derived objects) and moves it
 * between Android components as a Parcelable. Every instance field carries Gson's @Expose, so a
 * Gson instance that honors the annotation maps each field to a JSON key of the same name.
 * writeToParcel and the Parcel constructor walk the fields in one fixed order. FundDetailCreator,
 * reached through CREATOR, calls that constructor to rebuild the object. A new field must be added
 * to both lists at the same position.
 */
package com.sollenex.fund.model.db;

import com.sollenex.fund.commonlib.model.fund.FundRates;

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
    // 是否可申购
    @Expose
    public int subscribe_status;
    // 是否可赎回、撤单
    @Expose
    public int withdraw_status;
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
    @Expose
    public int risk_level;

    @Expose
    public FundRates fund_rates;
    @Expose
    public String banner_img;

    @Expose
    public FundDes op_fund;

    @Expose
    public String yield;
    @Expose
    public String yieldName;
    @Expose
    public String growth_day;

    @Expose
    public String s_rank_name;
    @Expose
    public String s_rank;

    @Expose
    public String tips;
    @Expose
    public String sales;

    /**
     * Starts as "2", so an instance built with the no-arg constructor keeps that value until JSON
     * or a Parcel overwrites it. The Parcel constructor always replaces it with whatever string
     * was written, including null.
     */
    @Expose
    public String saleStatus = "2";

    @Expose
    public String trup_name;

    @Expose
    public String type_desc;

    @Expose
    public int follower_count;
    @Expose
    public int status_count;

    @Expose
    public String rating_desc;

    @Expose
    public String stock_position_names;


    @Expose
    public String fd_full_name;

    /**
     * These constants are Strings, like fd_type, so comparing them against it needs equals rather
     * than ==.
     */
    public static final String FUND_TYPE_STOCK = "1";
    public static final String FUND_TYPE_BOUND = "2";
    /**
     * Android looks up a public static field named CREATOR when unparcelling, and this one hands
     * each Parcel to the protected constructor below.
     */
    public static final Creator<FundDetail> CREATOR = new FundDetailCreator();
    @Expose
    public long ipo_start_date;
    @Expose
    public long ipo_end_date;

    /**
     * Without this explicit no-arg constructor, Gson would fall back to allocating instances
     * without running field initializers, and saleStatus would start as null.
     */
    public FundDetail() {

    }

    /**
     * Reads in exactly the order writeToParcel writes. A Parcel carries no field names, so
     * inserting, dropping or reordering one read shifts every later value into the wrong field,
     * for example an int read where a String was written.
     */
    protected FundDetail(Parcel in) {
        fd_id = in.readString();
        fd_code = in.readString();
        fd_name = in.readString();
        fd_type = in.readString();
        fd_style = in.readString();
        found_date = in.readString();
        end_date = in.readString();
        fd_status = in.readInt();
        subscription_status = in.readInt();
        redemption_status = in.readInt();
        declare_status = in.readInt();
        subscribe_status = in.readInt();
        withdraw_status = in.readInt();
        auto_invest_status = in.readInt();
        totshare = in.readString();
        keepercode = in.readString();
        keeper_name = in.readString();
        manager_name = in.readString();
        rate_comp = in.readString();
        rating = in.readString();
        updated_at = in.readString();
        // Each nested object is read with its own class's loader so the Parcel can instantiate it,
        // and a null written by writeParcelable comes back as null.
        fund_derived = in.readParcelable(FundDerived.class.getClassLoader());
        risk_level = in.readInt();
        fund_rates = in.readParcelable(FundRates.class.getClassLoader());
        banner_img = in.readString();
        op_fund = in.readParcelable(FundDes.class.getClassLoader());
        yield = in.readString();
        yieldName = in.readString();
        growth_day = in.readString();
        s_rank_name = in.readString();
        s_rank = in.readString();
        tips = in.readString();
        sales = in.readString();
        saleStatus = in.readString();
        trup_name = in.readString();
        type_desc = in.readString();
        follower_count = in.readInt();
        status_count = in.readInt();
        rating_desc = in.readString();
        stock_position_names = in.readString();
        fd_full_name = in.readString();
        // The IPO dates are the only longs and must stay readLong to pair with the writeLong calls
        // that close writeToParcel.
        ipo_start_date = in.readLong();
        ipo_end_date = in.readLong();
    }

    /**
     * Mirror of the Parcel constructor; flags are passed on to each nested writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fd_id);
        dest.writeString(fd_code);
        dest.writeString(fd_name);
        dest.writeString(fd_type);
        dest.writeString(fd_style);
        dest.writeString(found_date);
        dest.writeString(end_date);
        dest.writeInt(fd_status);
        dest.writeInt(subscription_status);
        dest.writeInt(redemption_status);
        dest.writeInt(declare_status);
        dest.writeInt(subscribe_status);
        dest.writeInt(withdraw_status);
        dest.writeInt(auto_invest_status);
        dest.writeString(totshare);
        dest.writeString(keepercode);
        dest.writeString(keeper_name);
        dest.writeString(manager_name);
        dest.writeString(rate_comp);
        dest.writeString(rating);
        dest.writeString(updated_at);
        dest.writeParcelable(fund_derived, flags);
        dest.writeInt(risk_level);
        dest.writeParcelable(fund_rates, flags);
        dest.writeString(banner_img);
        dest.writeParcelable(op_fund, flags);
        dest.writeString(yield);
        dest.writeString(yieldName);
        dest.writeString(growth_day);
        dest.writeString(s_rank_name);
        dest.writeString(s_rank);
        dest.writeString(tips);
        dest.writeString(sales);
        dest.writeString(saleStatus);
        dest.writeString(trup_name);
        dest.writeString(type_desc);
        dest.writeInt(follower_count);
        dest.writeInt(status_count);
        dest.writeString(rating_desc);
        dest.writeString(stock_position_names);
        dest.writeString(fd_full_name);
        dest.writeLong(ipo_start_date);
        dest.writeLong(ipo_end_date);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
