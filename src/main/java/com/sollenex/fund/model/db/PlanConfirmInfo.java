/*
 * Holds a plan's description, type, code, name and risk level, plus two lists of Item rows, and
 * moves them across Android Parcels. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Any field
 * added, removed or reordered in one method must be matched in the other. Item keeps the same
 * pairing for its own fields.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PlanConfirmInfo implements Parcelable {

    public String plan_desc;
    public String plan_type;
    public String plan_code;
    public int risk_level;
    public String plan_name;
    public List<Item> funds;
    public List<Item> items;

    /**
     * Delegates to the package-private PlanConfirmInfoCreator, which calls the protected Parcel
     * constructor.
     */
    public static final Creator<PlanConfirmInfo> CREATOR = new PlanConfirmInfoCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(plan_desc);
        parcel.writeString(plan_type);
        parcel.writeString(plan_code);
        parcel.writeInt(risk_level);
        parcel.writeString(plan_name);
        // A null list is written as a null marker, so createTypedArrayList returns null for it
        // rather than an empty list.
        parcel.writeTypedList(funds);
        parcel.writeTypedList(items);
    }

    public static class Item implements Parcelable {
        public String title;
        public int type;
        public String explain;
        public String explain_color;
        public List<String> choose;

        public static final Parcelable.Creator<Item> CREATOR = new PlanConfirmInfoItemCreator();

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(title);
            parcel.writeInt(type);
            parcel.writeString(explain);
            parcel.writeString(explain_color);
            parcel.writeStringList(choose);
        }

        public Item() {
        }

        protected Item(Parcel in) {
            this.title = in.readString();
            this.type = in.readInt();
            this.explain = in.readString();
            this.explain_color = in.readString();
            this.choose = in.createStringArrayList();
        }
    }


    public PlanConfirmInfo() {

    }

    protected PlanConfirmInfo(Parcel parcel) {
        plan_desc = parcel.readString();
        plan_type = parcel.readString();
        plan_code = parcel.readString();
        risk_level = parcel.readInt();
        plan_name = parcel.readString();
        // Both lists use Item.CREATOR because funds and items hold the same row type.
        funds = parcel.createTypedArrayList(Item.CREATOR);
        items = parcel.createTypedArrayList(Item.CREATOR);
    }


}
