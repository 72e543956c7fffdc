/*
 * Rebuilds a PlanHoldingRsp from a Parcel through its protected constructor. newArray returns an
 * array of the requested size whose slots are all null.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanHoldingRspCreator implements Parcelable.Creator<PlanHoldingRsp> {
    @Override
    public final PlanHoldingRsp createFromParcel(Parcel dest) {
        return new PlanHoldingRsp(dest);
    }

    @Override
    public final PlanHoldingRsp[] newArray(int size) {
        return new PlanHoldingRsp[size];
    }
}
