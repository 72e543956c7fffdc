/*
 * Carries a fund's fee rates as display strings together with four tables of named float rates,
 * and makes the whole set Parcelable. writeToParcel writes the eight strings and then the four
 * RateTable arrays. The Parcel constructor reads them back in exactly that order, using
 * RateTable.CREATOR to rebuild each array. RateTable is a separate Parcelable holding one name and
 * one value.
 */
package com.sollenex.fund.commonlib.model.fund;

import android.os.Parcel;
import android.os.Parcelable;

public class FundRates implements Parcelable {

    public String subscribeRate;    //认购费率
    public String declareRate;  //申购费率
    public String withdrawRate; //赎回费率
    public String discount; //费率折扣
    public String subscribeDiscount;    //认购费率折扣
    public String declareDiscount;    //申购费率折扣
    public String fd_code;
    public String id;

    /**
     * Any of these arrays may be null; writeTypedArray then writes only a -1 length and
     * createTypedArray returns null, so readers must check before iterating.
     */
    public RateTable[] declareRateTable, withdrawRateTable, otherRateTable, subscribeRateTable;

    public FundRates() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.subscribeRate);
        dest.writeString(this.declareRate);
        dest.writeString(this.withdrawRate);
        dest.writeString(this.discount);
        dest.writeString(this.subscribeDiscount);
        dest.writeString(this.declareDiscount);
        dest.writeString(this.fd_code);
        dest.writeString(this.id);
        // The array order declare, withdraw, other, subscribe differs from the field declaration,
        // but it must match the createTypedArray calls in the Parcel constructor.
        dest.writeTypedArray(this.declareRateTable, flags);
        dest.writeTypedArray(this.withdrawRateTable, flags);
        dest.writeTypedArray(this.otherRateTable, flags);
        dest.writeTypedArray(this.subscribeRateTable, flags);
    }

    protected FundRates(Parcel in) {
        this.subscribeRate = in.readString();
        this.declareRate = in.readString();
        this.withdrawRate = in.readString();
        this.discount = in.readString();
        this.subscribeDiscount = in.readString();
        this.declareDiscount = in.readString();
        this.fd_code = in.readString();
        this.id = in.readString();
        // createTypedArray first reads the element count that writeTypedArray stored, then builds
        // each element through RateTable.CREATOR.
        this.declareRateTable = in.createTypedArray(RateTable.CREATOR);
        this.withdrawRateTable = in.createTypedArray(RateTable.CREATOR);
        this.otherRateTable = in.createTypedArray(RateTable.CREATOR);
        this.subscribeRateTable = in.createTypedArray(RateTable.CREATOR);
    }

    public static final Creator<FundRates> CREATOR = new Creator<FundRates>() {
        @Override
        public FundRates createFromParcel(Parcel source) {
            return new FundRates(source);
        }

        @Override
        public FundRates[] newArray(int size) {
            return new FundRates[size];
        }
    };

    /**
     * One row of a rate table: a label and its float rate, written and read as string then float.
     */
    public static class RateTable implements Parcelable {
        /**
         * Starts as "" for new instances, but a row read from a parcel holds null if null was
         * written.
         */
        public String name = "";
        public float value;

        public RateTable() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.name);
            dest.writeFloat(this.value);
        }

        protected RateTable(Parcel in) {
            this.name = in.readString();
            this.value = in.readFloat();
        }

        public static final Creator<RateTable> CREATOR = new Creator<RateTable>() {
            @Override
            public RateTable createFromParcel(Parcel source) {
                return new RateTable(source);
            }

            @Override
            public RateTable[] newArray(int size) {
                return new RateTable[size];
            }
        };
    }
}
