/*
 * Plain holder pairing a trade date as a long with a gain value.
 */
package com.sollenex.fund.trade.model;

public class DailyGain {
    public long tradeDate;
    public double dailyGain;
}
