package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Holds a status flag, a force_check flag and a msg, mapped from JSON by Gson annotations and
 * passed between components as a Parcelable.
 */
public class CheckUserInfo implements Parcelable {

    /**
     * Boxed Boolean fields stay null when the JSON omits them, so null, true and false are three
     * distinct states.
     */
    @SerializedName("status")
    @Expose
    public Boolean status;
    @SerializedName("force_check")
    @Expose
    public Boolean forceCheck;
    @SerializedName("msg")
    @Expose
    public String msg;

    /**
     * writeValue tags each value with its type, so readValue returns null for a null field and the
     * casts succeed; the read order must match writeToParcel.
     */
    protected CheckUserInfo(Parcel in) {
        status = (Boolean) in.readValue(Boolean.class.getClassLoader());
        forceCheck = (Boolean) in.readValue(Boolean.class.getClassLoader());
        msg = (String) in.readValue(String.class.getClassLoader());
    }

    public CheckUserInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(status);
        dest.writeValue(forceCheck);
        dest.writeValue(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CheckUserInfo> CREATOR = new Parcelable.Creator<CheckUserInfo>() {
        @Override
        public final CheckUserInfo createFromParcel(Parcel in) {
            return new CheckUserInfo(in);
        }

        @Override
        public final CheckUserInfo[] newArray(int size) {
            return new CheckUserInfo[size];
        }
    };
}
