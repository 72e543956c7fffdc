/*
 * Holds one topic card, filled from JSON by IndexDiscovery with lower_case_with_underscores keys
 * and carried across Parcels. Both Parcel paths use one order, with the funds list last after the
 * four img ints, and funds are rebuilt through IndexDiscovery$ItemTopic$Fund.CREATOR.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class IndexDiscovery$ItemTopic implements Parcelable {
    public String title = "";
    public String subTitle = "";
    public String coverImg;
    public String type;
    public String detail = "";
    public String detailUrl;
    public String desc = "";
    public int joinCount = 0;
    public String id;
    public String videoUrl;
    public long createdAt = 0;
    public boolean isAnimImg = false;
    public List<IndexDiscovery$ItemTopic$Fund> funds;

    /**
     * Gson fills these from keys such as img_x and img_width under the underscore naming policy;
     * absent keys leave them 0.
     */
    public int imgX;
    public int imgY;
    public int imgWidth;
    public int imgHeight;

    public IndexDiscovery$ItemTopic() {
    }

    /**
     * Order must match writeToParcel exactly; funds is read last because it is written last,
     * although it is declared before the img fields.
     */
    protected IndexDiscovery$ItemTopic(Parcel in) {
        title = in.readString();
        subTitle = in.readString();
        coverImg = in.readString();
        type = in.readString();
        detail = in.readString();
        detailUrl = in.readString();
        desc = in.readString();
        joinCount = in.readInt();
        id = in.readString();
        videoUrl = in.readString();
        createdAt = in.readLong();
        // A nonzero byte means true, matching the 1 or 0 that writeToParcel stores.
        isAnimImg = in.readByte() != 0;
        imgX = in.readInt();
        imgY = in.readInt();
        imgWidth = in.readInt();
        imgHeight = in.readInt();
        // Yields null if a null list was written.
        funds = in.createTypedArrayList(IndexDiscovery$ItemTopic$Fund.CREATOR);
    }

    public static final Parcelable.Creator<IndexDiscovery$ItemTopic> CREATOR = new IndexDiscoveryItemTopicCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subTitle);
        dest.writeString(coverImg);
        dest.writeString(type);
        dest.writeString(detail);
        dest.writeString(detailUrl);
        dest.writeString(desc);
        dest.writeInt(joinCount);
        dest.writeString(id);
        dest.writeString(videoUrl);
        dest.writeLong(createdAt);
        dest.writeByte((byte) (isAnimImg ? 1 : 0));
        dest.writeInt(imgX);
        dest.writeInt(imgY);
        dest.writeInt(imgWidth);
        dest.writeInt(imgHeight);
        dest.writeTypedList(funds);
    }
}
