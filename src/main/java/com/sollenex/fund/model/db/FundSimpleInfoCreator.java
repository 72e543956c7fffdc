/*
 * Rebuilds FundSimpleInfo objects from a Parcel through its protected constructor, and allocates
 * arrays of the requested length whose slots start as null.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class FundSimpleInfoCreator implements Parcelable.Creator<FundSimpleInfo> {
    @Override
    public final FundSimpleInfo createFromParcel(Parcel in) {
        return new FundSimpleInfo(in);
    }

    @Override
    public final FundSimpleInfo[] newArray(int size) {
        return new FundSimpleInfo[size];
    }
}
