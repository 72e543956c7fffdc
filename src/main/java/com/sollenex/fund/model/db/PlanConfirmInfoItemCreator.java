/*
 * Rebuilds PlanConfirmInfo.Item rows from a Parcel through Item's protected constructor, for use
 * by Item.CREATOR. newArray returns an all-null array of the requested size.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanConfirmInfoItemCreator implements Parcelable.Creator<PlanConfirmInfo.Item> {
    @Override
    public final PlanConfirmInfo.Item createFromParcel(Parcel source) {
        return new PlanConfirmInfo.Item(source);
    }

    @Override
    public final PlanConfirmInfo.Item[] newArray(int size) {
        return new PlanConfirmInfo.Item[size];
    }
}
