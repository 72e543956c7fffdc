package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Double fields start as NaN to mean no value yet, as distinct from a real 0.
 */
public class SelfSelectFundItem implements Parcelable {

    public String code;
    public String name;
    public String exchange;
    public boolean holdFlag;
    public Double nav = Double.NaN;
    public double percentage;
    public long navDate;
    public Double estNav = Double.NaN;
    public long estNavDate;
    public Double estPercentage = Double.NaN;

    /**
     * Read order must mirror writeToParcel field for field.
     */
    protected SelfSelectFundItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        exchange = in.readString();
        holdFlag = in.readByte() != 0;
        // readDouble autoboxes into the Double field, so NaN round-trips but null cannot.
        nav = in.readDouble();
        percentage = in.readDouble();
        navDate = in.readLong();
        estNav = in.readDouble();
        estNavDate = in.readLong();
        estPercentage = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(exchange);
        dest.writeByte((byte) (holdFlag ? 1 : 0));
        // Unboxing a null Double here throws; nav, estNav and estPercentage must hold a value, NaN
        // included, before parcelling.
        dest.writeDouble(nav);
        dest.writeDouble(percentage);
        dest.writeLong(navDate);
        dest.writeDouble(estNav);
        dest.writeLong(estNavDate);
        dest.writeDouble(estPercentage);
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
