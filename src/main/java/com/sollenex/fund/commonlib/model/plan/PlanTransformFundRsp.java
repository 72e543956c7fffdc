/*
 * Describes a single order created when a plan's holdings are moved between funds: order identity,
 * source and target fund, amounts, bank data, status and timestamps, as decoded from a response.
 * toTradeDetail converts the order into the app's shared TradeDetail record for display in trade
 * lists. The class is also a Parcelable, where writeToParcel and the Parcel constructor share a
 * single field sequence.
 */
package com.sollenex.fund.commonlib.model.plan;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.fund.commonlib.model.TradeDetail;

public class PlanTransformFundRsp implements Parcelable {

    public PlanTransformFundRsp() {
    }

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
    /**
     * Unlike the int status of the plan info response, the status here is a String.
     */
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
     * Builds a new TradeDetail on every call, copying only the order id, action, amounts, bank,
     * fund and timestamp fields. Fields such as bankSerial, channel, the target fund, fees and
     * confirmDate do not reach the result. ttype is always set to the literal "plan".
     */
    public TradeDetail toTradeDetail() {
        TradeDetail tradeDetail = new TradeDetail();
        // The field names on TradeDetail differ from those here (order_id against orderId, name
        // against fdName), so each pair is matched by hand.
        tradeDetail.order_id = orderId;
        tradeDetail.action = action;
        tradeDetail.action_desc = actionDesc;
        tradeDetail.amount = amount;
        tradeDetail.bankcardNo = bankcardNo;
        tradeDetail.bankName = bankName;
        tradeDetail.volume = volume;
        tradeDetail.name = fdName;
        tradeDetail.fdCode = fdCode;
        tradeDetail.ts = ts;
        tradeDetail.tsConfirm = tsConfirm;
        tradeDetail.ttype = "plan";
        return tradeDetail;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout follows declaration order exactly: amount and volume are doubles, createdAt
        // is a long, and every other field is a String. The Parcel constructor reads the same
        // sequence, so any change must be made on both sides.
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
     * This constructor is protected and reached through CREATOR; it consumes the values in exactly
     * the order writeToParcel produced them.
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
     * The static CREATOR that Android requires for unparcelling. It delegates to the Parcel
     * constructor and supplies arrays of the requested size.
     */
    public static final Parcelable.Creator<PlanTransformFundRsp> CREATOR = new Parcelable.Creator<PlanTransformFundRsp>() {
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
