/*
 * Holds a list of Scheme entries from the bank_app_infos key plus a tip string, and parcels both.
 * writeToParcel writes the schemes list and then the tip, and the Parcel constructor reads them
 * back in that order. CREATOR builds instances through that constructor.
 */
package com.sollenex.fund.commonlib.model.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.sollenex.fund.commonlib.model.Scheme;

import java.util.ArrayList;
import java.util.List;

public class BankAppInfos implements Parcelable {

    @SerializedName("bank_app_infos")
    @Expose
    public List<Scheme> schemes;

    @SerializedName("tip")
    @Expose
    public String tip;

    /**
     * No args constructor for use in serialization
     */
    public BankAppInfos() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(this.schemes);
        dest.writeString(this.tip);
    }

    protected BankAppInfos(Parcel in) {
        // read in the order written by writeToParcel
        this.schemes = new ArrayList<>();
        in.readList(this.schemes, Scheme.class.getClassLoader());
        this.tip = in.readString();
    }

    public static final Parcelable.Creator<BankAppInfos> CREATOR = new Parcelable.Creator<BankAppInfos>() {
        @Override
        public BankAppInfos createFromParcel(Parcel source) {
            return new BankAppInfos(source);
        }

        @Override
        public BankAppInfos[] newArray(int size) {
            return new BankAppInfos[size];
        }
    };
}
