/*
 * Coupon data holder that can travel in an Android Parcel. writeToParcel and the Parcel
 * constructor must list fields in the same order, since the parcel carries no field names.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class CouponItem implements Parcelable {

    /**
     * Android looks this field up by name to rebuild the object; it delegates to the protected
     * Parcel constructor.
     */
    public static final Parcelable.Creator<CouponItem> CREATOR = new CouponItemCreator();

    public String name;
    public String coupon_id;
    public boolean selected;
    public boolean active;
    public double value1;
    public double value2;
    public String restrict_desc;
    public String expired_at;
    public String coupon_limit_desc;
    public String value1_unit;
    public String coupon_desc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.coupon_id);
        // Booleans go out as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.active ? (byte) 1 : (byte) 0);
        dest.writeDouble(this.value1);
        dest.writeDouble(this.value2);
        dest.writeString(this.restrict_desc);
        dest.writeString(this.expired_at);
        dest.writeString(this.coupon_limit_desc);
        dest.writeString(this.value1_unit);
        dest.writeString(this.coupon_desc);
    }

    public CouponItem() {
    }

    /**
     * Reads in write order: two strings, two flag bytes, two doubles, then five strings; swapping
     * any two reads shifts values into the wrong fields.
     */
    protected CouponItem(Parcel in) {
        this.name = in.readString();
        this.coupon_id = in.readString();
        this.selected = in.readByte() != 0;
        this.active = in.readByte() != 0;
        this.value1 = in.readDouble();
        this.value2 = in.readDouble();
        this.restrict_desc = in.readString();
        this.expired_at = in.readString();
        this.coupon_limit_desc = in.readString();
        this.value1_unit = in.readString();
        this.coupon_desc = in.readString();
    }

}
