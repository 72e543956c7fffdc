/*
 * Holds a fund code and name, an action string, and three optional quantities: amount, volume and
 * percentage. Gson maps snake_case keys onto the private fields, and callers use the getters and
 * setters. The quantities are boxed Double, so any of them can be left null. writeToParcel and the
 * Parcel constructor move the six fields with writeValue and readValue in the same order, and
 * CREATOR connects that constructor to Android's unparceling.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GroupAdjustTradeRequest  implements Parcelable {

    /**
     * 基金代码
     */
    @Expose
    @SerializedName("fd_code")
    private String fdCode;

    /**
     * 基金名
     */
    @Expose
    @SerializedName("fd_name")
    private String fdName;

    /**
     * 交易金额
     */
    @Expose
    @SerializedName("trade_amount")
    private Double tradeAmount;

    /**
     * 交易份额
     */
    @Expose
    @SerializedName("trade_volume")
    private Double tradeVolume;

    /**
     * 交易比例
     */
    @Expose
    @SerializedName("trade_percent")
    private Double tradePercent;

    /**
     * The class does not validate the value of action.
     */
    @Expose
    @SerializedName("action")
    private String action;


    /**
     * Reads in writeToParcel's order. Each value carries its own type tag, so a null quantity
     * comes back null; for example, a request with only tradeAmount set keeps tradeVolume and
     * tradePercent null.
     */
    protected GroupAdjustTradeRequest(Parcel in) {
        this.fdCode = (String) in.readValue(String.class.getClassLoader());
        this.fdName = (String) in.readValue(String.class.getClassLoader());
        this.tradeAmount = (Double) in.readValue(Double.class.getClassLoader());
        this.tradeVolume = (Double) in.readValue(Double.class.getClassLoader());
        this.tradePercent = (Double) in.readValue(Double.class.getClassLoader());
        this.action = (String) in.readValue(String.class.getClassLoader());
    }

    /**
     * Used by Gson and by callers building a request; all fields start null.
     */
    public GroupAdjustTradeRequest(){}

    public Double getTradeVolume() {
        return tradeVolume;
    }

    public void setTradeVolume(Double tradeVolume) {
        this.tradeVolume = tradeVolume;
    }

    public String getFdName() {
        return fdName;
    }

    public void setFdName(String fdName) {
        this.fdName = fdName;
    }

    public String getFdCode() {
        return fdCode;
    }

    public void setFdCode(String fdCode) {
        this.fdCode = fdCode;
    }

    public Double getTradeAmount() {
        return tradeAmount;
    }

    public void setTradeAmount(Double tradeAmount) {
        this.tradeAmount = tradeAmount;
    }

    public Double getTradePercent() {
        return tradePercent;
    }

    public void setTradePercent(Double tradePercent) {
        this.tradePercent = tradePercent;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }


    /**
     * The flags argument is ignored. A new field must be appended at the same position here and in
     * the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.fdCode);
        dest.writeValue(this.fdName);
        dest.writeValue(this.tradeAmount);
        dest.writeValue(this.tradeVolume);
        dest.writeValue(this.tradePercent);
        dest.writeValue(this.action);

    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Android reads this static field to rebuild instances from a parcel, calling the protected
     * constructor through createFromParcel.
     */
    public static final Creator<GroupAdjustTradeRequest> CREATOR = new Creator<GroupAdjustTradeRequest>() {
        @Override
        public GroupAdjustTradeRequest createFromParcel(Parcel in) {
            return new GroupAdjustTradeRequest(in);
        }

        @Override
        public GroupAdjustTradeRequest[] newArray(int size) {
            return new GroupAdjustTradeRequest[size];
        }
    };

}
