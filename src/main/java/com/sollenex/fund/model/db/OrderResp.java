/*
 * Holds one order record, mapped from snake_case JSON keys through @SerializedName and made
 * Parcelable for passing between components. toTradeDetail copies it into a TradeDetail, parsing
 * amount and volume from strings. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order, the nested SubOrder array included. remind, undoTip and targetFdName
 * are not among those fields, so a copy rebuilt from a Parcel has them null.
 */
package com.sollenex.fund.model.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.android.foundation.c.Logger2;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;

public class OrderResp implements Parcelable {
    /**
     * These strings start non-null and ifUndo starts as "n", so an object from the no-arg
     * constructor keeps these values until something overwrites them.
     */
    @SerializedName("status_desc")
    public String statusDesc = "";

    @SerializedName("if_undo")
    public String ifUndo = "n";

    @SerializedName("bankcard_no")
    public String bankcardNo = "";

    @SerializedName("bank_name")
    public String bankName = "";

    /**
     * Boxed Long, so it can be null; writeValue and readValue carry that null across a Parcel.
     */
    public Long ts;
    public int step = 0;
    /**
     * Defaults to TTYPE_FUND; the constants below list the other values.
     */
    public String ttype = TTYPE_FUND;

    @SerializedName("order_id") public String orderId;
    @SerializedName("fd_code") public String fdCode;
    @SerializedName("fd_name") public String fdName;
    public String code;
    public String status;
    public String channel;
    public String amount;
    @SerializedName("real_rate") public String realRate;
    public long createdAt;
    public long updatedAt;
    public String[] desc;
    public String volume;
    @SerializedName("volume_real") public double volumeReal;
    public double confirmAmount;
    public double confirmVolume;
    public String name;
    public String action;
    public String actionDesc;
    public String comment;
    /**
     * Nested orders; SubOrder stores its volumeReal and amount as float, not double like the outer
     * fields.
     */
    @SerializedName("sub_orders") public SubOrder[] subOrders;

    // UI data
    public String targetName; //原目标基金，用于基金转换时展示对应的名字
    public String remind;//支付提醒
    public String undoTip;//提交撤单时 弹窗提醒
    public String targetFdName;//转换的目标基金



    public static final String TTYPE_FUND = "fund";
    public static final String TTYPE_PLAN = "plan";
    public static final String YTPE_XJB = "xjb";

    /**
     * Builds a TradeDetail for the same order by copying fields directly, with fdName going to
     * detail.name and createdAt turned into a decimal string for detail.ts.
     */
    public TradeDetail toTradeDetail() {
        TradeDetail detail = new TradeDetail();
        detail.ttype = ttype;
        detail.action = action;
        detail.action_desc = actionDesc;
        detail.bankcardNo = bankcardNo;
        detail.bankName = bankName;
        detail.fdCode = fdCode;
        detail.name = fdName;
        detail.status = status;
        detail.status_desc = statusDesc;
        detail.order_id = orderId;
        detail.volumeReal = volumeReal;
        detail.confirmAmount = confirmAmount;
        detail.confirmVolume = confirmVolume;

        // The three steps run in order and stop at the first failure. With amount "100.5" and
        // volume "abc", detail.amount gets 100.5, Double.valueOf throws NumberFormatException on
        // volume, and volume and ts keep whatever TradeDetail started with. A null amount throws
        // NullPointerException and skips all three. The exception is only logged, and the partly
        // filled detail is still returned.
        try {
            detail.amount = Double.valueOf(amount);
            detail.volume = Double.valueOf(volume);
            detail.ts = String.valueOf(createdAt);
        } catch (Exception e) {
            Logger2.d(e);
        }

        return detail;
    }

    public OrderResp() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here is the wire format: the Parcel constructor reads in exactly this
        // sequence, so both lists must change together.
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
        dest.writeStringArray(this.desc);
        dest.writeString(this.realRate);
        dest.writeString(this.volume);
        dest.writeDouble(this.volumeReal);
        dest.writeString(this.name);
        // writeValue tags the value's type and allows null, which matches the readValue call that
        // restores ts.
        dest.writeValue(this.ts);
        dest.writeInt(this.step);
        dest.writeString(this.ttype);
        dest.writeString(this.action);
        dest.writeString(this.actionDesc);
        // writeParcelableArray records each element's class name, which is why the reader passes
        // SubOrder's class loader.
        dest.writeParcelableArray(this.subOrders, 0);
        dest.writeDouble(this.confirmAmount);
        dest.writeDouble(this.confirmVolume);
        dest.writeString(this.targetName);
        dest.writeString(this.comment);
    }

    /**
     * One nested order line, parceled as its name followed by two floats, in the same order by
     * writeToParcel and its Parcel constructor.
     */
    public static class SubOrder implements Parcelable {
        @SerializedName("fd_name")
        public String fdName;
        public float volumeReal;
        public float amount;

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

        public SubOrder() {
        }

        protected SubOrder(Parcel in) {
            this.fdName = in.readString();
            this.volumeReal = in.readFloat();
            this.amount = in.readFloat();
        }

        public static final Creator<SubOrder> CREATOR = new Creator<SubOrder>() {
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
        this.realRate = in.readString();
        this.volume = in.readString();
        this.volumeReal = in.readDouble();
        this.name = in.readString();
        // readValue returns Object; the cast relies on the writer having put a Long or null at
        // this position with writeValue.
        this.ts = (Long) in.readValue(Long.class.getClassLoader());
        this.step = in.readInt();
        this.ttype = in.readString();
        this.action = in.readString();
        this.actionDesc = in.readString();
        // readParcelableArray returns a Parcelable[], so copy it into a SubOrder[]
        Parcelable[] subOrderArray = in.readParcelableArray(SubOrder.class.getClassLoader());
        this.subOrders = subOrderArray == null ? null
                : Arrays.copyOf(subOrderArray, subOrderArray.length, SubOrder[].class);
        this.confirmAmount = in.readDouble();
        this.confirmVolume = in.readDouble();
        this.targetName = in.readString();
        this.comment = in.readString();
    }

    public static final Creator<OrderResp> CREATOR = new Creator<OrderResp>() {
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
