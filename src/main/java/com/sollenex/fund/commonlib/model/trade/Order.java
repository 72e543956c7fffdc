/*
 * Base trade order passed between components as a Parcelable. It carries the fund code, action and
 * amount, the payment channel, account and risk states, check flags, an optional coupon and a
 * SoterData password. writeToParcel and the Parcel constructor write and read the same nineteen
 * values in the same order, so both sides must change together. clearAllPwd forwards a clear
 * request to the password object when one is set.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.fund.commonlib.model.CouponItem;
import com.sollenex.fund.commonlib.model.SoterData;

public class Order implements Parcelable {
    /**
     * One-letter channel codes; channel starts as CASH.
     */
    public static final String CASH_REMITTANCE = "r";
    public static final String CASH_BANK = "b";
    public static final String CASH_FUND = "f";
    public static final String CASH = "c";

    /**
     * Account state codes. accountType starts at -1, outside the 1 to 6 range used by the other
     * codes.
     */
    public static final int TYPE_ACCOUNT_NOT_CHECK = -1;
    public static final int TYPE_ACCOUNT_NOT_OPEN = 1;
    public static final int TYPE_ACCOUNT_OPEN_BUT_NOT_PWD = 2;
    public static final int TYPE_ACCOUNT_OPEN_BUT_NOT_PWD_AND_LAST_STEP_IS_BIND_CARD = 3;
    public static final int TYPE_ACCOUNT_OPEN_BUT_NOT_PWD_AND_LAST_STEP_IS_NOT_BIND_CARD = 4;
    public static final int TYPE_ACCOUNT_OPEN_BUT_NOT_PWD_AND_STEP_HAS_BIND_CARD_AND_LAST_STEP_IS_SET_PASSWORD = 5;
    public static final int TYPE_ACCOUNT_OPEN = 6;

    public String fd_code;//fund code
    public String fd_name;
    public String action = "022";
    public SoterData password;
    /**
     * count and minMount start at -1, below any real amount, as their unset value.
     */
    public double count = -1;
    public String channel = CASH;
    public int accountType = TYPE_ACCOUNT_NOT_CHECK;
    /**
     * 用户风险等级
     */
    public int userRisk = -1;
    /**
     * 基金风险等级
     */
    public int orderRisk = -1;
    public String session_token = null;

    public double minMount = -1;

    public String code_type = "fund";//"plan" for Plan Order

    //标志是否通过风险检测
    public boolean hasCheck = false;

    //标志是否已检查风险
    public boolean hasCheckRisk = false;

    //标记用户来源
    public String source = "";

    //是否实时业务渠道
    public boolean isRealtime = false;

    //标志是否已检查用户信息
    public boolean hasCheckUserInfo = false;

    public CouponItem coupon;

    public String transactionAccountId;

    public Order() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. password and coupon come back null if
     * null was written. Each boolean travels as one byte, and any nonzero byte reads as true.
     */
    protected Order(Parcel in) {
        this.action = in.readString();
        this.count = in.readDouble();
        this.fd_code = in.readString();
        this.password = in.readParcelable(SoterData.class.getClassLoader());
        this.channel = in.readString();
        this.accountType = in.readInt();
        this.userRisk = in.readInt();
        this.orderRisk = in.readInt();
        this.fd_name = in.readString();
        this.session_token = in.readString();
        this.minMount = in.readDouble();
        this.coupon = in.readParcelable(CouponItem.class.getClassLoader());
        this.code_type = in.readString();
        this.hasCheck = in.readByte() != 0;
        this.hasCheckRisk = in.readByte() != 0;
        this.source = in.readString();
        this.transactionAccountId = in.readString();
        this.isRealtime = in.readByte() != 0;
        this.hasCheckUserInfo = in.readByte() != 0;
    }

    /**
     * Does nothing when no password is set; otherwise SoterData decides what is cleared.
     */
    public void clearAllPwd() {
        if (password != null) {
            password.clearAllPwd();
        }
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Strings and parcelables may be null here; writeParcelable records a null marker that
     * readParcelable turns back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.action);
        dest.writeDouble(this.count);
        dest.writeString(this.fd_code);
        dest.writeParcelable(this.password, flags);
        dest.writeString(this.channel);
        dest.writeInt(this.accountType);
        dest.writeInt(this.userRisk);
        dest.writeInt(this.orderRisk);
        dest.writeString(this.fd_name);
        dest.writeString(this.session_token);
        dest.writeDouble(this.minMount);
        dest.writeParcelable(this.coupon, flags);
        dest.writeString(this.code_type);
        dest.writeByte(this.hasCheck ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCheckRisk ? (byte) 1 : (byte) 0);
        dest.writeString(this.source);
        dest.writeString(this.transactionAccountId);
        dest.writeByte(this.isRealtime ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hasCheckUserInfo ? (byte) 1 : (byte) 0);
    }

    /**
     * The framework looks up this static field by name to rebuild an Order from a Parcel.
     */
    public static final Creator<Order> CREATOR = new Creator<Order>() {
        @Override
        public Order createFromParcel(Parcel in) {
            return new Order(in);
        }

        @Override
        public Order[] newArray(int size) {
            return new Order[size];
        }
    };
}
