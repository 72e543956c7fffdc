/*
 * Holds one day's gain amount together with its trade date as a long.
 */
package com.sollenex.fund.model.db.trade;

public class DailyGain {

    public double dailyGain;

    public long tradeDate;

    public DailyGain() {

    }
}
