/*
 * Pairs a Private and a Public contact block read from JSON and lets the pair pass through an
 * Android Parcel. The JSON keys private and public are Java reserved words, so @SerializedName
 * binds them to _private and _public. writeToParcel writes _private and then _public with
 * writeValue, and the Parcel constructor reads them back in that same order. CREATOR rebuilds
 * instances through that constructor.
 */
package com.sollenex.fund.commonlib.model.app;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Contacts implements Parcelable {

    @SerializedName("private")
    @Expose
    public Private _private;
    @SerializedName("public")
    @Expose
    public Public _public;

    /**
     * No args constructor for use in serialization
     *
     */
    public Contacts() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(_private);
        dest.writeValue(_public);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected Contacts(Parcel in) {
        this._private = (Private) in.readValue(Private.class.getClassLoader());
        this._public = (Public) in.readValue(Public.class.getClassLoader());
    }

    public static final Parcelable.Creator<Contacts> CREATOR = new Parcelable.Creator<Contacts>() {
        @Override
        public Contacts createFromParcel(Parcel source) {
            return new Contacts(source);
        }

        @Override
        public Contacts[] newArray(int size) {
            return new Contacts[size];
        }
    };
}
