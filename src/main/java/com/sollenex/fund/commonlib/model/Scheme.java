/*
 * Carries seven nullable values, a Long id and six strings, which Gson fills from snake_case keys.
 * As a Parcelable it can pass between Android components. writeToParcel and the Parcel constructor
 * move the fields in the same order, and Android calls CREATOR to rebuild an instance from the
 * stream.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Scheme implements Parcelable {
    @Expose
    @SerializedName("id")
    public Long id;
    @Expose
    @SerializedName("name")
    public String name;
    @Expose
    @SerializedName("serial")
    public String serial;
    @Expose
    @SerializedName("ios")
    public String ios;
    @Expose
    @SerializedName("android")
    public String android;
    @Expose
    @SerializedName("bank_name")
    public String bankName;
    @Expose
    @SerializedName("last4_card_no")
    public String last4CardNo;

    public Scheme() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // writeValue tags each value with its type, so a null id or null string survives the round
        // trip; the read side must follow this exact order.
        parcel.writeValue(id);
        parcel.writeValue(name);
        parcel.writeValue(serial);
        parcel.writeValue(ios);
        parcel.writeValue(android);
        parcel.writeValue(bankName);
        parcel.writeValue(last4CardNo);
    }

    protected Scheme(Parcel parcel) {
        // readValue returns Object, hence the casts; a slot read out of order would throw
        // ClassCastException or put a value in the wrong field.
        id = (Long) parcel.readValue(Long.class.getClassLoader());
        name = (String) parcel.readValue(String.class.getClassLoader());
        serial = (String) parcel.readValue(String.class.getClassLoader());
        ios = (String) parcel.readValue(String.class.getClassLoader());
        android = (String) parcel.readValue(String.class.getClassLoader());
        bankName = (String) parcel.readValue(String.class.getClassLoader());
        last4CardNo = (String) parcel.readValue(String.class.getClassLoader());
    }

    public static final Creator<Scheme> CREATOR = new Creator<Scheme>() {
        @Override
        public Scheme createFromParcel(Parcel in) {
            return new Scheme(in);
        }

        @Override
        public Scheme[] newArray(int size) {
            return new Scheme[size];
        }
    };

}
