/*
 * Rebuilds FundModel objects from a Parcel via its protected constructor, and creates arrays of
 * the requested length whose slots start as null.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class FundModelCreator implements Parcelable.Creator<FundModel> {
    @Override
    public final FundModel createFromParcel(Parcel in) {
        return new FundModel(in);
    }

    @Override
    public final FundModel[] newArray(int size) {
        return new FundModel[size];
    }
}
