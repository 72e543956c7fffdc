/*
 * Extends PlanOrder with source and target codes, buy and sell channels with their account ids, a
 * total amount and a page flag. These are parcelled after the parent's data, so PlanOrder's fields
 * are always written and read first.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;

/**
 * 组合调仓
 *
 */
public class GroupAdjustOrder extends PlanOrder {

	public String code;
	public String targetCode;
	public String buyChannel;//买入渠道
	public String saleChannel;//卖出渠道
	public String buyAccountId;//买入渠道id
	public String saleAccountId;//卖出渠道id
	/**
	 * Holds -1 until a caller or the parcel sets it.
	 */
	public double amount = -1;//总金额
	public boolean showAdjustPage = true;

	public GroupAdjustOrder() {
	}

	/**
	 * Reads in writeToParcel's order; readString returns null where a null string was written.
	 */
	protected GroupAdjustOrder(Parcel in) {
		super(in);
		this.code = in.readString();
		this.targetCode = in.readString();
		this.buyChannel = in.readString();
		this.saleChannel = in.readString();
		this.buyAccountId = in.readString();
		this.saleAccountId = in.readString();
		this.amount = in.readDouble();
		// The flag travels as one byte: true is written as 1 and false as 0, and any nonzero byte
		// reads back as true.
		this.showAdjustPage = in.readByte() != 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest,flags);
		dest.writeString(this.code);
		dest.writeString(this.targetCode);
		dest.writeString(this.buyChannel);
		dest.writeString(this.saleChannel);
		dest.writeString(this.buyAccountId);
		dest.writeString(this.saleAccountId);
		dest.writeDouble(this.amount);
		dest.writeByte(this.showAdjustPage ? (byte) 1 : (byte) 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Creator<GroupAdjustOrder> CREATOR = new Creator<GroupAdjustOrder>() {
		@Override
		public GroupAdjustOrder createFromParcel(Parcel in) {
			return new GroupAdjustOrder(in);
		}

		@Override
		public GroupAdjustOrder[] newArray(int size) {
			return new GroupAdjustOrder[size];
		}
	};

}
