/*
 * Wraps a bank card check result in a single CardBin, a Parcelable holding bank name, bank serial,
 * icon and card number. CardBin's Parcel constructor reads its four strings in the same order that
 * writeToParcel writes them.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡信息校验返回-String
 *
 */
@SuppressWarnings("UnusedDeclaration")
public class CardValidate {

    public static class CardBin implements Parcelable {
        /**
         * When a CardBin is built with the no-arg constructor, these fields start as empty strings
         * rather than null.
         */
        public String bankname = "";//"招商银行",
        public String bankserial = "";//"CMB",
        public String bankcardIcon = "";
        public String bankcardNo = "";

        public CardBin() {
        }

        protected CardBin(Parcel in) {
            bankname = in.readString();
            bankserial = in.readString();
            bankcardIcon = in.readString();
            bankcardNo = in.readString();
        }

        public static final Creator<CardBin> CREATOR = new Creator<CardBin>() {
            @Override
            public CardBin createFromParcel(Parcel in) {
                return new CardBin(in);
            }

            @Override
            public CardBin[] newArray(int size) {
                return new CardBin[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bankname);
            dest.writeString(bankserial);
            dest.writeString(bankcardIcon);
            dest.writeString(bankcardNo);
        }
    }

    /**
     * The outer class is not Parcelable itself; only the nested CardBin can go through a Parcel.
     */
    public CardBin cardBin;
}
