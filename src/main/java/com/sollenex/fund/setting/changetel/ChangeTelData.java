/*
 * Carries the state of a phone-number change as a Parcelable: whether the old and new numbers were
 * verified, the two numbers, a verification code and a remark. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.sollenex.fund.setting.changetel;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeTelData implements Parcelable {

    public boolean oldTelVerified;
    public String oldTel;
    public boolean newTelVerified;
    public String newTel;
    public String verifyCode;
    public String remark;

    public ChangeTelData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean goes out as one byte, 1 or 0. The Parcel constructor reads the fields back
        // in this exact order, so any added or reordered field must change both methods the same
        // way.
        dest.writeByte(this.oldTelVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.oldTel);
        dest.writeByte(this.newTelVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.newTel);
        dest.writeString(this.verifyCode);
        dest.writeString(this.remark);
    }

    protected ChangeTelData(Parcel in) {
        // Any nonzero byte reads back as true.
        this.oldTelVerified = in.readByte() != 0;
        this.oldTel = in.readString();
        this.newTelVerified = in.readByte() != 0;
        this.newTel = in.readString();
        this.verifyCode = in.readString();
        this.remark = in.readString();
    }

    public static final Creator<ChangeTelData> CREATOR = new Creator<ChangeTelData>() {
        @Override
        public ChangeTelData createFromParcel(Parcel source) {
            return new ChangeTelData(source);
        }

        @Override
        public ChangeTelData[] newArray(int size) {
            return new ChangeTelData[size];
        }
    };
}
