/*
 * Holds a list of bank-card change records, each pairing the old and new card number and bank name
 * with a status, a creation time and a display text. Gson fills the fields from the JSON keys
 * named in @SerializedName. Both classes implement Parcelable so the data can be passed between
 * Android components. Each CREATOR rebuilds an object through the protected Parcel constructor,
 * which must read fields in the same order that writeToParcel wrote them.
 */
package com.sollenex.fund.commonlib.model.bankcard;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ChangeCardRecordList implements Parcelable {

    /**
     * Mapped from the JSON key "list"; it stays null after the no-argument constructor until Gson
     * or other code sets it.
     */
    @SerializedName("list")
    @Expose
    public List<ChangeCardRecord> applyList;

    public static class ChangeCardRecord implements Parcelable {

        @SerializedName("new_bankcard_no")
        @Expose
        public String newBankcardNo;
        @SerializedName("old_bankcard_no")
        @Expose
        public String oldBankcardNo;
        @SerializedName("new_bank_name")
        @Expose
        public String newBankName;
        @SerializedName("old_bank_name")
        @Expose
        public String oldBankName;
        @SerializedName("apply_status")
        @Expose
        public String applyStatus;
        @SerializedName("created_at")
        @Expose
        public String createdAt;

        @SerializedName("change_card_display")
        @Expose
        public String changeCardDisplay;

        /**
         * Reads the seven strings in exactly the order writeToParcel writes them. readValue pairs
         * with writeValue, which tags each value with its type, so a null field comes back as
         * null.
         */
        protected ChangeCardRecord(Parcel in) {
            newBankcardNo = (String) in.readValue(String.class.getClassLoader());
            oldBankcardNo = (String) in.readValue(String.class.getClassLoader());
            newBankName = (String) in.readValue(String.class.getClassLoader());
            oldBankName = (String) in.readValue(String.class.getClassLoader());
            applyStatus = (String) in.readValue(String.class.getClassLoader());
            createdAt = (String) in.readValue(String.class.getClassLoader());
            changeCardDisplay = (String) in.readValue(String.class.getClassLoader());
        }

        public ChangeCardRecord() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(newBankcardNo);
            dest.writeValue(oldBankcardNo);
            dest.writeValue(newBankName);
            dest.writeValue(oldBankName);
            dest.writeValue(applyStatus);
            dest.writeValue(createdAt);
            dest.writeValue(changeCardDisplay);
        }

        @SuppressWarnings("unused")
        public static final Parcelable.Creator<ChangeCardRecord> CREATOR = new Parcelable.Creator<ChangeCardRecord>() {
            @Override
            public ChangeCardRecord createFromParcel(Parcel in) {
                return new ChangeCardRecord(in);
            }

            @Override
            public ChangeCardRecord[] newArray(int size) {
                return new ChangeCardRecord[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }
    }

    /**
     * The list is always allocated before readList fills it, so a null applyList written by
     * writeToParcel comes back as an empty list rather than null.
     */
    protected ChangeCardRecordList(Parcel in) {
        applyList = new ArrayList<>();
        in.readList(applyList, ChangeCardRecord.class.getClassLoader());
    }

    public ChangeCardRecordList() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element with writeValue, so every ChangeCardRecord goes through
        // its own writeToParcel and is rebuilt with the class loader passed in the constructor.
        dest.writeList(applyList);
    }

    @SuppressWarnings("unused")
    public static final Parcelable.Creator<ChangeCardRecordList> CREATOR = new Parcelable.Creator<ChangeCardRecordList>() {
        @Override
        public ChangeCardRecordList createFromParcel(Parcel in) {
            return new ChangeCardRecordList(in);
        }

        @Override
        public ChangeCardRecordList[] newArray(int size) {
            return new ChangeCardRecordList[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
