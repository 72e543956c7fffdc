/*
 * Plan purchase result made Parcelable, with amount and volume as doubles and the other fields as
 * strings. writeToParcel and the Parcel constructor both go through the thirteen fields in
 * declaration order, and CREATOR rebuilds objects through that constructor.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanBuyRsp implements Parcelable{
    public String action;
    public double amount;
    public String bankName;
    public String bankcardNo;
    public String code;
    public String name;
    public String orderId;
    public String status;
    /**
     * ts and tsConfirm are kept as strings, so parsing them is left to the code that reads them.
     */
    public String ts;
    public String tsConfirm;
    public String ttype;
    public String uid;
    public double volume;

    public PlanBuyRsp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reads in the Parcel constructor mirror these writes one for one. A new field must be
        // added at the same position in both, or every value after it is read into the wrong
        // field.
        dest.writeString(this.action);
        dest.writeDouble(this.amount);
        dest.writeString(this.bankName);
        dest.writeString(this.bankcardNo);
        dest.writeString(this.code);
        dest.writeString(this.name);
        dest.writeString(this.orderId);
        dest.writeString(this.status);
        dest.writeString(this.ts);
        dest.writeString(this.tsConfirm);
        dest.writeString(this.ttype);
        dest.writeString(this.uid);
        dest.writeDouble(this.volume);
    }

    protected PlanBuyRsp(Parcel in) {
        this.action = in.readString();
        this.amount = in.readDouble();
        this.bankName = in.readString();
        this.bankcardNo = in.readString();
        this.code = in.readString();
        this.name = in.readString();
        this.orderId = in.readString();
        this.status = in.readString();
        this.ts = in.readString();
        this.tsConfirm = in.readString();
        this.ttype = in.readString();
        this.uid = in.readString();
        this.volume = in.readDouble();
    }

    public static final Creator<PlanBuyRsp> CREATOR = new Creator<PlanBuyRsp>() {
        @Override
        public PlanBuyRsp createFromParcel(Parcel source) {
            return new PlanBuyRsp(source);
        }

        @Override
        public PlanBuyRsp[] newArray(int size) {
            return new PlanBuyRsp[size];
        }
    };
}
