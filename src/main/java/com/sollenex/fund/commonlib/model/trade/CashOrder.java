/*
 * Order subclass that starts with isRealtime set to true and adds an isBigRemit flag. After the
 * parent's data, both flags are parceled as one byte each, in the same order on write and read.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;

public class CashOrder extends Order {

    public boolean isBigRemit = false;

    /**
     * Only objects built here start real-time; the Parcel constructor takes isRealtime from the
     * parcel instead.
     */
    public CashOrder() {
        isRealtime = true;
    }

    /**
     * Reads isRealtime and then isBigRemit, after the parent's data, matching writeToParcel; any
     * nonzero byte means true.
     */
    protected CashOrder(Parcel in) {
        super(in);
        isRealtime = in.readByte() != 0;
        isBigRemit = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeByte((byte) (isRealtime ? 1 : 0));
        dest.writeByte((byte) (isBigRemit ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CashOrder> CREATOR = new Creator<CashOrder>() {
        @Override
        public CashOrder createFromParcel(Parcel in) {
            return new CashOrder(in);
        }

        @Override
        public CashOrder[] newArray(int size) {
            return new CashOrder[size];
        }
    };
}
