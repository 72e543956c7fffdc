/*
 * Holds a single public tel from JSON and parcels it. The field goes out through writeValue and
 * comes back through readValue cast to String, so a null tel stays null after the round trip.
 * CREATOR is what Parcel uses to rebuild it, including when Contacts reads it with readValue.
 */
package com.sollenex.fund.commonlib.model.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Public implements Parcelable {

    @SerializedName("tel")
    @Expose
    public String tel;

    /**
     * No args constructor for use in serialization
     *
     */
    public Public() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.tel);
    }

    protected Public(Parcel in) {
        this.tel = (String) in.readValue(String.class.getClassLoader());
    }

    public static final Parcelable.Creator<Public> CREATOR = new Parcelable.Creator<Public>() {
        @Override
        public Public createFromParcel(Parcel source) {
            return new Public(source);
        }

        @Override
        public Public[] newArray(int size) {
            return new Public[size];
        }
    };
}
