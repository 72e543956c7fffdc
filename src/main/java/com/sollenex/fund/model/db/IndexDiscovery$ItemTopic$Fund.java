/*
 * Describes one fund inside a topic and carries it across Parcels; IndexDiscovery$ItemTopic reads
 * and writes lists of these. The Parcel constructor reads the twelve fields in the same order
 * writeToParcel writes them, so any new field must be added at the same spot in both.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class IndexDiscovery$ItemTopic$Fund implements Parcelable {
    public String fdName;
    public String fdCode;
    public String yield;
    public String yieldName = "";
    public String sales = "";
    public String deadline = "";
    public String tips = "";
    public String fType;
    public int fdStatus;
    public String elementA;
    public String elementB;
    public String elementC;

    public IndexDiscovery$ItemTopic$Fund() {
    }

    /**
     * After unparcelling, the empty-string defaults are replaced by whatever was written,
     * including null.
     */
    protected IndexDiscovery$ItemTopic$Fund(Parcel in) {
        fdName = in.readString();
        fdCode = in.readString();
        yield = in.readString();
        yieldName = in.readString();
        sales = in.readString();
        deadline = in.readString();
        tips = in.readString();
        fType = in.readString();
        fdStatus = in.readInt();
        elementA = in.readString();
        elementB = in.readString();
        elementC = in.readString();
    }

    /**
     * Used by IndexDiscovery$ItemTopic's typed-list read.
     */
    public static final Parcelable.Creator<IndexDiscovery$ItemTopic$Fund> CREATOR = new IndexDiscoveryItemTopicFundCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fdName);
        dest.writeString(fdCode);
        dest.writeString(yield);
        dest.writeString(yieldName);
        dest.writeString(sales);
        dest.writeString(deadline);
        dest.writeString(tips);
        dest.writeString(fType);
        // fdStatus is the only int; every other field is a string.
        dest.writeInt(fdStatus);
        dest.writeString(elementA);
        dest.writeString(elementB);
        dest.writeString(elementC);
    }
}
