/*
 * One point in a fund's net value history; boxed Doubles let absent values stay null instead of 0.
 */
package com.sollenex.fund.commonlib.model.pe;

import com.google.gson.annotations.SerializedName;

public class PeNavHistoryItem {

    // 日涨幅
    @SerializedName(value = "rate")
    public Double rate;

    @SerializedName(value = "net_value")
    public Double netValue;

    @SerializedName(value = "ac_net_value")
    public Double acNetValue;

    // 日期
    @SerializedName(value = "end_date")
    public String endDate;
}
