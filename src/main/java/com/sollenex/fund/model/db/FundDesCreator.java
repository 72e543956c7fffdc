/*
 * Creator behind FundDes.CREATOR: it rebuilds one FundDes through the Parcel constructor and makes
 * null-filled arrays of the requested size.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class FundDesCreator implements Parcelable.Creator<FundDes> {
    @Override
    public final FundDes createFromParcel(Parcel source) {
        return new FundDes(source);
    }

    @Override
    public final FundDes[] newArray(int size) {
        return new FundDes[size];
    }
}
