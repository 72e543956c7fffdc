/*
 * A plain Parcelable data holder for one investment plan, with fund, bank card, schedule, amount
 * and yield fields. The Parcel constructor and writeToParcel handle every field in one fixed order
 * with matching types, and that order is the whole parcel format. Adding, removing or reordering a
 * field therefore means editing both methods at the same position, or every later field is read
 * from the wrong bytes. The CREATOR rebuilds instances through the Parcel constructor.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class AIPInfoRsp implements Parcelable {

    public String amount;

    public long createdAt;

    public int cycle;

    public String discountRate;

    public String fdCode;

    public String fdName;

    public String feeRate;

    public int investDay;

    public String investInterval;

    public String nextInvestDate;

    public String orderId;

    public String status;

    public String uid;

    public String updatedAt;

    public String bank_name;

    public String bankcard_no;

    public String planCode;

    public String planName;

    public String bankSerial;

    public String invest_id;


    public String channel;

    public String atype;

    public long next_execute_date_ts;

    public String warn_msg;

    public String channel_view;


    public int invest_count;

    public double invest_total_amount;


    public int runMode;


    public String scope_amount;

    /**
     * NaN marks a yield that was never set, so it can be told apart from a real zero; writeDouble
     * and readDouble carry NaN through a parcel unchanged.
     */
    public double invest_yield = Double.NaN;


    /**
     * Leaves every field at its Java default, except invest_yield, which starts as NaN.
     */
    public AIPInfoRsp() {
    }

    public static final Parcelable.Creator<AIPInfoRsp> CREATOR = new Parcelable.Creator<AIPInfoRsp>() {
        public AIPInfoRsp createFromParcel(Parcel source) {
            return new AIPInfoRsp(source);
        }

        public AIPInfoRsp[] newArray(int size) {
            return new AIPInfoRsp[size];
        }
    };

    /**
     * Must read exactly what writeToParcel wrote, in the same order and type. For example, amount
     * is a string, then createdAt a long, then cycle an int; swapping any two shifts every field
     * after them.
     */
    protected AIPInfoRsp(Parcel in) {

        this.amount = in.readString();
        this.createdAt = in.readLong();
        this.cycle = in.readInt();
        this.discountRate = in.readString();
        this.fdCode = in.readString();
        this.fdName = in.readString();
        this.feeRate = in.readString();
        this.investDay = in.readInt();
        this.investInterval = in.readString();
        this.nextInvestDate = in.readString();
        this.orderId = in.readString();
        this.status = in.readString();
        this.uid = in.readString();
        this.updatedAt = in.readString();
        this.bank_name = in.readString();
        this.bankcard_no = in.readString();
        this.planCode = in.readString();
        this.planName = in.readString();

        this.bankSerial = in.readString();
        this.invest_id = in.readString();
        this.channel = in.readString();

        this.atype = in.readString();
        // A long follows a string here, so its type must match writeLong in writeToParcel.
        this.next_execute_date_ts = in.readLong();
        this.warn_msg = in.readString();

        this.channel_view = in.readString();
        this.invest_count = in.readInt();
        this.invest_total_amount = in.readDouble();

        // runMode is an int read after the double invest_total_amount, matching the write order.
        this.runMode = in.readInt();
        this.scope_amount = in.readString();

        // invest_yield is read last because it is written last; any new field belongs after it in
        // both methods.
        this.invest_yield = in.readDouble();

    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only strings and numbers, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The first write; the sequence that follows defines the layout that the Parcel
        // constructor reads back.
        dest.writeString(this.amount);
        dest.writeLong(this.createdAt);
        dest.writeInt(this.cycle);
        dest.writeString(this.discountRate);
        dest.writeString(this.fdCode);
        dest.writeString(this.fdName);
        dest.writeString(this.feeRate);
        dest.writeInt(this.investDay);
        dest.writeString(this.investInterval);
        dest.writeString(this.nextInvestDate);
        dest.writeString(this.orderId);
        dest.writeString(this.status);
        dest.writeString(this.uid);
        dest.writeString(this.updatedAt);
        dest.writeString(this.bank_name);
        dest.writeString(this.bankcard_no);
        dest.writeString(this.planCode);
        dest.writeString(this.planName);
        dest.writeString(this.bankSerial);
        dest.writeString(this.invest_id);
        dest.writeString(this.channel);

        dest.writeString(this.atype);
        dest.writeLong(this.next_execute_date_ts);
        dest.writeString(this.warn_msg);
        dest.writeString(this.channel_view);

        dest.writeInt(this.invest_count);
        dest.writeDouble(this.invest_total_amount);

        dest.writeInt(this.runMode);
        dest.writeString(this.scope_amount);
        // The final write, paired with the last read in the Parcel constructor.
        dest.writeDouble(this.invest_yield);
    }
}
