/*
 * Gson model for a set of trade accounts, also passed between Android components as a Parcelable.
 * The outer object parcels four boxed scalars and then the TradeAccount list. Each TradeAccount
 * parcels its own nine fields through writeValue and readValue. In both classes, reading must
 * follow the write order exactly, not the field declaration order.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AllTradeAccount implements Parcelable {

    @Expose
    @SerializedName("type")
    public String type;
    @Expose
    @SerializedName("code")
    public String code;
    /**
     * Boxed so that a missing key stays null, distinct from false.
     */
    @Expose
    @SerializedName("single_card_flag")
    public Boolean singleCardFlag;
    @Expose
    @SerializedName("uid")
    public Long uid;
    @Expose
    @SerializedName("list")
    public List<TradeAccount> list = null;

    public static final Creator<AllTradeAccount> CREATOR = new Creator<AllTradeAccount>() {
        @Override
        public AllTradeAccount createFromParcel(Parcel in) {
            return new AllTradeAccount(in);
        }

        @Override
        public AllTradeAccount[] newArray(int size) {
            return new AllTradeAccount[size];
        }
    };

    public AllTradeAccount() {
    }

    /**
     * Read order is uid, singleCardFlag, code, type, list, which matches writeToParcel and differs
     * from declaration order; change both together. readValue returns null where writeValue wrote
     * null, so absent values survive a round trip.
     */
    protected AllTradeAccount(Parcel in) {
        uid = (Long) in.readValue(Long.class.getClassLoader());
        singleCardFlag = (Boolean) in.readValue(Boolean.class.getClassLoader());
        code = (String) in.readValue(String.class.getClassLoader());
        type = (String) in.readValue(String.class.getClassLoader());
        // readArrayList yields null for a null list and a new list otherwise
        list = in.readArrayList(TradeAccount.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(uid);
        dest.writeValue(singleCardFlag);
        dest.writeValue(code);
        dest.writeValue(type);
        // writeList writes each TradeAccount through writeValue, which records its class name
        // before its data, so reading it back needs TradeAccount's class loader and CREATOR.
        dest.writeList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * One account in the list. It implements Parcelable on its own so that writeList can store it
     * inside the outer parcel.
     */
    public static class TradeAccount implements Parcelable {
        @Expose
        @SerializedName("volume")
        public Double volume;
        @Expose
        @SerializedName("highlight")
        public String highlight;

        @Expose
        @SerializedName("explain")
        public String explain;

        @Expose
        @SerializedName("card_id")
        public Long cardId;

        @Expose
        @SerializedName("transaction_account_id")
        public String transactionAccountId;

        @Expose
        @SerializedName("if_usable")
        public Boolean ifUsable;
        @Expose
        @SerializedName("icon")
        public String icon;
        @Expose
        @SerializedName("bank_serial")
        public String bankSerial;
        @Expose
        @SerializedName("name")
        public String name;

        public static final Creator<TradeAccount> CREATOR = new Creator<TradeAccount>() {
            @Override
            public TradeAccount createFromParcel(Parcel in) {
                return new TradeAccount(in);
            }

            @Override
            public TradeAccount[] newArray(int size) {
                return new TradeAccount[size];
            }
        };

        /**
         * Nine values in the same order as writeToParcel below; a field added to one side must be
         * added at the same position in the other.
         */
        protected TradeAccount(Parcel in) {
            transactionAccountId = (String) in.readValue(String.class.getClassLoader());
            explain = (String) in.readValue(String.class.getClassLoader());
            highlight = (String) in.readValue(String.class.getClassLoader());
            volume = (Double) in.readValue(Double.class.getClassLoader());
            ifUsable = (Boolean) in.readValue(Boolean.class.getClassLoader());
            cardId = (Long) in.readValue(Long.class.getClassLoader());
            name = (String) in.readValue(String.class.getClassLoader());
            bankSerial = (String) in.readValue(String.class.getClassLoader());
            icon = (String) in.readValue(String.class.getClassLoader());
        }

        public TradeAccount() {
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeValue(transactionAccountId);
            dest.writeValue(explain);
            dest.writeValue(highlight);
            dest.writeValue(volume);
            dest.writeValue(ifUsable);
            dest.writeValue(cardId);
            dest.writeValue(name);
            dest.writeValue(bankSerial);
            dest.writeValue(icon);
        }

        @Override
        public int describeContents() {
            return 0;
        }
    }
}
