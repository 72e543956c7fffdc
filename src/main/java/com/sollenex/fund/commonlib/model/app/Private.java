/*
 * Holds a private tel and email from JSON and parcels them. writeToParcel writes tel and then
 * email with writeValue, which also records null. The Parcel constructor reads them back as
 * Strings in that same order, so swapping the order on one side only would put the email into tel
 * and the tel into email.
 */
package com.sollenex.fund.commonlib.model.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Private implements Parcelable {

    @SerializedName("tel")
    @Expose
    public String tel;
    @SerializedName("email")
    @Expose
    public String email;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.tel);
        dest.writeValue(this.email);
    }

    public Private() {
    }

    protected Private(Parcel in) {
        this.tel = (String) in.readValue(String.class.getClassLoader());
        this.email = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<Private> CREATOR = new Parcelable.Creator<Private>() {
        @Override
        public Private createFromParcel(Parcel source) {
            return new Private(source);
        }

        @Override
        public Private[] newArray(int size) {
            return new Private[size];
        }
    };
}
