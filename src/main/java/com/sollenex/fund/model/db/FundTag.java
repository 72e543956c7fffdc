/*
 * A tag made of an int category and a name. It is parcelled as the int and then the string, and
 * the Parcel constructor reads them back in that order; FundTagCreator builds instances through
 * CREATOR.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class FundTag implements Parcelable {

    //类型:1:时间排行 2:标签排行
    public int category;

    //名称
    public String name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(category);
        dest.writeString(name);
    }

    public FundTag() {

    }

    protected FundTag(Parcel in) {
        category = in.readInt();
        name = in.readString();
    }

    public static final Creator<FundTag> CREATOR = new FundTagCreator();
}
