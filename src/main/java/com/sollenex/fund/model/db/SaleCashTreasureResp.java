/*
 * Parcelable record of one sale response, holding strings plus a string array desc, so it can be
 * passed through Android Parcels such as Intent extras or Bundles. writeToParcel and the protected
 * Parcel constructor handle the fields in the same order. CREATOR is how the framework reaches
 * that constructor.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class SaleCashTreasureResp implements Parcelable {

    public String channel;
    public String createdAt;
    /**
     * Written with writeStringArray and rebuilt with createStringArray, so a null array stays null
     * after a round trip and an empty one stays empty.
     */
    public String[] desc;
    public String fdCode;
    public String fdName;
    public String ifUndo;
    public String orderId;
    public String realRate;
    public String status;
    public String updatedAt;
    public String volume;

    public SaleCashTreasureResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channel);
        dest.writeString(this.createdAt);
        dest.writeStringArray(this.desc);
        dest.writeString(this.fdCode);
        dest.writeString(this.fdName);
        dest.writeString(this.ifUndo);
        dest.writeString(this.orderId);
        dest.writeString(this.realRate);
        dest.writeString(this.status);
        dest.writeString(this.updatedAt);
        dest.writeString(this.volume);
    }

    protected SaleCashTreasureResp(Parcel in) {
        this.channel = in.readString();
        this.createdAt = in.readString();
        this.desc = in.createStringArray();
        this.fdCode = in.readString();
        this.fdName = in.readString();
        this.ifUndo = in.readString();
        this.orderId = in.readString();
        this.realRate = in.readString();
        this.status = in.readString();
        this.updatedAt = in.readString();
        this.volume = in.readString();
    }

    public static final Parcelable.Creator<SaleCashTreasureResp> CREATOR = new Parcelable.Creator<SaleCashTreasureResp>() {
        @Override
        public SaleCashTreasureResp createFromParcel(Parcel source) {
            return new SaleCashTreasureResp(source);
        }

        @Override
        public SaleCashTreasureResp[] newArray(int size) {
            return new SaleCashTreasureResp[size];
        }
    };
}
