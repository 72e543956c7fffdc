/*
 * Describes one trade order and moves it two ways: Gson reads JSON into it through the
 * @SerializedName keys, and an Android Parcel carries it between components. toTradeDetail copies
 * the fields into a TradeDetail and turns the string amount and volume into doubles. writeToParcel
 * and the Parcel constructor walk the same thirty values in the same order. Sub-orders ride inside
 * as a nested Parcelable array of SubOrder.
 */
package com.sollenex.fund.commonlib.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.annotations.SerializedName;

public class OrderResp implements Parcelable {

	/**
	 * Values for ttype, whose default is the same text as TTYPE_FUND.
	 */
	public static final String TTYPE_FUND = "fund";
	public static final String TTYPE_PLAN = "plan";
	public static final String TTYPE_LICAI = "licai";

	public static final String TYPE_PF = "pf";
	public static final String TYPE_XJB = "xjb";
	public static final String TYPE_MF = "mf";

	/**
	 * JSON key order_id. The other annotated fields map snake_case keys the same way, while fields
	 * without the annotation use their own names.
	 */
	@SerializedName("order_id")
	public String orderId;

	@SerializedName("fd_code")
	public String fdCode;

	@SerializedName("fd_name")
	public String fdName;

	public String name;

	public String code;
	//投入
	public String amount;

	//状态
	public String status;
	/**
	 * statusDesc, bankcardNo and bankName start as empty strings and ifUndo starts as "n", so
	 * unset values are not null.
	 */
	@SerializedName("status_desc")
	public String statusDesc = "";

	//支付方式
	public String channel;
	//是否可撤单
	@SerializedName("if_undo")
	public String ifUndo = "n";
	//卡号
	@SerializedName("bankcard_no")
	public String bankcardNo = "";
	//银行
	@SerializedName("bank_name")
	public String bankName = "";

	public long createdAt;
	public long updatedAt;
	@SerializedName("real_rate")
	public String realRate;
	//买入份额
	public String volume;
	@SerializedName("volume_real")
	public double volumeReal;
	public String comment;

	public String undoTip;
	public String[] desc;
	public String[] tips;

	/**
	 * Boxed, so it can hold null, unlike createdAt and updatedAt.
	 */
	public Long ts;

	public double confirmAmount;

	public double confirmVolume;

	public String targetName;

	public String targetFdName;

	@SerializedName("bank_serial")
	public String bankSerial;

	public String remind;


	@SerializedName("highlight_desc")
	public String highlightDesc;

	@SerializedName("sub_orders")
	public SubOrder[] subOrders;

	public int step = 0;

	public String ttype = "fund";

	public String action;

	public String actionDesc;



	/**
	 * Per-fund part of an order, carried through a Parcel as fdName, volumeReal then amount.
	 */
	public static class SubOrder implements Parcelable {

		@SerializedName("fd_name")
		public String fdName;

		/**
		 * Kept as a float here, while OrderResp keeps its own volumeReal as a double.
		 */
		public float volumeReal;

		public float amount;

		public SubOrder() {

		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(this.fdName);
			dest.writeFloat(this.volumeReal);
			dest.writeFloat(this.amount);
		}

		protected SubOrder(Parcel in) {
			this.fdName = in.readString();
			// The two floats are read with readFloat to match writeFloat; readDouble here would
			// also shift amount.
			this.volumeReal = in.readFloat();
			this.amount = in.readFloat();
		}

		public static final Parcelable.Creator<SubOrder> CREATOR = new Parcelable.Creator<SubOrder>() {
			@Override
			public SubOrder createFromParcel(Parcel source) {
				return new SubOrder(source);
			}

			@Override
			public SubOrder[] newArray(int size) {
				return new SubOrder[size];
			}
		};
	}

	public OrderResp() {
	}

	/**
	 * Builds a TradeDetail from this order. Most fields copy across directly, and fdName, not
	 * name, fills the detail's name.
	 */
	public TradeDetail toTradeDetail() {
		TradeDetail orderResp = new TradeDetail();
		orderResp.ttype = ttype;
		orderResp.action = action;
		orderResp.action_desc = actionDesc;
		orderResp.bankcardNo = bankcardNo;
		orderResp.bankName = bankName;
		orderResp.fdCode = fdCode;
		orderResp.name = fdName;
		orderResp.status = status;
		orderResp.status_desc = statusDesc;
		orderResp.order_id = orderId;
		orderResp.volumeReal = volumeReal;
		orderResp.confirmAmount = confirmAmount;
		orderResp.confirmVolume = confirmVolume;
		// Parses amount, then volume, then sets ts from createdAt; the first failure skips the
		// rest. For example, amount "100.5" with volume null sets amount to 100.5, then
		// Double.valueOf(null) throws, and ts stays unset.
		try {
			orderResp.amount = Double.valueOf(amount);
			orderResp.volume = Double.valueOf(volume);
			orderResp.ts = String.valueOf(createdAt);
		} catch (Exception e) {
			// The exception is passed to Logger2.d and the partly filled detail is still returned,
			// so callers get a TradeDetail even when a number fails to parse.
			Logger2.d(e);
		}
		return orderResp;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int listFlags) {
		dest.writeString(this.orderId);
		dest.writeString(this.fdCode);
		dest.writeString(this.fdName);
		dest.writeString(this.code);
		dest.writeString(this.amount);
		dest.writeString(this.status);
		dest.writeString(this.statusDesc);
		dest.writeString(this.channel);
		dest.writeString(this.ifUndo);
		dest.writeString(this.bankcardNo);
		dest.writeString(this.bankName);
		dest.writeLong(this.createdAt);
		dest.writeLong(this.updatedAt);
		// String arrays go through writeStringArray and come back via createStringArray, which
		// returns null for an array written as null.
		dest.writeStringArray(this.desc);
		dest.writeStringArray(this.tips);
		dest.writeString(this.realRate);
		dest.writeString(this.volume);
		dest.writeDouble(this.volumeReal);
		dest.writeString(this.name);
		// writeValue tags the value's type, so a null ts is written as null and readValue gives
		// null back.
		dest.writeValue(this.ts);
		dest.writeInt(this.step);
		dest.writeString(this.ttype);
		dest.writeString(this.action);
		dest.writeString(this.actionDesc);
		// Written with flags 0. A null array is written as null and readParcelableArray returns
		// null for it.
		dest.writeParcelableArray(this.subOrders, 0);
		dest.writeDouble(this.confirmAmount);
		dest.writeDouble(this.confirmVolume);
		dest.writeString(this.targetName);
		dest.writeString(this.comment);
		dest.writeString(this.bankSerial);
	}

	protected OrderResp(Parcel in) {
		this.orderId = in.readString();
		this.fdCode = in.readString();
		this.fdName = in.readString();
		this.code = in.readString();
		this.amount = in.readString();
		this.status = in.readString();
		this.statusDesc = in.readString();
		this.channel = in.readString();
		this.ifUndo = in.readString();
		this.bankcardNo = in.readString();
		this.bankName = in.readString();
		this.createdAt = in.readLong();
		this.updatedAt = in.readLong();
		this.desc = in.createStringArray();

		this.tips = in.createStringArray();
		this.realRate = in.readString();
		this.volume = in.readString();
		this.volumeReal = in.readDouble();
		this.name = in.readString();
		// readValue returns Object, so the result is cast back to Long; a null stays null.
		this.ts = (Long) in.readValue(Long.class.getClassLoader());
		this.step = in.readInt();
		this.ttype = in.readString();
		this.action = in.readString();
		this.actionDesc = in.readString();
		// Copy of the array returned by readParcelableArray into SubOrder[].
		Parcelable[] subOrderArray = in.readParcelableArray(SubOrder.class.getClassLoader());
		// readParcelableArray yields a Parcelable[], which cannot be cast to SubOrder[] directly.
		// Arrays.copyOf with SubOrder[].class builds a typed array of the same length.
		this.subOrders = subOrderArray == null ? null : Arrays.copyOf(subOrderArray, subOrderArray.length, SubOrder[].class);
		this.confirmAmount = in.readDouble();
		this.confirmVolume = in.readDouble();
		this.targetName = in.readString();
		this.comment = in.readString();
		this.bankSerial = in.readString();
	}

	public static final Parcelable.Creator<OrderResp> CREATOR = new Parcelable.Creator<OrderResp>() {
		@Override
		public OrderResp createFromParcel(Parcel source) {
			return new OrderResp(source);
		}

		@Override
		public OrderResp[] newArray(int size) {
			return new OrderResp[size];
		}
	};
}
