/*
 * Creator behind CouponItem.CREATOR: it rebuilds one item through the Parcel constructor and makes
 * arrays of the requested size filled with null.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponItemCreator implements Parcelable.Creator<CouponItem> {
    @Override
    public final CouponItem createFromParcel(Parcel source) {
        return new CouponItem(source);
    }

    @Override
    public final CouponItem[] newArray(int size) {
        return new CouponItem[size];
    }
}
