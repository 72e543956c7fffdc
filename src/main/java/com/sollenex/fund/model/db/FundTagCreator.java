/*
 * Rebuilds FundTag objects from a Parcel via its protected constructor, and creates arrays of the
 * requested length that start as nulls.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class FundTagCreator implements Parcelable.Creator<FundTag> {
    @Override
    public final FundTag createFromParcel(Parcel in) {
        return new FundTag(in);
    }

    @Override
    public final FundTag[] newArray(int size) {
        return new FundTag[size];
    }
}
