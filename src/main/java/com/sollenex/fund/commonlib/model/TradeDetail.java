/*
 * Carries one trade record of 30 public fields and passes it between Android components as a
 * Parcelable. writeToParcel writes the 25 strings with writeString and the 5 doubles with
 * writeDouble. The Parcel constructor reads them back in the same order. The TTYPE constants are
 * fixed strings for ttype.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeDetail implements Parcelable {

    /**
     * These hold the same strings as SummaryItem's fund, licai, mf, xjb, pf and plan constants.
     */
    public static final String TTYPE_FUND = "fund";
    public static final String TTYPE_LICAI = "licai";
    public static final String TTYPE_MF = "mf";
    public static final String TTYPE_XJB = "xjb";
    public static final String TTYPE_PF = "pf";
    public static final String TTYPE_PLAN = "plan";

    public String action;
    /**
     * amount and amountConfirm differ in type, and confirmAmount is a separate double; all three
     * are parceled independently, so setting one never updates another.
     */
    public double amount;
    public String amountConfirm;
    public String fdCode;
    public String fdId;
    /**
     * Starts as empty text, but writeString and readString carry null too, so after unparceling it
     * is null if null was written.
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
    public double confirmAmount;
    public double confirmVolume;
    public String remind;
    public String targetName;
    public String targetFdName;
    public String title;

    /**
     * Leaves every field at its default: null strings, 0 doubles, and an empty name.
     */
    public TradeDetail() {

    }

    /**
     * Reads must mirror writeToParcel slot for slot; adding a field to one side only shifts every
     * later read, for example a string read where a double was written.
     */
    protected TradeDetail(Parcel in) {
        action = in.readString();
        // Primitive doubles use readDouble and cannot carry null; an unset amount arrives as 0.
        amount = in.readDouble();
        amountConfirm = in.readString();
        fdCode = in.readString();
        fdId = in.readString();
        name = in.readString();
        netValue = in.readString();
        payMethod = in.readString();
        status = in.readString();
        ticketNo = in.readString();
        ts = in.readString();
        tsConfirm = in.readString();
        uid = in.readString();
        volume = in.readDouble();
        volumeConfirm = in.readString();
        status_desc = in.readString();
        order_id = in.readString();
        bankName = in.readString();
        bankcardNo = in.readString();
        action_desc = in.readString();
        ttype = in.readString();
        channel = in.readString();
        volumeReal = in.readDouble();
        fd_name = in.readString();
        confirmAmount = in.readDouble();
        confirmVolume = in.readDouble();
        remind = in.readString();
        targetName = in.readString();
        targetFdName = in.readString();
        title = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeDouble(amount);
        dest.writeString(amountConfirm);
        dest.writeString(fdCode);
        dest.writeString(fdId);
        dest.writeString(name);
        dest.writeString(netValue);
        dest.writeString(payMethod);
        dest.writeString(status);
        dest.writeString(ticketNo);
        dest.writeString(ts);
        dest.writeString(tsConfirm);
        dest.writeString(uid);
        dest.writeDouble(volume);
        dest.writeString(volumeConfirm);
        dest.writeString(status_desc);
        dest.writeString(order_id);
        dest.writeString(bankName);
        dest.writeString(bankcardNo);
        dest.writeString(action_desc);
        dest.writeString(ttype);
        dest.writeString(channel);
        dest.writeDouble(volumeReal);
        dest.writeString(fd_name);
        dest.writeDouble(confirmAmount);
        dest.writeDouble(confirmVolume);
        dest.writeString(remind);
        dest.writeString(targetName);
        dest.writeString(targetFdName);
        dest.writeString(title);
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances; newArray only allocates an
     * array of nulls.
     */
    public static final Creator<TradeDetail> CREATOR = new Creator<TradeDetail>() {
        @Override
        public TradeDetail createFromParcel(Parcel in) {
            return new TradeDetail(in);
        }

        @Override
        public TradeDetail[] newArray(int size) {
            return new TradeDetail[size];
        }
    };
}
