/*
 * Holds one in-box message record and lets it travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor handle the twelve fields in one shared order, and
 * CREATOR ties the reading side to that constructor. Objects from the no-arg constructor start
 * with ts as an empty string and ttype as TYPE_MAIN.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class InnerMsg implements Parcelable {
    public String id;
    public String uid;
    public String icon;
    public String title;
    public String description;
    public String url;

    /**
     * Starts empty rather than null only for objects built with the no-arg constructor; the Parcel
     * constructor overwrites it, and ttype, with whatever was written, null included.
     */
    public String ts = "";
    public String read;
    public String ttype = TYPE_MAIN;
    public String order_type;

    public long created_at;
    public String summary;

    /**
     * The four values ttype is meant to hold; a new object defaults to TYPE_MAIN.
     */
    public static final String TYPE_MAIN = "maintain";//系统提醒
    public static final String TYPE_TRADE = "trade";// 交易信息
    public static final String TYPE_CLOSE = "close";// 房间关闭
    public static final String TYPE_NOTIFY = "notify";// 房间公告

    public InnerMsg() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor field for field, because
        // a Parcel carries no field names; moving one line here without the other side shifts
        // every later value into the wrong field.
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
        this.created_at = in.readLong();
        this.summary = in.readString();
    }

    public static final Creator<InnerMsg> CREATOR = new Creator<InnerMsg>() {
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
