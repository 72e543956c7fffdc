/*
 * Rebuilds FundDetail objects from a Parcel through its protected constructor, and allocates
 * arrays of the requested length whose slots start as null.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class FundDetailCreator implements Parcelable.Creator<FundDetail> {
    @Override
    public final FundDetail createFromParcel(Parcel in) {
        return new FundDetail(in);
    }

    @Override
    public final FundDetail[] newArray(int size) {
        return new FundDetail[size];
    }
}
