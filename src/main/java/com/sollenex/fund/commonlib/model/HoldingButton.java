/*
 * Describes a button and its optional sub-buttons, read from JSON by Gson and sent between Android
 * components as a Parcelable. The @SerializedName annotations tie each field to a JSON key.
 * @Expose only matters when the Gson instance is built to honour it. For both classes,
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, because
 * a Parcel stores values by position, not by name.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HoldingButton implements Parcelable {
    @Expose
    @SerializedName("text")
    public String text;
    /**
     * Boolean rather than boolean, so a missing JSON key stays null. writeValue and readValue in
     * the parcel code carry that null across instead of turning it into false.
     */
    @Expose
    @SerializedName("usable")
    public Boolean usable;
    @Expose
    @SerializedName("show")
    public Boolean show;
    @Expose
    @SerializedName("action")
    public String action;
    @Expose
    @SerializedName("list")
    public List<SubButton> list = null;

    public HoldingButton() {
    }

    protected HoldingButton(Parcel in) {
        text = (String) in.readValue(String.class.getClassLoader());
        usable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        show = (Boolean) in.readValue(Boolean.class.getClassLoader());
        action = (String) in.readValue(String.class.getClassLoader());
        // readArrayList needs the SubButton class loader to find SubButton's CREATOR for each
        // element that writeList stored. A list written as null comes back as null, not as an
        // empty list.
        list = in.readArrayList(SubButton.class.getClassLoader());
    }

    /**
     * Same fields as the outer button plus explain, and no list of its own, so nesting stops at
     * one level.
     */
    public static class SubButton implements Parcelable {
        @Expose
        @SerializedName("text")
        public String text;
        @Expose
        @SerializedName("usable")
        public Boolean usable;
        @Expose
        @SerializedName("show")
        public Boolean show;
        @Expose
        @SerializedName("action")
        public String action;
        @Expose
        @SerializedName("explain")
        public String explain;

        /**
         * Reads text, usable, show, action and explain in exactly the order writeToParcel writes
         * them.
         */
        protected SubButton(Parcel in) {
            text = (String) in.readValue(String.class.getClassLoader());
            usable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            show = (Boolean) in.readValue(Boolean.class.getClassLoader());
            action = (String) in.readValue(String.class.getClassLoader());
            explain = (String) in.readValue(String.class.getClassLoader());
        }

        public SubButton() {

        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(text);
            dest.writeValue(usable);
            dest.writeValue(show);
            dest.writeValue(action);
            dest.writeValue(explain);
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
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(text);
        dest.writeValue(usable);
        dest.writeValue(show);
        dest.writeValue(action);
        // writeList stores each element through writeValue, which records the element's class so
        // readArrayList in the constructor can rebuild each SubButton.
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HoldingButton> CREATOR = new Creator<HoldingButton>() {
        @Override
        public HoldingButton createFromParcel(Parcel in) {
            return new HoldingButton(in);
        }

        @Override
        public HoldingButton[] newArray(int size) {
            return new HoldingButton[size];
        }
    };
}
