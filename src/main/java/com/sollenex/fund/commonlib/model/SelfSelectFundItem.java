/*
 * Carries one entry's code, names, hold flag, values and dates, and passes it between Android
 * components as a Parcelable. The only constructor reads from a Parcel in the order writeToParcel
 * writes. Any new field must therefore be added at the same position in both methods.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SelfSelectFundItem implements Parcelable {

    public String code;
    public String name;
    public String exchange;
    public boolean holdFlag;
    /**
     * Boxed Double that starts at NaN. Unlike the primitive percentage, it can also be null, and
     * writeValue keeps that difference across parceling.
     */
    public Double nav = Double.NaN;
    public double percentage;
    public long navDate;
    public Double estNav = Double.NaN;
    public long estNavDate;
    public Double estPercentage = Double.NaN;

    protected SelfSelectFundItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        exchange = in.readString();
        // holdFlag travels as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        holdFlag = in.readByte() != 0;
        nav = (Double) in.readValue(Double.class.getClassLoader());
        percentage = in.readDouble();
        navDate = in.readLong();
        estNav = (Double) in.readValue(Double.class.getClassLoader());
        estNavDate = in.readLong();
        estPercentage = (Double) in.readValue(Double.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(exchange);
        dest.writeByte((byte) (holdFlag ? 1 : 0));
        dest.writeValue(nav);
        dest.writeDouble(percentage);
        dest.writeLong(navDate);
        dest.writeValue(estNav);
        dest.writeLong(estNavDate);
        dest.writeValue(estPercentage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SelfSelectFundItem> CREATOR = new Creator<SelfSelectFundItem>() {
        @Override
        public SelfSelectFundItem createFromParcel(Parcel in) {
            return new SelfSelectFundItem(in);
        }

        @Override
        public SelfSelectFundItem[] newArray(int size) {
            return new SelfSelectFundItem[size];
        }
    };
}
