/*
 * Holds an order record with source fund fields, target fund fields, amount and volume, bank
 * details, status and timestamps, as a Parcelable. toTradeDetail maps part of it onto a
 * TradeDetail tagged as a plan trade. The parcel methods write and read every field in declaration
 * order.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class PlanTransformFundRsp implements Parcelable {

    public String action;
    public String actionDesc;

    public double amount;
    public String bankName;
    public String bankSerial;
    public String bankcardNo;
    public String channel;
    public String confirmDate;
    public String confirmVolume;
    public long createdAt;
    public String discountRate;

    public String fdCode;
    public String fdName;
    public String feeRate;

    public String orderId;
    public String orderType;
    public String queryDate;
    public String status;
    public String statusDesc;

    public String targetFdCode;
    public String targetFdName;
    public String targetVolume;

    public String tradeAccount;
    public String transactionId;
    public String ts;
    public String tsConfirm;
    public String uid;
    public double volume;


    /**
     * Copies eleven fields into a new TradeDetail, renaming orderId to order_id, actionDesc to
     * action_desc and fdName to name, then sets ttype. Fields such as bankSerial, channel,
     * confirmDate, the fee and discount rates, status and the three target fund fields are not
     * carried over. Code that needs them must read this object instead of the TradeDetail.
     */
    public TradeDetail toTradeDetail() {
        TradeDetail tradeItem = new TradeDetail();
        tradeItem.order_id = orderId;
        tradeItem.action = action;
        tradeItem.action_desc = actionDesc;
        tradeItem.amount = amount;
        tradeItem.bankcardNo = bankcardNo;
        tradeItem.bankName = bankName;
        tradeItem.volume = volume;
        tradeItem.name = fdName;
        tradeItem.fdCode = fdCode;
        tradeItem.ts = ts;
        tradeItem.tsConfirm = tsConfirm;
        // ttype is a fixed literal; it is not derived from orderType or action.
        tradeItem.ttype = "plan";
        return tradeItem;
    }

    /**
     * Leaves all fields null or zero for code that fills them directly, as toTradeDetail's input
     * usually is.
     */
    public PlanTransformFundRsp() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 28 fields in declaration order. amount and volume go out as doubles and createdAt
     * as a long, while confirmVolume, targetVolume, feeRate and discountRate stay strings.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeString(this.actionDesc);
        dest.writeDouble(this.amount);
        dest.writeString(this.bankName);
        dest.writeString(this.bankSerial);
        dest.writeString(this.bankcardNo);
        dest.writeString(this.channel);
        dest.writeString(this.confirmDate);
        dest.writeString(this.confirmVolume);
        dest.writeLong(this.createdAt);
        dest.writeString(this.discountRate);
        dest.writeString(this.fdCode);
        dest.writeString(this.fdName);
        dest.writeString(this.feeRate);
        dest.writeString(this.orderId);
        dest.writeString(this.orderType);
        dest.writeString(this.queryDate);
        dest.writeString(this.status);
        dest.writeString(this.statusDesc);
        dest.writeString(this.targetFdCode);
        dest.writeString(this.targetFdName);
        dest.writeString(this.targetVolume);
        dest.writeString(this.tradeAccount);
        dest.writeString(this.transactionId);
        dest.writeString(this.ts);
        dest.writeString(this.tsConfirm);
        dest.writeString(this.uid);
        dest.writeDouble(this.volume);
    }

    /**
     * Must read the same 28 values with the same types in the same order as writeToParcel; a
     * string read where a double was written would misalign every later field.
     */
    protected PlanTransformFundRsp(Parcel in) {
        this.action = in.readString();
        this.actionDesc = in.readString();
        this.amount = in.readDouble();
        this.bankName = in.readString();
        this.bankSerial = in.readString();
        this.bankcardNo = in.readString();
        this.channel = in.readString();
        this.confirmDate = in.readString();
        this.confirmVolume = in.readString();
        this.createdAt = in.readLong();
        this.discountRate = in.readString();
        this.fdCode = in.readString();
        this.fdName = in.readString();
        this.feeRate = in.readString();
        this.orderId = in.readString();
        this.orderType = in.readString();
        this.queryDate = in.readString();
        this.status = in.readString();
        this.statusDesc = in.readString();
        this.targetFdCode = in.readString();
        this.targetFdName = in.readString();
        this.targetVolume = in.readString();
        this.tradeAccount = in.readString();
        this.transactionId = in.readString();
        this.ts = in.readString();
        this.tsConfirm = in.readString();
        this.uid = in.readString();
        this.volume = in.readDouble();
    }

    /**
     * Android finds this static field by name when unparceling; newArray only allocates an array
     * of nulls.
     */
    public static final Creator<PlanTransformFundRsp> CREATOR = new Creator<PlanTransformFundRsp>() {
        @Override
        public PlanTransformFundRsp createFromParcel(Parcel source) {
            return new PlanTransformFundRsp(source);
        }

        @Override
        public PlanTransformFundRsp[] newArray(int size) {
            return new PlanTransformFundRsp[size];
        }
    };
}
