/*
 * Builds Holding instances from a Parcel via its protected constructor, and sizes arrays for
 * Parcel's typed-array reads.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class HoldingCreator implements Parcelable.Creator<Holding> {
    @Override
    public final Holding createFromParcel(Parcel in) {
        return new Holding(in);
    }

    @Override
    public final Holding[] newArray(int size) {
        return new Holding[size];
    }
}
