/*
 * Parcelable record of one trade, mixing string and double fields, so it can travel in a Parcel
 * between Android components. writeToParcel writes every instance field, and the protected Parcel
 * constructor reads them back in exactly the same sequence. CREATOR exposes that constructor to
 * the framework.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeDetail implements Parcelable {

    public String action;
    public double amount;
    public String amountConfirm;
    public String fdCode;
    public String fdId;
    /**
     * The empty-string default applies only to the no-arg constructor. The Parcel constructor
     * overwrites it with whatever was written, including null.
     */
    public String name = "";
    public String netValue;
    public String payMethod;
    public String status;
    public String ticketNo;
    public String ts;
    public String tsConfirm;
    public String uid;
    public double volume;
    public String volumeConfirm;
    public String status_desc;
    public String order_id;
    public String bankName;
    public String bankcardNo;
    public String action_desc;

    public String ttype;
    public String channel;
    public double volumeReal;
    public String fd_name;

    /**
     * targetFdName and targetName are declared here but written last, after remind. The reader
     * must match the parcel order, not the declaration order.
     */
    public String targetFdName;
    public String targetName;

    public double confirmAmount;
    public double confirmVolume;
    public String remind;

    public static final String TTYPE_XJB = "xjb";
    public static final String TTYPE_FUND = "fund";
    public static final String TTYPE_LICAI = "licai";
    public static final String TTYPE_PLAN = "plan";

    public TradeDetail() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        // Doubles are written raw, so NaN or 0 survives unchanged. Strings may be null and come
        // back null.
        dest.writeDouble(this.amount);
        dest.writeString(this.amountConfirm);
        dest.writeString(this.fdCode);
        dest.writeString(this.fdId);
        dest.writeString(this.name);
        dest.writeString(this.netValue);
        dest.writeString(this.payMethod);
        dest.writeString(this.status);
        dest.writeString(this.ticketNo);
        dest.writeString(this.ts);
        dest.writeString(this.tsConfirm);
        dest.writeString(this.uid);
        dest.writeDouble(this.volume);
        dest.writeString(this.volumeConfirm);
        dest.writeString(this.status_desc);
        dest.writeString(this.order_id);
        dest.writeString(this.bankName);
        dest.writeString(this.bankcardNo);
        dest.writeString(this.action_desc);
        dest.writeString(this.ttype);
        dest.writeString(this.channel);
        dest.writeDouble(this.volumeReal);
        dest.writeString(this.fd_name);
        dest.writeDouble(this.confirmAmount);
        dest.writeDouble(this.confirmVolume);
        dest.writeString(this.remind);
        dest.writeString(this.targetFdName);
        dest.writeString(this.targetName);
    }

    /**
     * Reads mirror writeToParcel one to one, with the same type at each position: readDouble
     * wherever writeDouble was used.
     */
    protected TradeDetail(Parcel in) {
        this.action = in.readString();
        this.amount = in.readDouble();
        this.amountConfirm = in.readString();
        this.fdCode = in.readString();
        this.fdId = in.readString();
        this.name = in.readString();
        this.netValue = in.readString();
        this.payMethod = in.readString();
        this.status = in.readString();
        this.ticketNo = in.readString();
        this.ts = in.readString();
        this.tsConfirm = in.readString();
        this.uid = in.readString();
        this.volume = in.readDouble();
        this.volumeConfirm = in.readString();
        this.status_desc = in.readString();
        this.order_id = in.readString();
        this.bankName = in.readString();
        this.bankcardNo = in.readString();
        this.action_desc = in.readString();
        this.ttype = in.readString();
        this.channel = in.readString();
        this.volumeReal = in.readDouble();
        this.fd_name = in.readString();
        this.confirmAmount = in.readDouble();
        this.confirmVolume = in.readDouble();
        this.remind = in.readString();
        this.targetFdName = in.readString();
        this.targetName = in.readString();
    }

    public static final Creator<TradeDetail> CREATOR = new Creator<TradeDetail>() {
        @Override
        public TradeDetail createFromParcel(Parcel source) {
            return new TradeDetail(source);
        }

        @Override
        public TradeDetail[] newArray(int size) {
            return new TradeDetail[size];
        }
    };
}
