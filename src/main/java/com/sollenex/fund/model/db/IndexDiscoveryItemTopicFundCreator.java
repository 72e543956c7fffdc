/*
 * Rebuilds IndexDiscovery$ItemTopic$Fund from a Parcel via its protected constructor, and newArray
 * returns a null-filled array of the requested length.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class IndexDiscoveryItemTopicFundCreator implements Parcelable.Creator<IndexDiscovery$ItemTopic$Fund> {
    @Override
    public final IndexDiscovery$ItemTopic$Fund createFromParcel(Parcel in) {
        return new IndexDiscovery$ItemTopic$Fund(in);
    }

    @Override
    public final IndexDiscovery$ItemTopic$Fund[] newArray(int size) {
        return new IndexDiscovery$ItemTopic$Fund[size];
    }
}
