/*
 * Rebuilds a PlanSaleRsp from a Parcel through its protected constructor. newArray returns an
 * array of the requested size with all slots null.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class PlanSaleRspCreator implements Parcelable.Creator<PlanSaleRsp> {
    @Override
    public final PlanSaleRsp createFromParcel(Parcel dest) {
        return new PlanSaleRsp(dest);
    }

    @Override
    public final PlanSaleRsp[] newArray(int size) {
        return new PlanSaleRsp[size];
    }
}
