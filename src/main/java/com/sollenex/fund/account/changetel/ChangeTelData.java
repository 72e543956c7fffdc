/*
 * Carries the phone-change state between the flow's pages as a Parcelable under "key_order".
 * ChooseChangeTelPage creates it, VerifyIDpage fills in the identity fields, and BindNewTelPage
 * sends them to the server.
 */
package com.sollenex.fund.account.changetel;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangeTelData implements Parcelable{
    public boolean hasOriginalTel;
    public boolean idVerified;
    public String oldTelSign,accountSign,idCardNo,cardNo;

    @Override
    public int describeContents() {
        return 0;
    }

    public ChangeTelData(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as one byte each. The write order must match the read order in the
        // Parcel constructor; otherwise every later field is read into the wrong member.
        dest.writeByte(this.hasOriginalTel ? (byte) 1 : (byte) 0);
        dest.writeString(this.oldTelSign);
        dest.writeByte(this.idVerified ? (byte) 1 : (byte) 0);
        dest.writeString(this.accountSign);
        dest.writeString(this.idCardNo);
        dest.writeString(this.cardNo);
    }

    protected ChangeTelData(Parcel in) {
        this.hasOriginalTel = in.readByte() != 0;
        this.oldTelSign = in.readString();
        this.idVerified = in.readByte() != 0;
        this.accountSign = in.readString();
        this.idCardNo = in.readString();
        this.cardNo = in.readString();
    }

    public static final Parcelable.Creator<ChangeTelData> CREATOR = new Parcelable.Creator<ChangeTelData>() {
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
