/*
 * Describes a button's text, usable and show flags and action, plus an optional list of
 * sub-buttons. Gson can map it from JSON by the SerializedName keys, and Android can pass it as a
 * Parcelable. The outer class and SubButton both write each field with writeValue and read it back
 * with readValue in the same order, so null boxed Booleans survive the round trip. The sub-button
 * list is written with writeList, which stores each element's type along with it.
 */
package com.sollenex.fund.commonlib.model.fund;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HoldingBtnStatus implements Parcelable {
    public HoldingBtnStatus() {
    }

    @SerializedName("text")
    @Expose
    public String text;
    /**
     * Boxed Boolean rather than boolean, so a JSON key that is missing leaves null, and writeValue
     * can carry that null through the parcel.
     */
    @SerializedName("usable")
    @Expose
    public Boolean usable;
    @SerializedName("show")
    @Expose
    public Boolean show;
    @SerializedName("action")
    @Expose
    public String action;
    @SerializedName("list")
    @Expose
    public List<SubButton> list = null;

    /**
     * One entry of the sub-button list, with the outer button's fields plus an explain string.
     */
    public static class SubButton implements Parcelable {
        public SubButton() {
        }

        @SerializedName("text")
        @Expose
        public String text;
        @SerializedName("usable")
        @Expose
        public Boolean usable;
        @SerializedName("show")
        @Expose
        public Boolean show;
        @SerializedName("action")
        @Expose
        public String action;
        @SerializedName("explain")
        @Expose
        public String explain;

        /**
         * Reads the five values in writeToParcel order; readValue returns whatever boxed type is
         * tagged in the stream, so the casts hold only while that order is kept.
         */
        protected SubButton(Parcel in) {
            text = (String) in.readValue(String.class.getClassLoader());
            usable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            show = (Boolean) in.readValue(Boolean.class.getClassLoader());
            action = (String) in.readValue(String.class.getClassLoader());
            explain = (String) in.readValue(String.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(this.text);
            dest.writeValue(this.usable);
            dest.writeValue(this.show);
            dest.writeValue(this.action);
            dest.writeValue(this.explain);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<SubButton> CREATOR = new Creator<SubButton>() {
            @Override
            public SubButton createFromParcel(Parcel in) {
                return new SubButton(in);
            }

            @Override
            public SubButton[] newArray(int size) {
                return new SubButton[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor: four single values, then the list.
        dest.writeValue(text);
        dest.writeValue(usable);
        dest.writeValue(show);
        dest.writeValue(action);
        // writeList passes each SubButton to writeValue, which tags it as a Parcelable with its
        // class name so the reader can rebuild it using the SubButton class loader.
        dest.writeList(list);
    }

    protected HoldingBtnStatus(Parcel in) {
        text = (String) in.readValue(String.class.getClassLoader());
        usable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        show = (Boolean) in.readValue(Boolean.class.getClassLoader());
        action = (String) in.readValue(String.class.getClassLoader());
        // list is null at this point, so the list has to be created by the parcel
        list = in.readArrayList(SubButton.class.getClassLoader());
    }

    public static final Creator<HoldingBtnStatus> CREATOR = new Creator<HoldingBtnStatus>() {
        @Override
        public HoldingBtnStatus createFromParcel(Parcel in) {
            return new HoldingBtnStatus(in);
        }

        @Override
        public HoldingBtnStatus[] newArray(int size) {
            return new HoldingBtnStatus[size];
        }
    };
}
