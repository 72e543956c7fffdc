/*
 * Base Parcelable for fund trade orders, holding the fund code and name, the amount, the password
 * data, the payment channel, account and risk values, a coupon, a session token and check flags.
 * AIPOrder and TransformOrder pass the Parcel to this constructor and call super.writeToParcel
 * before adding their own fields, so their streams start with these sixteen values.
 */
package com.sollenex.fund.model.db.trade;

import android.os.Parcel;
import android.os.Parcelable;

import com.sollenex.fund.model.db.CouponItem;
import com.sollenex.fund.commonlib.model.SoterData;

public class Order implements Parcelable {
    public static final String CASH_FUND = "f";
    public static final String CASH = "c";

    /**
     * Values for accountType; the field's -1 default equals TYPE_ACCOUNT_NOT_CHECK.
     */
    public static final int TYPE_ACCOUNT_NOT_CHECK = -1;
    public static final int TYPE_ACCOUNT_NOT_OPEN = 1;//开户操作类型
    public static final int TYPE_ACCOUNT_OPEN_BUT_NOT_PWD = 2;//已开户,但是没有设置密码
    public static final int TYPE_ACCOUNT_OPEN_BUT_NOT_PWD_AND_LAST_STEP_IS_BIND_CARD = 3;//已开户,但是没有设置密码, 上一步是绑定银行卡
    public static final int TYPE_ACCOUNT_OPEN_BUT_NOT_PWD_AND_LAST_STEP_IS_NOT_BIND_CARD = 4;//已开户,但是没有设置密码, 上一步不是绑定银行卡
    public static final int TYPE_ACCOUNT_OPEN_BUT_NOT_PWD_AND_STEP_HAS_BIND_CARD_AND_LAST_STEP_IS_SET_PASSWORD = 5;
    public static final int TYPE_ACCOUNT_OPEN = 6;//开过户


    public String action = "022";
    public double count = -1;
    public String fd_code;
    public SoterData password;//交易密码
    public String channel = CASH;//支付渠道
    public int accountType = -1;

    public int userRisk = -1;//用户总风险承受能力
    public int orderRisk = -1;//基金风险承受能力
    public String session_token = null;

    public CouponItem coupon;

    public double minMount = -1;
    public String fd_name;

    public String code_type = "fund";

    public boolean hasCheck = false;
    public boolean hasCheckRisk = false;

    public String source = "";

    /**
     * Nulls the password, info and signature inside SoterData but keeps the object itself, so
     * password stays non-null; it does nothing when no password was set.
     */
    public void clearAllPwd(){
        if(password != null){
            password.password = null;
            password.info = null;
            password.signature = null;
        }
    }

    /**
     * Reads in the same sequence writeToParcel writes, which differs from the field declaration
     * order. Subclasses continue reading from where this ends, so adding or moving a field here
     * shifts every subclass parcel too. Booleans travel as one byte, 1 or 0.
     */
    protected Order(Parcel in) {
        action = in.readString();
        count = in.readDouble();
        fd_code = in.readString();
        password = in.readParcelable(SoterData.class.getClassLoader());
        channel = in.readString();
        accountType = in.readInt();
        userRisk = in.readInt();
        orderRisk = in.readInt();
        fd_name = in.readString();
        session_token = in.readString();
        minMount = in.readDouble();
        coupon = in.readParcelable(CouponItem.class.getClassLoader());
        code_type = in.readString();
        hasCheck = in.readByte() != 0;
        hasCheckRisk = in.readByte() != 0;
        source = in.readString();
    }

    public Order() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(action);
        dest.writeDouble(count);
        dest.writeString(fd_code);
        // A null password or coupon is written as a null marker and read back as null.
        dest.writeParcelable(password, flags);
        dest.writeString(channel);
        dest.writeInt(accountType);
        dest.writeInt(userRisk);
        dest.writeInt(orderRisk);
        dest.writeString(fd_name);
        dest.writeString(session_token);
        dest.writeDouble(minMount);
        dest.writeParcelable(coupon, flags);
        dest.writeString(code_type);
        dest.writeByte((byte) (hasCheck ? 1 : 0));
        dest.writeByte((byte) (hasCheckRisk ? 1 : 0));
        dest.writeString(source);
    }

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
