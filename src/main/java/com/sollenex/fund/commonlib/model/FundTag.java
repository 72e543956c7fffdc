/*
 * A fund tag pairs an int category with a display name and is parceled as the int then the string;
 * FundDes rebuilds lists of it through CREATOR.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * fund tag
 */

public class FundTag implements Parcelable {
    public int category;
    public String name;

    public FundTag() {
    }


    public static final Creator<FundTag> CREATOR = new Creator<FundTag>() {
        @Override
        public FundTag createFromParcel(Parcel in) {
            return new FundTag(in);
        }

        @Override
        public FundTag[] newArray(int size) {
            return new FundTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeString(name);
    }

    /**
     * Reads category before name, matching writeToParcel; swapping either side breaks decoding.
     */
    protected FundTag(Parcel in) {
        category = in.readInt();
        name = in.readString();
    }

}
