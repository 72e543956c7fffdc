/*
 * Describes a plan shown for confirmation: its code, name, type, description and risk level, plus
 * two lists of Item entries, funds and items. Both the outer class and Item are Parcelable. The
 * outer writeToParcel writes its scalars and then each list with writeTypedList, which calls
 * Item.writeToParcel for each element. The Parcel constructor rebuilds both lists with
 * Item.CREATOR in the same order.
 */
package com.sollenex.fund.commonlib.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PlanConfirmInfo implements Parcelable {
    public String plan_desc;
    public String plan_code;
    public String plan_name;
    public String plan_type;
    public int risk_level;
    public List<Item> funds;
    public List<Item> items;

    /**
     * One displayable row with a title, a numeric type, an explanation with its colour string, and
     * a list of choice strings.
     */
    public static class Item implements Parcelable {
        public String title;
        public int type;
        public String explain;
        public String explain_color;
        public List<String> choose;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeInt(this.type);
            dest.writeString(this.explain);
            dest.writeString(this.explain_color);
            // A null choose list is written as length -1, and createStringArrayList in the Parcel
            // constructor returns null for it, so null survives the round trip rather than
            // becoming empty.
            dest.writeStringList(this.choose);
        }

        public Item() {
        }

        /**
         * Reads title, type, explain, explain_color, then choose, matching writeToParcel above.
         */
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


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.plan_desc);
        dest.writeString(this.plan_type);
        dest.writeString(this.plan_code);
        dest.writeInt(this.risk_level);
        dest.writeString(this.plan_name);
        dest.writeTypedList(this.funds);
        dest.writeTypedList(this.items);
    }

    public PlanConfirmInfo() {
    }

    protected PlanConfirmInfo(Parcel in) {
        this.plan_desc = in.readString();
        this.plan_type = in.readString();
        this.plan_code = in.readString();
        this.risk_level = in.readInt();
        this.plan_name = in.readString();
        // funds is read before items because it was written first; both use Item.CREATOR, and a
        // list written as null comes back as null.
        this.funds = in.createTypedArrayList(Item.CREATOR);
        this.items = in.createTypedArrayList(Item.CREATOR);
    }

    public static final Creator<PlanConfirmInfo> CREATOR = new Creator<PlanConfirmInfo>() {
        @Override
        public PlanConfirmInfo createFromParcel(Parcel source) {
            return new PlanConfirmInfo(source);
        }

        @Override
        public PlanConfirmInfo[] newArray(int size) {
            return new PlanConfirmInfo[size];
        }
    };
}
