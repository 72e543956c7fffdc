/*
 * Parcelable description of a product the user confirms with a broker. It holds description
 * strings, a risk level, an open date, two yields and a list of Item entries. writeToParcel and
 * the Parcel constructor must keep the same field order and types. items travels as a typed list
 * rebuilt through Item.CREATOR, and each Item carries its choose strings as a string list.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 券商确认信息
 *
 */
public class BrokerConfirmInfo implements Parcelable {
    public String desc;
    public String type;
    public String code;
    public int risk_level;
    public long open_date;
    public String name;
    public List<Item> items;
    public double yeild;//年化收益
    public double income_yeild;
    public String confirm_explain;
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.desc);
        dest.writeString(this.type);
        dest.writeString(this.code);
        dest.writeInt(this.risk_level);
        dest.writeLong(this.open_date);
        dest.writeString(this.name);
        // items is written between name and yeild, so the read side must call createTypedArrayList
        // at that same point, or the doubles after it are read from the wrong bytes.
        dest.writeTypedList(items);
        dest.writeDouble(this.yeild);
        dest.writeDouble(this.income_yeild);
        // confirm_explain is written last and read last; any field appended after it needs a
        // matching read placed after it too.
        dest.writeString(confirm_explain);
    }

    public BrokerConfirmInfo() {
    }

    protected BrokerConfirmInfo(Parcel in) {
        this.desc = in.readString();
        this.type = in.readString();
        this.code = in.readString();
        this.risk_level = in.readInt();
        this.open_date = in.readLong();
        this.name = in.readString();
        items = in.createTypedArrayList(Item.CREATOR);
        this.yeild = in.readDouble();
        this.income_yeild = in.readDouble();
        confirm_explain=in.readString();

    }

    public static final Creator<BrokerConfirmInfo> CREATOR = new Creator<BrokerConfirmInfo>() {
        @Override
        public BrokerConfirmInfo createFromParcel(Parcel source) {
            return new BrokerConfirmInfo(source);
        }

        @Override
        public BrokerConfirmInfo[] newArray(int size) {
            return new BrokerConfirmInfo[size];
        }
    };

    public static class Item implements Parcelable{

        public String title;
        public int type;
        public String explain;
        public String explain_color;
        /**
         * Written with writeStringList and rebuilt with createStringArrayList, which gives a new
         * ArrayList, or null if null was written.
         */
        public List<String> choose;
        @Override
        public int describeContents() {
            return 0;
        }
        public Item(){}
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
            this.choose = in.createStringArrayList();
        }

        public static final Creator<Item> CREATOR = new Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel source) {
                return new Item(source);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };
    }

}
