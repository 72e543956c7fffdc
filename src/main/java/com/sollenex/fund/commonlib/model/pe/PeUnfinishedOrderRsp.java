/*
 * Gson mapping of an unfinished order's state; reserveData carries the reservation's id, amount
 * and channel.
 */
package com.sollenex.fund.commonlib.model.pe;

import com.google.gson.annotations.SerializedName;

public class PeUnfinishedOrderRsp {
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("status")
    public int status;
    @SerializedName("reserve_status")
    public boolean reserveStatus;
    @SerializedName("if_open")
    public boolean ifOpen;
    @SerializedName("action")
    public String action;
    //预约数据
    @SerializedName("reserve_data")
    public ReserveData reserveData;

    /**
     * Stays null on the parent when the JSON has no reserve_data object; a missing amount reads as
     * 0.0.
     */
    public static class ReserveData {
        // 编号
        @SerializedName("invest_id")
        public String investId;
        //金额
        @SerializedName("amount")
        public double amount;
        @SerializedName("channel")
        public String channel;
        @SerializedName("channel_view")
        public String channelView;
    }
}
