/*
 * Bundles a fund's detail, its trade status and a list of tip strings into one Parcelable so the
 * group can move between Android components as a unit; writeToParcel and the Parcel constructor
 * must keep the same field order.
 */
package com.sollenex.fund.commonlib.model.fund;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.fund.commonlib.model.TradeStatus;

import java.util.List;

public class FundModel implements Parcelable {

    public List<String> tips;

    public FundDetail src;

    public TradeStatus trade_info;

    public FundModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order src, trade_info, tips is mirrored by the Parcel constructor, and reordering
        // either side shifts every later read.
        dest.writeParcelable(this.src, flags);
        dest.writeParcelable(this.trade_info, flags);
        dest.writeStringList(this.tips);
    }

    protected FundModel(Parcel in) {
        // readParcelable is given each type's class loader so it can resolve the class name that
        // writeParcelable stored; a field written as null comes back as null.
        this.src = in.readParcelable(FundDetail.class.getClassLoader());
        this.trade_info = in.readParcelable(TradeStatus.class.getClassLoader());
        this.tips = in.createStringArrayList();
    }

    public static final Creator<FundModel> CREATOR = new Creator<FundModel>() {
        @Override
        public FundModel createFromParcel(Parcel source) {
            return new FundModel(source);
        }

        @Override
        public FundModel[] newArray(int size) {
            return new FundModel[size];
        }
    };
}
