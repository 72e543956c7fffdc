/*
 * Carries a status string and its description, filled by Gson and passed through a Parcel as two
 * values.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransferStatus implements Parcelable {

    /**
     * Although declared above the fields, it reads them in the order writeToParcel writes them,
     * status then desc; readValue returns null strings as null.
     */
    protected TransferStatus(Parcel in) {
        status = (String) in.readValue(String.class.getClassLoader());
        desc = (String) in.readValue(String.class.getClassLoader());

    }

    @Expose
    @SerializedName("status")
    public String status;
    @Expose
    @SerializedName("desc")
    public String desc;

    public TransferStatus() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.status);
        dest.writeValue(this.desc);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransferStatus> CREATOR = new Creator<TransferStatus>() {
        @Override
        public TransferStatus createFromParcel(Parcel source) {
            return new TransferStatus(source);
        }

        @Override
        public TransferStatus[] newArray(int size) {
            return new TransferStatus[size];
        }
    };
}
