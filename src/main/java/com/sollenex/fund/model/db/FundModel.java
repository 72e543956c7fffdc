/*
 * Bundles a FundDetail, a TradeStatus and a list of tip strings so that all three travel together
 * in one Parcel.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class FundModel implements Parcelable {

    public FundDetail src;
    public TradeStatus trade_info;

    public List<String> tips;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order src, trade_info, tips must match the constructor's reads.
        dest.writeParcelable(src, flags);
        dest.writeParcelable(trade_info, flags);
        dest.writeStringList(tips);
    }

    public FundModel() {

    }

    protected FundModel(Parcel in) {
        src = in.readParcelable(FundDetail.class.getClassLoader());
        trade_info = in.readParcelable(TradeStatus.class.getClassLoader());
        // createStringArrayList returns null when writeStringList was given a null list, so tips
        // can still be null after a round trip.
        tips = in.createStringArrayList();
    }

    public static final Creator<FundModel> CREATOR = new FundModelCreator();
}
