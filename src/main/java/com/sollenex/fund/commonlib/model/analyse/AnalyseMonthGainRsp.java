/*
 * One month's profit with its month label and stat date.
 */
package com.sollenex.fund.commonlib.model.analyse;

public class AnalyseMonthGainRsp {

    public double profit;
    public String monthly;
    public long stat_date;
}
