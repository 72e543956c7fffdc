/*
 * Holds a fixed-investment order on top of the Order fields: the date, the cycle, which create,
 * revise, stop, pause or resume action the request stands for, the id of the investment to change,
 * the checkAIP result and an immediate-buy flag. The int constants give the values used by
 * aip_type, checkAIP and cycle. The order travels between Android components as a Parcelable, with
 * these fields written after the ones Order writes.
 */
package com.sollenex.fund.model.db.trade;

import android.os.Parcel;

/**
 * 定投单
 */
public class AIPOrder extends Order {
    /**
     * Values for aip_type; pause and resume sit beside the three kinds listed on that field's doc.
     */
    public static final int TYPE_CREATE = 0;//创建定投
    public static final int TYPE_REVISE = 1;//修改定投
    public static final int TYPE_REVISE_CONFIRM = 2;//确认修改定投
    public static final int TYPE_STOP = 3;//停止定投
    public static final int TYPE_PAUSE = 4;//暂停定投
    public static final int TYPE_RESUME = 5;//继续定投

    //定投checkAIP返回的结果
    public static final int CHECK_AIP_DEFAULT = -1;//用来标记是否是从请求得到
    public static final int CHECK_AIP_HAS_OPEN = 1;//已经开通了
    public static final int CHECK_AIP_NOT_OPEN = 2;//还未开通

    /**
     * Values for cycle; CYCLE_DAY adds a fourth value beyond the three listed on the field, and
     * date and cycle both start at -1, which matches none of these.
     */
    public static final int CYCLE_MONTH = 0;
    public static final int CYCLE_WEEK = 1;
    public static final int CYCLE_TWO_WEEK = 2;
    public static final int CYCLE_DAY = 3;

    /**
     * 定投日期
     */
    public int date = -1;

    /**
     * 周期
     * 0: 每月
     * 1：每周
     * 2：每双周
     */
    public int cycle = -1;

    /**
     * 创建修改定投的类型
     * 0:创建
     * 1:修改
     * 2:二次确认修改
     */
    public int aip_type = TYPE_CREATE;


    /**
     * 修改时对应需要修改的定投的id
     */
    public String invest_id = "";


    /**
     * 从checkAIP获得
     * -1：默认值，因为是int数据不能用null表示
     * 1：已经开通
     * 2：还未开通
     */
    public int checkAIP = CHECK_AIP_DEFAULT;

    /**
     * 是否需要立即买入标志，默认为false
     */
    public boolean buy_now = false;

    /**
     * 标识title 能否改变 默认能改变
     */
    public boolean titleCanTransform = true;

    /**
     * Reads Order's fields first through super(in), then these in exactly the order writeToParcel
     * writes them. Any change to one list needs the same change in the other, and also in
     * IntelligentAIPOrder, which reads on from where this ends.
     */
    protected AIPOrder(Parcel in) {
        super(in);
        date = in.readInt();
        cycle = in.readInt();
        aip_type = in.readInt();
        invest_id = in.readString();
        checkAIP = in.readInt();
        buy_now = in.readByte() != 0;
    }

    public AIPOrder() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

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
