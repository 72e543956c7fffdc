package com.sollenex.fund.commonlib.model.trade;

/**
 * 基金日收益
 * 
 */
public class DailyGain {
    //日收益
    public double dailyGain;

    //交易日期
    public long tradeDate;

}
