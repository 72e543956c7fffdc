/*
 * Holds a name-check result (login success flag text, whether the name is used, and a nickname)
 * that Gson can fill from JSON and that Android can pass between components as a Parcel. The
 * Parcel constructor and writeToParcel must agree on field order.
 */
package com.sollenex.android.account.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckNameResult implements Parcelable {

    /**
     * Maps the JSON key login_success onto this field; the other two fields use their own names as
     * keys.
     */
    @Expose
    @SerializedName("login_success")
    private String loginSuccess;
    @Expose
    private boolean used;
    @Expose
    private String nickname;

    /**
     * Reads the fields in the exact order writeToParcel writes them; adding or reordering a field
     * needs the same change in both, or values land in the wrong fields.
     */
    protected CheckNameResult(Parcel in) {
        loginSuccess = in.readString();
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        used = in.readByte() != 0;
        nickname = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays when unparceling; newArray returns an
     * array whose slots are null.
     */
    public static final Parcelable.Creator<CheckNameResult> CREATOR = new Parcelable.Creator<CheckNameResult>() {
        @Override
        public CheckNameResult createFromParcel(Parcel in) {
            return new CheckNameResult(in);
        }

        @Override
        public CheckNameResult[] newArray(int size) {
            return new CheckNameResult[size];
        }
    };

    public String getLoginSuccess() {
        return loginSuccess;
    }

    public void setLoginSuccess(String loginSuccess) {
        this.loginSuccess = loginSuccess;
    }

    public boolean isUsed() {
        return used;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(loginSuccess);
        dest.writeByte((byte) (used ? 1 : 0));
        dest.writeString(nickname);
    }

    @Override
    public String toString() {
        return "CheckNameResult{" +
                "loginSuccess='" + loginSuccess + '\'' +
                ", used=" + used +
                ", nickname='" + nickname + '\'' +
                '}';
    }
}
