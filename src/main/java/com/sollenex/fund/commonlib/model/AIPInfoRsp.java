/*
 * Holds one plan record that Gson reads and that Android passes between components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, so the two lists must change together. couponItem, scope and inflation are not in the
 * parcel and come back with their initial values.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AIPInfoRsp implements Parcelable{
    /**
     * Rebuilds instances from a parcel through the protected constructor and sizes typed arrays
     * for Parcelable array handling.
     */
    public static final Creator<AIPInfoRsp> CREATOR = new Creator<AIPInfoRsp>() {
        @Override
        public AIPInfoRsp createFromParcel(Parcel source) {
            return new AIPInfoRsp(source);
        }

        @Override
        public AIPInfoRsp[] newArray(int size) {
            return new AIPInfoRsp[size];
        }
    };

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
    /**
     * volume and invest_yield start as NaN so that an unset value can be told apart from zero.
     * Test them with Double.isNaN, since NaN never compares equal to itself.
     */
    public double volume = Double.NaN;
    public double invest_yield = Double.NaN;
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
     * scope starts at 5 and inflation at 0; because neither is parceled, an unparceled copy always
     * carries 5 and 0.
     */
    public int scope = 5;
    public double inflation = 0;

    /**
     * Gson fills this field from the coupon_view key; it is not written to or read from the
     * parcel.
     */
    @Expose
    @SerializedName("coupon_view")
    public CouponItem couponItem;

    /**
     * Field initializers run before this body, which is why unparceled copies keep defaults for
     * the fields not read here. invest_yield and volume are read last to match their position in
     * writeToParcel, not their declaration order.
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
        this.next_execute_date_ts = in.readLong();
        this.warn_msg = in.readString();
        this.channel_view = in.readString();
        this.invest_count = in.readInt();
        this.invest_total_amount = in.readDouble();
        this.runMode = in.readInt();
        this.scope_amount = in.readString();
        this.invest_yield = in.readDouble();
        this.volume = in.readDouble();
    }

    public AIPInfoRsp() {
    }

    /**
     * The write order is the parcel layout. A field added here needs a matching read at the same
     * position in the constructor, or every later field shifts. For example, swapping the two
     * final writeDouble calls would deliver volume into invest_yield.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeDouble(this.invest_yield);
        dest.writeDouble(this.volume);
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
