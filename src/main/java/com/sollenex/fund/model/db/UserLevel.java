/*
 * Parcelable record of a user level: a number, a title, image strings and two string arrays. The
 * Parcel constructor, reached through CREATOR, rebuilds it from what writeToParcel produced.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class UserLevel implements Parcelable {
    public int level;
    public String levelTitle;
    public String levelTinyImage;
    public String levelTinyCycleImage;
    public String levelImage;
    /**
     * Arrays go through writeStringArray and createStringArray, so a null array comes back null
     * and an empty one comes back empty.
     */
    public String[] levelImages;
    public String[] levelDesc;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes level, levelTitle, levelTinyImage, levelTinyCycleImage, levelImage, levelImages
        // and levelDesc in this order. The Parcel constructor reads the same sequence.
        dest.writeInt(level);
        dest.writeString(levelTitle);
        dest.writeString(levelTinyImage);
        dest.writeString(levelTinyCycleImage);
        dest.writeString(levelImage);
        dest.writeStringArray(levelImages);
        dest.writeStringArray(levelDesc);
    }

    /**
     * Leaves every field at its default (level 0, references null), for code that fills the fields
     * directly.
     */
    public UserLevel() {

    }

    /**
     * Each read must use the same Parcel type as its write: readInt for level, createStringArray
     * for the arrays.
     */
    protected UserLevel(Parcel in) {
        level = in.readInt();
        levelTitle = in.readString();
        levelTinyImage = in.readString();
        levelTinyCycleImage = in.readString();
        levelImage = in.readString();
        levelImages = in.createStringArray();
        levelDesc = in.createStringArray();
    }

    public static final Creator<UserLevel> CREATOR = new Creator<UserLevel>() {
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
