/*
 * Extends Order with an annualized yield and a start time, and appends both after the parent's
 * parcel data.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;

/**
 * 定期定额
 *
 */
public class FixedOrder extends Order{

	//- 年化收益
	public double income_yeild = -1;
	//- 起始时间
	public long opentime;

	public FixedOrder(){}

	/**
	 * super(in) must run first so Order reads its own fields before these two, which follow in
	 * writeToParcel's order.
	 */
	protected FixedOrder(Parcel in) {
		super(in);
		this.income_yeild = in.readDouble();
		this.opentime = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest,flags);
		dest.writeDouble(income_yeild);
		dest.writeLong(opentime);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A separate CREATOR makes unparceling produce a FixedOrder rather than an Order.
	 */
	public static final Creator<FixedOrder> CREATOR = new Creator<FixedOrder>() {
		@Override
		public FixedOrder createFromParcel(Parcel in) {
			return new FixedOrder(in);
		}

		@Override
		public FixedOrder[] newArray(int size) {
			return new FixedOrder[size];
		}
	};
}
