/*
 * Describes one fund: identity, trade statuses as ints, custodian and rating data, nested
 * performance, rate and description objects, display texts and IPO period bounds. Every instance
 * field is marked @Expose, so all of them take part in Gson mapping. The Parcel constructor and
 * writeToParcel share one order that differs from the declaration order. FundDerived, FundRates
 * and FundDes are imported from the model.fund package, and each travels as a nested Parcelable.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.sollenex.fund.commonlib.model.fund.FundDerived;
import com.sollenex.fund.commonlib.model.fund.FundDes;
import com.sollenex.fund.commonlib.model.fund.FundRates;

public class FundInfo implements Parcelable{
    /**在售基金*/
    public static final String FUND_TYPE_STOCK = "1";//"有份额"
    /**自营基金*/
    public static final String FUND_TYPE_BOUND = "2";//"无份额"


	//基金ID
    @Expose
    public String fd_id;
    //基金代码
    @Expose
    public String fd_code;
    //基金简称
    @Expose
    public String fd_name;
    @Expose
    public String fd_full_name;
    //基金投资类型
    @Expose
    public String fd_type;
    @Expose
    public String fd_style;
    @Expose
    public String found_date;
    //关闭日期
    @Expose
    public String end_date;
    //基金运行状态
    @Expose
    public int fd_status;
    //基金认购状态
    @Expose
    public int subscription_status;
    //基金赎回状态
    @Expose
    public int redemption_status;
    //基金申报状态
    @Expose
    public int declare_status;
    //基金申购状态
    @Expose
    public int subscribe_status;
    //基金撤单状态
    @Expose
    public int withdraw_status;


    //基金持仓哪些股票, 逗号分隔
    @Expose
    public String stock_position_names;
    //是否支持定投的标志
    @Expose
    public int auto_invest_status;

    //基金总份额
    @Expose
    public String totshare;
    //托管机构代码
    @Expose
    public String keepercode;
    //托管机构名称
    @Expose
    public String keeper_name;
    //基金管理机构
    @Expose
    public String manager_name;
    //评级机构
    @Expose
    public String rate_comp;
    //基金评级
    @Expose
    public String rating;
    //产品更新时间
    @Expose
    public String updated_at;
    @Expose
    public String close_days;

    //基金收益指标
    @Expose public FundDerived fund_derived;
    //风险等级
    @Expose
    public int risk_level;
    //基金费率信息
    @Expose
    public FundRates fund_rates;
    //基金广告位信息
    @Expose
    public String banner_img;
    //基金推荐内容
    @Expose
    public FundDes op_fund;
    //基金收益率
    @Expose
    public String yield;
    @Expose
    public String yieldName;
    //增长天数
    @Expose
    public String growth_day;
    //排名名称
    @Expose
    public String s_rank_name;
    //排名
    @Expose
    public String s_rank;
    //提示文案
    @Expose
    public String tips;
    //定投人数
    @Expose
    public String sales;
    /**
     * Starts as FUND_TYPE_BOUND ("2"); Gson keeps that value when the JSON lacks the key, because
     * the class has a no-arg constructor. The Parcel constructor overwrites it with whatever was
     * written, null included.
     */
    @Expose
    public String saleStatus = FUND_TYPE_BOUND;
    //团队
    @Expose
    public String trup_name;
    //描述
    @Expose
    public String type_desc;
    //粉丝
    @Expose
    public int follower_count;
    //动态
    @Expose
    public int status_count;
    @Expose
    public String rating_desc;
    //募集开始与结束时间
    @Expose
    public long ipo_start_date;
    @Expose
    public long ipo_end_date;

    /**
     * Leaves ints and longs at 0, strings and nested objects null, and saleStatus at its
     * initializer value.
     */
    public FundInfo (){}

    /**
     * Reads back exactly the sequence writeToParcel produces, not the declaration order; for
     * example stock_position_names, fd_full_name and the two IPO longs come last. Any change must
     * be made at the same position on both sides.
     */
    protected FundInfo(Parcel in) {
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
        // readParcelable returns null when null was written, so absent nested objects stay absent;
        // each imported type's class loader is used to resolve the written class and its CREATOR.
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
        // The IPO bounds are copied as raw longs; no conversion is applied on either side.
        this.ipo_start_date = in.readLong();
        this.ipo_end_date = in.readLong();
    }

    /**
     * Android uses this to rebuild FundInfo from a Parcel, including when it sits inside another
     * Parcelable.
     */
    public static final Creator<FundInfo> CREATOR = new Creator<FundInfo>() {
        public final FundInfo createFromParcel(Parcel in) {
            return new FundInfo(in);
        }

        public final FundInfo[] newArray(int size) {
            return new FundInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is handed on to each nested writeParcelable so the nested objects see the same write
     * context.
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
        // writeParcelable writes the object's class name before its fields, so the reading side
        // must be able to load that class through the loader it passes.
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


}
