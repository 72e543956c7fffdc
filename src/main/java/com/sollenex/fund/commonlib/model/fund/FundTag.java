/*
 * Parcelable label for a fund, made of an int category and a name, written and read back as int
 * then string.
 */
package com.sollenex.fund.commonlib.model.fund;

import android.os.Parcel;
import android.os.Parcelable;

public class FundTag implements Parcelable {
    /**
     * Stored as a plain int, so a value outside the listed ones passes through parceling
     * unchanged.
     */
    public int category; //1 基金类型 2 交易标签 3 理财标签

    public String name;

    public FundTag() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.category);
        dest.writeString(this.name);
    }

    /**
     * Reads the int and then the string to match writeToParcel; swapping them would misread the
     * stream.
     */
    protected FundTag(Parcel in) {
        this.category = in.readInt();
        this.name = in.readString();
    }

    public static final Creator<FundTag> CREATOR = new Creator<FundTag>() {
        @Override
        public FundTag createFromParcel(Parcel source) {
            return new FundTag(source);
        }

        @Override
        public FundTag[] newArray(int size) {
            return new FundTag[size];
        }
    };
}
