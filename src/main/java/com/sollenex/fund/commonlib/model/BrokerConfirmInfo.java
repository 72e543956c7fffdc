/*
 * Carries a confirmation screen's data between Android components through a Parcel. It holds
 * top-level descriptive fields, a risk level, an open date and yields, plus a list of Item rows.
 * Each Item has a title, a type code, an explanation with its colour string and a list of choice
 * strings. A Parcel has no field names, so writeToParcel and the Parcel constructor must touch
 * fields in the same order and with matching primitive types. CREATOR is what Android calls to
 * rebuild either class.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BrokerConfirmInfo implements Parcelable {

    public String desc;
    public String type;
    public String code;
    public int risk_level;
    public long open_date;
    public String name;
    public List<Item> items;
    public double yeild;
    public double income_yeild;
    public String confirm_explain;

    public BrokerConfirmInfo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.type);
        dest.writeString(this.code);
        dest.writeInt(this.risk_level);
        dest.writeLong(this.open_date);
        dest.writeString(this.name);
        // The list is written with its length first, and createTypedArrayList on the read side
        // relies on Item.CREATOR; a null list comes back as null.
        dest.writeTypedList(this.items);
        dest.writeDouble(this.yeild);
        dest.writeDouble(this.income_yeild);
        dest.writeString(this.confirm_explain);
    }

    /**
     * Reads back in exactly the writeToParcel order, so adding a field means inserting the write
     * and the read at the same position in both.
     */
    protected BrokerConfirmInfo(Parcel in) {
        this.desc = in.readString();
        this.type = in.readString();
        this.code = in.readString();
        this.risk_level = in.readInt();
        this.open_date = in.readLong();
        this.name = in.readString();
        this.items = in.createTypedArrayList(Item.CREATOR);
        this.yeild = in.readDouble();
        this.income_yeild = in.readDouble();
        this.confirm_explain = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<BrokerConfirmInfo> CREATOR = new Parcelable.Creator<BrokerConfirmInfo>() {
        @Override
        public final BrokerConfirmInfo createFromParcel(Parcel in) {
            return new BrokerConfirmInfo(in);
        }

        @Override
        public final BrokerConfirmInfo[] newArray(int size) {
            return new BrokerConfirmInfo[size];
        }
    };

    public static class Item implements Parcelable {

        public String title;
        public int type;
        public String explain;
        public String explain_color;
        public List<String> choose;

        public Item() {
        }

        /**
         * The order here must mirror the Item Parcel constructor below.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeInt(this.type);
            dest.writeString(this.explain);
            dest.writeString(this.explain_color);
            dest.writeStringList(this.choose);
        }

        protected Item(Parcel in) {
            this.title = in.readString();
            this.type = in.readInt();
            this.explain = in.readString();
            this.explain_color = in.readString();
            // choose is written as a string list and rebuilt as a new ArrayList by
            // createStringArrayList.
            this.choose = in.createStringArrayList();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public final Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public final Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }
}
