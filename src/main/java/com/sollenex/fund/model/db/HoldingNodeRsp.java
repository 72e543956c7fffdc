/*
 * Bundles trade status, one Holding and a list of tip strings so the group can travel in a Parcel.
 * Writing and reading follow the same order: trade info, holding, then tips.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HoldingNodeRsp implements Parcelable {

    public TradeStatus trade_info;
    public Holding holding;
    public List<String> tips;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.trade_info, flags);
        dest.writeParcelable(this.holding, flags);
        dest.writeStringList(this.tips);
    }

    public HoldingNodeRsp() {
    }

    protected HoldingNodeRsp(Parcel in) {
        this.trade_info = in.readParcelable(TradeStatus.class.getClassLoader());
        this.holding = in.readParcelable(Holding.class.getClassLoader());
        // A null list written by writeStringList reads back as null, not as an empty list.
        this.tips = in.createStringArrayList();
    }

    public static final Parcelable.Creator<HoldingNodeRsp> CREATOR = new HoldingNodeRspCreator();
}
