/*
 * Holds one fund within a holding and carries it across Parcels; Holding reads lists of these
 * through its CREATOR. The Parcel constructor and writeToParcel walk the fields in the same fixed
 * order, with the nested AIPInfoRsp and FundSimpleInfo written as parcelables, so both methods
 * must change together. Gain fields default to NaN to mark them as not supplied.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class HoldingFund implements Parcelable {

    //    当日收益
    public double dailyGain = Double.NaN;
    public String dividendsWay;
    public String fdCode;
    public String fdName;
    //    市值
    public double marketValue;
    //    持有收益
    public double totalGain = Double.NaN;
    public double unconfirmedAmount;
    public double unconfirmedVolume;
    public double usableRemainShare;
    public int unconfirmed_count;
    public int auto_invest_count;
    public double volume;
    public AIPInfoRsp fund_auto_invest;
    public FundSimpleInfo fund;
    public String type;

    //    持有收益
    public double holdGain = Double.NaN;
    public long ts;
    public long start_trade_date;
    public long end_trade_date;

    public HoldingFund() {
    }

    /**
     * Reads must stay in the same order as writeToParcel; holdGain is read last because it is
     * written last, not where it is declared.
     */
    protected HoldingFund(Parcel in) {
        dailyGain = in.readDouble();
        dividendsWay = in.readString();
        fdCode = in.readString();
        fdName = in.readString();
        marketValue = in.readDouble();
        totalGain = in.readDouble();
        unconfirmedAmount = in.readDouble();
        unconfirmedVolume = in.readDouble();
        usableRemainShare = in.readDouble();
        unconfirmed_count = in.readInt();
        auto_invest_count = in.readInt();
        volume = in.readDouble();
        // Uses the nested type's class loader so its CREATOR can be found; a null written by
        // writeParcelable reads back as null.
        fund_auto_invest = in.readParcelable(AIPInfoRsp.class.getClassLoader());
        fund = in.readParcelable(FundSimpleInfo.class.getClassLoader());
        type = in.readString();
        ts = in.readLong();
        start_trade_date = in.readLong();
        end_trade_date = in.readLong();
        holdGain = in.readDouble();
    }

    /**
     * Referenced by Holding's typed-list read; HoldingFundCreator calls the Parcel constructor.
     */
    public static final Creator<HoldingFund> CREATOR = new HoldingFundCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(dailyGain);
        dest.writeString(dividendsWay);
        dest.writeString(fdCode);
        dest.writeString(fdName);
        dest.writeDouble(marketValue);
        dest.writeDouble(totalGain);
        dest.writeDouble(unconfirmedAmount);
        dest.writeDouble(unconfirmedVolume);
        dest.writeDouble(usableRemainShare);
        dest.writeInt(unconfirmed_count);
        dest.writeInt(auto_invest_count);
        dest.writeDouble(volume);
        // The flags are passed on unchanged to the nested objects, and either object may be null.
        dest.writeParcelable(fund_auto_invest, flags);
        dest.writeParcelable(fund, flags);
        dest.writeString(type);
        dest.writeLong(ts);
        dest.writeLong(start_trade_date);
        dest.writeLong(end_trade_date);
        dest.writeDouble(holdGain);
    }
}
