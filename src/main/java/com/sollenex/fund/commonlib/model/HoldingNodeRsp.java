/*
 * Wraps a trade status, a Holding and a list of tip strings for passing as a Parcelable.
 * writeToParcel stores the two nested objects and then the tips, and the Parcel constructor reads
 * them back in that same order.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HoldingNodeRsp implements Parcelable {
    public TradeStatus trade_info;
    public Holding holding;
    public List<String> tips;


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable requires TradeStatus and Holding to implement Parcelable. Either may be
        // null.
        dest.writeParcelable(this.trade_info, flags);
        dest.writeParcelable(this.holding, flags);
        dest.writeStringList(this.tips);
    }

    public HoldingNodeRsp() {
    }

    protected HoldingNodeRsp(Parcel in) {
        this.trade_info = in.readParcelable(TradeStatus.class.getClassLoader());
        this.holding = in.readParcelable(Holding.class.getClassLoader());
        // createStringArrayList pairs with writeStringList, and a null tips list comes back as
        // null.
        this.tips = in.createStringArrayList();
    }

    public static final Creator<HoldingNodeRsp> CREATOR = new Creator<HoldingNodeRsp>() {
        @Override
        public HoldingNodeRsp createFromParcel(Parcel in) {
            return new HoldingNodeRsp(in);
        }

        @Override
        public HoldingNodeRsp[] newArray(int size) {
            return new HoldingNodeRsp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
