/*
 * Order subclass holding AIP settings, passed between Android components as a Parcelable. The
 * Parcel constructor reads the parent's data first and then six fields in exactly the order
 * writeToParcel writes them, so a new parceled field must go at the same position in both. scope,
 * inflation, titleCanTransform and confirmBetweenNormalAndIntelligent are not parceled, so a
 * rebuilt copy holds their start values 5, 0.0, true and false.
 */
package com.sollenex.fund.commonlib.model.trade;

import android.os.Parcel;

public class AIPOrder extends Order {
    /**
     * checkAIP starts at CHECK_AIP_DEFAULT (-1), which differs from both result codes.
     */
    public static final int CHECK_AIP_DEFAULT = -1;
    public static final int CHECK_AIP_HAS_OPEN = 1;
    public static final int CHECK_AIP_NOT_OPEN = 2;

    public static final int TYPE_CREATE = 0;
    public static final int TYPE_REVISE = 1;
    public static final int TYPE_REVISE_CONFIRM = 2;
    public static final int TYPE_STOP = 3;
    public static final int TYPE_PAUSE = 4;
    public static final int TYPE_RESUME = 5;
    public static final int TYPE_TRANS_BETWEEN_NORMAL_AND_INTELLIGENT = 6;

    /**
     * cycle and date start at -1, outside these codes, so an unset cycle can be told apart from
     * CYCLE_MONTH (0).
     */
    public static final int CYCLE_MONTH = 0;
    public static final int CYCLE_WEEK = 1;
    public static final int CYCLE_TWO_WEEK = 2;
    public static final int CYCLE_DAY = 3;

    public static final String KEY_INFLATION_RATE = "key_inflation_rate";
    public static final String KEY_MAX_AMOUNT = "key_max_amount";

    public int date = -1;           //定投时间 / 星期
    public int cycle = -1;          //周期
    public int aip_type = 0;        //定投类型
    public Integer scope = 5;
    public Double inflation = 0.0;
    public String invest_id = "";   //定投 id
    public int checkAIP = -1;       //定投预检查的结果，取值见 CHECK_AIP_*
    public boolean buy_now = false; // 定投当天是否买入

    public boolean titleCanTransform = true;//定投界面标题是否可变
    public boolean confirmBetweenNormalAndIntelligent; // 标记智能定投与常规定投的转换是否需要二次确认

    protected AIPOrder(Parcel in) {
        super(in);
        date = in.readInt();
        cycle = in.readInt();
        aip_type = in.readInt();
        invest_id = in.readString();
        checkAIP = in.readInt();
        // buy_now travels as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        buy_now = in.readByte() != 0;
    }

    public AIPOrder() {}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(date);
        dest.writeInt(cycle);
        dest.writeInt(aip_type);
        dest.writeString(invest_id);
        dest.writeInt(checkAIP);
        dest.writeByte((byte) (buy_now ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel uses CREATOR to rebuild objects of this exact class, so a copy read through it is an
     * AIPOrder and not a plain Order.
     */
    public static final Creator<AIPOrder> CREATOR = new Creator<AIPOrder>() {
        @Override
        public AIPOrder createFromParcel(Parcel in) {
            return new AIPOrder(in);
        }

        @Override
        public AIPOrder[] newArray(int size) {
            return new AIPOrder[size];
        }
    };


}
