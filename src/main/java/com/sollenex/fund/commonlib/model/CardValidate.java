/*
 * Wraps a CardBin record of four bank-card strings, which can be passed between Android components
 * as a Parcelable.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CardValidate {
    public CardBin cardBin;

    public static class CardBin implements Parcelable {

        /**
         * The empty-string defaults hold only for the no-arg constructor; the Parcel constructor
         * overwrites them with whatever readString returns, null included.
         */
        public String bankname = "";
        public String bankserial = "";
        public String bankcardIcon = "";
        public String bankcardNo = "";

        /**
         * Reads the four strings in the same order that writeToParcel writes them.
         */
        protected CardBin(Parcel in) {
            bankname = in.readString();
            bankserial = in.readString();
            bankcardIcon = in.readString();
            bankcardNo = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(bankname);
            dest.writeString(bankserial);
            dest.writeString(bankcardIcon);
            dest.writeString(bankcardNo);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<CardBin> CREATOR = new Creator<CardBin>() {
            @Override
            public final CardBin createFromParcel(Parcel in) {
                return new CardBin(in);
            }

            @Override
            public final CardBin[] newArray(int size) {
                return new CardBin[size];
            }
        };

        /**
         * Used when building a CardBin directly rather than from a Parcel.
         */
        public CardBin() {

        }
    }
}
