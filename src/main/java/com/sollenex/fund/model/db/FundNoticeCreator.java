/*
 * Rebuilds FundNotice objects from a Parcel through its protected constructor, and allocates
 * arrays of the requested length filled with nulls.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class FundNoticeCreator implements Parcelable.Creator<FundNotice> {
    @Override
    public final FundNotice createFromParcel(Parcel in) {
        return new FundNotice(in);
    }

    @Override
    public final FundNotice[] newArray(int size) {
        return new FundNotice[size];
    }
}
