/*
 * Carries one entry of a trade record and lets Android pass it between components as a Parcelable.
 * The entry holds display strings, an amount, a volume, a long timestamp and the TradeDetail it
 * came from. The Parcel constructor rebuilds the object by reading values in exactly the sequence
 * writeToParcel wrote them. CREATOR connects that constructor to the framework.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeDetailItem implements Parcelable{
    public double amount;//同主单
    public String name;//基金名字
    public String date;//日期
    public String time;//时间
    public String action_desc;
    public String bgcolor;
    public String status;
    public String status_desc;
    public String status_desc_color;
    public String subtitle;
    public double volume;
    public String title;

    public String ttype;
    public String order_id;
    public String action;
    public long created_at;

    public TradeDetail origin;//原始数据

    public TradeDetailItem() {
    }

    /**
     * Reads in writeToParcel's order, not in field declaration order: origin, then thirteen
     * strings from date to order_id, then amount, volume and created_at. Adding a field on only
     * one side shifts every later read.
     */
    protected TradeDetailItem(Parcel in) {
        // TradeDetail's class loader is passed so the nested object's class can be resolved while
        // unparcelling; a null origin is written and read back as null.
        origin = in.readParcelable(TradeDetail.class.getClassLoader());
        date = in.readString();
        time = in.readString();
        action_desc = in.readString();
        status_desc = in.readString();
        name = in.readString();
        ttype = in.readString();
        status = in.readString();
        status_desc_color = in.readString();
        title = in.readString();
        subtitle = in.readString();
        bgcolor = in.readString();
        action = in.readString();
        order_id = in.readString();
        amount = in.readDouble();
        volume = in.readDouble();
        created_at = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract for the Parcel constructor, so keep both sequences
        // in step.
        dest.writeParcelable(origin, flags);
        dest.writeString(date);
        dest.writeString(time);

        dest.writeString(action_desc);
        dest.writeString(status_desc);

        dest.writeString(name);
        dest.writeString(ttype);
        dest.writeString(status);
        dest.writeString(status_desc_color);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(bgcolor);
        dest.writeString(action);
        dest.writeString(order_id);

        dest.writeDouble(amount);
        dest.writeDouble(volume);

        dest.writeLong(created_at);
    }

    public static final Creator<TradeDetailItem> CREATOR = new Creator<TradeDetailItem>() {
        @Override
        public TradeDetailItem createFromParcel(Parcel in) {
            return new TradeDetailItem(in);
        }

        @Override
        public TradeDetailItem[] newArray(int size) {
            return new TradeDetailItem[size];
        }
    };
}
