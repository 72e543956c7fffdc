/*
 * Plain data holder for a fund order record whose public fields are set directly and passed
 * between components as a Parcelable. writeToParcel and the Parcel constructor handle the same
 * fields in the same order, and CREATOR lets the platform rebuild instances from a parcel.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

public class AIPFundInfoRsp implements Parcelable {

    /** [String] 定投金额 */
    public String amount;

    /** [long] 创建时间 */
    public long createdAt;

    /** [int] 扣款周期 */
    public int cycle;

    /** [String] 定投期产品折扣费率 */
    public String discountRate;

    /** [String] 基金代码 */
    public String fdCode;

    /** [String] 基金名 */
    public String fdName;

    /** [String] 定投期产品赎回费率 */
    public String feeRate;

    /** [int] 扣款日 */
    public int investDay;

    /** [String] 扣款周期基数 */
    public String investInterval;

    /** [String] 下次投资日 */
    public String nextInvestDate;

    /** [String] 订单ID */
    public String orderId;

    /** [String] 定投状态 */
    public String status;

    /** [String] 用户ID */
    public String uid;

    /** [String] 更新时间 */
    public String updatedAt;

    public String bankcard_no;
    public String bank_name;

    /**
     * Lets callers build an empty record and fill its public fields themselves.
     */
    public AIPFundInfoRsp() {
    }

    @Override
    public int describeContents() {
        // 0 because none of the written fields is a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order and the typed calls (writeLong, writeInt, writeString) must match the
        // constructor reads exactly, or values land in the wrong fields.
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
    }

    /**
     * Reads back in write order; adding a field means adding it at the same position in both
     * methods.
     */
    protected AIPFundInfoRsp(Parcel in) {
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
    }

    /**
     * Parcelable needs this static field named CREATOR; newArray only allocates an array of nulls
     * for the given size.
     */
    public static final Creator<AIPFundInfoRsp> CREATOR = new Creator<AIPFundInfoRsp>() {
        @Override
        public AIPFundInfoRsp createFromParcel(Parcel source) {
            return new AIPFundInfoRsp(source);
        }

        @Override
        public AIPFundInfoRsp[] newArray(int size) {
            return new AIPFundInfoRsp[size];
        }
    };
}
