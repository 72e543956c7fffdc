/*
 * Rebuilds a PlanConfirmInfo from a Parcel through its protected constructor. newArray gives an
 * array of the requested size with every slot null.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanConfirmInfoCreator implements Parcelable.Creator<PlanConfirmInfo> {
    @Override
    public final PlanConfirmInfo createFromParcel(Parcel dest) {
        return new PlanConfirmInfo(dest);
    }

    @Override
    public final PlanConfirmInfo[] newArray(int size) {
        return new PlanConfirmInfo[size];
    }
}
