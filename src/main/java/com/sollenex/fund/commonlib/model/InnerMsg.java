/*
 * Carries one in-app message and lets Android pass it between components through a Parcel.
 * writeToParcel and the Parcel constructor handle the same twelve values in the same order, so a
 * new field has to go at the same position in both, or every later read is shifted. The CREATOR
 * field is what Parcel uses to rebuild single instances and arrays.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InnerMsg implements Parcelable {

    /**
     * Values for ttype; a new message keeps TYPE_MAIN until ttype is assigned.
     */
    public static final String TYPE_MAIN="maintain";
    public static final String TYPE_CLOSE="close";
    public static final String TYPE_NOTIFY="notify";
    public static final String TYPE_TRADE="trade";
    public String id;
    public String uid;
    public String icon;
    public String title;
    public String description;
    public String url;
    /**
     * Starts as an empty string rather than null.
     */
    public String ts = "";
    public String read;
    public String ttype = TYPE_MAIN;
    public String order_type;
    public long created_at;
    public String summary;
    public InnerMsg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeString(this.icon);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.url);
        dest.writeString(this.ts);
        dest.writeString(this.read);
        dest.writeString(this.ttype);
        dest.writeString(this.order_type);
        dest.writeLong(this.created_at);
        dest.writeString(this.summary);
    }

    protected InnerMsg(Parcel in) {
        this.id = in.readString();
        this.uid = in.readString();
        this.icon = in.readString();
        this.title = in.readString();
        this.description = in.readString();
        this.url = in.readString();
        this.ts = in.readString();
        this.read = in.readString();
        this.ttype = in.readString();
        this.order_type = in.readString();
        // created_at is the only long in the sequence, so writeLong there must pair with readLong
        // at this same spot.
        this.created_at = in.readLong();
        this.summary=in.readString();
    }

    public static final Parcelable.Creator<InnerMsg> CREATOR = new Parcelable.Creator<InnerMsg>() {
        @Override
        public InnerMsg createFromParcel(Parcel source) {
            return new InnerMsg(source);
        }

        @Override
        public InnerMsg[] newArray(int size) {
            return new InnerMsg[size];
        }
    };
}
