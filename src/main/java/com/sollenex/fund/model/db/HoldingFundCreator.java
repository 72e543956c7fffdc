/*
 * Rebuilds HoldingFund from a Parcel through its protected constructor and supplies arrays of the
 * requested size for typed-array reads.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class HoldingFundCreator implements Parcelable.Creator<HoldingFund> {
    @Override
    public final HoldingFund createFromParcel(Parcel in) {
        return new HoldingFund(in);
    }

    @Override
    public final HoldingFund[] newArray(int size) {
        return new HoldingFund[size];
    }
}
