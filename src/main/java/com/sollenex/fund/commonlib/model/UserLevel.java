/*
 * Holds a user's level number, title, image references and description lines, and makes them
 * Parcelable so Android can pass them between components. writeToParcel and the Parcel constructor
 * mirror each other field for field.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable user level.
 */
public class UserLevel implements Parcelable {
    public int level;
    public String levelTitle;
    public String levelTinyImage;
    public String levelTinyCycleImage;
    public String levelImage;

    public String[] levelImages;
    public String[] levelDesc;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.level);
        dest.writeString(this.levelTitle);
        dest.writeString(this.levelTinyImage);
        dest.writeString(this.levelTinyCycleImage);
        dest.writeString(this.levelImage);
        // writeStringArray records the length before the items, so a null array is restored as
        // null and an empty one as empty.
        dest.writeStringArray(this.levelImages);
        dest.writeStringArray(this.levelDesc);
    }

    public UserLevel() {
    }

    /**
     * Read order must match writeToParcel: the int first, then the four strings and the two arrays.
     */
    protected UserLevel(Parcel in) {
        this.level = in.readInt();
        this.levelTitle = in.readString();
        this.levelTinyImage = in.readString();
        this.levelTinyCycleImage = in.readString();
        this.levelImage = in.readString();
        this.levelImages = in.createStringArray();
        this.levelDesc = in.createStringArray();
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    public static final Parcelable.Creator<UserLevel> CREATOR = new Parcelable.Creator<UserLevel>() {
        @Override
        public UserLevel createFromParcel(Parcel source) {
            // Delegates to the protected constructor, which reads in writeToParcel's order.
            return new UserLevel(source);
        }

        @Override
        public UserLevel[] newArray(int size) {
            return new UserLevel[size];
        }
    };
}
