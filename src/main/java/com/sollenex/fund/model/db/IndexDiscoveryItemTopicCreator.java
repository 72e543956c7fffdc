/*
 * Rebuilds IndexDiscovery$ItemTopic from a Parcel through its protected constructor; newArray
 * gives an array of nulls of the requested size.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

final class IndexDiscoveryItemTopicCreator implements Parcelable.Creator<IndexDiscovery$ItemTopic> {
    @Override
    public final IndexDiscovery$ItemTopic createFromParcel(Parcel in) {
        return new IndexDiscovery$ItemTopic(in);
    }

    @Override
    public final IndexDiscovery$ItemTopic[] newArray(int size) {
        return new IndexDiscovery$ItemTopic[size];
    }
}
