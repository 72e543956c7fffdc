/*
 * Parcelable result of a purchase order: amount, status, type, timestamps as strings, and an array
 * of description lines. writeToParcel and the Parcel constructor handle the seven fields in one
 * shared order, and CREATOR rebuilds instances from that data.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class BuyCashTreasureResp implements Parcelable {
    public String amount;
    public String createdAt;
    public String[] desc;
    public String orderId;
    public String status;
    public String ttype;
    public String updatedAt;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeString(this.createdAt);
        // writeStringArray pairs with createStringArray on the read side, which returns a fresh
        // array, or null if null was written.
        dest.writeStringArray(this.desc);
        dest.writeString(this.orderId);
        dest.writeString(this.status);
        dest.writeString(this.ttype);
        dest.writeString(this.updatedAt);
    }

    public BuyCashTreasureResp() {
    }

    protected BuyCashTreasureResp(Parcel in) {
        this.amount = in.readString();
        this.createdAt = in.readString();
        this.desc = in.createStringArray();
        this.orderId = in.readString();
        this.status = in.readString();
        this.ttype = in.readString();
        this.updatedAt = in.readString();
    }

    public static final Creator<BuyCashTreasureResp> CREATOR = new Creator<BuyCashTreasureResp>() {
        @Override
        public BuyCashTreasureResp createFromParcel(Parcel source) {
            return new BuyCashTreasureResp(source);
        }

        @Override
        public BuyCashTreasureResp[] newArray(int size) {
            return new BuyCashTreasureResp[size];
        }
    };
}
