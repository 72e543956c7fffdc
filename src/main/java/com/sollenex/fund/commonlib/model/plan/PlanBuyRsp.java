/*
 * Carries the result of a plan buy order as public fields and moves it between Android components
 * through Parcel. writeToParcel writes all thirteen fields in a fixed order, and the protected
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.sollenex.fund.commonlib.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanBuyRsp implements Parcelable {
    public String action;
    public double amount;
    public String bankName;
    public String bankcardNo;
    public String code;
    public String name;
    public String orderId;
    public String status;
    public String ts;
    public String tsConfirm;
    public String ttype;
    public String uid;
    public double volume;

    public PlanBuyRsp() {
    }

    /**
     * Android uses this to rebuild instances from a Parcel; newArray only allocates an array whose
     * slots are all null.
     */
    public static final Parcelable.Creator<PlanBuyRsp> CREATOR = new Parcelable.Creator<PlanBuyRsp>() {
        @Override
        public PlanBuyRsp createFromParcel(Parcel source) {
            return new PlanBuyRsp(source);
        }

        @Override
        public PlanBuyRsp[] newArray(int size) {
            return new PlanBuyRsp[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; a Parcel stores no field
     * names, so position alone ties each value to its field.
     */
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
}
