/*
 * An Order for moving a holding from one fund to another: origin and target code, name and type,
 * the target's risk level, a query date and a comment, carried through a Parcel after Order's
 * fields.
 */
package com.sollenex.fund.model.db.trade;

import android.os.Parcel;

public class TransformOrder extends Order {

    public String origin_code;
    public String origin_name;
    public String origin_type;
    public String target_code;

    /**
     * Defaults to 0 unless set; unlike Order's risk fields it has no -1 default.
     */
    public int target_risk_level;
    public String target_name;
    public String target_type;
    public long query_date;
    public String comment;

    public TransformOrder() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the codes and names before the types, not in declaration order. The Parcel
     * constructor reads in this same order, and the two must change together or values shift into
     * the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(origin_code);
        dest.writeString(origin_name);
        dest.writeString(target_code);
        dest.writeString(target_name);
        dest.writeString(origin_type);
        dest.writeString(target_type);
        dest.writeInt(target_risk_level);
        dest.writeLong(query_date);
        dest.writeString(comment);
    }

    protected TransformOrder(Parcel in) {
        super(in);
        origin_code = in.readString();
        origin_name = in.readString();
        target_code = in.readString();
        target_name = in.readString();
        origin_type = in.readString();
        target_type = in.readString();
        target_risk_level = in.readInt();
        query_date = in.readLong();
        comment = in.readString();
    }

    public static final Creator<TransformOrder> CREATOR = new Creator<TransformOrder>() {
        @Override
        public TransformOrder createFromParcel(Parcel in) {
            return new TransformOrder(in);
        }

        @Override
        public TransformOrder[] newArray(int size) {
            return new TransformOrder[size];
        }
    };
}
