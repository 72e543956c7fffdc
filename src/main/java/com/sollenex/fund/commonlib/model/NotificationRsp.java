/*
 * Three strings, text, k and v, that can travel through an Android Parcel. writeToParcel and the
 * Parcel constructor must keep the same order, text then k then v. CREATOR rebuilds single objects
 * and arrays from a Parcel.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NotificationRsp implements Parcelable {
    public String text;
    public String k;
    public String v;

    /**
     * Empty constructor for building instances without a Parcel.
     */
    public NotificationRsp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeString(this.k);
        dest.writeString(this.v);
    }

    protected NotificationRsp(Parcel in) {
        this.text = in.readString();
        this.k = in.readString();
        this.v = in.readString();
    }

    public static final Creator<NotificationRsp> CREATOR = new Creator<NotificationRsp>() {
        @Override
        public NotificationRsp createFromParcel(Parcel source) {
            return new NotificationRsp(source);
        }

        @Override
        public NotificationRsp[] newArray(int size) {
            return new NotificationRsp[size];
        }
    };
}
