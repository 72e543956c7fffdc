/*
 * Holds one fund announcement as a Parcelable: an id, a title, a declared date, the text and an
 * attachment link, written and read back in one fixed order.
 */
package com.sollenex.fund.commonlib.model.fund;

import android.os.Parcel;
import android.os.Parcelable;

public class FundNotice implements Parcelable {
    public String disc_id;
    public String disc_title;
    /**
     * Kept as a raw long; nothing here converts it, so its unit is whatever the source supplies.
     */
    public long declare_date;
    public String disc_content;    //公告文本内容
    public String acce_url;

    public FundNotice() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any of these strings may be null; writeString records that, and readString gives null
        // back.
        dest.writeString(this.disc_id);
        dest.writeString(this.disc_title);
        dest.writeLong(this.declare_date);
        dest.writeString(this.disc_content);
        dest.writeString(this.acce_url);
    }

    /**
     * Reads mirror writeToParcel as string, string, long, string, string; reading a long in a
     * string slot would misalign every later value.
     */
    protected FundNotice(Parcel in) {
        this.disc_id = in.readString();
        this.disc_title = in.readString();
        this.declare_date = in.readLong();
        this.disc_content = in.readString();
        this.acce_url = in.readString();
    }

    public static final Creator<FundNotice> CREATOR = new Creator<FundNotice>() {
        @Override
        public FundNotice createFromParcel(Parcel source) {
            return new FundNotice(source);
        }

        @Override
        public FundNotice[] newArray(int size) {
            return new FundNotice[size];
        }
    };
}
