/*
 * Holds a plan holding's code, name, total assets, gains, timestamp, per-fund HoldingFund rows and
 * an AIPInfoRsp, and moves them across Android Parcels. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so the two must change together.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PlanHoldingRsp implements Parcelable {

    public String code;
    /**
     * dailyGain, totalGain and holdGain start as NaN rather than 0. writeDouble and readDouble
     * carry NaN through a Parcel unchanged.
     */
    public double dailyGain = Double.NaN;
    public List<HoldingFund> items;
    public String name;
    public double totalAssets;
    public double totalGain = Double.NaN;
    public double holdGain = Double.NaN;
    public long ts;
    public AIPInfoRsp planAutoInvest;

    public static final Parcelable.Creator<PlanHoldingRsp> CREATOR = new PlanHoldingRspCreator();

    public PlanHoldingRsp() {
    }

    protected PlanHoldingRsp(Parcel in) {
        this.code = in.readString();
        this.dailyGain = in.readDouble();
        this.items = in.createTypedArrayList(HoldingFund.CREATOR);
        this.name = in.readString();
        this.totalAssets = in.readDouble();
        this.totalGain = in.readDouble();
        this.holdGain = in.readDouble();
        this.ts = in.readLong();
        // The AIPInfoRsp class loader is passed so the nested Parcelable's class can be found when
        // reading.
        this.planAutoInvest = in.readParcelable(AIPInfoRsp.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.code);
        dest.writeDouble(this.dailyGain);
        dest.writeTypedList(this.items);
        dest.writeString(this.name);
        dest.writeDouble(this.totalAssets);
        dest.writeDouble(this.totalGain);
        dest.writeDouble(this.holdGain);
        dest.writeLong(this.ts);
        dest.writeParcelable(this.planAutoInvest, flags);
    }
}
