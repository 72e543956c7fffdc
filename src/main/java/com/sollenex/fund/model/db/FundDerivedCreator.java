/*
 * Creator behind FundDerived.CREATOR: createFromParcel rebuilds through the Parcel constructor,
 * and newArray returns a null-filled array of the given size.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class FundDerivedCreator implements Parcelable.Creator<FundDerived> {
    @Override
    public final FundDerived createFromParcel(Parcel source) {
        return new FundDerived(source);
    }

    @Override
    public final FundDerived[] newArray(int size) {
        return new FundDerived[size];
    }
}
