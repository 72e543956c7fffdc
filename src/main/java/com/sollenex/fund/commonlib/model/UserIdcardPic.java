/*
 * Carries a user's identity-card picture references and verification status, filled by Gson from
 * the annotated keys and passed between Android components as a Parcelable. Every field is a
 * reference type written with writeValue. writeValue stores a type tag for each value, so nulls
 * survive the round trip.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserIdcardPic implements Parcelable {

    @Expose
    @SerializedName("uid")
    public Long uid;
    @Expose
    @SerializedName("front_of_idcard")
    public String frontOfIdcard;
    @Expose
    @SerializedName("back_of_idcard")
    public String backOfIdcard;
    /**
     * A String here, while UserExtRsp maps the same key to an int.
     */
    @Expose
    @SerializedName("idcard_verify_status")
    public String idcardVerifyStatus;

    @Expose
    @SerializedName("idcard_verify_status_msg")
    public String idcardVerifyStatusMsg;

    /**
     * Reads the five values in writeToParcel's order and casts each one. If either side is
     * reordered a cast fails; for example, reading uid's Long slot into a String throws
     * ClassCastException.
     */
    protected UserIdcardPic(Parcel in) {
        uid = (Long) in.readValue(Long.class.getClassLoader());
        frontOfIdcard = (String) in.readValue(String.class.getClassLoader());
        backOfIdcard = (String) in.readValue(String.class.getClassLoader());
        idcardVerifyStatus = (String) in.readValue(String.class.getClassLoader());
        idcardVerifyStatusMsg = (String) in.readValue(String.class.getClassLoader());

    }

    public UserIdcardPic() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeValue(frontOfIdcard);
        dest.writeValue(backOfIdcard);
        dest.writeValue(idcardVerifyStatus);
        dest.writeValue(idcardVerifyStatusMsg);
    }

    public static final Creator<UserIdcardPic> CREATOR = new Creator<UserIdcardPic>() {
        @Override
        public UserIdcardPic createFromParcel(Parcel in) {
            return new UserIdcardPic(in);
        }

        @Override
        public UserIdcardPic[] newArray(int size) {
            return new UserIdcardPic[size];
        }
    };
}
