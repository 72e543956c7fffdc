/*
 * Parcelable record that wraps a TradeDetail and an OrderResp together with text fields such as
 * date, time, titles and colors. Both nested objects go through writeParcelable and come back
 * through readParcelable, and all fields follow one shared order in both methods.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeDetailItem implements Parcelable {
    /**
     * Either nested object may be null. writeParcelable records a null marker, and readParcelable
     * returns null for it.
     */
    public TradeDetail origin;
    public OrderResp cash_origin;
    public String date;
    public String time;
    public String action_desc;
    public String status_desc;
    public String status_desc_color;
    public String title;
    public String subtitle;
    public String bgcolor;
    public String action;

    public TradeDetailItem() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The nested objects are written first, passing the flags on, so the constructor must read
        // them first too.
        dest.writeParcelable(this.origin, flags);
        dest.writeParcelable(this.cash_origin, flags);
        dest.writeString(this.date);
        dest.writeString(this.time);
        dest.writeString(this.action_desc);
        dest.writeString(this.status_desc);
        dest.writeString(this.status_desc_color);
        dest.writeString(this.title);
        dest.writeString(this.subtitle);
        dest.writeString(this.bgcolor);
        dest.writeString(this.action);
    }

    protected TradeDetailItem(Parcel in) {
        // Each read uses the class loader of the expected type, so the framework can load the
        // class named in the parcel.
        this.origin = in.readParcelable(TradeDetail.class.getClassLoader());
        this.cash_origin = in.readParcelable(OrderResp.class.getClassLoader());
        this.date = in.readString();
        this.time = in.readString();
        this.action_desc = in.readString();
        this.status_desc = in.readString();
        this.status_desc_color = in.readString();
        this.title = in.readString();
        this.subtitle = in.readString();
        this.bgcolor = in.readString();
        this.action = in.readString();
    }

    public static final Parcelable.Creator<TradeDetailItem> CREATOR = new Parcelable.Creator<TradeDetailItem>() {
        @Override
        public TradeDetailItem createFromParcel(Parcel source) {
            return new TradeDetailItem(source);
        }

        @Override
        public TradeDetailItem[] newArray(int size) {
            return new TradeDetailItem[size];
        }
    };
}
