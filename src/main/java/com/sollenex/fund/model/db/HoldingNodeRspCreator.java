/*
 * Rebuilds HoldingNodeRsp from a Parcel by calling its protected constructor, and allocates arrays
 * of the size Parcel asks for.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class HoldingNodeRspCreator implements Parcelable.Creator<HoldingNodeRsp> {
    @Override
    public final HoldingNodeRsp createFromParcel(Parcel in) {
        return new HoldingNodeRsp(in);
    }

    @Override
    public final HoldingNodeRsp[] newArray(int size) {
        return new HoldingNodeRsp[size];
    }
}
