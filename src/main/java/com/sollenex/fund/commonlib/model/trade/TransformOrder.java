/*
 * Describes a switch from an origin product to a target product on top of Order. It holds the
 * codes, names and types of both, a target risk level, a query timestamp and a comment, and
 * parcels them after the parent's fields.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

public class TransformOrder extends Order {

    public String origin_code;
    public String origin_name;
    public String target_code;
    public String target_name;
    public String origin_type;
    public String target_type;
    /**
     * Primitives, so both read as 0 when never set and cannot be null in the parcel.
     */
    public int target_risk_level;
    public long query_date;
    public String comment;

    /**
     * Only objects built with this constructor get the inherited action preset here, to the fixed
     * code "036".
     */
    public TransformOrder() {
        action = "036";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings use writeString, and the risk level and date use writeInt and writeLong. The
        // Parcel constructor must therefore call the matching read methods in this exact order
        // after super(in).
        super.writeToParcel(dest, flags);
        dest.writeString(this.origin_code);
        dest.writeString(this.origin_name);
        dest.writeString(this.target_code);
        dest.writeString(this.target_name);
        dest.writeString(this.origin_type);
        dest.writeString(this.target_type);
        dest.writeInt(this.target_risk_level);
        dest.writeLong(this.query_date);
        dest.writeString(this.comment);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected TransformOrder(Parcel in) {
        super(in);
        this.origin_code = in.readString();
        this.origin_name = in.readString();
        this.target_code = in.readString();
        this.target_name = in.readString();
        this.origin_type = in.readString();
        this.target_type = in.readString();
        this.target_risk_level = in.readInt();
        this.query_date = in.readLong();
        this.comment = in.readString();
    }

    public static final Parcelable.Creator<TransformOrder> CREATOR = new Parcelable.Creator<TransformOrder>() {
        @Override
        public TransformOrder createFromParcel(Parcel source) {
            return new TransformOrder(source);
        }

        @Override
        public TransformOrder[] newArray(int size) {
            return new TransformOrder[size];
        }
    };
}
