package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable user level. Only level and the four string fields are parcelled.
 */
public class UserLevel implements Parcelable {
    public int level;
    public String levelTitle;
    public String levelTinyImage;
    public String levelTinyCycleImage;
    public String levelImage;

    /**
     * levelImages and levelDesc are not written to the Parcel, so they come back null after
     * unparcelling.
     */
    public String[] levelImages;
    public String[] levelDesc;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeString(this.levelTitle);
        dest.writeString(this.levelTinyImage);
        dest.writeString(this.levelTinyCycleImage);
        dest.writeString(this.levelImage);
    }

    public UserLevel() {
    }

    /**
     * Read order must match writeToParcel: the int first, then the four strings.
     */
    protected UserLevel(Parcel in) {
        this.level = in.readInt();
        this.levelTitle = in.readString();
        this.levelTinyImage = in.readString();
        this.levelTinyCycleImage = in.readString();
        this.levelImage = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserLevel> CREATOR = new Parcelable.Creator<UserLevel>() {
        @Override
        public UserLevel createFromParcel(Parcel source) {
            return new UserLevel(source);
        }

        @Override
        public UserLevel[] newArray(int size) {
            return new UserLevel[size];
        }
    };
}
