/*
 * Parcelable order detail carrying bank, fund, status, step and timing data for one order.
 * writeToParcel and the Parcel constructor walk the same 22 fields in the same order with matching
 * types: strings, longs for dates and volume, a double rate, an int step and one string array.
 * CREATOR rebuilds an instance through that constructor, so adding or reordering a field means
 * changing both methods in the same way.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 现金宝 订单详情页接口
 *
 */
public class CashOrderRsp implements Parcelable {
    public String actionDesc;
    public String amount;
    public String bankName;
    public String bankcardNo;
    public String channel;
    /**
     * Dates are longs while amount is a string, and each Parcel call uses the writer and reader
     * that match the declared type.
     */
    public long confirmDate;
    public long createdAt;
    public String[] desc;
    public String fdCode;
    public String fdName;
    public String ifUndo;
    public String orderId;
    public String orderTypeName;
    public long queryDate;
    public double realRate;
    public String status;
    public String statusDesc;
    public int step;
    public String targetFundCode;
    public String targetFundName;
    public long updatedAt;
    public long volume;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.actionDesc);
        dest.writeString(this.amount);
        dest.writeString(this.bankName);
        dest.writeString(this.bankcardNo);
        dest.writeString(this.channel);
        dest.writeLong(this.confirmDate);
        dest.writeLong(this.createdAt);
        // desc sits in the middle of the sequence, so createStringArray must be called at the same
        // point when reading.
        dest.writeStringArray(this.desc);
        dest.writeString(this.fdCode);
        dest.writeString(this.fdName);
        dest.writeString(this.ifUndo);
        dest.writeString(this.orderId);
        dest.writeString(this.orderTypeName);
        dest.writeLong(this.queryDate);
        dest.writeDouble(this.realRate);
        dest.writeString(this.status);
        dest.writeString(this.statusDesc);
        // step is the only int, so it must be written with writeInt and read with readInt at this
        // position.
        dest.writeInt(this.step);
        dest.writeString(this.targetFundCode);
        dest.writeString(this.targetFundName);
        dest.writeLong(this.updatedAt);
        dest.writeLong(this.volume);
    }

    public CashOrderRsp() {
    }

    protected CashOrderRsp(Parcel in) {
        this.actionDesc = in.readString();
        this.amount = in.readString();
        this.bankName = in.readString();
        this.bankcardNo = in.readString();
        this.channel = in.readString();
        this.confirmDate = in.readLong();
        this.createdAt = in.readLong();
        this.desc = in.createStringArray();
        this.fdCode = in.readString();
        this.fdName = in.readString();
        this.ifUndo = in.readString();
        this.orderId = in.readString();
        this.orderTypeName = in.readString();
        this.queryDate = in.readLong();
        this.realRate = in.readDouble();
        this.status = in.readString();
        this.statusDesc = in.readString();
        this.step = in.readInt();
        this.targetFundCode = in.readString();
        this.targetFundName = in.readString();
        this.updatedAt = in.readLong();
        this.volume = in.readLong();
    }

    public static final Creator<CashOrderRsp> CREATOR = new Creator<CashOrderRsp>() {
        @Override
        public CashOrderRsp createFromParcel(Parcel source) {
            return new CashOrderRsp(source);
        }

        @Override
        public CashOrderRsp[] newArray(int size) {
            return new CashOrderRsp[size];
        }
    };
}
